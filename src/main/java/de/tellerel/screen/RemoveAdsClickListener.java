/*
 * Forwards each click to MenuScreen.removeAds, which asks the ad gate to show the ad tagged for ad
 * removal when a gate exists.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RemoveAdsClickListener extends ClickListener {
	final MenuScreen owner;
	
	RemoveAdsClickListener (MenuScreen owner) {
		this.owner = owner;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.removeAds();
	}
}
