/*
 * Forwards each click to MenuScreen.openOptions, which plays the sound, logs the visit and swaps
 * in the options panel.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OptionsClickListener extends ClickListener {
	final MenuScreen owner;
	OptionsClickListener(MenuScreen owner) {
		this.owner = owner;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.openOptions();
	}
}
