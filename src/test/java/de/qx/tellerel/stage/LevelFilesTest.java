package de.qx.tellerel.stage;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import de.qx.animation.AnimationFrame;
import de.qx.animation.LevelParser;
import de.qx.animation.TextFileReader;
import de.qx.tellerel.level.serial.Entity;
import de.qx.tellerel.level.serial.LevelContent;
import de.qx.tellerel.level.serial.LevelContentParser;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.statistic.FakeStatisticsFacade;
import de.tellerel.GdxTestSupport;

import java.util.HashSet;
import java.util.Set;

/**
 * Every level named in lvl/stages.json parses and names only regions of the tiles the level
 * screen loads.
 */
public class LevelFilesTest {
	private static final String[] LEVEL_TILES = { "buttons", "crystals", "jungle", "tree", "jungle_background",
			"foreground", "tutorial", "winfail", "characters", "bird", "rollup" };

	@Test
	public void everyLevelParsesAndUsesKnownRegions() {
		GdxTestSupport.startWithoutSaves();
		Set<String> regions = new HashSet<>();
		for (String name : LEVEL_TILES) {
			TextFileReader reader = new TextFileReader(Gdx.files.internal("tiles/" + name + ".tiles").read());
			for (AnimationFrame frame : new LevelParser(reader).parseLevel().getTiles()) {
				regions.add(frame.getName());
			}
		}
		StageManager stages = new StageManager(new SavegameManager(), new EventManager(), new FakeStatisticsFacade());
		stages.load();
		int levels = 0;
		for (StageId stage : new StageId[] { StageId.STAGE_ONE, StageId.STAGE_TWO }) {
			stages.setActiveStage(stage);
			Array<LevelInfo> infos = new Array<>(stages.getLevelDescriptors());
			infos.add(stages.getDemoLevel());
			for (LevelInfo info : infos) {
				String file = "lvl/" + info.getKey() + "/" + info.getFile();
				LevelContent content = new LevelContentParser().parse(Gdx.files.internal(file).readString());
				assertTrue(file, content.getEntities().size > 0);
				for (Entity entity : content.getEntities()) {
					if (entity.getViewComponent() != null) {
						for (String id : entity.getViewComponent().getStillIdentifier()) {
							assertTrue(file + ": " + id, regions.contains(id));
						}
					}
				}
				levels++;
			}
		}
		assertTrue(levels >= 10);
	}
}
