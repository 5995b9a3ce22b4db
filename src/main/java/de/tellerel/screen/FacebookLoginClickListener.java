package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.ScreenController;

/**
 * Opens the login dialog only when the controller is ready and not finished. Otherwise it disposes
 * the controller. A null controller is ignored.
 */
class FacebookLoginClickListener extends ClickListener {
	final MenuScreen owner;

	FacebookLoginClickListener (MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		ScreenController controller = owner.game.getController();
		if (controller != null) {
			if (controller.isReady() && !controller.isFinished()) {
				owner.getEventBus().removeListener(owner.facebookDialog);
				owner.facebookDialog = new FacebookLoginScreen(owner.game, true);
				owner.getEventBus().addListener(owner.facebookDialog);
				owner.game.getScreenManager().setOverlay(owner.facebookDialog);
				controller.show();
			} else {
				controller.dispose();
			}
		}

	}
}
