/*
 * Writes LevelInfo results through one SavegameManager and reads them back through fresh managers,
 * so each check sees what was stored rather than what the writing instance holds in memory. The
 * saves start empty, hence the null for a level never written.
 */
package de.qx.tellerel.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.stage.StageLevel;
import de.tellerel.GdxTestSupport;

/**
 * The merge rules of the per-level saves: only improvements are kept, and a skip lasts until the
 * level is won.
 */
public class SavegameManagerTest {
	private SavegameManager saves;

	@Before
	public void setUp() {
		GdxTestSupport.startWithoutSaves();
		saves = new SavegameManager();
	}

	/**
	 * Builds a finished result for the one level id all tests share; recordTime, raiseStars and
	 * recordMedal set the values the merge compares.
	 */
	private LevelInfo result(float time, int stars, int medal) {
		StageLevel level = new StageLevel("level.json");
		level.setUuid("lvl_test");
		LevelInfo info = new LevelInfo(level, null, "stage_01");
		info.recordTime(time);
		info.raiseStars(stars);
		info.recordMedal(medal);
		return info;
	}

	@Test
	public void onlyBetterResultsReplaceTheSavedOnes() {
		assertNull(saves.loadSaveStateForLevel("lvl_test"));

		saves.updateSaveState(result(20, 2, 1));
		// Worse on every count: a longer time, fewer stars, and medal 2 where the saved 1 ranks
		// higher, as the later 0 replacing 1 shows that lower medal numbers win.
		saves.updateSaveState(result(30, 1, 2));
		SaveState saved = new SavegameManager().loadSaveStateForLevel("lvl_test");
		assertEquals(20, saved.getBestTime(), 0);
		assertEquals(2, saved.getStars());
		assertEquals(1, saved.getBestMedal());

		saves.updateSaveState(result(10, 3, 0));
		saved = new SavegameManager().loadSaveStateForLevel("lvl_test");
		assertEquals(10, saved.getBestTime(), 0);
		assertEquals(3, saved.getStars());
		assertEquals(0, saved.getBestMedal());
	}

	@Test
	public void aSkipIsSavedUntilTheLevelIsWon() {
		StageLevel level = new StageLevel("level.json");
		level.setUuid("lvl_test");
		LevelInfo skipped = new LevelInfo(level, null, "stage_01");
		skipped.setSkipped(true);
		saves.updateSaveState(skipped);
		assertTrue(new SavegameManager().loadSaveStateForLevel("lvl_test").isSkipped());

		// A win, here with medal -1, clears the skip flag and stores its time.
		saves.updateSaveState(result(15, 1, -1));
		SaveState saved = new SavegameManager().loadSaveStateForLevel("lvl_test");
		assertFalse(saved.isSkipped());
		assertEquals(15, saved.getBestTime(), 0);
	}
}
