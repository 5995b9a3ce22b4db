/*
 * Best results for one level, merged by the update methods so stored values only improve: times
 * fall, stars rise, medals fall.
 */
package de.qx.tellerel.savegame;

import java.util.Date;

public class SaveState {
	private float bestTime;
	private long bestTimeDate;
	private int bestMedal = -1;
	private boolean skipped;
	private int stars;

	public float getBestTime() {
		return bestTime;
	}

	public int getStars() {
		return stars;
	}

	public int getBestMedal() {
		return bestMedal;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public void updateBestTime(final float bestTime) {
		// A stored time of 0 or less counts as unset: from 0, 12.5 is taken; from 12.5, 14 is
		// ignored while 11 is taken, stamping the date and clearing skipped.
		if (bestTime < this.bestTime || this.bestTime <= 0) {
			this.bestTime = bestTime;
			this.bestTimeDate = new Date().getTime();
			this.skipped = false;
		}
	}

	public void updateStars(final int stars) {
		if (this.stars < stars) {
			this.stars = stars;
		}
	}

	public void updateBestMedal(final int bestMedal) {
		// -1 means no medal and never replaces a real one; a lower number wins, so 2 then 1 keeps
		// 1 and a later 3 is ignored.
		if (bestMedal == -1) {
			return;
		}

		if (this.bestMedal == -1) {
			this.bestMedal = bestMedal;
		} else {
			if (this.bestMedal > bestMedal) {
				this.bestMedal = bestMedal;
			}
		}
	}
}
