/*
 * Toggles the game-services session from the menu's sign-in button. Each click plays the select
 * sound, then signs out a signed-in client or signs in a signed-out one. Either way a fresh
 * GoogleLoginScreen becomes the overlay and the screen's signInDialog, so MenuScreen.handleEvent
 * can report the result to it.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.tellerel.GameServicesClient;

class AuthClickListener extends ClickListener {
	final MenuScreen owner;

	AuthClickListener (MenuScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		owner.game.getFileManager().playSound("ui_menu_select");
		GameServicesClient servicesClient = owner.game.getGameServices();
		if (servicesClient.isSignedIn()) {
			Gdx.app.log(MenuScreen.class.getSimpleName(),
				"we are signed in, trying to sign out");
			// The old dialog is removed from the event bus before the field is replaced, so a
			// stale dialog stops receiving events.
			owner.getEventBus().removeListener(owner.signInDialog);
			owner.signInDialog = new GoogleLoginScreen(owner.game, false);
			owner.getEventBus().addListener(owner.signInDialog);
			// The overlay and field are set before signOut is called, so a result event raised
			// during the call already finds a dialog.
			owner.game.getScreenManager().setOverlay(owner.signInDialog);
			servicesClient.signOut();
		} else {
			Gdx.app.log(MenuScreen.class.getSimpleName(),
				"we are signed out, trying to sign in");
			owner.getEventBus().removeListener(owner.signInDialog);
			owner.signInDialog = new GoogleLoginScreen(owner.game, true);
			owner.getEventBus().addListener(owner.signInDialog);
			owner.game.getScreenManager().setOverlay(owner.signInDialog);
			servicesClient.signIn();
		}
	}
}
