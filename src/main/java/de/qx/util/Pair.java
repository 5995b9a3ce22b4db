/*
 * Holds two values with value equality: equals compares left and right with their own equals,
 * treating two nulls as equal. hashCode is 31 × left hash + right hash, with null counted as 0;
 * hashes 1 and 2 give 33.
 */
package de.qx.util;

public class Pair<L, R> {

	private L left;
	private R right;

	public Pair(L left, R right) {
		this.left = left;
		this.right = right;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Pair))
			return false;

		Pair pair = (Pair) o;

		if (left != null ? !left.equals(pair.left) : pair.left != null)
			return false;
		if (right != null ? !right.equals(pair.right) : pair.right != null)
			return false;

		return true;
	}

	public int hashCode() {
		int result = left != null ? left.hashCode() : 0;
		result = 31 * result + (right != null ? right.hashCode() : 0);
		return result;
	}

}
