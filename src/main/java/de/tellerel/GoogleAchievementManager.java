/*
 * Queues Play Games achievement unlocks and a leaderboard score from stage-completeness events,
 * and sends them once the helper reports a signed-in player. reportProgress fills pendingUnlocks
 * and pendingScore, and update drains both on each call while signed in. Progress reached while
 * signed out is kept until a later sign-in. Sign-in, sign-out and the achievement and leaderboard
 * screens are posted to the activity's UI thread, while queue draining runs on the caller's
 * thread.
 */
package de.tellerel;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.gameservices.GameServicesHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Play Games backend. Stage completeness unlocks the achievements in ACHIEVEMENT_IDS in even steps
 * and is the score of the leaderboard; both wait until the player is signed in and are handed on
 * in update. Calls from the game thread that touch the activity run on the UI thread.
 */
public class GoogleAchievementManager implements GameServicesClient {

	public static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	private final Activity activity;
	private final GameServicesHelper helper;
	private final Set<String> pendingUnlocks = new LinkedHashSet<String>();
	/**
	 * -1 means no score is waiting, and any real score is 0 or more.
	 */
	private long pendingScore = -1;

	public GoogleAchievementManager(Activity activity, GameServicesHelper helper) {
		this.activity = activity;
		this.helper = helper;
	}

	@Override
	public void signIn() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				helper.beginUserInitiatedSignIn();
			}
		});
	}

	@Override
	public void signOut() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				helper.signOut();
			}
		});
	}

	@Override
	public void reportProgress(float val) {
		for (int i = 0; i < ACHIEVEMENT_IDS.length; i++) {
			// With four ids, val 0.6 passes the 0.25 and 0.5 thresholds and queues the first two
			// ids, while val 1.0 queues all four. The set drops repeats, so reporting the same
			// progress twice queues nothing new.
			if (val >= (i + 1f) / ACHIEVEMENT_IDS.length) {
				this.pendingUnlocks.add(ACHIEVEMENT_IDS[i]);
			}
		}
		// Stored as a percentage and never lowered while pending: 0.6 followed by 0.4 leaves 60.
		this.pendingScore = Math.max(this.pendingScore, Math.round(val * 100f));
	}

	@Override
	public void setAutoLogin(boolean enabled) {
		this.helper.setConnectOnStart(enabled);
	}

	@Override
	public void showAchievements() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (helper.isSignedIn()) {
					activity.startActivityForResult(Games.Achievements.getAchievementsIntent(helper.getApiClient()),
						GameServicesHelper.RC_UNUSED);
				} else {
					Gdx.app.log("GoogleAchievementManager", "not signed in, no achievements to show");
				}
			}
		});
	}

	@Override
	public void showLeaderboards() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (helper.isSignedIn()) {
					activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(helper.getApiClient()),
						GameServicesHelper.RC_UNUSED);
				} else {
					Gdx.app.log("GoogleAchievementManager", "not signed in, no leaderboards to show");
				}
			}
		});
	}

	@Override
	public void unlockPending() {
		for (String id : this.pendingUnlocks) {
			Games.Achievements.unlock(this.helper.getApiClient(), id);
		}
		this.pendingUnlocks.clear();
	}

	@Override
	public void submitScores() {
		if (this.pendingScore >= 0) {
			Games.Leaderboards.submitScore(this.helper.getApiClient(), LEADERBOARD_ID, this.pendingScore);
			// Reset after sending, so the same score is not submitted again on the next update.
			this.pendingScore = -1;
		}
	}

	@Override
	public boolean isSignedIn() {
		return this.helper.isSignedIn();
	}

	@Override
	public boolean isConnecting() {
		return this.helper.isConnecting();
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void update(float delta) {
		// While signed out, both queues are left intact.
		if (this.helper.isSignedIn()) {
			unlockPending();
			submitScores();
		}
	}

	@Override
	public void onGameStart() {
		this.helper.onStart(this.activity);
	}

	@Override
	public void onGameStop() {
		this.helper.onStop();
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		if (EventType.STAGE_COMPLETENESS_CHANGED.equals(event.getType())) {
			// The event's time value carries the completeness fraction passed on as val.
			reportProgress(event.getTime());
		}
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent event) {
		return false;
	}
}
