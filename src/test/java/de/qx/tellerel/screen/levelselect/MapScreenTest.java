/*
 * Runs the map screen on a DesktopGame, going through stage loading, the screen manager and await
 * to reach an active MapScreen, then drives it as its listeners would by calling
 * LevelClickListener and MapGestureListener directly. Level state is read from the controller's
 * model, and wins are written through the stage and save managers as a won level writes them. The
 * tests check locking, the link animation on return, camera pan and zoom, back navigation and that
 * a reopened map leaves no extra textures.
 */
package de.qx.tellerel.screen.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import de.qx.tellerel.screen.level.LevelScreen;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.screen.stageselect.StageSelectScreen;
import de.qx.tellerel.stage.DesktopGame;
import de.tellerel.GdxTestSupport;

/**
 * The map of stage one on the desktop start: open and locked levels, the links between them,
 * pan and zoom, starting a level, back to the stage selection and the map again.
 */
public class MapScreenTest {

	/**
	 * Looks a level up by uuid in the map's model; an unknown uuid fails the test with that uuid
	 * as the message.
	 */
	private static LevelInfo level(MapScreen map, String uuid) {
		for (LevelInfo info : map.controller.getModel().getLevels()) {
			if (info.getUuid().equals(uuid)) {
				return info;
			}
		}
		throw new AssertionError(uuid);
	}

	private static MapScreen openMap(DesktopGame desktop) {
		desktop.game.getStageManager().load();
		desktop.game.getStageManager().setActiveStage(StageId.STAGE_ONE);
		desktop.game.getScreenManager().showMap();
		MapScreen map = desktop.await(MapScreen.class);
		// Five more frames after the screen turns active, before the tests touch it.
		desktop.frames(5);
		return map;
	}

	@Test
	public void aTapStartsAnOpenLevelButNotALockedOne() {
		DesktopGame desktop = new DesktopGame();
		MapScreen map = openMap(desktop);
		LevelInfo intro = level(map, "introduction_01");
		LevelInfo locked = level(map, "lvl_01_02");
		assertFalse(intro.isLocked());
		assertTrue(locked.isLocked());
		assertSame(intro, map.controller.getSelectedLevel());
		assertFalse(level(map, "lvl_01_06").isStandalone());

		// A click on the locked lvl_01_02 must leave the map shown even after 40 frames.
		new LevelClickListener(map, locked).clicked(null, 0, 0);
		desktop.frames(40);
		assertSame(map, desktop.game.getScreen());

		new LevelClickListener(map, intro).clicked(null, 0, 0);
		desktop.await(LevelScreen.class);
	}

	@Test
	public void comingBackFromAWonLevelReplaysTheLinkToIt() {
		DesktopGame desktop = new DesktopGame();
		desktop.game.getStageManager().load();
		desktop.game.getStageManager().setActiveStage(StageId.STAGE_ONE);
		// Winning the first level before the map opens makes the first link lead to lvl_01_02, and
		// it is drawn until its progress is about 1.
		win(desktop, desktop.game.getStageManager().getLevelDescriptors().first());
		MapScreen map = openMap(desktop);
		LevelInfo second = level(map, "lvl_01_02");
		LevelLink link = map.controller.getModel().getLinks().first();
		assertSame(second, link.getTo());
		GdxTestSupport.renderUntil(desktop.game, () -> link.getProgressValue().floatValue() > 0.9999f);

		new LevelClickListener(map, second).clicked(null, 0, 0);
		desktop.await(LevelScreen.class);
		win(desktop, second);
		// After lvl_01_02 is won too, showMap resets the link's progress below 1 at once and
		// brings back the same map; the link is drawn again and lvl_01_03 is open.
		desktop.game.getScreenManager().showMap();
		// the map is shown again at once, its link to the won level reset to be drawn anew
		assertTrue(link.getProgressValue().floatValue() < 1);
		assertSame(map, desktop.await(MapScreen.class));
		GdxTestSupport.renderUntil(desktop.game, () -> link.getProgressValue().floatValue() > 0.9999f);
		assertFalse(level(map, "lvl_01_03").isLocked());
	}

	/** As LevelScreen.onLevelWin saves a level won with three stars. */
	private static void win(DesktopGame desktop, LevelInfo level) {
		// Time 12, three stars and medal 1 go into the descriptor, then the save state is updated
		// from it.
		desktop.game.getStageManager().updateLevelDescriptor(level, 12, 3, 1);
		desktop.game.getSavegameManager().updateSaveState(level);
	}

	@Test
	public void theMapPansZoomsAndGoesBack() {
		DesktopGame desktop = new DesktopGame();
		MapScreen map = openMap(desktop);
		desktop.frames(150);
		MapGestureListener gestures = new MapGestureListener(map.controller);

		Vector2 before = map.controller.getCameraPosition().cpy();
		gestures.pan(0, 0, -100, 50);
		desktop.frames(1);
		assertNotEquals(before, map.controller.getCameraPosition());

		// zoom(100, 80) reports a pinch whose finger distance shrank from 100 to 80; after the
		// touchDown the controller's zoom value grows.
		gestures.touchDown(0, 0, 0, 0);
		float zoom = map.controller.getZoom();
		gestures.zoom(100, 80);
		assertTrue(map.controller.getZoom() > zoom);

		map.navigateBack();
		desktop.await(StageSelectScreen.class);

		// the map opened again replaces this one, which leaves none of its textures behind
		int textures = Texture.getNumManagedTextures();
		assertNotSame(map, openMap(desktop));
		assertEquals(textures, Texture.getNumManagedTextures());
	}
}
