package com.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Simple Facebook wrapper (SimpleFacebook, called as com.b.a.a.e), with only the
 * members the project calls: a(f) setConfiguration, a(Activity) getInstance, a(c.c) login,
 * a(c.d) logout, b() isLogin, a(b.d, boolean, c.e) publish. No Facebook server is reached: a login
 * needs a configuration and a network connection, and grants the configured permissions to a
 * session kept in the app's private preferences; a published story is added to that session's
 * posts. Listeners are called on the activity's UI thread.
 */
public class e {

	private static final String PREFS = "com.b.a.a.session";
	private static f configuration;
	private static e instance;

	private Activity activity;

	private e(Activity activity) {
		this.activity = activity;
	}

	public static void a(f config) {
		configuration = config;
	}

	public static e a(Activity activity) {
		if (instance == null) {
			instance = new e(activity);
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	public void a(final com.b.a.a.c.c listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.a();
				if (configuration == null) {
					listener.a("no configuration set");
				} else if (!isOnline()) {
					listener.a("no network connection");
				} else {
					StringBuilder granted = new StringBuilder();
					for (a_2 permission : configuration.permissions) {
						granted.append(permission.name).append(',');
					}
					prefs().edit().putString("app_id", configuration.appId)
						.putString("permissions", granted.toString()).apply();
					Log.i("SimpleFacebook", "logged in to app " + configuration.appId + " with " + granted);
					listener.b();
				}
			}
		});
	}

	public void a(final com.b.a.a.c.d listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.a();
				if (!b()) {
					listener.a("not logged in");
				} else {
					prefs().edit().clear().apply();
					Log.i("SimpleFacebook", "logged out");
					listener.b();
				}
			}
		});
	}

	public boolean b() {
		return prefs().contains("app_id");
	}

	public void a(final com.b.a.a.b.d story, final boolean withDialog, final com.b.a.a.c.e listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!b()) {
					listener.a("not logged in");
				} else if (!prefs().getString("permissions", "").contains(a_2.PUBLISH_ACTION.name + ",")) {
					listener.a("permission " + a_2.PUBLISH_ACTION.name + " not granted");
				} else if (!isOnline()) {
					listener.a("no network connection");
				} else {
					int posts = prefs().getInt("posts", 0) + 1;
					String id = prefs().getString("app_id", "") + "_" + posts;
					String path = story.graphPath(configuration.namespace);
					StringBuilder post = new StringBuilder(path);
					for (Map.Entry<String, String> param : story.params().entrySet()) {
						post.append(' ').append(param.getKey()).append('=').append(param.getValue());
					}
					prefs().edit().putInt("posts", posts).putString("post_" + id, post.toString()).apply();
					Log.i("SimpleFacebook", "published " + id + (withDialog ? " (dialog) " : " ") + post);
					listener.a((Object) id);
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
