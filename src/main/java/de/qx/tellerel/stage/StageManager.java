/*
 * Keeps stage progress for the game: load() fills a StagesModel from the save data, setActiveStage
 * picks the stage that most queries and updates read, and results are written back through
 * SavegameManager. Finding map segments and recording level results update both the saved
 * StageState and the model. They then raise events for the last segment found, changed medal
 * counts and newly crossed completeness thresholds. Statistics events are sent for segment finds
 * and completeness steps, and game events reach this class through the listener it builds and
 * exposes.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.math.Strings;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.savegame.StageState;
import de.qx.tellerel.statistic.StatisticsFacade;

public class StageManager {
	private static final String TAG = "StageManager";
	final SavegameManager savegameManager;
	private final EventManager eventManager;
	final StatisticsFacade statisticsFacade;
	private final StagesModel model;
	private EventListener gameEventListener;
	/**
	 * Statistics event ids indexed by stage number, then by threshold step 0 to 3 for 25, 50, 75
	 * and 100 percent.
	 */
	private String[][] flurryEvents;

	public StageManager(SavegameManager savegameManager, EventManager eventManager, StatisticsFacade statisticsFacade) {
		this.savegameManager = savegameManager;
		this.eventManager = eventManager;
		this.statisticsFacade = statisticsFacade;
		this.model = new StagesModel();
		gameEventListener = new StageGameEventListener(this, this);
		flurryEvents = new String[][] {
				{
						"stage_0_complete_25",
						"stage_0_complete_50",
						"stage_0_complete_75",
						"stage_0_complete_100"
				},
				{
						"stage_1_complete_25",
						"stage_1_complete_50",
						"stage_1_complete_75",
						"stage_1_complete_100"
				},
		};
	}

	public Array<LevelInfo> getLevelDescriptors() {
		return model.getDescriptors();
	}

	public void load() {
		StageLoader stageLoader = new StageLoader(savegameManager);
		// Clearing first drops the descriptors, demo levels and segments of an earlier load before
		// the loader fills the model.
		model.clear();
		stageLoader.loadDescriptors(model);
	}

	public void addMapSegment(String name) {
		Gdx.app.log(TAG, Strings.format("Map segment '%s' has been found and is being added", "%s", name));
		// The saved state of the active stage is updated and written before the in-memory model is
		// changed.
		savegameManager.loadStageStates().findStateForStage(model.getCurrentStage()).addVisibleMapSegment(name);
		savegameManager.saveStageStates();
		model.addVisibleMapSegment(name);
		// An empty segment list leaves allVisible true, so the event is raised in that case too.
		boolean allVisible = true;
		for (int i = 0; i < getMapSegments().size; i++) {
			allVisible = allVisible && getMapSegments().get(i).isVisible();
		}
		if (allVisible) {
			eventManager.createEvent(EventType.LAST_MAP_SEGMENT_OF_STAGE_FOUND).setData(getActiveStage());
		}
	}

	public Array<MapSegment> getMapSegments() {
		return model.getMapSegments();
	}

	public boolean isMapSegmentVisible(String name) {
		return model.isMapSegmentVisible(name);
	}

	public int getCurrentStars(StageId id) {
		int starsSum = 0;
		Array<LevelInfo> descriptors = model.getDescriptors(id);
		for (int i = 0; i < descriptors.size; i++) {
			starsSum += descriptors.get(i).getStars();
		}
		return starsSum;
	}

	public int getMaxStars(StageId id) {
		Array<LevelInfo> descriptors = model.getDescriptors(id);
		// Each level holds at most three stars, so 8 levels give 24.
		return descriptors.size * 3;
	}

	public int getCurrentMapSegments() {
		return getCurrentMapSegments(getActiveStage());
	}

	public int getCurrentMapSegments(StageId id) {
		Array<MapSegment> mapSegments = model.getMapSegments(id);
		int visibleSegments = 0;
		for (int i = 0; i < mapSegments.size; i++) {
			if (mapSegments.get(i).isVisible()) {
				visibleSegments++;
			}
		}
		return visibleSegments;
	}

	public int getMaxMapSegments() {
		return model.getMapSegments().size;
	}

	public int getMaxMapSegments(StageId id) {
		return model.getMapSegments(id).size;
	}

	public float getStageCompleteness() {
		Array<LevelInfo> descriptors = model.getDescriptors();
		int sum = 0;
		for (int i = 0; i < descriptors.size; i++) {
			sum += descriptors.get(i).getStars();
		}
		// Stars of the active stage over three per level: 15 stars on 10 levels gives 15 / 30 =
		// 0.5.
		return sum / (float) (descriptors.size * 3);
	}

	public int getSkipsLeft() {
		return model.getSkipsLeft();
	}

	public void updateLevelDescriptor(LevelInfo levelDescriptor, float time, int stars, int medal) {
		levelDescriptor.recordTime(time);
		levelDescriptor.raiseStars(stars);
		boolean newMedalEarned = levelDescriptor.recordMedal(medal);

		levelDescriptor.update(0f);

		// Medal counts are cumulative: a first medal also counts as second and third, so levels
		// with FIRST and SECOND give {1, 2, 2}. A best medal of -1 counts toward none.
		if (newMedalEarned) {
			Array<LevelInfo> allDescriptors = model.getAllDescriptors();
			int mostCount = 0;
			int midCount = 0;
			int leastCount = 0;
			for (int i = 0; i < allDescriptors.size; i++) {
				LevelInfo info = allDescriptors.get(i);
				if (info.getBestMedal() != -1) {
					if (info.getBestMedal() == LevelInfo.TYPE_FIRST) {
						mostCount++;
						midCount++;
						leastCount++;
					} else if (info.getBestMedal() == LevelInfo.TYPE_SECOND) {
						midCount++;
						leastCount++;
					} else if (info.getBestMedal() == LevelInfo.TYPE_THIRD) {
						leastCount++;
					}
				}
			}
			eventManager.createEvent(EventType.TIME_MEDAL_COUNT_CHANGED).setData(new int[] {mostCount, midCount, leastCount });
		}


		StageState stageState = savegameManager.loadStageStates().findStateForStage(getActiveStage());
		// Without a saved state for the active stage, no threshold is tracked or saved.
		if (stageState != null) {
			float stageCompleteness = getStageCompleteness();
			boolean stageCompletenessNewlyExceeded = false;
			int flurryEventType = 0;
			// The else-if chain sets at most one flag per call, lowest first: at 0.8 with no flags
			// set, only the 25 percent step is taken now and the 50 percent step follows on the
			// next call.
			if (stageCompleteness >= 0.25f && !stageState.isPercent25()) {
				stageState.setPercent25(true);
				stageCompletenessNewlyExceeded = true;
				flurryEventType = 0;
			} else if (stageCompleteness >= 0.5f && !stageState.isPercent50()) {
				stageState.setPercent50(true);
				stageCompletenessNewlyExceeded = true;
				flurryEventType = 1;
			} else if (stageCompleteness >= 0.75f && !stageState.isPercent75()) {
				stageState.setPercent75(true);
				stageCompletenessNewlyExceeded = true;
				flurryEventType = 2;
			} else if (stageCompleteness >= 1f && !stageState.isPercent100()) {
				stageState.setPercent100(true);
				stageCompletenessNewlyExceeded = true;
				flurryEventType = 3;
			}
			if (stageCompletenessNewlyExceeded) {
				Gdx.app.log(TAG, "stage completeness changed to " + stageCompleteness);
				EntityEvent event = eventManager.createEvent(EventType.STAGE_COMPLETENESS_CHANGED);
				event.setTime(stageCompleteness);
				event.setData(getActiveStage());
				StageId stageId = StageId.fromName(stageState.getStage());
				// The stage number picks the row and the threshold step picks the column.
				String eventId = flurryEvents[stageId.getNumber()][flurryEventType];
				statisticsFacade.logEvent(eventId, null);
				// Save data is written here only when a threshold was newly crossed.
				savegameManager.saveStageStates();
			}
		}
	}

	public void setActiveStage(StageId activeStage) {
        model.setCurrentStage(activeStage);
    }

	public StageId getActiveStage() {
		return model.getCurrentStage();
	}
    
    public String getMapImage() {
    	return model.getBackgroundImage();
    }
    
    public Vector2 getStartPosition() {
    	return model.getStartPosition();
    }

	public EventListener getGameEventListener() {
		return gameEventListener;
	}

	public LevelInfo getDemoLevel() {
		return model.getDemoLevel();
	}
}
