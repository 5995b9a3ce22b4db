package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.FacebookFacade;

/**
 * Counterpart of PurchaseClickListener. It acts only when the share dialog is possible and the
 * player is logged in, and ignores the click in every other case.
 */
class RefundClickListener extends ClickListener {
	final MenuScreen owner;

	RefundClickListener (MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		FacebookFacade facebook = owner.game.getFacebook();
		if (facebook != null && facebook.canPresentShareDialog() && facebook.isLoggedIn()) {
			owner.getSettings().removeListener(owner.purchaseDialog);
			owner.purchaseDialog = new FacebookLoginScreen(owner.game, false);
			owner.getSettings().addListener(owner.purchaseDialog);
			owner.game.getScreenManager().setOverlay(owner.purchaseDialog);
			facebook.logout();
		} 
	}
}
