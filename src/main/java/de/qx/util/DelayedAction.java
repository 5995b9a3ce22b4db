package de.qx.util;

import de.brironor.entity.Entity;

public class DelayedAction {

	private final Entity entity;
	private float timeLeft;

	public DelayedAction(Entity actor, float timeLeft) {
		this.entity = actor;
		this.timeLeft = timeLeft;
	}

	/**
	 * reduces the time to go by given delta
	 */
	public void reduceTime(float delta) {
		// There is no clamping, so the time can go negative. For example, 0.1 minus 0.25 gives
		// -0.15.
		this.timeLeft -= delta;
	}

	/**
	 * @return the entity
	 */
	public Entity getEntity() {
		return entity;
	}

	/**
	 * @return the timeLeft
	 */
	public float getTimeLeft() {
		return timeLeft;
	}

}
