/*
 * Holds per-stage level descriptors, demo levels, map segments, background images and start
 * positions, each keyed by StageId, plus the current stage used by the accessors without
 * arguments. The getters for descriptors and segments create an empty list on first access, so
 * callers get a list and the key stays in the map. clear() empties descriptors, demo levels and
 * segments but keeps background images and start positions.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;

import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;

public class StagesModel {
	private StageId currentStage;
	private ArrayMap<StageId, Array<LevelInfo>> stage2descriptors = new ArrayMap<StageId, Array<LevelInfo>>();
	private ArrayMap<StageId, LevelInfo> stage2DemoDescriptors = new ArrayMap<StageId, LevelInfo>();
	private ArrayMap<StageId, Array<MapSegment>> stage2mapSegments = new ArrayMap<StageId, Array<MapSegment>>();
	private ArrayMap<StageId, String> backgroundImage = new ArrayMap<StageId, String>();
	private ArrayMap<StageId, Vector2> startPosition = new ArrayMap<StageId, Vector2>();

    public StageId getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(StageId currentStage) {
        this.currentStage = currentStage;
    }

	/**
	 * This reads the map directly instead of using getMapSegments, so it adds no entry for the
	 * stage. A stage with no segment list has no visible segment.
	 */
	public boolean isMapSegmentVisible(String name) {
		if (currentStage != null) {
			Array<MapSegment> mapSegments = stage2mapSegments.get(currentStage);
			for (int i = 0; mapSegments != null && i < mapSegments.size; i++) {
				if (mapSegments.get(i).getName().equals(name)) {
					return mapSegments.get(i).isVisible();
				}
			}
		}
		return false;
	}

	public void addVisibleMapSegment(String name) {
		// Without a list for the current stage nothing changes. The loop does not stop at the
		// first match, so every segment with this name is made visible and its levels marked
		// standalone.
		Array<MapSegment> mapSegments = stage2mapSegments.get(currentStage);
		if (mapSegments != null) {
			for (int i = 0; i < mapSegments.size; i++) {
				MapSegment currentSegment = mapSegments.get(i);
				if (currentSegment.getName().equals(name)) {
					currentSegment.setVisible(true);
					for (LevelInfo levelInfo : currentSegment.getDescriptors()) {
						levelInfo.setStandalone(true);
					}
				}
			}
		}
	}

	public Array<LevelInfo> getAllDescriptors() {
		Array<LevelInfo> result = new Array<LevelInfo>();
		// Includes every stage with an entry, even empty lists created by earlier lookups.
		for (ObjectMap.Entry<StageId, Array<LevelInfo>> entry : stage2descriptors.entries()) {
			result.addAll(entry.value);
		}
		return result;
	}

	public Array<LevelInfo> getDescriptors() {
		return getDescriptors(currentStage);
	}

	public Array<LevelInfo> getDescriptors(StageId id) {
		// A missing stage gets an empty list stored under its id, so later calls return that same
		// instance.
		if (stage2descriptors.get(id) == null) {
			stage2descriptors.put(id, new Array<LevelInfo>());
		}
		return stage2descriptors.get(id);
	}

	public Array<MapSegment> getMapSegments() {
		return getMapSegments(currentStage);
	}

	public Array<MapSegment> getMapSegments(StageId id) {
		if (stage2mapSegments.get(id) == null) {
			stage2mapSegments.put(id, new Array<MapSegment>());
		}
		return stage2mapSegments.get(id);
	}

	public String getBackgroundImage() {
		return backgroundImage.get(currentStage);
	}

	public Vector2 getStartPosition() {
		return startPosition.get(currentStage);
	}

	/**
	 * Stored under the current stage, so the stage must be set before this call.
	 */
	public void setStartPosition(Vector2 position) {
		startPosition.put(currentStage, position);
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage.put(currentStage, backgroundImage);
	}

	public void clear() {
		stage2descriptors.clear();
		stage2DemoDescriptors.clear();
		stage2mapSegments.clear();
	}

	public int getSkipsLeft() {
		int skips = 0;
		Array<LevelInfo> descriptors = getDescriptors();
		for (int j = 0; j < descriptors.size; j++) {
			if (descriptors.get(j).isSkipped()) {
				skips += 1;
			}
		}
		// Three skips per stage: none skipped gives 3, one gives 2, three or more give 0.
		return skips < 3 ? 3 - skips : 0;
	}

	public LevelInfo getDemoLevel() {
		return stage2DemoDescriptors.get(currentStage);
	}

	public void setDemoLevel(LevelInfo levelInfo) {
		stage2DemoDescriptors.put(currentStage, levelInfo);
	}
}
