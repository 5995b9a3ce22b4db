/*
 * Offers a shared Random plus uniform and Cauchy-distributed float draws.
 */
package de.qx.tellerel.math;

import java.util.Random;

public class Randoms {

	public static Random random = new Random();

	public static float nextUnit() {
		return random.nextFloat();
	}

	/**
	 * Inverse-CDF sampling: a unit draw of 0.75 gives tan(π/4) = 1, so the result is mu + sigma.
	 */
	public static float nextCauchy(float mu, float sigma) {
		return (float) (mu + sigma
				* Math.tan(nextUnit() * Math.PI - Math.PI / 2.0));
	}
}
