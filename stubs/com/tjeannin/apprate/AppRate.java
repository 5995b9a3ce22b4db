/*
 * Imitates the rate prompt with counts kept in private preferences. Init installs a
 * crash-recording default handler once. It stops after "yes" or "no" was chosen, or after a
 * recorded crash when crashes are excluded. Otherwise it shows the custom dialog only once both
 * the launch and the day thresholds are met. "Yes" opens the market page and stops prompting, "no"
 * stops it, and "later" restarts the count.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for the rate-me prompt library (com.tjeannin.apprate.AppRate), with only the members
 * the project calls: setShowIfAppHasCrashed, setMinDaysUntilPrompt, setMinLaunchesUntilPrompt,
 * setCustomDialog the dialog to show, setOnClickListener who hears the buttons, init count this
 * launch and prompt when due.
 * Launches, the first launch time, a crash seen and "never again" are kept in the app's private
 * preferences. "Yes" opens the store page and ends the prompting, "no" ends it, "later" starts the
 * count again.
 */
public class AppRate {

	private static final String PREFS = "com.tjeannin.apprate";
	private static final long DAY = 24L * 60L * 60L * 1000L;

	private final Activity activity;
	private boolean showIfCrashed = true;
	private long minDays;
	private long minLaunches;
	private AlertDialog.Builder dialogBuilder;
	private DialogInterface.OnClickListener clickListener;

	public AppRate(Activity activity) {
		this.activity = activity;
	}

	public AppRate setShowIfAppHasCrashed(boolean showIfHasCrashed) {
		this.showIfCrashed = showIfHasCrashed;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		this.minDays = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		this.minLaunches = launches;
		return this;
	}

	public AppRate setCustomDialog(AlertDialog.Builder builder) {
		this.dialogBuilder = builder;
		return this;
	}

	public AppRate setOnClickListener(DialogInterface.OnClickListener listener) {
		this.clickListener = listener;
		return this;
	}

	public void init() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		watchForCrash(prefs);
		if (prefs.getBoolean("dont_show_again", false)) {
			return;
		}
		if (!showIfCrashed && prefs.getBoolean("app_has_crashed", false)) {
			return;
		}
		long now = System.currentTimeMillis();
		long firstLaunch = prefs.getLong("first_launch", now);
		long launches = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("first_launch", firstLaunch).putLong("launch_count", launches).apply();
		if (launches < minLaunches || now - firstLaunch < minDays * DAY) {
			return;
		}
		final AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		bind(dialog, prefs, DialogInterface.BUTTON_POSITIVE);
		bind(dialog, prefs, DialogInterface.BUTTON_NEGATIVE);
		bind(dialog, prefs, DialogInterface.BUTTON_NEUTRAL);
	}

	private void bind(final AlertDialog dialog, final SharedPreferences prefs, final int which) {
		Button button = dialog.getButton(which);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					prefs.edit().putBoolean("dont_show_again", true).apply();
					Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName()));
					activity.startActivity(intent);
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					prefs.edit().putBoolean("dont_show_again", true).apply();
				} else {
					prefs.edit().remove("first_launch").putLong("launch_count", 0).apply();
				}
				if (clickListener != null) {
					clickListener.onClick(dialog, which);
				}
				dialog.dismiss();
			}
		});
	}

	private void watchForCrash(final SharedPreferences prefs) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof CrashWatcher) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashWatcher(prefs, previous));
	}

	private static class CrashWatcher implements Thread.UncaughtExceptionHandler {
		private final SharedPreferences prefs;
		private final Thread.UncaughtExceptionHandler previous;

		CrashWatcher(SharedPreferences prefs, Thread.UncaughtExceptionHandler previous) {
			this.prefs = prefs;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			prefs.edit().putBoolean("app_has_crashed", true).commit();
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		}
	}
}
