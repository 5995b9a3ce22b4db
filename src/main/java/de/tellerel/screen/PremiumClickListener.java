/*
 * Each click opens a fixed store page for the premium edition through TellerelGame.openUrl,
 * without playing a select sound.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.TellerelGame;

class PremiumClickListener extends ClickListener {
	final MenuScreen owner;
	final TellerelGame game;
	
	PremiumClickListener (MenuScreen owner, TellerelGame game) {
		this.owner = owner;
		this.game = game;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		game.openUrl("https://play.google.com/store/apps/details?id=com.example.game.premium");
	}
}
