/*
 * Lets the tween engine animate a Vector3 one axis at a time or in x and y together, leaving the
 * other components unchanged.
 */
package de.qx.tellerel.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector3;

/**
 * A single-axis tween (X, Y or Z) uses slot 0; XY uses slots 0 and 1.
 */
public class Vector3Accessor implements TweenAccessor<Vector3> {

	public static final int X = 0;

	public static final int Y = 1;

	public static final int Z = 2;

	public static final int XY = 3;

	@Override
	public int getValues(Vector3 target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case X:
				returnValues[0] = target.x;
				return 1;
			case Y:
				returnValues[0] = target.y;
				return 1;
			case Z:
				returnValues[0] = target.z;
				return 1;
			case XY:
				returnValues[0] = target.x;
				returnValues[1] = target.y;
				return 2;
			// Unknown types report zero values, and setValues then leaves the vector unchanged.
			default:
				return 0;
		}
	}

	@Override
	public void setValues(Vector3 target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case X:
				// Each single-axis case writes slot 0 into its own axis and passes the other two
				// components through.
				target.set(newValues[0], target.y, target.z);
				break;
			case Y:
				target.set(target.x, newValues[0], target.z);
				break;
			case Z:
				target.set(target.x, target.y, newValues[0]);
				break;
			case XY:
				// XY leaves z unchanged.
				target.set(newValues[0], newValues[1], target.z);
				break;
		}
	}
}
