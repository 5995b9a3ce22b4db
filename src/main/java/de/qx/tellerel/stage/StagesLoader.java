/*
 * Reads a Stages tree from a JSON file and then links the objects that the file refers to by id or
 * name. For each stage, every level's next-level ids are resolved to level objects of the same
 * stage. Each level that names a map segment is added to that segment's level list.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

class StagesLoader {

	Stages loadStages(FileHandle handle) {
		Json json = new Json();
		Stages stages = json.fromJson(Stages.class, handle);

		// Linking must follow parsing, because the ids and names it resolves only exist once every
		// level and segment of the stage is built.
		connect(stages);
		return stages;
	}

	private void connect(Stages stages) {
		for (int i = 0; i < stages.size(); i++) {
			Stage stage = stages.getStage(i);
			connectLevels(stage);
			connectMapSegments(stage);
		}
	}

	private void connectLevels(Stage stage) {
		for (int i = 0; i < stage.getLevels().size; i++) {
			StageLevel level = stage.getLevels().get(i);
			for (int j = 0; j < level.getNextLevelsIds().size; j++) {
				// Ids with no matching level in the same stage are skipped.
				StageLevel nextLevel = findLevelWithUuid(level.getNextLevelsIds().get(j), stage.getLevels());
				if (nextLevel != null) {
					level.getNextLevels().add(nextLevel);
				}
			}
		}
	}

	private void connectMapSegments(Stage stage) {
		for (int i = 0; i < stage.getLevels().size; i++) {
			StageLevel level = stage.getLevels().get(i);
			String mapSegmentName = level.getMapSegment();
			// Levels with a null or empty segment name belong to no segment.
			if (mapSegmentName != null && !mapSegmentName.isEmpty()) {
				StageMapSegment mapSegment = findMapSegmentWithName(mapSegmentName, stage.getMapSegments());
				mapSegment.levels.add(level);
			}
		}
	}

	/**
	 * Linear search over the stage's segments; the first segment with an equal name wins.
	 */
	private StageMapSegment findMapSegmentWithName(String name, Array<StageMapSegment> mapSegments) {
		for (int i = 0; i < mapSegments.size; i++) {
			if (mapSegments.get(i).name.equals(name)) {
				return mapSegments.get(i);
			}
		}
		return null;
	}

	/**
	 * Linear search within one stage; the first level with an equal uuid wins.
	 */
	private StageLevel findLevelWithUuid(String uuid, Array<StageLevel> levels) {
		for (int i = 0; i < levels.size; i++) {
			if (levels.get(i).getUuid().equals(uuid)) {
				return levels.get(i);
			}
		}
		return null;
	}
}
