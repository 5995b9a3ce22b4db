/*
 * Forwards every click on the dialog screen's stage to its controller's advance(), reading the
 * controller through the screen's package-visible field.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ContinueClickListener extends ClickListener {
	final TextDialogScreen screen;

	ContinueClickListener(TextDialogScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.controller.advance();
	}
}
