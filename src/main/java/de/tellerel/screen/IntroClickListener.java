/*
 * Starts the game from the intro on a left click or when Enter is released. keyUp reports every
 * key release as handled, not only Enter.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class IntroClickListener extends ClickListener {

	final IntroScreen intro;

	IntroClickListener(IntroScreen intro) {
		this.intro = intro;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (event.getButton()==Buttons.LEFT) {
			intro.startGame();
		}
	}
	
	@Override
	public boolean keyUp(InputEvent event, int keycode) {
		if (event.getKeyCode()==Keys.ENTER) {
			intro.startGame();
		}
		return true;
	}
	
}
