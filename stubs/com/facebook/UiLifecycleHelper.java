package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper, with only the members the project calls.
 * It keeps the pending share dialog call across the activity's lifecycle (saved in and restored
 * from the instance state) and hands the dialog's activity result to the callback.
 */
public class UiLifecycleHelper {

	private static final String PENDING_CALL_KEY = "com.facebook.UiLifecycleHelper.pendingCallKey";

	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.pendingCall = savedInstanceState.getParcelable(PENDING_CALL_KEY);
		}
	}

	public void onResume() {
		// no Facebook session to refresh in the stand-in
	}

	public void onPause() {
		// no Facebook session to save in the stand-in
	}

	public void onDestroy() {
		this.pendingCall = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(PENDING_CALL_KEY, this.pendingCall);
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		if (this.pendingCall != null) {
			Log.w("UiLifecycleHelper", "tracking a new dialog call while one is still pending");
		}
		this.pendingCall = pendingCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		FacebookDialog.PendingCall call = this.pendingCall;
		if (call == null || call.getRequestCode() != requestCode) {
			return;
		}
		this.pendingCall = null;
		Bundle results = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		if (dialogCallback == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			dialogCallback.onComplete(call, results);
		} else {
			dialogCallback.onError(call, new Exception("share dialog ended with result " + resultCode), results);
		}
	}
}
