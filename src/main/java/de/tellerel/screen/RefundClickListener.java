package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.ScreenController;

/**
 * Counterpart of PurchaseClickListener. It acts only when the controller is ready and finished,
 * and ignores the click in every other case.
 */
class RefundClickListener extends ClickListener {
	final MenuScreen owner;

	RefundClickListener (MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		ScreenController controller = owner.game.getController();
		if (controller != null && controller.isReady() && controller.isFinished()) {
			owner.getEventBus().removeListener(owner.purchaseDialog);
			owner.purchaseDialog = new FacebookLoginScreen(owner.game, false);
			owner.getEventBus().addListener(owner.purchaseDialog);
			owner.game.getScreenManager().setOverlay(owner.purchaseDialog);
			controller.hide();
		} 
	}
}
