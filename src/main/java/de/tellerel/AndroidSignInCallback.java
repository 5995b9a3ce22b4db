/*
 * Receives game-services sign-in results, records in shared preferences whether the player was
 * last signed in, and forwards each outcome to the game's event bus.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;

import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.gameservices.SignInCallback;

class AndroidSignInCallback implements SignInCallback {
	final AndroidStarter starter;
	/**
	 * The event bus is looked up on each callback because it may still be null; in that case only
	 * an error is logged.
	 */
	final StageTestGame game;

	AndroidSignInCallback(AndroidStarter starter, StageTestGame game) {
		this.starter = starter;
		this.game = game;
	}

	@Override
	public void onSignInFailed() {
		Gdx.app.error("AndroidStarter", "sign in failed");
		EventManager eventManager = game.getEventBus();
		// A failed sign-in posts -1 and a successful one 0.
		if (eventManager != null)
			eventManager.createEvent(EventType.ACHIEVEMENT_LOGIN_SUCCESS).setCount(-1);
		else
			Gdx.app.error("AndroidStarter", "event manager is null :(");
	}

	@Override
	public void onSignInSucceeded() {
		Gdx.app.log("AndroidStarter", "sign in succeeded");
		// AndroidStarter.onStart reads this to sign in again on the next start.
		Gdx.app.getPreferences("de.qx.tellerel.premium.settings").putBoolean("lastTimeLoggedIn", true).flush();
		EventManager eventManager = game.getEventBus();
		if (eventManager != null)
			eventManager.createEvent(EventType.ACHIEVEMENT_LOGIN_SUCCESS).setCount(0);
		else
			Gdx.app.error("AndroidStarter", "event manager is null :(");
	}

	@Override
	public void onSignOutSucceeded() {
		Gdx.app.log("AndroidStarter", "sign out successful");
		// Storing false means the next start does not sign in again by itself.
		Gdx.app.getPreferences("de.qx.tellerel.premium.settings").putBoolean("lastTimeLoggedIn", false).flush();
		EventManager eventManager = game.getEventBus();
		// Sign-out uses its own event type and sets no count.
		if (eventManager != null)
			eventManager.createEvent(EventType.ACHIEVEMENT_LOGOUT_SUCCESS);
		else
			Gdx.app.error("AndroidStarter", "event manager is null :(");
	}
}
