package de.qx.util;

import java.util.Random;

public class RandomRange {

	private float min;
	private float max;
	private float r;

	private final Random random = new Random();

	/**
	 * The result lies in [min, min + r). Before setRange is called, every field is 0, so this
	 * returns 0.
	 */
	public float nextValue() {
		return min + random.nextFloat() * r;
	}

	public void setRange(float min, float max) {
		this.min = min;
		this.max = max;
		this.r = Math.abs(max - min);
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
