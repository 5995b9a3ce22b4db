package de.tellerel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.b.a.a.b.d;
import com.b.a.a.b.f;
import com.b.a.a.e;
import com.b.a.a.g;
import com.badlogic.gdx.Gdx;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

/**
 * Maps ScreenController onto Facebook: show logs in, hide logs out, isFinished reports login
 * state, dispose shares the store link, and showMessage publishes a level story.
 */
public class FacebookManager implements ScreenController {
	
	/**
	 * Stays null until setSimpleFacebook is called; show, isFinished and showMessage check for
	 * that.
	 */
	private e simpleFacebook;
	final Activity activity;
	private final UiLifecycleHelper uiHelper;
	TellerelGame game;
	
	public FacebookManager(Activity pActivity, UiLifecycleHelper pUiLifecycleHelper, StageTestGame game){
		this.activity = pActivity;
		this.uiHelper = pUiLifecycleHelper;
		this.game = game;
		
		com.b.a.a.a_2[] permissions = new com.b.a.a.a_2[] {
				com.b.a.a.a_2.PUBLIC_PROFILE, 
				com.b.a.a.a_2.PUBLISH_ACTION
		};

		e.a(new g()
			.a("YOUR_FACEBOOK_APP_ID")
			.b("YOUR_FACEBOOK_NAMESPACE")
			.a(permissions)
			.a(false)
			.a());
	}

	@Override
	public void show() {
		if (simpleFacebook != null) {
			Gdx.app.log("FacebookManager", "simple facebook logging in");
			simpleFacebook.a(new FacebookSignInListener(this));
		} else {
			Gdx.app.log("FacebookManager", "simple facebook is null");
		}
	}

	@Override
	public void hide() {
		simpleFacebook.a(new FacebookSignOutListener(this));
	}

	@Override
	public boolean isFinished() {
		boolean result = false;
		if (simpleFacebook == null) {
			Gdx.app.log("FacebookManager", "simple facebook is null");
		} else {
			result = simpleFacebook.b();
			Gdx.app.log("FacebookManager", "simple facebook is logged in = " + result);
		} 
		return result;
	}

	@Override
	public void dispose() {
		// Publish the post using the Share Dialog
		if (FacebookDialog.canPresentShareDialog(activity,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(activity)
					.setLink("https://play.google.com/store/apps/details?id=de.qx.tellerel.premium")
					.setApplicationName("Tellerel")
					.setCaption("Download Tellerel! It's free!")
					.setDescription("I am playing Tellerel, a beautiful Android game where you smash colored blocks with an armadillo!")
					.build();
			// Tracking the pending call lets uiHelper resolve the dialog result when the activity
			// result returns.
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
	public void showMessage(String msg, String levelFile, int stars, float finishTime) {
		Gdx.app.log("FacebookManager", "level share story");
		if (simpleFacebook == null) {
			Gdx.app.log("FacebookManager", "simple facebook is null");
		} else if(!simpleFacebook.b()) {
			Gdx.app.log("FacebookManager", "simple facebook is not logged in");
			// Only starts a login; the story is not published, so the caller has to share again
			// after FACEBOOK_LOGIN_SUCCESS.
			show();
		} else {
			Gdx.app.log("FacebookManager", "finish story is being created!");
			// levelFile must contain ".lvl", otherwise substring throws. For example,
			// "forest_3.lvl" gives "forest_3".
			String level = levelFile.substring(0, levelFile.indexOf(".lvl"));
			String url = "http://www.game-site.example/facebook_premium/" + msg + "_" + level + ".html";
			com.b.a.a.b.h imageLevel = new com.b.a.a.b.i()
					.a("Level")
					.b(url)
					.c(url)
					.a();
			f action = new com.b.a.a.b.g()
					.a("Finish")
					.a("stars", Integer.toString(stars))
					.a("time", Float.toString(finishTime))
					.a("level", url)
					.a("fb:explicitly_shared", "true")
					.a();
			d story = new com.b.a.a.b.e()
					.a(imageLevel)
					.a(action)
					.a();
			simpleFacebook.a(story, true, new FacebookLevelStoryCallback(this));
		}
	}

	@Override
	public boolean isReady() {
		return FacebookDialog.canPresentShareDialog(activity,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
	}
	
	public void setSimpleFacebook(e facebook){
		this.simpleFacebook = facebook;
	}
}
