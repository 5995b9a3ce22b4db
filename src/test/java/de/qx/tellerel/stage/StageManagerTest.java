/*
 * Builds a StageManager with its own SavegameManager and EventManager, registers its listener and
 * loads the stages, so events fired here reach it as they do in the game. restart creates all
 * three anew without clearing the saves, so the last test can check that progress is read back.
 * Lock state is read only after a level's update(0), so the tests call it again after each change
 * that can unlock levels.
 */
package de.qx.tellerel.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.statistic.FakeStatisticsFacade;
import de.tellerel.GdxTestSupport;

/**
 * The stage model as the game builds it from lvl/stages.json and the saves: unlock rules, skips,
 * map segments, and the progress read back after a restart.
 */
public class StageManagerTest {
	private SavegameManager saves;
	private EventManager events;
	private StageManager stages;

	@Before
	public void setUp() {
		GdxTestSupport.startWithoutSaves();
		restart();
	}

	/** What TellerelGame.create and the stage selection do on a fresh start. */
	private void restart() {
		saves = new SavegameManager();
		events = new EventManager();
		stages = new StageManager(saves, events, new FakeStatisticsFacade());
		events.addListener(stages.getGameEventListener());
		stages.load();
		stages.setActiveStage(StageId.STAGE_ONE);
		for (LevelInfo info : stages.getLevelDescriptors()) {
			// update(0) on every level sets its lock state from the loaded progress before any
			// test reads it.
			info.update(0);
		}
	}

	private LevelInfo level(String uuid) {
		for (LevelInfo info : stages.getLevelDescriptors()) {
			if (info.getUuid().equals(uuid)) {
				return info;
			}
		}
		throw new AssertionError(uuid);
	}

	/** As LevelScreen.onLevelWin saves a won level. */
	private void win(String uuid, float time, int stars, int medal) {
		stages.updateLevelDescriptor(level(uuid), time, stars, medal);
		saves.updateSaveState(level(uuid));
	}

	private void fire(EventType type, Object data) {
		// update(0) dispatches the queued event at once, so its effect is in place when fire
		// returns.
		events.createEvent(type).setData(data);
		events.update(0);
	}

	@Test
	public void levelsOpenAfterAWinOrASkipOfALevelThatUnlocksThem() {
		assertFalse(level("introduction_01").isLocked());
		assertTrue(level("lvl_01_02").isLocked());

		win("introduction_01", 8, 3, 0);
		// The win unlocks lvl_01_02 once it is updated; lvl_01_03 stays locked.
		level("lvl_01_02").update(0);
		assertFalse(level("lvl_01_02").isLocked());
		assertTrue(level("lvl_01_03").isLocked());

		assertEquals(3, stages.getSkipsLeft());
		// Skipping lvl_01_02 uses one of the three skips and unlocks both lvl_01_03 and lvl_01_04,
		// but not lvl_01_05.
		fire(EventType.LEVEL_SKIPPED, level("lvl_01_02"));
		level("lvl_01_03").update(0);
		level("lvl_01_04").update(0);
		assertFalse(level("lvl_01_03").isLocked());
		assertFalse(level("lvl_01_04").isLocked());
		assertTrue(level("lvl_01_05").isLocked());
		assertEquals(2, stages.getSkipsLeft());
	}

	@Test
	public void aLevelBehindAMapSegmentShowsOnceTheSegmentIsFound() {
		assertFalse(level("lvl_01_06").isStandalone());
		assertEquals(0, stages.getCurrentMapSegments(StageId.STAGE_ONE));

		// Finding map_segment_01 makes lvl_01_06 standalone and raises stage one's segment count
		// from 0 to 1.
		fire(EventType.MAP_SEGMENT_FOUND, "map_segment_01");

		assertTrue(level("lvl_01_06").isStandalone());
		assertEquals(1, stages.getCurrentMapSegments(StageId.STAGE_ONE));

		// stage two has no map segments
		stages.setActiveStage(StageId.STAGE_TWO);
		assertFalse(stages.isMapSegmentVisible("map_segment_01"));
	}

	@Test
	public void progressIsReadBackAfterARestart() {
		win("introduction_01", 8, 2, 1);
		fire(EventType.LEVEL_SKIPPED, level("lvl_01_02"));
		fire(EventType.MAP_SEGMENT_FOUND, "map_segment_01");

		// New managers are built here, so every value checked below comes back from the saves.
		restart();

		assertEquals(8, level("introduction_01").getBestTime(), 0);
		assertEquals(2, level("introduction_01").getStars());
		assertEquals(1, level("introduction_01").getBestMedal());
		assertTrue(level("lvl_01_02").isSkipped());
		assertFalse(level("lvl_01_03").isLocked());
		assertTrue(level("lvl_01_06").isStandalone());
		// Stage one's stars equal the 2 stars of its one won level; the skipped level adds none.
		assertEquals(2, stages.getCurrentStars(StageId.STAGE_ONE));
		assertEquals(1, stages.getCurrentMapSegments(StageId.STAGE_ONE));
	}
}
