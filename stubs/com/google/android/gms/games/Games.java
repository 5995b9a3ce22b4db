package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the Play Games API (com.google.android.gms.games.Games), with the members
 * GameServicesHelper and GoogleAchievementManager call. No Google server is reached: each signed-in
 * account's unlocked achievements and best leaderboard scores are kept in the app's private
 * preferences, and the achievements and leaderboards screens are started with them as extras.
 */
public final class Games {

	public static final Api API = new Api();

	/** Result code of the games screens when the player signed out there. */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	private Games() {
	}

	public static void signOut(GoogleApiClient client) {
		Log.i("Games", "signed out " + client.getAccountName());
	}

	static SharedPreferences store(GoogleApiClient client) {
		return client.getContext().getSharedPreferences("com.google.android.gms.games." + client.getAccountName(),
			Context.MODE_PRIVATE);
	}

	public static final class Achievements {
		private Achievements() {
		}

		public static void unlock(GoogleApiClient client, String id) {
			store(client).edit().putBoolean("achievement:" + id, true).apply();
			Log.i("Games", "achievement " + id + " unlocked for " + client.getAccountName());
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			ArrayList<String> unlocked = new ArrayList<String>();
			for (Map.Entry<String, ?> entry : store(client).getAll().entrySet()) {
				if (entry.getKey().startsWith("achievement:")) {
					unlocked.add(entry.getKey().substring("achievement:".length()));
				}
			}
			Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
			intent.putStringArrayListExtra("unlocked", unlocked);
			return intent;
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			SharedPreferences store = store(client);
			long best = store.getLong("leaderboard:" + leaderboardId, Long.MIN_VALUE);
			if (score > best) {
				store.edit().putLong("leaderboard:" + leaderboardId, score).apply();
			}
			Log.i("Games", "score " + score + " submitted to " + leaderboardId + " for " + client.getAccountName());
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
			for (Map.Entry<String, ?> entry : store(client).getAll().entrySet()) {
				if (entry.getKey().startsWith("leaderboard:")) {
					intent.putExtra(entry.getKey().substring("leaderboard:".length()), (Long) entry.getValue());
				}
			}
			return intent;
		}
	}
}
