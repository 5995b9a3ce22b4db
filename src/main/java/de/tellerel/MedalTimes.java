package de.tellerel;

/**
 * The gold, silver and bronze times of a level, with its attempt count and whether it was
 * completed.
 */
public class MedalTimes {

	private float goldTime;
	private float silverTime;
	private float bronzeTime;
	private int attempts;
	private boolean completed;

	public MedalTimes(float goldTime, float silverTime, float bronzeTime) {
		this.goldTime = goldTime;
		this.silverTime = silverTime;
		this.bronzeTime = bronzeTime;
	}

	public float getGoldTime() {
		return this.goldTime;
	}

	public float getSilverTime() {
		return this.silverTime;
	}

	public float getBronzeTime() {
		return this.bronzeTime;
	}

	public int getAttempts() {
		return this.attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public void incrementAttempts() {
		this.attempts++;
	}

	public boolean isCompleted() {
		return this.completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
}
