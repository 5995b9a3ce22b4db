/*
 * Forwards each click to MenuScreen.startGame, which sends a first start to the introduction level
 * and every later one to stage selection.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayClickListener extends ClickListener {
	final MenuScreen owner;
	PlayClickListener(MenuScreen owner) {
		this.owner = owner;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.startGame();
	}
}
