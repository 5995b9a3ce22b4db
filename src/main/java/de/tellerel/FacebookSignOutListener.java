/*
 * Posts FACEBOOK_LOGOUT_SUCCESS when logout finishes, and FACEBOOK_LOGOUT_FAILED for both an
 * exception and a plain failure, so subscribers see no difference between the two.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import de.qx.tellerel.events.EventType;

/**
 * Turns logout callbacks into events. As in the sign-in listener, the "thinking" callback is only
 * logged.
 */
class FacebookSignOutListener implements OnLogoutListener {
	/**
	 * Read only to reach the game's event bus.
	 */
	final FacebookManager manager;

	FacebookSignOutListener(FacebookManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLogout() {
		Gdx.app.log("FacebookManager", "simple facebook logged out!");
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGOUT_SUCCESS);
	}

	@Override
	public void onThinking() {
		Gdx.app.log("FacebookManager", "simple facebook thinking");
	}

	@Override
	public void onException(Throwable throwable) {
		Gdx.app.error("FacebookManager", "simple facebook error", throwable);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGOUT_FAILED);
	}

	@Override
	public void onFail(String reason) {
		Gdx.app.log("FacebookManager", "simple facebook failed: " + reason);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGOUT_FAILED);
	}
}
