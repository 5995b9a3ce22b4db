/*
 * Drives whole level screens through LevelHarness, which opens a stock or freshly built level,
 * advances time with run and feeds keys, touches and taps, while the tests read back the logged
 * names, event counts and the data of the last event of a type. Each test gets a fresh harness in
 * setUp that tearDown disposes, so counts, logs and purchases start empty. The checks run from the
 * roll-up and HUD over steering, pause, rewind and back navigation to the win, fail and
 * intro-dialog overlays and to events sent on the game's bus.
 */
package de.qx.tellerel.screen.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.brironor.entity.ComponentType;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.savegame.SaveState;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.levelselect.MapScreen;
import de.tellerel.GdxTestSupport;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.PhysicsSystem;

/**
 * The jobs of the level screen, each through LevelScreen and its elements as ScreenManager builds
 * them for a level opened from the map.
 */
public class LevelScreenTest {
	/** A floor, and one green block right above the start: the first bounce wins. */
	static final String[] WON = { LevelHarness.walls(0), LevelHarness.block("b", 384, 160, 32, "block_green", 1, 2) };
	/** No floor: the ball falls out of the level once the roll-up ends. */
	static final String[] LOST = { LevelHarness.block("b", 0, 448, 32, "block_green", 1, 2) };

	/**
	 * Recreated before each test and disposed after it, so counts, logged names and purchases
	 * never carry over between tests.
	 */
	private LevelHarness h;

	@Before
	public void setUp() {
		h = new LevelHarness();
	}

	@After
	public void tearDown() {
		h.dispose();
	}

	@Test
	public void openedLevelShowsHudAndReleasesTheBallAfterTheRollUp() {
		LevelScreen screen = h.open(h.level("lvl_01_02"));
		h.run(0.5f);

		assertTrue(screen.isActive());
		assertTrue(GdxTestSupport.texts().contains("Blocks"));
		assertTrue(GdxTestSupport.texts().contains("Time"));
		assertTrue(h.logged.contains("level_start"));
		assertEquals(1, h.count(EventType.ROLLUP_ANIMATION_STARTED));
		assertEquals(0, h.count(EventType.ROLLUP_ANIMATION_STOPPED));
		// 0.5 s in, the roll-up has started but not stopped; after 0.8 s more, 1.3 s in all, it
		// has stopped once, so its length lies between those two times.
		h.run(0.8f);
		assertEquals(1, h.count(EventType.ROLLUP_ANIMATION_STOPPED));
		// the lift-off effect goes where the ball starts
		assertEquals(400f, h.last(EventType.ROLLUP_ANIMATION_STOPPED)[2]);
		assertEquals(80f, h.last(EventType.ROLLUP_ANIMATION_STOPPED)[3]);
	}

	@Test
	public void keysAndTouchesSteerTheBallWhileTheTimeRuns() throws Exception {
		// a block 208 px left and one 176 px right of the start, above it
		LevelScreen screen = h.open(h.ownLevel("steer", 80, null, WON[0], LevelHarness.walls(448),
				LevelHarness.block("l", 192, 160, 32, "block_green", 1, 2),
				LevelHarness.block("r", 576, 160, 32, "block_green", 1, 2)));
		// 1.5 s of play, then RIGHT held for 1.2 s, then 3 s without input; by then exactly one
		// block has broken.
		h.run(1.5f);
		h.keys.add(Keys.RIGHT);
		h.run(1.2f);
		h.keys.clear();
		h.run(3f);
		assertEquals(1, h.count(EventType.BLOCK_DESTROYED));
		// Index 2 of the event data is read as an x coordinate; times 50 it compares with the 400
		// px start, so only the right block, 176 px to the right, passes, and the left one, 208 px
		// to the left, would not.
		assertTrue((Float) h.last(EventType.BLOCK_DESTROYED)[2] * 50 > 400);

		// a touch on the lower left quarter steers left
		h.touchX = 100;
		h.touchY = 400;
		h.run(2.4f);
		// A touchX of -1 means no touch here, so the ball flies on unsteered.
		h.touchX = -1;
		h.run(3f);
		assertEquals(2, h.count(EventType.BLOCK_DESTROYED));
		assertTrue((Float) h.last(EventType.BLOCK_DESTROYED)[2] * 50 < 400);
		// 1.5 + 1.2 + 3 + 2.4 + 3 = 11.1 s have run; more than 8 s on the clock shows it kept
		// running while the ball was steered.
		assertTrue(screen.levelStats.getTime() > 8f);
	}

