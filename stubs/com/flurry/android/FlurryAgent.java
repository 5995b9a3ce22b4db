package com.flurry.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), with only the members
 * the project calls. Nothing is sent: after init, a session runs from the first onStartSession to
 * the matching last onEndSession; the events logged meanwhile are kept and, when the session ends,
 * written as the session's report to the app's private preferences. With logging on, each call is
 * written to the Android log under the tag "FlurryAgent" at the chosen level.
 */
public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static Context appContext;
	private static String apiKey;
	private static boolean logEnabled;
	private static boolean logEvents;
	private static int logLevel = Log.WARN;
	private static int openContexts;
	private static long sessionStart;
	private static final List<String> events = new ArrayList<String>();

	private FlurryAgent() {
	}

	public static synchronized void init(Context context, String key) {
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("the API key must be given");
		}
		if (appContext != context.getApplicationContext()) {
			// another application process: no session of the last one is open here
			openContexts = 0;
			events.clear();
		}
		appContext = context.getApplicationContext();
		apiKey = key;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setLogEvents(boolean enabled) {
		logEvents = enabled;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static synchronized void onStartSession(Context context) {
		if (apiKey == null) {
			log(Log.ERROR, "onStartSession before init");
			return;
		}
		if (openContexts++ == 0) {
			sessionStart = System.currentTimeMillis();
			events.clear();
			log(Log.INFO, "session started for " + apiKey);
		}
	}

	public static synchronized void onEndSession(Context context) {
		if (openContexts == 0) {
			log(Log.ERROR, "onEndSession without a session");
			return;
		}
		if (--openContexts == 0) {
			SharedPreferences prefs = appContext.getSharedPreferences("com.flurry.android.sessions", Context.MODE_PRIVATE);
			int sessions = prefs.getInt("sessions", 0) + 1;
			long length = System.currentTimeMillis() - sessionStart;
			prefs.edit().putInt("sessions", sessions)
				.putString("session_" + sessions, length + "ms " + events).apply();
			log(Log.INFO, "session ended after " + length + "ms with " + events.size() + " events");
			events.clear();
		}
	}

	public static synchronized void logEvent(String event, Map<String, String> parameters) {
		if (apiKey == null) {
			log(Log.ERROR, "logEvent before init: " + event);
			return;
		}
		Map<String, String> copy = new HashMap<String, String>(parameters);
		events.add(event + copy);
		if (logEvents) {
			log(Log.DEBUG, "logEvent " + event + " " + copy + (openContexts == 0 ? " (no session)" : ""));
		}
	}

	private static void log(int level, String message) {
		if (logEnabled && level >= logLevel) {
			Log.println(level, TAG, message);
		}
	}
}
