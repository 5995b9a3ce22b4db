package de.qx.tellerel.screen.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.events.EventType;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.store.ShopScreen;

/**
 * The shop as the game's AdManager shows it for its nag: on Android, five minutes into the game,
 * with a third of stage one's stars won, when the player goes on from a won level.
 */
public class ShopScreenTest {
	private LevelHarness h;
	private Application headless;

	@Before
	public void setUp() {
		h = new LevelHarness();
		headless = Gdx.app;
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getType") ? ApplicationType.Android : method.invoke(headless, args));
	}

	@After
	public void tearDown() {
		Gdx.app = headless;
		h.dispose();
	}

	@Test
	public void backCarriesOnWithTheNextLevel() throws Exception {
		LevelScreen screen = nag();
		assertEquals(0, h.count(EventType.UI_NEXT_LEVEL_REQUESTED));
		h.tap(400, 266);
		LevelScreen next = h.shown(screen);
		assertEquals(1, h.count(EventType.UI_NEXT_LEVEL_REQUESTED));
		assertEquals("lvl_01_02", next.levelInfo.getUuid());
		assertTrue(h.purchases.isEmpty());
	}

	@Test
	public void buyAsksTheBillingSideForStageTwoAndLeavesTheLevelShown() throws Exception {
		LevelScreen screen = nag();
		h.tap(400, 214);
		h.run(1f);
		assertEquals(Collections.singletonList("stage_two"), h.purchases);
		assertNull(h.game.getScreenManager().getOverlay());
		assertSame(screen, h.game.getScreen());
		assertEquals(0, h.count(EventType.UI_NEXT_LEVEL_REQUESTED));
	}

	/** Wins a level and taps next: the shop shows in place of the next level. */
	private LevelScreen nag() throws Exception {
		h.run(301f);
		for (LevelInfo info : h.game.getStageManager().getLevelDescriptors()) {
			info.raiseStars(1);
		}
		LevelScreen screen = h.open(h.ownLevel("nagged", 80, null, LevelScreenTest.WON));
		h.run(5f);
		h.tap(650, 218);
		assertTrue(h.game.getScreenManager().getOverlay() instanceof ShopScreen);
		return screen;
	}
}
