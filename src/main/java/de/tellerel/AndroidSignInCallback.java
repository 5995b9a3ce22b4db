package de.tellerel;

import com.badlogic.gdx.Gdx;

import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.gameservices.SignInCallback;

/**
 * Forwards game-services sign-in results to the event bus. When getEventBus() returns null, the
 * result is only logged and dropped.
 */
class AndroidSignInCallback implements SignInCallback {
	final AndroidStarter starter;
	final StageTestGame game;

	AndroidSignInCallback(AndroidStarter starter, StageTestGame game) {
		this.starter = starter;
		this.game = game;
	}

	@Override
	public void onSignInFailed() {
		Gdx.app.error("AndroidStarter", "sign in failed");
		EventManager eventManager = game.getEventBus();
		// The posted value is -1 if the helper still reports signed in, else 0; a successful
		// sign-in also posts 0.
		boolean signedIn = starter.gameHelper.isSignedIn();
		if (eventManager != null)
			eventManager.createEvent(EventType.ACHIEVEMENT_LOGIN_RESULT).setValue(signedIn ? -1 : 0);
		else
			Gdx.app.error("AndroidStarter", "event manager is null :(");
	}

	@Override
	public void onSignInSucceeded() {
		Gdx.app.log("AndroidStarter", "sign in succeeded");
		EventManager eventManager = game.getEventBus();
		if (eventManager != null)
			eventManager.createEvent(EventType.ACHIEVEMENT_LOGIN_RESULT).setValue(0);
		else
			Gdx.app.error("AndroidStarter", "event manager is null :(");
	}

	@Override
	public void onSignOutSucceeded() {
		Gdx.app.log("AndroidStarter", "sign out successful");
		EventManager eventManager = game.getEventBus();
		if (eventManager != null)
			eventManager.createEvent(EventType.ACHIEVEMENT_LOGOUT_SUCCESS);
		else
			Gdx.app.error("AndroidStarter", "event manager is null :(");
	}
}
