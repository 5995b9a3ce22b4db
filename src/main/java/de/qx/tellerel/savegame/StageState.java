/*
 * Progress for one stage, looked up by stage name through StageStates: four completion flags and
 * the set of map segment ids already revealed.
 */
package de.qx.tellerel.savegame;

import com.badlogic.gdx.utils.Array;

public class StageState {
	private boolean percent100;
	private boolean percent25;
	private boolean percent50;
	private boolean percent75;
	/**
	 * The initial capacity of 3 only sizes the array; it grows when more segments are added.
	 */
	private Array<String> visibleMapSegments = new Array<String>(3);
	private String stage;

	/**
	 * No-argument constructor for the JSON reader, which then fills stage from the stored data.
	 */
	public StageState() {
	}

	public StageState(final String stage) {
		this();
		this.stage = stage;
	}

	public String getStage() {
		return stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public boolean isPercent25() {
		return percent25;
	}

	public boolean isPercent50() {
		return percent50;
	}

	public boolean isPercent75() {
		return percent75;
	}

	public boolean isPercent100() {
		return percent100;
	}

	public void setPercent25(boolean percent25) {
		this.percent25 = percent25;
	}

	public void setPercent50(boolean percent50) {
		this.percent50 = percent50;
	}

	public void setPercent75(boolean percent75) {
		this.percent75 = percent75;
	}

	public void setPercent100(boolean percent100) {
		this.percent100 = percent100;
	}

	public void addVisibleMapSegment(final String uuid) {
		// Checking first keeps the list free of duplicates, so adding the same uuid twice stores
		// it once.
		if (!isMapSegmentVisible(uuid)) {
			this.visibleMapSegments.add(uuid);
		}
	}

	public Array<String> getVisibleMapSegments() {
		return visibleMapSegments;
	}

	public boolean isMapSegmentVisible(final String uuid) {
		// Passing false makes Array.contains compare with equals rather than identity, so an equal
		// string read back from JSON still matches.
		return this.visibleMapSegments.contains(uuid, false);
	}
}
