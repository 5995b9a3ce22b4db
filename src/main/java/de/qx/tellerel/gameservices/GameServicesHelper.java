/*
 * Wraps one GoogleApiClient, built in the constructor with this helper as both its connection and
 * its failure listener. onStart and onStop follow the activity's lifecycle. A connect ends in
 * onConnected, which reports sign-in success, or in onConnectionFailed, which reports failure.
 * signOut, and a sign-out made in the games screens, report sign-out. The listener is called
 * directly, so setSignInListener must come before any connect or sign-out.
 */
package de.qx.tellerel.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the connection to the Play Games services for an activity: connects on start (unless
 * switched off) and on the user's request, disconnects on stop and on sign-out, and tells the
 * SignInCallback how sign-in and sign-out went.
 */
public class GameServicesHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static final int CLIENT_GAMES = 1;

	/** Request code for the games screens, whose result only tells of a sign-out made there. */
	public static final int RC_UNUSED = 5001;

	private static final String TAG = "GameServicesHelper";

	private Activity activity;
	private final GoogleApiClient apiClient;
	private SignInCallback listener;
	private boolean connectOnStart = true;
	private boolean debugLog;
	private int logLevel = Log.INFO;

	public GameServicesHelper(Activity activity, int clients) {
		this.activity = activity;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		// clients is a bit mask, and only the CLIENT_GAMES bit adds an API, so a value of 0 builds
		// a client with none.
		if ((clients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		this.apiClient = builder.build();
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setDebugLog(boolean debugLog) {
		this.debugLog = debugLog;
	}

	public void setSignInListener(SignInCallback listener) {
		this.listener = listener;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	public GoogleApiClient getApiClient() {
		return this.apiClient;
	}

	public void onStart(Activity activity) {
		// Each start stores the activity it comes from.
		this.activity = activity;
		if (this.connectOnStart) {
			debug("onStart: connecting");
			this.apiClient.connect();
		} else {
			debug("onStart: not connecting, the user has to sign in");
		}
	}

	public void onStop() {
		debug("onStop: disconnecting");
		this.apiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		if (this.apiClient.isConnected()) {
			// If the client is already connected, success is reported at once without a new
			// connect.
			this.listener.onSignInSucceeded();
		} else {
			debug("user initiated sign in");
			this.apiClient.connect();
		}
	}

	public void signOut() {
		if (!this.apiClient.isConnected()) {
			debug("signOut: was not signed in");
			return;
		}
		// The guard above means Games.signOut runs only on a connected client. Success is reported
		// right after the disconnect, not on a result from signOut.
		Games.signOut(this.apiClient);
		this.apiClient.disconnect();
		this.listener.onSignOutSucceeded();
	}

	public boolean isSignedIn() {
		return this.apiClient.isConnected();
	}

	public boolean isConnecting() {
		return this.apiClient.isConnecting();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result code is ignored.
		if (requestCode == RC_UNUSED && resultCode == Games.RESULT_RECONNECT_REQUIRED) {
			debug("signed out in the games screen");
			this.apiClient.disconnect();
			this.listener.onSignOutSucceeded();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debug("connected");
		this.listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debug("connection failed: " + result);
		this.listener.onSignInFailed();
	}

	private void debug(String message) {
		if (this.debugLog) {
			// Written only when debugLog is on, at logLevel, which starts at Log.INFO.
			Log.println(this.logLevel, TAG, message);
		}
	}
}