	@Test
	public void pauseStopsTheLevelAndATapAnywhereResumesIt() {
		LevelScreen screen = h.open(h.level("lvl_01_02"));
		h.run(2f);
		// P is held for 0.2 s; the pause overlay must then stand and the clock must not move over
		// one more second, checked with zero tolerance.
		h.press(Keys.P, 0.2f);
		assertTrue(h.game.getScreenManager().getOverlay() instanceof PauseScreen);
		float time = screen.levelStats.getTime();
		h.run(1f);
		assertEquals(time, screen.levelStats.getTime(), 0f);

		// the corner where the hidden HUD has its back button
		h.tap(48, 20);
		assertNull(h.game.getScreenManager().getOverlay());
		assertTrue(h.game.getScreen() == screen);
		h.run(1f);
		// One second after the resume must add more than 0.9 s, so the clock runs again.
		assertTrue(screen.levelStats.getTime() > time + 0.9f);

		// 17 s without input pause it as well
		h.run(17.5f);
		// The resume tap was the last input; 1 s plus 17.5 s later the 17 s idle limit has passed.
		assertTrue(h.game.getScreenManager().getOverlay() instanceof PauseScreen);
	}

	@Test
	public void rewindRestartsTheLevelAndBackReturnsToTheMap() throws Exception {
		LevelScreen screen = h.open(h.ownLevel("rewound", 80, null, LevelRulesTest.ENDLESS));
		// the gold medal clock wobbles from 7.12 s on
		h.run(8f);
		// The wobbling clock gives at least one running action; the rewind must clear them all,
		// checked below as 0.
		assertTrue(h.actions() > 0);
		h.tap(750, 20);
		h.run(0.1f);
		assertTrue(h.logged.contains("level_restart"));
		// The restart's LEVEL_START carries -1 at index 1; the roll-up has started twice and the
		// clock is back below 0.5 s.
		assertEquals(-1, h.last(EventType.LEVEL_START)[1]);
		assertTrue(screen.levelStats.getTime() < 0.5f);
		assertEquals(2, h.count(EventType.ROLLUP_ANIMATION_STARTED));
		assertEquals(0, h.count(EventType.SCENE_DISMISSED));
		assertEquals(0, h.actions());
		// the roll-up runs its full length again
		h.run(0.7f);
		// 0.8 s after the rewind tap only the first roll-up has stopped; 0.5 s later the second
		// one has, so a rewind does not shorten it.
		assertEquals(1, h.count(EventType.ROLLUP_ANIMATION_STOPPED));
		h.run(0.5f);
		assertEquals(2, h.count(EventType.ROLLUP_ANIMATION_STOPPED));
		// a restart hands each entity of the level once to the systems that drop it
		EntityManager entities = h.entities();
		int shown = entities.queryEntities(ComponentType.VIEW, ComponentType.TRANSFORM).size();
		screen.restartLevel();
		// The removal list holds as many entities as had both VIEW and TRANSFORM before the call,
		// so each shown entity is removed exactly once.
		assertEquals(shown, entities.getRemovedEntities().size);

		// The physics world is read by reflection before leaving, so it can be compared with what
		// the field holds after the level's systems are disposed.
		Object physics = LevelHarness.field(screen, LevelScreen.class, "physicsSystem");
		Object world = LevelHarness.field(physics, PhysicsSystem.class, "world");
		h.tap(48, 20);
		h.run(1f);
		assertTrue(h.logged.contains("nav_level_back"));
		assertTrue(h.game.getScreen() instanceof MapScreen);
		// the left level's systems are disposed: its physics world goes with it
		assertNotSame(world, LevelHarness.field(physics, PhysicsSystem.class, "world"));
	}

