package de.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import de.qx.tellerel.ads.dfp.DfpAdFacade;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.savegame.SavegameManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * AndroidStarter as Robolectric hosts it: its lifecycle with each backend choice and the jobs of
 * the services it builds. The game's GL loop does not run here, so where a job ends on the event
 * bus, the test gives the game the bus that create() would build and dispatches it as a frame
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidStarterTest {

	private final List<String> events = new ArrayList<String>();
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private StageTestGame game(Activity starter) {
		return (StageTestGame) ((AndroidStarter) starter).getApplicationListener();
	}

	/**
	 * The bus create() would build, with the game's services client on it and a listener in the
	 * menu's place that notes each event.
	 */
	private EventManager busOf(StageTestGame game) {
		game.eventBus = new EventManager();
		game.eventBus.addListener(new EventListener() {
			@Override
			public boolean handleEvent(EntityEvent event) {
				events.add(event.getType() + ":" + event.getCount());
				return false;
			}

			@Override
			public boolean handleEvent(TriggerEvent event) {
				return false;
			}
		});
		game.eventBus.addListener(game.getEventListener());
		return game.eventBus;
	}

	private boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private void addGoogleAccount() {
		shadowOf(AccountManager.get(context)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void lifecycleWithGoogleBackendReachesEachService() {
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		StageTestGame game = game(controller.get());

		assertTrue(game.getEventListener() instanceof GoogleAchievementManager);
		assertTrue(game.getAppFacade() instanceof DfpAdFacade);
		assertTrue(game.getController() instanceof FacebookManager);
		assertTrue(game.getSettings() instanceof DefaultSettings);
		assertTrue(logged("FlurryAgent", "session started for YOUR_FLURRY_API_KEY"));
		assertTrue(logged("AppEventsLogger", "app activated"));

		controller.pause().stop().destroy();
		assertTrue(logged("AppEventsLogger", "app deactivated"));
		assertTrue(logged("FlurryAgent", "session ended"));
	}

	/** AndroidStarter with another game.conf.json in its assets. */
	public static class OtherBackendStarter extends AndroidStarter {
		@Override
		protected AndroidFiles createFiles() {
			return new DefaultAndroidFiles(getAssets(), this, true) {
				@Override
				public FileHandle internal(String path) {
					if (!"game.conf.json".equals(path)) {
						return super.internal(path);
					}
					try {
						File conf = File.createTempFile("game.conf", ".json");
						Files.write(conf.toPath(), "{\"build\":\"prod\",\"achievementsBackend\":\"amazon\"}".getBytes("UTF-8"));
						return absolute(conf.getPath());
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
				}
			};
		}
	}

	@Test
	public void lifecycleWithAnyOtherBackendUsesNoOpListener() {
		ActivityController<OtherBackendStarter> controller = Robolectric.buildActivity(OtherBackendStarter.class).setup();

		assertTrue(game(controller.get()).getEventListener() instanceof NoOpListener);
		controller.pause().stop().destroy();
	}

	@Test
	public void playGamesSignInFailsWithoutAccountAndShowsFailure() {
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		StageTestGame game = game(controller.get());
		EventManager bus = busOf(game);

		game.getEventListener().signIn();
		bus.updateProgress(0f);

		assertEquals("[" + EventType.ACHIEVEMENT_LOGIN_SUCCESS + ":-1]", events.toString());
		assertFalse(game.getEventListener().isSignedIn());
	}

	@Test
	public void playGamesSignInUnlocksAchievementsAndSignsOut() {
		addGoogleAccount();
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		Activity starter = controller.get();
		StageTestGame game = game(starter);
		EventManager bus = busOf(game);
		GameServicesClient client = game.getEventListener();

		bus.createEvent(EventType.STAGE_COMPLETENESS_CHANGED).setTime(0.5f);
		bus.updateProgress(0f);
		client.signIn();
		bus.updateProgress(0f);
		client.update(0.016f);

		assertEquals("[" + EventType.STAGE_COMPLETENESS_CHANGED + ":0, " + EventType.ACHIEVEMENT_LOGIN_SUCCESS + ":0]",
			events.toString());
		assertTrue(context.getSharedPreferences("de.qx.tellerel.premium.settings", Context.MODE_PRIVATE)
			.getBoolean("lastTimeLoggedIn", false));

		client.showAchievements();
		Intent achievements = shadowOf(starter).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.getAction());
		assertEquals("[YOUR_ACHIEVEMENT_ID_1, YOUR_ACHIEVEMENT_ID_2]",
			achievements.getStringArrayListExtra("unlocked").toString());
		client.showLeaderboards();
		Intent leaderboards = shadowOf(starter).getNextStartedActivityForResult().intent;
		assertEquals(50L, leaderboards.getLongExtra(GoogleAchievementManager.LEADERBOARD_ID, 0L));

		// signing out in the games screen comes back through onActivityResult
		shadowOf(starter).receiveResult(leaderboards, 10001, null);
		bus.updateProgress(0f);
		assertEquals(EventType.ACHIEVEMENT_LOGOUT_SUCCESS + ":0", events.get(2));
		assertFalse(client.isSignedIn());
		assertFalse(context.getSharedPreferences("de.qx.tellerel.premium.settings", Context.MODE_PRIVATE)
			.getBoolean("lastTimeLoggedIn", true));
	}

	@Test
	public void playGamesSignsInOnStartWhenSignedInLastTime() {
		addGoogleAccount();
		context.getSharedPreferences("de.qx.tellerel.premium.settings", Context.MODE_PRIVATE).edit()
			.putBoolean("lastTimeLoggedIn", true).commit();

		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();

		assertTrue(game(controller.get()).getEventListener().isSignedIn());
	}

	@Test
	public void facebookLogsInSharesAndLogsOut() {
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		AndroidStarter starter = controller.get();
		StageTestGame game = game(starter);
		EventManager bus = busOf(game);
		ScreenController facebook = game.getController();

		// no Facebook app: a toast and the page in the browser
		assertFalse(facebook.isReady());
		facebook.dispose();
		for (Runnable runnable : starter.getRunnables()) {
			runnable.run();
		}
		assertEquals("Facebook App not found.", ShadowToast.getTextOfLatestToast());
		assertEquals("https://www.facebook.com/tellerel", shadowOf(starter).getNextStartedActivity().getDataString());

		facebook.show();
		assertTrue(facebook.isFinished());
		facebook.showMessage("win", "jungle_2.lvl", 3, 12.5f);
		assertTrue(logged("FacebookManager", "level story complete"));
		assertTrue(logged("SimpleFacebook", "http://www.game-site.example/facebook_premium/win_jungle_2.html"));
		facebook.hide();
		bus.updateProgress(0f);
		assertEquals("[" + EventType.FACEBOOK_LOGIN_SUCCESS + ":0, " + EventType.FACEBOOK_LOGOUT_SUCCESS + ":0]",
			events.toString());
		assertFalse(facebook.isFinished());

		// with the Facebook app: its share dialog of the store link, and its result
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		shadowOf(starter.getPackageManager()).installPackage(app);
		assertTrue(facebook.isReady());
		facebook.dispose();
		Intent share = shadowOf(starter).getNextStartedActivityForResult().intent;
		assertEquals("https://play.google.com/store/apps/details?id=de.qx.tellerel.premium",
			share.getStringExtra("com.facebook.platform.extra.LINK"));
		shadowOf(starter).receiveResult(share, Activity.RESULT_OK, new Intent());
		assertTrue(logged("AndroidStarter", "Facebook onActivityResult success!"));
	}

	private PublisherAdView banner(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof PublisherAdView) {
				return (PublisherAdView) group.getChildAt(i);
			} else if (group.getChildAt(i) instanceof ViewGroup) {
				PublisherAdView found = banner((ViewGroup) group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void adManagerCallsReachTheAdsFacade() {
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		AndroidStarter starter = controller.get();
		StageTestGame game = game(starter);
		// what create() builds before the ads manager
		game.savegameManager = new SavegameManager();
		AdManager ads = new AdManager(game);
		PublisherAdView banner = banner((ViewGroup) starter.findViewById(android.R.id.content));

		assertEquals(View.GONE, banner.getVisibility());
		ads.showAd("win fail screen bottom");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		ads.hideAd("win fail screen bottom");
		assertEquals(View.GONE, banner.getVisibility());

		ads.showAd("full screen autoplay");
		assertEquals(null, shadowOf(starter).getNextStartedActivity());
		ads.requestScreenAd("ad size fullscreen");
		ads.showAd("full screen autoplay");
		assertEquals("com.google.android.gms.ads.AdActivity",
			shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linksOpenAsNewTasksAndAreLogged() {
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		StageTestGame game = game(controller.get());

		game.openUrl("https://example.com/credits");
		Intent url = shadowOf((android.app.Application) context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("https://example.com/credits", url.getDataString());
		assertTrue((url.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(logged("FlurryAgent", "logEvent nav_url {url=https://example.com/credits}"));

		game.shareTwitter("a level & more");
		assertEquals("https://twitter.com/intent/tweet?text=a+level+%26+more",
			shadowOf((android.app.Application) context).getNextStartedActivity().getDataString());
		game.openTwitter("examplestudio");
		assertEquals("https://twitter.com/examplestudio",
			shadowOf((android.app.Application) context).getNextStartedActivity().getDataString());
	}

	@Test
	public void ratePromptAnswerIsLogged() {
		context.getSharedPreferences("com.c.a.apprate", Context.MODE_PRIVATE).edit()
			.putLong("launch_count", 9)
			.putLong("first_launch", System.currentTimeMillis() - 8L * 24L * 60L * 60L * 1000L).commit();
		ActivityController<AndroidStarter> controller = Robolectric.buildActivity(AndroidStarter.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		assertTrue(logged("FlurryAgent", "logEvent rate_maybe {}"));
		assertFalse(dialog.isShowing());
	}
}
