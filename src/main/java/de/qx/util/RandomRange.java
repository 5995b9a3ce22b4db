package de.qx.util;

import java.util.Random;

public class RandomRange {

	private float min;
	private float max;
	private float span;

	private final Random random = new Random();

	/**
	 * The result lies in [min, min + span). Before setRange is called, every field is 0, so this
	 * returns 0.
	 */
	public float nextValue() {
		return min + random.nextFloat() * span;
	}

	public void setRange(float min, float max) {
		this.min = min;
		this.max = max;
		this.span = Math.abs(max - min);
	}

	/**
	 * @return the max
	 */
	public float getMax() {
		return max;
	}

	/**
	 * @return the min
	 */
	public float getMin() {
		return min;
	}
}
