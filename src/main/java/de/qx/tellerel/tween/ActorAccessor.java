package de.qx.tellerel.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween accessor for scene2d actors: getValues copies the current values into the array and returns how
 * many it wrote; setValues writes them back.
 */
public class ActorAccessor implements TweenAccessor<Actor> {

	public static final int OPACITY = 0;

	public static final int POSITION_XY = 1;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case POSITION_XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			case OPACITY:
				// Opacity is the alpha of the actor's own color object, which is changed in place.
				returnValues[0] = target.getColor().a;
				return 1;
			default:
				return 0;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POSITION_XY:
				target.setX(newValues[0]);
				target.setY(newValues[1]);
				break;
			case OPACITY:
				target.getColor().a = newValues[0];
				break;

		}
	}
}
