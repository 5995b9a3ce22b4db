package de.tellerel;

import com.b.a.a.c.c;
import com.badlogic.gdx.Gdx;

import de.qx.tellerel.events.EventType;

/**
 * Turns login callbacks into events. A refused permission, an error or a failure message all post
 * FACEBOOK_LOGIN_FAILED.
 */
class FacebookSignInListener implements c {
	final FacebookManager manager;

	FacebookSignInListener(FacebookManager manager) {
		this.manager = manager;
	}

	@Override
	public void b() {
		Gdx.app.log("FacebookManager", "simple facebook logged in");
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_SUCCESS);
	}

	@Override
	public void a(com.b.a.a.b_2 permission) {
		Gdx.app.log("FacebookManager", "simple facebook not accepting permissions: " + permission);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_FAILED);
	}

	@Override
	public void a() {
		Gdx.app.log("FacebookManager", "simple facebook thinking");
	}

	@Override
	public void a(Throwable throwable) {
		Gdx.app.error("FacebookManager", "simple facebook error", throwable);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_FAILED);
	}

	@Override
	public void a(String s) {
		Gdx.app.log("FacebookManager", "simple facebook failed: " + s);
		manager.game.getEventBus().createEvent(EventType.FACEBOOK_LOGIN_FAILED);
	}
}
