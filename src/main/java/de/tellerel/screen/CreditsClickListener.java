/*
 * Forwards each click to MenuScreen.openCredits, which plays the sound, logs the visit and swaps
 * in the credits panel.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CreditsClickListener extends ClickListener {
	final MenuScreen owner;
	CreditsClickListener(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.openCredits();
	}
}
