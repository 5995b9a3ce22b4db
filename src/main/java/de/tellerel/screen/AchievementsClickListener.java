/*
 * Forwards each click on its actor to MenuScreen.openAchievements, which plays the sound, requests
 * sign-in and shows achievements.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AchievementsClickListener extends ClickListener {
	final MenuScreen owner;
	AchievementsClickListener(MenuScreen owner) {
		this.owner = owner;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.openAchievements();
	}
}
