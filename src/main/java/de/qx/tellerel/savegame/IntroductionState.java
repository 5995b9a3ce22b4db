/*
 * Two flags, both false at start, that SavegameManager stores as JSON under its introduction key
 * and caches after the first load.
 */
package de.qx.tellerel.savegame;

public class IntroductionState {
	private boolean percent50 = false;
	private boolean percent100 = false;

	public boolean isPercent100() {
		return percent100;
	}

	public void setPercent100(boolean percent100) {
		this.percent100 = percent100;
	}

	public boolean isPercent50() {
		return percent50;
	}

	public void setPercent50(boolean percent50) {
		this.percent50 = percent50;
	}
}
