package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.FacebookFacade;

/**
 * Opens the login dialog only when the share dialog is possible and the player is not logged in.
 * Otherwise it shares the store link. A null facade is ignored.
 */
class FacebookLoginClickListener extends ClickListener {
	final MenuScreen owner;

	FacebookLoginClickListener (MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		FacebookFacade facebook = owner.game.getFacebook();
		if (facebook != null) {
			if (facebook.canPresentShareDialog() && !facebook.isLoggedIn()) {
				owner.getEventBus().removeListener(owner.facebookDialog);
				owner.facebookDialog = new FacebookLoginScreen(owner.game, true);
				owner.getEventBus().addListener(owner.facebookDialog);
				owner.game.getScreenManager().setOverlay(owner.facebookDialog);
				facebook.login();
			} else {
				facebook.shareStoreLink();
			}
		}

	}
}
