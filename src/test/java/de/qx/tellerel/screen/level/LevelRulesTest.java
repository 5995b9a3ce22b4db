/*
 * Drives whole levels through LevelHarness: ENDLESS keeps the ball bouncing so the medal clocks
 * can run out, while LevelScreenTest.WON leads to the win overlay, as the WinScreen cast shows.
 * Each test then checks recorded bus events, the stored save state, logged statistics names,
 * purchase tags or the services stubbed in for the win screen. Taps use window coordinates with
 * the origin top left, aimed at overlay buttons.
 */
package de.qx.tellerel.screen.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.events.EventType;
import de.qx.tellerel.savegame.SaveState;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.tellerel.NoOpGameServicesClient;
import de.tellerel.FacebookFacade;
import de.tellerel.screen.MenuScreen;
import de.tellerel.GdxTestSupport;

/**
 * The rules the level jobs rest on: medal timing, records and what is saved, skips, the win
 * screen's services and the demo level's purchase.
 */
public class LevelRulesTest {
	/** Floor and ceiling, the ball bouncing between them, a block out of its way. */
	static final String[] ENDLESS = { LevelHarness.walls(0), LevelHarness.walls(448),
			LevelHarness.block("far", 32, 300, 32, "block_green", 1, 2) };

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
	public void eachMedalClockWarnsOnceAndRunsOutAtItsTime() throws Exception {
		// Medal times 10, 20 and 30 s; no warning by 7 s but one by 7.3 s puts the first clock's
		// warning between them.
		h.open(h.ownLevel("medals", "10,20,30", false, 80, null, ENDLESS));
		h.run(7f);
		assertEquals(0, h.count(EventType.TIME_MEDAL_TIME_ALMOST_UP));
		h.run(0.3f);
		assertEquals(1, h.count(EventType.TIME_MEDAL_TIME_ALMOST_UP));
		// Index 1, the count, names the clock: 0 here for the first, 1 later for the second.
		assertEquals(0, h.last(EventType.TIME_MEDAL_TIME_ALMOST_UP)[1]);
		h.run(1.3f);
		assertEquals(0, h.count(EventType.TIME_MEDAL_TIME_UP));
		h.run(1.6f);
		int up = h.count(EventType.TIME_MEDAL_TIME_UP);
		// TIME_MEDAL_TIME_UP is sent repeatedly, over 60 times within 1.6 s, then stops, as the
		// unchanged count a second later shows.
		assertTrue(up > 60);
		h.run(1f);
		assertEquals(up, h.count(EventType.TIME_MEDAL_TIME_UP));
		assertEquals(1, h.count(EventType.TIME_MEDAL_TIME_ALMOST_UP));
		// a key keeps the level from pausing itself after 17 s without input
		h.press(Keys.UP, 10f);
		assertEquals(2, h.count(EventType.TIME_MEDAL_TIME_ALMOST_UP));
		assertEquals(1, h.last(EventType.TIME_MEDAL_TIME_ALMOST_UP)[1]);
		// About 21 s have now passed, so the second clock, due at 20 s, has warned and run out
		// too.
		assertEquals(1, h.last(EventType.TIME_MEDAL_TIME_UP)[1]);
	}

	@Test
	public void theMedalStillRunningAtTheWinIsEarnedAndSaved() throws Exception {
		// The clocks at 0.5 and 1 s run out before the win, so the third one, index 2, is still
		// running and is the medal saved.
		h.open(h.ownLevel("bronze", "0.5,1,30", false, 80, null, LevelScreenTest.WON));
		h.run(6f);
		assertEquals(2, h.game.getSavegameManager().loadSaveStateForLevel("bronze").getBestMedal());
		assertEquals(1, h.count(EventType.TIME_MEDAL_SHOWN));
	}

