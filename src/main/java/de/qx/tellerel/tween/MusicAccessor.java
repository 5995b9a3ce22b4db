/*
 * Lets the tween engine read and set a Music volume in one slot; any other tween type reports zero
 * values and is ignored.
 */
package de.qx.tellerel.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.audio.Music;

public class MusicAccessor implements TweenAccessor<Music> {

	public static final int VOLUME = 0;

	@Override
	public int getValues(Music target, int tweenType, float[] returnValues) {
		// Stays 0 for tween types other than VOLUME, so the engine gets no values to tween.
		int returnValue = 0;
		switch (tweenType) {
			case VOLUME:
				returnValues[0] = target.getVolume();
				returnValue = 1;
				break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Music target, int tweenType, float[] newValues) {
		if (tweenType == VOLUME) {
			target.setVolume(newValues[0]);
		}
	}

}
