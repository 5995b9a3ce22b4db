package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.FacebookFacade;

/**
 * Counterpart of FacebookLoginClickListener. It acts only when the share dialog is possible and the
 * player is logged in, and ignores the click in every other case.
 */
class FacebookLogoutClickListener extends ClickListener {
	final MenuScreen owner;

	FacebookLogoutClickListener (MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		FacebookFacade facebook = owner.game.getFacebook();
		if (facebook != null && facebook.canPresentShareDialog() && facebook.isLoggedIn()) {
			owner.getEventBus().removeListener(owner.facebookDialog);
			owner.facebookDialog = new FacebookLoginScreen(owner.game, false);
			owner.getEventBus().addListener(owner.facebookDialog);
			owner.game.getScreenManager().setOverlay(owner.facebookDialog);
			facebook.logout();
		} 
	}
}
