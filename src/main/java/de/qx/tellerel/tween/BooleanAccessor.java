/*
 * Lets the tween engine animate a StarIndicator's boolean value as a 0-to-1 float in a single
 * slot.
 */
package de.qx.tellerel.tween;

import aurelienribon.tweenengine.TweenAccessor;

import de.qx.util.StarIndicator;

public class BooleanAccessor implements TweenAccessor<StarIndicator> {

	public static final int ENABLED = 0;

	@Override
	public int getValues(StarIndicator target, int tweenType,
			float[] returnValues) {
		switch (tweenType) {
			case ENABLED:
				returnValues[0] = target.getValue() ? 1 : 0;
				return 1;
			default:
				return 0;
		}
	}

	@Override
	public void setValues(StarIndicator target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case ENABLED:
				// Only values above 0.99 count as true, so a tween from 0 to 1 switches the value
				// on only at its very end; at 0.5 it stays false.
				target.setValue(newValues[0] > .99f);
				break;
		}
	}
}
