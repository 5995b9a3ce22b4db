/*
 * Holds one map level's progress (best time, stars, best medal, skipped, locked, completed),
 * seeded from an optional save state, and forwards static data to its StageLevel. It also holds
 * the level's place in the level graph as prerequisite and unlock lists. MapController calls
 * update() every frame for each level, which derives locked and completed from the best time and
 * the prerequisites. recordTime, raiseStars and recordMedal keep only improvements.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.savegame.SaveState;
import de.qx.tellerel.stage.StageLevel;

public class LevelInfo {

	public static int TYPE_FIRST = 0;
	public static int TYPE_SECOND = 1;
	public static int TYPE_THIRD = 2;
	
	public static int[] TYPES = {TYPE_FIRST,TYPE_SECOND,TYPE_THIRD};
	
	/**
	 * -1 means no medal; otherwise a lower value is a better medal.
	 */
	private int bestMedal = -1;
	/**
	 * Levels start locked; only update() and recordTime clear the flag, and nothing here sets it
	 * back.
	 */
	private boolean locked = true;
	private boolean completed = false;
	private boolean standalone=true;
	private boolean skipped = false;
	private final StageLevel stageLevel;
	private final String key;

	/**
	 * Both lists start empty, ordered, with room for 3. update() reads prerequisites, and
	 * MapController follows unlocks to build links.
	 */
	private Array<LevelInfo> prerequisites;

	private Array<LevelInfo> unlocks;

	private float bestTime;

	private int stars;

	private String introSceneId;

	private boolean selected;

	
	public LevelInfo(StageLevel stageLevel,SaveState save,String key){
		this.stageLevel = stageLevel;
		this.key = key;
		// Without a save the level has time 0 (not completed), 0 stars, medal -1 and is not
		// skipped.
		if (save != null ){
			this.bestTime = save.getBestTime();
			this.stars = save.getStars();
			this.bestMedal = save.getBestMedal();
			this.skipped = save.isSkipped();
		} else {
			this.bestTime = 0;
		}
		if (stageLevel.getMapSegment() != null){
			standalone = false;
		}
		prerequisites = new Array<LevelInfo>(true, 3);
		unlocks = new Array<LevelInfo>(true, 3);
		this.introSceneId = stageLevel.getIntroSceneId();
	
		
	}

	/**
	 * Only ever clears the locked flag or sets completed, so calling it every frame is
	 * idempotent. Levels without prerequisites are roots and are opened at once.
	 */
	public void update(float delta) {
		// Roots open at once, and are completed once any time is recorded.
		if (prerequisites.size == 0){
			locked = false;
			if (this.bestTime > 0){
				completed = true;
			}
		} else if (this.bestTime > 0) {
			locked = false;
			completed = true;
		} else{
			// Otherwise a single prerequisite is enough: one that is skipped, or one that is
			// unlocked and completed. Each prerequisite's flags are as of its own last update, so
			// opening can trail by a frame when a prerequisite comes later in the level list.
			for (int i=0;i<prerequisites.size;i++){
				LevelInfo prereq = prerequisites.get(i);
				if (prereq.isSkipped()){
					locked = false;
				}
			}
			for (int i=0;i<prerequisites.size;i++){
				LevelInfo prereq = prerequisites.get(i);
				if (!prereq.isLocked() && prereq.isCompleted()){
					locked = false;
				}
			}
		}
		
	}

	/**
	 * Records player's score for the level.
	 * 
	 * @param time The time it took completing the level.
	 * @return True if score broke a record,otherwise false. 
	 */
	public boolean recordTime(float time) {
		boolean betterScore = false;
		// Record score only if there's no record yet or the new record is better than the old one
		if (time < this.bestTime || this.bestTime <= 0 ){
			this.bestTime = time;
			betterScore = true;
			skipped=false;
		} else {
			completed = true;
			locked = false;
			skipped =false;
		}
		return betterScore;
	}
	
	public void raiseStars(int stars) {
		// Stars only ever increase; a lower count is ignored.
		if (this.stars < stars){
			this.stars = stars;
		}
		
	}

	public boolean recordMedal(int type){
		boolean betterScore = true;
		// With a best of 1 (silver), type 0 becomes the best and returns true, while type 2
		// returns false. Type -1 always returns false.
		if (type != -1){
			if (bestMedal == -1){
				bestMedal = type;
			} else if (bestMedal > type){
				bestMedal  = type;
			} else {
				betterScore = false;
			}
		} else {
			betterScore = false;
		}
		return betterScore;
	}


	public String getFile() {
		return stageLevel.getFile();
	}
	
	public boolean isLocked() {
		return locked;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isStandalone() {
		return standalone;
	}
	
	public boolean isSkipped(){
		return skipped;
	}
	
	public void setSkipped(boolean skip){
		this.skipped = skip;
	}
	
	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public float getBestTime() {
		return bestTime;
	}

	public String getUuid() {
		return stageLevel.getUuid();
	}

	public String getName() {
		return stageLevel.getName();
	}

	public Vector2 getPosition() {
		return stageLevel.getPosition();
	}

	public String getKey() {
		return key;
	}

	public Array<LevelInfo> getPrerequisites() {
		return prerequisites;
	}

	public Array<LevelInfo> getUnlocks() {
		return unlocks;
	}


	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getStars() {
		return stars;
	}

	public String getIntroSceneId() {
		return introSceneId;
	}

	public int getFlavor() {
		return stageLevel.getFlavor();
	}

	public float getTime(int i) {
		return stageLevel.getTimes().get(i);
	}

	public int getBestMedal() {
		return bestMedal;
	}

	public boolean isDemoLevel() {
		return stageLevel.isDemoLevel();
	}

}
