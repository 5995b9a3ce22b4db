/*
 * Per-stage progress list that SavegameManager caches and stores as JSON under its stages key.
 */
package de.qx.tellerel.savegame;

import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.screen.stageselect.StageId;

public class StageStates {
	private Array<StageState> stageStates = new Array<StageState>(5);

	public Array<StageState> getAllStageStates() {
		return stageStates;
	}

	public StageState findStateForStage(final StageId stageId) {
		StageState foundState = null;

		if (stageId != null) {
			// The loop scans every entry and keeps the last match; a miss appends a new state,
			// which persists only after saveStageStates, and a null stageId returns null.
			for (int i = 0; i < stageStates.size; i++) {
				foundState = stageStates.get(i).getStage().equals(stageId.getName()) ? stageStates.get(i) : foundState;
			}

			if (foundState == null) {
				foundState = new StageState(stageId.getName());
				stageStates.add(foundState);
			}
		}

		return foundState;
	}
}
