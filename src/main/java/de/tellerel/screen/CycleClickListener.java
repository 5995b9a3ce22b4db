/*
 * Advances a cycling image by one frame per click and wraps to the first frame after the last. For
 * example, with three frames the index goes 2, then 0. The image is notified before its drawable
 * is swapped.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CycleClickListener extends ClickListener {

	final CyclingImage owner;
	
	CycleClickListener(CyclingImage owner) {
		this.owner=owner;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.index++;
		if (owner.index >= owner.frameCount) {
			owner.index = 0;
		}
		owner.onFrameChanged(owner.index);
		owner.setDrawable(owner.frames[owner.index]);
	}
}
