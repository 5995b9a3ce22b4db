package de.qx.tellerel.math;

import com.badlogic.gdx.math.Vector2;

/**
 * Makes random vectors in a uniform random direction whose signed length is Cauchy-distributed
 * with scale range and clamped to ±limit.
 */
public class RandomVectorGenerator {

	private final float range;

	private final float limit;

	private final Vector2 vector;

	public RandomVectorGenerator(float range, float limit) {
		this.range = range;
		this.limit = limit;
		vector = new Vector2();
	}

	/**
	 * Returns the same Vector2 instance on every call, overwriting it, so a caller must copy the
	 * result before calling again.
	 */
	public Vector2 next() {
		double theta = 2d * (Math.PI * Randoms.nextUnit());
		float u = Randoms.nextCauchy(0, range);
		if (u > limit) {
			u = limit;
		}
		if (u < -limit) {
			u = -limit;
		}
		vector.set((float) (u * Math.cos(theta)), (float) (Math.sin(theta) * u));
		return vector;
	}
}
