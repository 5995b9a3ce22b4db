package de.qx.tellerel.screen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import org.junit.Test;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.stageselect.StageSelectScreen;
import de.qx.tellerel.stage.DesktopGame;
import de.tellerel.GdxTestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shop overlay as AdManager shows it: buy asks for stage two and hands the input back to the
 * screen underneath, back carries on with the interrupted event.
 */
public class ShopScreenTest {

	@Test
	public void buyAsksForStageTwoAndBackFiresTheInterruptedEvent() {
		DesktopGame desktop = new DesktopGame();
		desktop.game.getScreenManager().showCredits();
		desktop.await(StageSelectScreen.class);
		InputProcessor underneath = Gdx.input.getInputProcessor();
		final List<EventType> fired = new ArrayList<>();
		desktop.game.getEventBus().addListener(new EventListener() {
			@Override
			public boolean handleEvent(EntityEvent event) {
				fired.add(event.getType());
				return false;
			}

			@Override
			public boolean handleEvent(TriggerEvent event) {
				return false;
			}
		});

		ShopScreen shop = new ShopScreen(desktop.game, EventType.UI_NEXT_LEVEL_REQUESTED);
		desktop.game.getScreenManager().setOverlay(shop);
		GdxTestSupport.renderUntil(desktop.game, shop::isActive);
		new BuyClickListener(shop).clicked(null, 0, 0);
		assertEquals(Collections.singletonList("stage_two"), desktop.purchases);
		assertNull(desktop.game.getScreenManager().getOverlay());
		assertSame(underneath, Gdx.input.getInputProcessor());

		shop = new ShopScreen(desktop.game, EventType.UI_BACK_REQUESTED);
		desktop.game.getScreenManager().setOverlay(shop);
		GdxTestSupport.renderUntil(desktop.game, shop::isActive);
		new BackClickListener(shop).clicked(null, 0, 0);
		GdxTestSupport.renderUntil(desktop.game, () -> fired.contains(EventType.UI_BACK_REQUESTED));
	}
}
