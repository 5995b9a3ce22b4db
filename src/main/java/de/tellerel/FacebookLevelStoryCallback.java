/*
 * Receives the result of publishing a level story and only logs success or failure, after first
 * running the library's base handling via super.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.sromku.simple.fb.listeners.OnPublishListener;

class FacebookLevelStoryCallback extends OnPublishListener {
	final FacebookManager manager;

	FacebookLevelStoryCallback(FacebookManager manager) {this.manager = manager;}

	/**
	 * The response must be a String story id; any other type makes this cast throw
	 * ClassCastException.
	 */
	@Override
	public void onComplete(Object response) {
		onStoryComplete((String) response);
	}

	/**
	 * Public, so it can also be called directly with a story id; super.onComplete runs here.
	 */
	public void onStoryComplete(String storyId) {
		super.onComplete(storyId);
		Gdx.app.log("FacebookManager", "level story complete");
	}

	@Override
	public void onException(Throwable throwable) {
		super.onException(throwable);
		Gdx.app.error("FacebookManager", "level story failed", throwable);
	}

	@Override
	public void onFail(String error) {
		super.onFail(error);
		Gdx.app.error("FacebookManager", "level story failed: " + error);
	}
}
