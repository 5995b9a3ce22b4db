/*
 * Runs the stage selection on a DesktopGame and drives its controller directly, while DesktopGame
 * records purchase requests and opened links. A stage unlocks through a bought flag in the saved
 * options announced by a PURCHASE_COMPLETE event; until then selecting it only asks for its
 * purchase. The tests also cover a locked stage's demo level, a swipe on the scroller and back to
 * the menu.
 */
package de.qx.tellerel.screen.stageselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.qx.tellerel.events.EventType;
import de.qx.tellerel.screen.level.LevelScreen;
import de.qx.tellerel.screen.levelselect.MapScreen;
import de.qx.tellerel.stage.DesktopGame;
import de.tellerel.GdxTestSupport;
import de.tellerel.screen.MenuScreen;

import java.util.Collections;

/**
 * Stage selection on the desktop start: stage one opens its map, stage two stays locked behind
 * its purchase, stage three opens its link, a swipe scrolls and back returns to the menu.
 */
public class StageSelectScreenTest {

	@Test
	public void stageOneOpensItsMapWhileStageTwoAsksForItsPurchase() {
		DesktopGame desktop = new DesktopGame();
		desktop.game.getScreenManager().showStageSelection();
		StageSelectScreen screen = desktop.await(StageSelectScreen.class);

		assertTrue(screen.controller.isLocked(StageId.STAGE_TWO));
		assertFalse(screen.controller.isLocked(StageId.STAGE_ONE));
		// Stage two is locked, so selecting it records one stage_two purchase request, and 40
		// frames later the same screen is still shown.
		screen.controller.select(StageId.STAGE_TWO, 0);
		assertEquals(Collections.singletonList("stage_two"), desktop.purchases);
		desktop.frames(40);
		assertSame(screen, desktop.game.getScreen());

		screen.controller.select(StageId.STAGE_THREE, 0);
		// Stage three adds exactly one opened link.
		assertEquals(1, desktop.links.size());
		assertSame(StageId.STAGE_THREE, StageId.fromName(StageId.STAGE_THREE.getName()));

		new SwipeGestureListener(screen.scroller).pan(0, 0, -1000, 0);
		// A 1000 px swipe to the left leaves the scroller at x 543, 400 + 143, not 1000 px
		// further.
		assertEquals(400 + 143, screen.scroller.getPosition().x, 0.01f);

		screen.controller.select(StageId.STAGE_ONE, 0);
		desktop.await(MapScreen.class);
		assertEquals(StageId.STAGE_ONE, desktop.game.getStageManager().getActiveStage());
	}

	@Test
	public void theDemoLevelAndBackWorkOnTheLockedStage() {
		DesktopGame desktop = new DesktopGame();
		desktop.game.getScreenManager().showStageSelection();
		StageSelectScreen screen = desktop.await(StageSelectScreen.class);

		screen.controller.openDemoLevel(StageId.STAGE_TWO, 1);
		LevelScreen level = desktop.await(LevelScreen.class);
		// Demo index 1 on stage two makes demo_02 the stage manager's demo level.
		assertEquals("demo_02", desktop.game.getStageManager().getDemoLevel().getUuid());

		desktop.game.getScreenManager().showStageSelection();
		screen = desktop.await(StageSelectScreen.class);
		// back(0) on a fresh stage selection returns to the menu.
		screen.controller.back(0);
		desktop.await(MenuScreen.class);
	}

	@Test
	public void stageTwoOpensOnlyOnceItIsBought() {
		DesktopGame desktop = new DesktopGame();
		desktop.game.getScreenManager().showStageSelection();
		StageSelectScreen screen = desktop.await(StageSelectScreen.class);
		// 0/18 appears once the cards are drawn; waiting for it again after the purchase shows the
		// rebuilt cards.
		GdxTestSupport.renderUntil(desktop.game, () -> GdxTestSupport.texts().contains("0/18"));

		// the test's own call marks the purchase; the cards are built anew and drop in again
		desktop.game.getSavegameManager().loadOptions().getStagesBought().add("stage_02");
		// One frame dispatches the event; stage two then counts as unlocked and opens its map
		// without any purchase request.
		desktop.game.getEventBus().createEvent(EventType.PURCHASE_COMPLETE);
		desktop.frames(1);
		GdxTestSupport.renderUntil(desktop.game, () -> GdxTestSupport.texts().contains("0/18"));
		assertFalse(screen.controller.isLocked(StageId.STAGE_TWO));
		screen.controller.select(StageId.STAGE_TWO, 0);
		desktop.await(MapScreen.class);
		assertEquals(StageId.STAGE_TWO, desktop.game.getStageManager().getActiveStage());
		assertTrue(desktop.purchases.isEmpty());
	}
}
