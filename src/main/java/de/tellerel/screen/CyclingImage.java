/*
 * Image that shows one of several frames and steps through them on each click. Subclasses react to
 * each step in onFrameChanged, while setFrame jumps straight to a frame without calling it.
 */
package de.tellerel.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

abstract class CyclingImage extends Image {
	int index;
	Drawable[] frames;
	int frameCount;

	protected CyclingImage(TextureRegion... frames) {
		// At least one region is required, because frame 0 is the initial drawable.
		super(frames[0]);
		this.frames = new Drawable[frames.length];
		for (int i = 0; i < frames.length; i++) {
			this.frames[i] = new TextureRegionDrawable(frames[i]);
		}
		frameCount = this.frames.length;
		addListener(new CycleClickListener(this));
	}
	
	void setFrame(int frame) {
		index = frame;
		setDrawable(frames[index]);
	}
	
	abstract void onFrameChanged(int index);
}
