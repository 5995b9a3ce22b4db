/*
 * Player options and launch bookkeeping that SavegameManager serialises to JSON under its options
 * key; loadOptions caches one instance, callers change it through the setters, and saveOptions
 * writes it back. Field initialisers are the defaults for a fresh install and for keys missing
 * from the stored JSON. saveStartTimes fills lastStart, firstStartDate, startCount and firstStart
 * on each launch.
 */
package de.qx.tellerel.savegame;

import com.badlogic.gdx.utils.Array;

public class Options {
	/**
	 * Detail and vision levels are plain ints that both use the values 0 to 2; setDetail and
	 * setVision store any int without a range check.
	 */
	public static final int DETAIL_HIGH = 0;
	public static final int DETAIL_LOW = 1;
	public static final int DETAIL_VERY_HIGH = 2;
	public static final int VISION_BLUE = 2;
	public static final int VISION_NORMAL = 0;
	public static final int VISION_RED = 1;

	private boolean ambientOn = true;
	private int detail = DETAIL_HIGH;
	private boolean musicOn = true;
	private boolean removeAds = false;
	private boolean soundOn = true;
	private Array<String> stagesBought = new Array<String>();
	private int vision = VISION_NORMAL;
	private long lastStart;
	private long firstStartDate;
	private int startCount;
	/**
	 * Transient, so it stays out of the stored JSON and is false after every load; saveStartTimes
	 * sets it true only while lastStart is still 0.
	 */
	private transient boolean firstStart;

	public Array<String> getStagesBought() {
		return stagesBought;
	}

	public boolean isRemoveAds() {
		return removeAds;
	}

	public void setRemoveAds(boolean removeAds) {
		this.removeAds = removeAds;
	}

	public int getDetail(){
		return detail;
	}

	public void setDetail(int detail) {
		this.detail = detail;
	}

	public int getVision() {
		return vision;
	}

	public void setVision(int vision) {
		this.vision = vision;
	}

	public boolean isAmbientOn() {
		return ambientOn;
	}

	public void setAmbientOn(boolean ambientOn) {
		this.ambientOn = ambientOn;
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public long getLastStart() {
		return lastStart;
	}

	public void setLastStart(long lastStart) {
		this.lastStart = lastStart;
	}

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	public long getFirstStartDate() {
		return firstStartDate;
	}

	public void setFirstStartDate(long firstStartDate) {
		this.firstStartDate = firstStartDate;
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}
}
