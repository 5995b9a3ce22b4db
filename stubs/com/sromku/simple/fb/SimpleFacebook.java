/*
 * Imitates the wrapper without reaching Facebook. Login fails without a configuration or a
 * network; otherwise it stores the app id and the configured permissions in private preferences,
 * and logout clears them. Publish needs publish_actions among those permissions, then stores the
 * story under the id "app id_count". Every listener call runs on the activity's UI thread.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sromku.simple.fb.entities.Story;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.Map;

/**
 * Stand-in for the Simple Facebook wrapper (com.sromku.simple.fb.SimpleFacebook), with only the
 * members the project calls: setConfiguration, getInstance, login, logout, isLogin and
 * publish(Story, withDialog, OnPublishListener). No Facebook server is reached: a login
 * needs a configuration and a network connection, and grants the configured permissions to a
 * session kept in the app's private preferences; a published story is added to that session's
 * posts. Listeners are called on the activity's UI thread.
 */
public class SimpleFacebook {

	private static final String PREFS = "com.sromku.simple.fb.session";
	private static SimpleFacebookConfiguration configuration;
	private static SimpleFacebook instance;

	private Activity activity;

	private SimpleFacebook(Activity activity) {
		this.activity = activity;
	}

	public static void setConfiguration(SimpleFacebookConfiguration config) {
		configuration = config;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	public void login(final OnLoginListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onThinking();
				if (configuration == null) {
					listener.onFail("no configuration set");
				} else if (!isOnline()) {
					listener.onFail("no network connection");
				} else {
					StringBuilder granted = new StringBuilder();
					for (Permission permission : configuration.permissions) {
						granted.append(permission.name).append(',');
					}
					prefs().edit().putString("app_id", configuration.appId)
						.putString("permissions", granted.toString()).apply();
					Log.i("SimpleFacebook", "logged in to app " + configuration.appId + " with " + granted);
					listener.onLogin();
				}
			}
		});
	}

	public void logout(final OnLogoutListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onThinking();
				if (!isLogin()) {
					listener.onFail("not logged in");
				} else {
					prefs().edit().clear().apply();
					Log.i("SimpleFacebook", "logged out");
					listener.onLogout();
				}
			}
		});
	}

	public boolean isLogin() {
		return prefs().contains("app_id");
	}

	public void publish(final Story story, final boolean withDialog, final OnPublishListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isLogin()) {
					listener.onFail("not logged in");
				} else if (!prefs().getString("permissions", "").contains(Permission.PUBLISH_ACTION.name + ",")) {
					listener.onFail("permission " + Permission.PUBLISH_ACTION.name + " not granted");
				} else if (!isOnline()) {
					listener.onFail("no network connection");
				} else {
					int posts = prefs().getInt("posts", 0) + 1;
					String id = prefs().getString("app_id", "") + "_" + posts;
					String path = story.graphPath(configuration.namespace);
					StringBuilder post = new StringBuilder(path);
					for (Map.Entry<String, String> param : story.params().entrySet()) {
						post.append(' ').append(param.getKey()).append('=').append(param.getValue());
					}
					prefs().edit().putInt("posts", posts).putString("post_" + id, post.toString()).apply();
					// withDialog only changes this log line; no dialog is shown.
					Log.i("SimpleFacebook", "published " + id + (withDialog ? " (dialog) " : " ") + post);
					listener.onComplete(id);
				}
			}
		});
	}

	private SharedPreferences prefs() {
		return activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private boolean isOnline() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
