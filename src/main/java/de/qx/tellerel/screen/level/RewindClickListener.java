/*
 * Sends a click on the fail screen's rewind button to the owner's onQuit, looking the owner up at
 * click time.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RewindClickListener extends ClickListener {

	final FailScreen screen;

	RewindClickListener(FailScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.owner.onQuit();
	}
}