	@Test
	public void heldBackKeyGoesBackOneScreen() throws Exception {
		h.open(h.level("lvl_01_02"));
		// Holding BACK for 1 s leaves the level for the map it came from.
		h.press(Keys.BACK, 1f);
		MapScreen map = (MapScreen) h.game.getScreen();

		// opened from that map, the level goes back to it and no further
		Object controller = LevelHarness.field(map, MapScreen.class, "controller");
		// selectLevel is called through reflection to open the intro level from this very map.
		Method select = controller.getClass().getMethod("selectLevel", LevelInfo.class);
		select.setAccessible(true);
		select.invoke(controller, h.level("introduction_01"));
		h.shown(null);
		// A short BACK press and 1 s of frames must bring back the same map instance, not the
		// stage selection.
		h.keys.add(Keys.BACK);
		h.run(0.2f);
		h.keys.clear();
		h.run(1f);
		assertTrue(h.game.getScreen() == map);
	}

	@Test
	public void wonLevelShowsItsResultSavesItAndGoesOnToTheNextLevel() throws Exception {
		SaveState save = new SaveState();
		// A stored best of 1 s, below the 1 to 4 s this level is won in here, so the win is not a
		// record.
		save.updateBestTime(1f);
		LevelScreen screen = h.open(h.ownLevel("won", 80, save, WON));
		h.run(5f);

		assertTrue(h.game.getScreenManager().getOverlay() instanceof WinScreen);
		assertTrue(h.logged.contains("level_win"));
		float time = screen.levelStats.getTime();
		assertTrue(time > 1f && time < 4f);
		List<String> texts = GdxTestSupport.texts();
		assertEquals(((WinScreen) h.game.getScreenManager().getOverlay()).result.formatTime(time),
				texts.get(texts.indexOf("time") + 1));
		// The best line shows the saved 1 s as 1.0, and the save keeps 1 s rather than the slower
		// new time.
		assertEquals("1.0", texts.get(texts.indexOf("best") + 1));
		assertFalse(GdxTestSupport.texts().contains("new record!"));
		SaveState saved = h.game.getSavegameManager().loadSaveStateForLevel("won");
		assertEquals(1f, saved.getBestTime(), 0f);
		// Stars and medal still come from this win: three stars and the TYPE_FIRST medal.
		assertEquals(3, saved.getStars());
		assertEquals(LevelInfo.TYPE_FIRST, saved.getBestMedal());
		WinScreen overlay = (WinScreen) h.game.getScreenManager().getOverlay();
		// One effect from each pool gives its texture while the overlay still lives, so its
		// disposal can be checked after leaving.
		Texture star = overlay.starEffectPool.obtain().getEmitters().first().getSprites().first().getTexture();
		Texture medal = overlay.medalEffectPool.obtain().getEmitters().first().getSprites().first().getTexture();

		// The next button at 650,218 opens the following level, lvl_01_02.
		h.tap(650, 218);
		LevelScreen next = h.shown(screen);
		assertTrue(h.logged.contains("nav_level_win_forward"));
		assertEquals("lvl_01_02", next.levelInfo.getUuid());
		// the overlay's particle textures went with it
		assertEquals(0, star.getTextureObjectHandle());
		assertEquals(0, medal.getTextureObjectHandle());
	}

	@Test
	public void firstWinIsANewRecord() throws Exception {
		// Without a save state there is no earlier best: the win shows new record!, no best line,
		// and RECORD carries 1 at index 1.
		h.open(h.ownLevel("first", 80, null, WON));
		h.run(5f);
		assertTrue(GdxTestSupport.texts().contains("new record!"));
		assertFalse(GdxTestSupport.texts().contains("best"));
		assertEquals(1, h.last(EventType.RECORD)[1]);
	}

