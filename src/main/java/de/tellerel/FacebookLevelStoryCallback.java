package de.tellerel;

import com.b.a.a.c.e;
import com.badlogic.gdx.Gdx;

class FacebookLevelStoryCallback extends e {
	final FacebookManager manager;

	FacebookLevelStoryCallback(FacebookManager manager) {this.manager = manager;}

	@Override
	public void a(Object response) {
		// The response is cast to String; any other type throws ClassCastException.
		onStoryComplete((String) response);
	}

	public void onStoryComplete(String storyId) {
		// Each override calls the base callback before logging.
		super.a((Object) storyId);
		Gdx.app.log("FacebookManager", "level story complete");
	}

	@Override
	public void a(Throwable throwable) {
		super.a(throwable);
		Gdx.app.error("FacebookManager", "level story failed", throwable);
	}

	@Override
	public void a(String error) {
		super.a(error);
		Gdx.app.error("FacebookManager", "level story failed: " + error);
	}
}
