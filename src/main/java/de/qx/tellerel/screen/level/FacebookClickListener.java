/*
 * Hands a click on the win screen's share button to the level's UI controller, reading the
 * screen's result field at the moment of the click.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Clicking the share-socket button calls result.onShareOnFacebook().
 */
class FacebookClickListener extends ClickListener {

	final WinScreen screen;
	
	FacebookClickListener(WinScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.screen.result.onShareOnFacebook();
	}

}
