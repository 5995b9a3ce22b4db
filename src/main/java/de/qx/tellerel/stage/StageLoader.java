/*
 * Builds the level-selection model from lvl/stages.json and the save game. For each stage, it
 * wraps every level in a LevelInfo with its saved state. It links each LevelInfo to the levels it
 * unlocks and, through a reverse map, to the levels that unlock it. It then groups the entries
 * into map segments. Afterwards, it adds the visible map segments named by each saved stage state.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.savegame.SaveState;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.savegame.StageState;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;

import java.util.HashMap;

class StageLoader {

    private SavegameManager savegameManager;

    StageLoader(SavegameManager savegameManager) {
        this.savegameManager = savegameManager;
    }

    public void loadDescriptors(StagesModel model) {
        for (Stage stage : new StagesLoader().loadStages(Gdx.files.internal("lvl/stages.json")).getStages()) {
            Array<LevelInfo> curInfo = new Array<>();
            // Per-stage lookup tables: uuid to LevelInfo for resolving links, LevelInfo back to
            // its StageLevel, and each LevelInfo to the levels that unlock it.
            HashMap<String, LevelInfo> uuidToLevelInfo = new HashMap<>();
            HashMap<LevelInfo, StageLevel> infoToStageLevel = new HashMap<>();
            HashMap<LevelInfo, Array<LevelInfo>> reverseMap = new HashMap<>();

            model.setCurrentStage(StageId.fromName(stage.getName()));
            model.setBackgroundImage(stage.getBackground());
            model.setStartPosition(stage.getStartPosition());

            for (int i = 0; i < stage.getLevels().size; i++) {
                StageLevel level = stage.getLevels().get(i);
                SaveState savestate = savegameManager.loadSaveStateForLevel(level.getUuid());
                curInfo.add(new LevelInfo(level, savestate, stage.getName()));

                // curInfo.get(i) is the entry just added, because curInfo grows by one per level
                // in step with i. A repeated uuid keeps only the later level in the uuid table.
                uuidToLevelInfo.put(level.getUuid(), curInfo.get(i));
                infoToStageLevel.put(curInfo.get(i), level);
            }

            StageLevel demo = stage.getDemo();
            if (demo != null) {
                // The demo gets no save state and is not in curInfo, so it takes part in no unlock
                // links.
                model.setDemoLevel(new LevelInfo(demo, null, stage.getName()));
            }

            for (int i = 0; i < curInfo.size; i++) {
                LevelInfo info = curInfo.get(i);
                StageLevel level = infoToStageLevel.get(info);

                Array<StageLevel> curLevels = level.getNextLevels();

                // For example, if A lists B and C, A's unlocks become [B, C], and the reverse map
                // gets B mapped to [A] and C mapped to [A]. A next level whose uuid is not among
                // this stage's levels resolves to null.
                for (StageLevel stageLevel : curLevels) {
                    LevelInfo nextLevel = uuidToLevelInfo.get(stageLevel.getUuid());
                    info.getUnlocks().add(nextLevel);

                    fillReverseMap(reverseMap, info, nextLevel);
                }
            }

            for (int i = 0; i < curInfo.size; i++) {
                LevelInfo curLevel = curInfo.get(i);
                Array<LevelInfo> prerequisites = curLevel.getPrerequisites();
                // A level that nothing unlocks has no reverse-map entry, so unlockedBy is null and
                // its prerequisites stay unchanged.
                Array<LevelInfo> unlockedBy = reverseMap.get(curLevel);

                for (int j = 0; unlockedBy != null && j < unlockedBy.size; j++) {
                    prerequisites.add(unlockedBy.get(j));
                }
            }

            model.getDescriptors().addAll(curInfo);
            for (int i = 0; i < stage.getMapSegments().size; i++) {
                StageMapSegment stageSegment = stage.getMapSegments().get(i);
                MapSegment segment = new MapSegment(stageSegment.name, stageSegment.position);
                for (int j = 0; j < stageSegment.levels.size; j++) {
                    StageLevel segmentLevel = stageSegment.levels.get(j);
                    segment.getDescriptors().add(uuidToLevelInfo.get(segmentLevel.getUuid()));
                }
                model.getMapSegments().add(segment);
            }
        }

        // Runs after all stages are loaded. Each saved stage state selects its stage and then adds
        // its visible segment names.
        for (StageState stageState : savegameManager.loadStageStates().getAllStageStates()) {
            model.setCurrentStage(StageId.fromName(stageState.getStage()));
            for (String visibleSegment : stageState.getVisibleMapSegments()) {
                model.addVisibleMapSegment(visibleSegment);
            }
        }
    }

    /**
     * When nextLevel is seen for the first time, this stores an empty Array and calls itself once;
     * that call finds the Array and appends info. Later calls append directly.
     */
    private void fillReverseMap(HashMap<LevelInfo, Array<LevelInfo>> reverseMap, LevelInfo info, LevelInfo nextLevel) {
        Array<LevelInfo> array = reverseMap.get(nextLevel);
        if (array == null) {
            reverseMap.put(nextLevel, new Array<LevelInfo>());
            fillReverseMap(reverseMap, info, nextLevel);
        }else {
            array.add(info);
        }
    }

}
