/*
 * Logs the outcome of a Facebook share dialog; nothing is posted to the event bus.
 */
package de.tellerel;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.facebook.widget.FacebookDialog;

import de.qx.tellerel.math.Strings;

class FacebookDialogCallback implements FacebookDialog.Callback {
	final AndroidStarter starter;

	FacebookDialogCallback(AndroidStarter starter) {this.starter = starter;}

	/**
	 * The pending call and result bundle are ignored; a successful share is only logged.
	 */
	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {
		Gdx.app.log("AndroidStarter", "Facebook onActivityResult success!");
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception e, Bundle bundle) {
		Gdx.app.error("AndroidStarter", Strings.format("Facebook Error %s ", "%s", e.toString()));
	}
}
