/*
 * The constructor sets the static SimpleFacebook configuration, while the SimpleFacebook instance
 * itself arrives later through setSimpleFacebook. Login and logout results come back through the
 * sign-in and sign-out listeners, which post events on the game's bus; the level-story listener
 * only logs. Sharing the store link uses the share dialog when it can be presented, and otherwise
 * shows a toast and opens the Facebook page in a browser.
 */
package de.tellerel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Story;

/**
 * Maps FacebookFacade onto Facebook: login and logout, the login state, sharing the store link and
 * publishing a level story.
 */
public class FacebookManager implements FacebookFacade {
	
	/**
	 * Stays null until setSimpleFacebook is called; login, isLoggedIn and publishLevelStory check
	 * for that.
	 */
	private SimpleFacebook simpleFacebook;
	/**
	 * Package-visible so FacebookNotFoundToast can reach the application context.
	 */
	final Activity activity;
	private final UiLifecycleHelper uiHelper;
	/**
	 * Package-visible so the listeners can post events on its event bus.
	 */
	TellerelGame game;
	
	public FacebookManager(Activity pActivity, UiLifecycleHelper pUiLifecycleHelper, StageTestGame game){
		this.activity = pActivity;
		this.uiHelper = pUiLifecycleHelper;
		this.game = game;
		
		// Only the public profile and publishing are requested, and they are asked for separately
		// rather than all at once.
		Permission[] permissions = new Permission[] {
				Permission.PUBLIC_PROFILE, 
				Permission.PUBLISH_ACTION
		};

		// The configuration is set statically when this manager is built, before setSimpleFacebook
		// hands in an instance.
		SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder()
			.setAppId("YOUR_FACEBOOK_APP_ID")
			.setNamespace("YOUR_FACEBOOK_NAMESPACE")
			.setPermissions(permissions)
			.setAskForAllPermissionsAtOnce(false)
			.build());
	}

	@Override
	public void login() {
		// Without an instance nothing happens and no login event is posted, so a caller waiting
		// for a result gets none.
		if (simpleFacebook != null) {
			Gdx.app.log("FacebookManager", "simple facebook logging in");
			simpleFacebook.login(new FacebookSignInListener(this));
		} else {
			Gdx.app.log("FacebookManager", "simple facebook is null");
		}
	}

	@Override
	public void logout() {
		simpleFacebook.logout(new FacebookSignOutListener(this));
	}

	@Override
	public boolean isLoggedIn() {
		// Reports false while no instance is set.
		boolean result = false;
		if (simpleFacebook == null) {
			Gdx.app.log("FacebookManager", "simple facebook is null");
		} else {
			result = simpleFacebook.isLogin();
			Gdx.app.log("FacebookManager", "simple facebook is logged in = " + result);
		} 
		return result;
	}

	@Override
	public void shareStoreLink() {
		// Publish the post using the Share Dialog
		if (FacebookDialog.canPresentShareDialog(activity,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
					.setLink("https://play.google.com/store/apps/details?id=de.qx.tellerel.premium")
					.setApplicationName("Tellerel")
					.setCaption("Download Tellerel! It's free!")
					.setDescription("I am playing Tellerel, a beautiful Android game where you smash colored blocks with an armadillo!")
					.build();
			// The pending call is handed to the lifecycle helper, which tracks it until the
			// dialog's result arrives.
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {
			Gdx.app.log("FacebookManager", "could not share Play Store link, no FB app installed");
			// The toast runs on the activity's UI thread, and the page opens in a browser as a new
			// task.
			activity.runOnUiThread(new FacebookNotFoundToast(this));
			// fallback!
			String url = "https://www.facebook.com/tellerel";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}	
	}

	@Override
	public void publishLevelStory(String stageKey, String levelFile, int stars, float finishTime) {
		Gdx.app.log("FacebookManager", "level share story");
		if (simpleFacebook == null) {
			Gdx.app.log("FacebookManager", "simple facebook is null");
		} else if(!simpleFacebook.isLogin()) {
			Gdx.app.log("FacebookManager", "simple facebook is not logged in");
			login();
		} else {
			Gdx.app.log("FacebookManager", "finish story is being created!");
			// levelFile must contain ".lvl", otherwise indexOf returns -1 and substring throws.
			// Example: stageKey "forest" and levelFile "3.lvl" give level "3" and a page name
			// ending in forest_3.html.
			String level = levelFile.substring(0, levelFile.indexOf(".lvl"));
			String url = "http://www.game-site.example/facebook_premium/" + stageKey + "_" + level + ".html";
			Story.StoryObject imageLevel = new Story.StoryObject.Builder()
					.setNoun("Level")
					.setUrl(url)
					.setImage(url)
					.build();
			// The same page address serves as object URL, image and level property; stars and time
			// are sent as strings, so 3 and 42.5f become "3" and "42.5".
			Story.StoryAction action = new Story.StoryAction.Builder()
					.setAction("Finish")
					.addProperty("stars", Integer.toString(stars))
					.addProperty("time", Float.toString(finishTime))
					.addProperty("level", url)
					.addProperty("fb:explicitly_shared", "true")
					.build();
			Story story = new Story.Builder()
					.setObject(imageLevel)
					.setAction(action)
					.build();
			simpleFacebook.publish(story, true, new FacebookLevelStoryCallback(this));
		}
	}

	@Override
	public boolean canPresentShareDialog() {
		// This is the same check that shareStoreLink makes, so callers can learn beforehand
		// whether the browser fallback would run.
		return FacebookDialog.canPresentShareDialog(activity,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
	}
	
	public void setSimpleFacebook(SimpleFacebook facebook){
		this.simpleFacebook = facebook;
	}
}
