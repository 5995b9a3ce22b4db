package de.qx.util;

public class BitMask {

	/**
	 * value is a bit index from 0 to 31. Java uses only the low 5 bits of a shift count, so 32
	 * behaves like 0.
	 */
	public static boolean isBitSet(int mask, int value) {
		return (((1 << value) & mask) != 0);
	}

	public static int setBit(int mask, int value) {
		return mask | (1 << value);
	}
}