	@Test
	public void aFasterWinIsANewRecordAndItsTimeIsTweeted() throws Exception {
		SaveState save = new SaveState();
		// A stored best of 100 s that the win should beat.
		save.updateBestTime(100f);
		LevelScreen screen = h.open(h.ownLevel("record", 80, save, LevelScreenTest.WON));
		h.run(6f);
		float time = screen.levelStats.getTime();
		assertTrue(GdxTestSupport.texts().contains("new record!"));
		assertEquals(1, h.last(EventType.RECORD)[1]);
		assertEquals(time, h.game.getSavegameManager().loadSaveStateForLevel("record").getBestTime(), 0f);

		// The time as the win overlay formats it, which the tweet must quote.
		String shown = ((WinScreen) h.game.getScreenManager().getOverlay()).result.formatTime(time);
		// This button leads to shareTwitter, which the harness logs as the latest entry.
		h.tap(650, 147);
		String tweet = h.logged.get(h.logged.size() - 1);
		assertTrue(tweet, tweet.contains(" in " + shown + " seconds with 3 of 3 stars"));
	}

	@Test
	public void withoutBillingASkipIsFreeSavedAndCountedAndOpensTheNextLevel() throws Exception {
		// isAdReady now answers false, so the skip needs no ad and purchases stays empty.
		h.billing = false;
		LevelScreen screen = h.open(h.ownLevel("skipped", 240, null, LevelScreenTest.LOST));
		h.run(6f);
		// Three skips before the fail overlay's button at (650, 147) uses one.
		assertEquals(3, h.game.getStageManager().getSkipsLeft());
		h.tap(650, 147);
		LevelScreen next = h.shown(screen);

		assertEquals(1, h.count(EventType.LEVEL_SKIPPED));
		assertTrue(h.logged.contains("nav_level_skip"));
		// The next level is lvl_01_02, the one unlock ownLevel gives.
		assertEquals("lvl_01_02", next.levelInfo.getUuid());
		assertTrue(h.game.getSavegameManager().loadSaveStateForLevel("skipped").isSkipped());
		assertEquals(2, h.game.getStageManager().getSkipsLeft());
		assertTrue(h.purchases.isEmpty());
	}

	@Test
	public void signedInServicesAndAShareDialogAddLeaderboardsAndFacebookToTheWinScreen() throws Exception {
		final List<String> shown = new ArrayList<String>();
		// Signed in, so the win screen offers leaderboards; the tap at (150, 76) reaches
		// showLeaderboards.
		h.game.setGameServices(new NoOpGameServicesClient() {
			@Override
			public boolean isSignedIn() {
				return true;
			}

			@Override
			public void showLeaderboards() {
				shown.add("leaderboards");
			}
		});
		h.game.setFacebook(new FacebookFacade() {
			public void login() {
			}

			public void publishLevelStory(String stageKey, String levelFile, int stars, float time) {
				shown.add(stageKey + " " + levelFile + " " + stars);
			}

			public void logout() {
			}

			public boolean isLoggedIn() {
				return false;
			}

			public void shareStoreLink() {
			}

			public boolean canPresentShareDialog() {
				return true;
			}
		});
		LevelInfo info = h.ownLevel("shared", 80, null, LevelScreenTest.WON);
		h.open(info);
		h.run(6f);
		// Left tap opens the leaderboards, right tap publishes the story, so shown holds them in
		// that order.
		h.tap(150, 76);
		h.tap(650, 76);

		assertEquals("leaderboards", shown.get(0));
		// The story carries the stage key given to LevelInfo, the level's temp file and 3 stars.
		assertEquals("stage_01 " + info.getFile() + " 3", shown.get(1));
		assertTrue(h.logged.contains("nav_leaderboards"));
		assertTrue(h.logged.contains("nav_facebook_share"));
	}

	@Test
	public void aWonDemoLevelAsksForStageTwoAndLeadsBackToTheMenu() throws Exception {
		// As a demo level the win screen's right button asks for the stage two purchase rather
		// than a next level, and its left button returns to the menu.
		h.open(h.ownLevel("demo", "10,20,30", true, 80, null, LevelScreenTest.WON));
		h.run(6f);
		h.tap(650, 218);
		assertEquals("stage_two", h.purchases.get(0));
		assertEquals(0, h.count(EventType.UI_NEXT_LEVEL_REQUESTED));

		h.tap(150, 218);
		// A second of frames lets the screen change finish.
		h.run(1f);
		assertTrue(h.game.getScreen() instanceof MenuScreen);
	}
}
