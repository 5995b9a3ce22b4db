/*
 * Samples random points inside a disc and hands them out as pooled vectors. Callers must give them
 * back with freeAll once they are done.
 */
package de.qx.tellerel.math;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class DiscSampler {

	private static final Vector2Pool POOL = new Vector2Pool();

	private static final Random RANDOM = new Random();

	/**
	 * @return Samples that are gained from a item pool. Make sure to return them
	 *         via {@link #freeAll(Vector2[])} afterwards.
	 */
	public static Vector2[] randomInDisc(final int samples, final float radius,
			final Vector2 center) {
		Vector2[] returnSamples = new Vector2[samples];
		for (int i = 0; i < samples; i++) {
			float angle = (float) (RANDOM.nextDouble() * (Math.PI * 2));
			// The square root of a uniform value spreads points evenly over the area: with radius
			// 0.65, a draw of 0.25 gives r = 0.325.
			float r = (float) (Math.sqrt(RANDOM.nextDouble()) * radius);

			float x = (float) (center.x + r * Math.cos(angle));
			float y = (float) (center.y + r * Math.sin(angle));
			returnSamples[i] = POOL.obtain().set(x, y);
		}
		return returnSamples;
	}

	public static void freeAll(final Vector2[] samples) {
		for (int i = 0; i < samples.length; i++) {
			POOL.free(samples[i]);
		}
	}
}
