package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK 3 app events logger (com.facebook.AppEventsLogger), with only the
 * members the project calls. It counts app activations and keeps whether the app is in the
 * foreground in the app's private preferences; nothing is sent anywhere.
 */
public class AppEventsLogger {

	private static final String PREFS = "com.facebook.AppEventsLogger";

	public static void activateApp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int activations = prefs.getInt("activations", 0) + 1;
		prefs.edit().putInt("activations", activations).putBoolean("active", true).apply();
		Log.d("AppEventsLogger", "app activated (" + activations + ")");
	}

	public static void deactivateApp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("active", false).apply();
		Log.d("AppEventsLogger", "app deactivated");
	}
}
