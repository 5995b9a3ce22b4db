package de.qx.tellerel.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.stage.StageLevel;
import de.tellerel.GdxTestSupport;
import org.junit.Before;
import org.junit.Test;

public class SavegameManagerTest {

	@Before
	public void setUp() {
		GdxTestSupport.startWithoutSaves();
	}

	private static LevelInfo result(float time, int stars, int medal) {
		final StageLevel level = new StageLevel("level.json");
		level.setUuid("level_a");
		final LevelInfo info = new LevelInfo(level, null, "stage_01");
		info.recordTime(time);
		info.raiseStars(stars);
		info.recordMedal(medal);
		return info;
	}

	@Test
	public void levelResultKeepsOnlyImprovementsAcrossManagers() {
		final SavegameManager first = new SavegameManager();
		assertNull(first.loadSaveStateForLevel("level_a"));
		first.updateSaveState(result(30f, 2, 1));
		// a worse run changes nothing, a better time alone replaces only the time
		first.updateSaveState(result(42f, 1, 2));
		first.updateSaveState(result(25f, 0, -1));

		final SaveState saved = new SavegameManager().loadSaveStateForLevel("level_a");
		assertEquals(25f, saved.getBestTime(), 0f);
		assertEquals(2, saved.getStars());
		assertEquals(1, saved.getBestMedal());
		assertFalse(saved.isSkipped());
	}
}
