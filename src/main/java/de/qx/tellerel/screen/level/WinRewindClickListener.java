/*
 * Handles clicks on WinScreen's rewind button, which createButtonTable always builds in the left
 * cell of the second row.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Clicking the rewind button calls result.onQuit().
 */
class WinRewindClickListener extends ClickListener {

	final WinScreen screen;
	
	WinRewindClickListener(WinScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Unlike HudRestartClickListener, which calls model.onRestart, this goes through the win
		// screen's controller.
		this.screen.result.onQuit();
	}

}
