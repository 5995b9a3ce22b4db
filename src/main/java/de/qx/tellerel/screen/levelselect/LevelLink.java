/*
 * A directed edge from a level to one it unlocks. It copies both map positions when built and
 * holds a progress value from 0 to 1, which MapController tweens so the connecting line appears to
 * grow.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.primitives.MutableFloat;

class LevelLink {

	private final LevelInfo from;
	private final LevelInfo to;
	private final Vector2 fromPosition;
	private final Vector2 toPosition;
	private final float length;

	private MutableFloat progressValue;
	
	LevelLink(LevelInfo from,LevelInfo to){
		this.from = from;
		this.to = to;
		fromPosition = new Vector2(from.getPosition().x, from.getPosition().y);
		toPosition = new Vector2(to.getPosition().x, to.getPosition().y);
		// The straight-line distance minus 40. MapController uses length/350 as the tween
		// duration, so a distance of 390 gives length 350 and a 1 s animation.
		length = new Vector2(fromPosition).sub(toPosition).len() - 40;
		// Starts at 1, so links that are never animated are drawn complete.
		progressValue = new MutableFloat(1);
	}

	LevelInfo getTo() {
		return to;
	}
	
	LevelInfo getFrom() {
		return from;
	}
	
	Vector2 getToPosition(){
		return toPosition;
	}
	
	Vector2 getFromPosition() {
		return fromPosition;
	}

	float getProgress() {
		return progressValue.floatValue();
	}

	void setProgress(float progress) {
		this.progressValue.setValue(progress);
	}

	MutableFloat getProgressValue() {
		return progressValue;
	}

	float getLength() {
		return length;
	}

}
