/*
 * Ties the left button of the fail screen's bottom row to the controller. It reads the screen's
 * owner field on every click.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click calls the owner's onBack.
 */
class LeftFailClickListener extends ClickListener {

	final FailScreen screen;

	LeftFailClickListener(FailScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.owner.onBack();
	}
}
