/*
 * Turns SimpleFacebook login callbacks into game events: a successful login posts
 * FACEBOOK_LOGIN_SUCCESS, while a declined permission, an exception and a plain failure each post
 * FACEBOOK_LOGIN_FAILED, so subscribers on the bus cannot tell these three apart. The thinking
 * callback is only logged.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.listeners.OnLoginListener;

import de.qx.tellerel.events.EventType;

class FacebookSignInListener implements OnLoginListener {
	/**
	 * Read only to reach the game's event bus.
	 */
	final FacebookManager manager;

	FacebookSignInListener(FacebookManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLogin() {
		Gdx.app.log("FacebookManager", "simple facebook logged in");
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_SUCCESS);
	}

	@Override
	public void onNotAcceptingPermissions(Permission.Type permission) {
		Gdx.app.log("FacebookManager", "simple facebook not accepting permissions: " + permission);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_FAILED);
	}

	@Override
	public void onThinking() {
		Gdx.app.log("FacebookManager", "simple facebook thinking");
	}

	@Override
	public void onException(Throwable throwable) {
		Gdx.app.error("FacebookManager", "simple facebook error", throwable);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_FAILED);
	}

	@Override
	public void onFail(String reason) {
		Gdx.app.log("FacebookManager", "simple facebook failed: " + reason);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_FAILED);
	}
}
