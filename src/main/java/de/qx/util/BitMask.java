package de.qx.util;

public class BitMask {

	/**
	 * bit is an index from 0 to 31. Java uses only the low 5 bits of a shift count, so 32
	 * behaves like 0.
	 */
	public static boolean isBitSet(int mask, int bit) {
		return (((1 << bit) & mask) != 0);
	}

	public static int setBit(int mask, int bit) {
		return mask | (1 << bit);
	}
}
