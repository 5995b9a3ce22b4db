/*
 * Holds one boolean flag, false until setValue changes it.
 */
package de.qx.util;

public class StarIndicator {

	private boolean value = false;

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
