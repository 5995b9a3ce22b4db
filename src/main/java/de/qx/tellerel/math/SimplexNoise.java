/*
 * Gives seeded gradient noise. setSeed fills, from a Random seeded with the given value, a
 * shuffled permutation table and random gradients for one, two and three dimensions. noise(x)
 * blends the 1D gradients of the two lattice points around x with a smoothstep fade. The same seed
 * always yields the same tables and outputs.
 */
package de.qx.tellerel.math;

import java.util.Random;

public class SimplexNoise {

	private static double[][] GRAD3;

	private int seed;

	/**
	 * Tables have 514 entries: slots 256..513 mirror 0..257, so index-plus-one lookups need no
	 * wrap.
	 */
	private int[] perm = new int[514];

	private double[][] grad2 = new double[514][2];

	private double[] grad1 = new double[514];

	public SimplexNoise(int seed) {
		this.GRAD3 = new double[32][3];
		this.setSeed(seed);
	}

	public double noise(double x) {
		double s;
		int i0;
		int i1;
		double x0;
		double x1;
		// Example: x = 3.25 gives s = 259.25, i0 = 3, i1 = 4, x0 = 0.25 and x1 = -0.75. The result
		// is 0 at every integer x.
		s = x + 0x100;
		i0 = (int) s & 0xff;
		i1 = i0 + 1;
		x0 = s - (int) s;
		x1 = x0 - 1;
		return lerp(fade(x0), grad1[perm[i0]] * x0, x1 * grad1[perm[i1 & 0xff]]);
	}

	private void normalize(double[] c) {
		double i = Math.sqrt(c[0] * c[0] + c[1] * c[1]);
		c[0] = c[0] / i;
		c[1] = c[1] / i;
	}

	private double fade(double t) {
		// Computes 3t² − 2t³: 0 at t = 0, 1 at t = 1, with zero slope at both ends.
		return t * t * (3.0 - t - t);
	}

	private double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	private final void setSeed(int seed) {
		int i;
		int j;
		int k;
		this.seed = seed;
		Random rand = new Random(seed);
		for (i = 0; i < 256; i++) {
			this.perm[i] = i;
			this.grad1[i] = 2. * rand.nextDouble() - 1;
			double u;
			double v;
			// Rejects 2D gradients outside the unit disc, too near an axis (one component more
			// than 2.5 times the other), or too near a diagonal (magnitudes within 0.4).
			do {
				u = 2. * rand.nextDouble() - 1;
				v = 2. * rand.nextDouble() - 1;
			} while (u * u + v * v > 1
					|| Math.abs(u) > 2.5 * Math.abs(v)
					|| Math.abs(v) > 2.5 * Math.abs(u)
					|| Math.abs(Math.abs(u) - Math.abs(v)) < 0.4);
			this.grad2[i][0] = u;
			this.grad2[i][1] = v;
			normalize(this.grad2[i]);
			double x;
			double y;
			double z;
			double sum;
			double max;
			double min;
			// Rejects 3D gradients outside the unit ball, with a largest-to-smallest magnitude
			// ratio above 4, or with any two magnitudes within 0.2.
			do {
				x = 2. * rand.nextDouble() - 1;
				y = 2. * rand.nextDouble() - 1;
				z = 2. * rand.nextDouble() - 1;
				min = Math.abs(x);
				max = Math.abs(y);
				sum = Math.abs(z);
				min = Math.min(min, Math.min(max, sum));
				max = Math.max(Math.abs(x), Math.max(max, sum));
			} while (x * x + y * y + z * z > 1
					|| max > 4 * min
					|| Math.min(Math.abs(Math.abs(x) - Math.abs(y)),
							Math.min(Math.abs(Math.abs(x) - Math.abs(z)),
									Math.abs(Math.abs(y) - Math.abs(z)))) < 0.2);
		}
		// Swaps each slot with one picked from the low 8 bits of a random long.
		for (i = 255; i > 0; i--) {
			j = (int) (rand.nextLong() & 0xFF);
			k = this.perm[i];
			this.perm[i] = this.perm[j];
			this.perm[j] = k;
		}
		for (k = 0; k < 256 + 2; k++) {
			this.perm[256 + k] = this.perm[k];
			this.grad1[256 + k] = this.grad1[k];
			for (j = 0; j < 2; j++) {
				this.grad2[256 + k][j] = this.grad2[k][j];
			}
		}
		// Rows 0..3 are base vectors and rows 4..31 sign-flipped copies: h = i + 2j + 4k runs from
		// 1 to 7, and row h*4 + l negates x, y or z where i, j or k is 1; for example h = 5 fills
		// rows 20..23 with x and z negated.
		GRAD3[3][0] = GRAD3[3][1] = GRAD3[3][2] = Math.sqrt(1.0 / 3.0);
		double h = Math.sqrt(0.5);
		double c1 = 1.0 + h + h;
		double c2 = Math.sqrt(2.0 + h + h);
		for (i = 0; i < 3; i++) {
			for (j = 0; j < 3; j++) {
				GRAD3[i][j] = ((i == j) ? c1 : h) / c2;
			}
		}
		for (k = 0; k <= 1; k++) {
			for (j = 0; j <= 1; j++) {
				for (i = 0; i <= 1; i++) {
					h = (i + j * 2 + k * 4);
					if (h <= 0) {
						continue;
					}
					for (int l = 0; l < 4; l++) {
						this.GRAD3[(int) (h * 4 + l)][0] = ((i == 0) ? 1
								: -1)
								* this.GRAD3[l][0];
						this.GRAD3[(int) (h * 4 + l)][1] = ((j == 0) ? 1
								: -1)
								* this.GRAD3[l][1];
						this.GRAD3[(int) (h * 4 + l)][2] = ((k == 0) ? 1
								: -1)
								* this.GRAD3[l][2];
					}
				}
			}
		}
	}
}
