package de.qx.tellerel.screen.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;

/**
 * Every level of lvl/stages.json, both stages and their demos, opens as the map opens it: its
 * .lvl file loads through LevelLoader into a LevelScreen that runs, and every region, animation
 * and layer it names is there (a missing one is logged as an error).
 */
public class LevelFilesTest {
	@Test
	public void everyShippedLevelOpensAndRunsWithAllItNames() {
		LevelHarness h = new LevelHarness();
		final ApplicationLogger logger = Gdx.app.getApplicationLogger();
		final List<String> errors = new ArrayList<String>();
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			public void log(String tag, String message) {
			}

			public void log(String tag, String message, Throwable exception) {
			}

			public void error(String tag, String message) {
				errors.add(tag + ": " + message);
			}

			public void error(String tag, String message, Throwable exception) {
				errors.add(tag + ": " + message);
			}

			public void debug(String tag, String message) {
			}

			public void debug(String tag, String message, Throwable exception) {
			}
		});
		try {
			LevelScreen screen = null;
			int levels = 0;
			for (StageId stage : new StageId[] { StageId.STAGE_ONE, StageId.STAGE_TWO }) {
				h.game.getStageManager().setActiveStage(stage);
				Array<LevelInfo> infos = new Array<LevelInfo>(h.game.getStageManager().getLevelDescriptors());
				infos.add(h.game.getStageManager().getDemoLevel());
				for (LevelInfo info : infos) {
					assertTrue(info.getFile(), info.getFile().endsWith(".lvl"));
					h.game.getScreenManager().showLevel(info);
					screen = h.shown(screen);
					assertSame(info, screen.levelInfo);
					h.run(1.5f);
					assertEquals(info.getFile(), "[]", errors.toString());
					levels++;
				}
			}
			assertEquals(11, levels);
		} finally {
			Gdx.app.setApplicationLogger(logger);
			h.dispose();
		}
	}
}
