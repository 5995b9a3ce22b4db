/*
 * Each click on the bottom-left share button plays the select sound and hands a fixed promotional
 * message to the game's Twitter share.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ShareClickListener extends ClickListener {
	final MenuScreen owner;
	ShareClickListener(MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		owner.game.shareTwitter(
				"Check out #tellerel, a game about smashing blocks with an armadillo! www.armadillo-game.example via @armadillo_game");			
	}
}
