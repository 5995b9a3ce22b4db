/*
 * Handles the fail screen's skip button. With a captured count of zero it plays an error sound;
 * otherwise it asks the owner to skip.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SkipClickListener extends ClickListener {

	final FailScreen screen;
	final int skipsLeft;

	SkipClickListener(FailScreen screen, int skipsLeft) {
		this.screen = screen;
		this.skipsLeft = skipsLeft;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (skipsLeft == 0) {
			screen.game.getFileManager().playSound("event_switch_wrong");
		} else {
			screen.owner.onSkipLevel();
		}
	}
}