	@Test
	public void lostLevelOffersReplayAndSkipWhichIsAPurchaseNotGranted() throws Exception {
		// LOST has no floor, so 6 s are enough for the ball to drop out and the fail overlay to
		// appear.
		LevelScreen screen = h.open(h.ownLevel("lost", 240, null, LOST));
		h.run(6f);
		assertTrue(h.game.getScreenManager().getOverlay() instanceof FailScreen);
		assertTrue(h.logged.contains("level_fail"));
		assertTrue(GdxTestSupport.texts().contains("FAIL"));

		// Skip at 650,147 only asks for the skip_level purchase; since nothing grants it, no
		// LEVEL_SKIPPED follows and the level stays shown.
		h.tap(650, 147);
		h.run(1f);
		assertEquals("skip_level", h.purchases.get(0));
		assertEquals(0, h.count(EventType.LEVEL_SKIPPED));
		assertTrue(h.game.getScreen() == screen);

		// replay: the restarted level ends again
		h.tap(650, 218);
		assertTrue(h.logged.contains("level_replay"));
		assertNull(h.game.getScreenManager().getOverlay());
		h.run(6f);
		// A count of 2 shows the replayed level failed again by itself, and the fail overlay is
		// back.
		assertEquals(2, h.count(EventType.LEVEL_FAIL));
		assertTrue(h.game.getScreenManager().getOverlay() instanceof FailScreen);

		// Back at 150,218 on the fail overlay returns to the map.
		h.tap(150, 218);
		h.run(1f);
		assertTrue(h.game.getScreen() instanceof MapScreen);
	}

	@Test
	public void introSceneHoldsTheLevelWhileTapsStepThroughItsTexts() {
		LevelScreen screen = h.open(h.level("introduction_01"));
		h.run(0.5f);
		assertTrue(h.game.getScreenManager().getOverlay() instanceof TextDialogScreen);
		// While the dialog is open the level clock stays at 0, and the HUD under it still draws
		// 0.0.
		assertEquals(0f, screen.levelStats.getTime(), 0f);
		assertTrue(GdxTestSupport.texts().contains("Welcome to the jungle!"));
		// the HUD's time under the dialog
		assertTrue(GdxTestSupport.texts().contains("0.0"));

		h.tap(400, 200);
		assertTrue(GdxTestSupport.texts().contains("Steer the ball left and right and break every block of its colour."));
		h.tap(400, 200);
		assertTrue(GdxTestSupport.texts().contains("Let's roll!"));
		// Two taps moved on through two texts and gave two NEW_DIALOG_STARTED events; the clock is
		// still at 0.
		assertEquals(2, h.count(EventType.NEW_DIALOG_STARTED));
		assertEquals(0f, screen.levelStats.getTime(), 0f);
		// The third tap, after the last text, dismisses the scene: one SCENE_DISMISSED, no
		// overlay, and the clock runs again.
		h.tap(400, 200);
		h.run(0.2f);

		assertEquals(1, h.count(EventType.SCENE_DISMISSED));
		assertNull(h.game.getScreenManager().getOverlay());
		h.run(1f);
		assertTrue(screen.levelStats.getTime() > 0.9f);
	}

	@Test
	public void levelEventsReachTheirListeners() {
		h.open(h.level("lvl_01_05"));
		h.run(1f);
		// The event is created on the game's own bus 1 s into the level; 2 s of frames later both
		// the level's notice and the stage manager's segment flag show it was delivered.
		h.game.getEventBus().createEvent(EventType.MAP_SEGMENT_FOUND).setData("map_segment_01");
		h.run(2f);
		assertTrue(GdxTestSupport.texts().contains("Hidden map part found!"));
		assertTrue(h.game.getStageManager().isMapSegmentVisible("map_segment_01"));
	}
}
