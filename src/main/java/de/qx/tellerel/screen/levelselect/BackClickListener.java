/*
 * Routes a click on the map's back image to MapScreen.navigateBack, the same path the hardware
 * BACK key takes.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackClickListener extends ClickListener {
	
	final MapScreen screen;

	BackClickListener(final MapScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		// Click coordinates are ignored; any click on the image navigates back.
		screen.navigateBack();
	}
}
