package de.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.games.Games;

import de.qx.tellerel.ads.dfp.DfpAdFacade;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.level.LevelScreen;
import de.tellerel.screen.MenuScreen;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * AndroidStarter as Robolectric hosts it, with the game it builds. Robolectric has no GL thread
 * that draws, so the test does that thread's work: it gives the surface a GL that does nothing,
 * sizes it to 800x480 (which runs the game's create()) and draws its frames, running the UI
 * thread's queue before each. Taps and keys go to the game's view as Android delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidStarterTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<EventType> events = new ArrayList<EventType>();
	private ActivityController<? extends AndroidStarter> controller;
	private AndroidStarter starter;
	private AndroidGraphics graphics;
	private StageTestGame game;

	@Before
	public void setUp() {
		// Robolectric's media player wants to be told how long the game's music and sounds last.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Builds the activity, creates the game on its surface and draws until the menu is in. */
	private void start(Class<? extends AndroidStarter> type) {
		controller = Robolectric.buildActivity(type).setup();
		starter = controller.get();
		graphics = (AndroidGraphics) starter.getGraphics();
		graphics.setGL20(GdxTestSupport.gl(GL20.class));
		graphics.onSurfaceChanged(GdxTestSupport.gl(GL10.class), 800, 480);
		game = (StageTestGame) starter.getApplicationListener();
		game.getEventBus().addListener(new EventListener() {
			@Override
			public boolean handleEvent(EntityEvent event) {
				events.add(event.getType());
				return false;
			}

			@Override
			public boolean handleEvent(TriggerEvent event) {
				return false;
			}
		});
		runUntil(() -> game.getScreen() instanceof MenuScreen);
		// the main panel slides in
		run(1.6f);
	}

	/** A frame of the GL thread, drawn 1/60 s after the last, with the UI thread's queue run first. */
	private void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			lastFrameTime.setAccessible(true);
			lastFrameTime.setLong(graphics, System.nanoTime() - 1000000000L / 60);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		graphics.onDrawFrame(null);
	}

	private void run(float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			frame();
		}
	}

	/** Draws frames until the condition holds, giving the asset loader thread time; fails after 60 s. */
	private void runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("not reached in 60 s", System.currentTimeMillis() < end);
			frame();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A tap at window coordinates (origin top left) on the game's view. */
	private void touch(int x, int y) {
		View view = graphics.getView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tap(int x, int y) {
		touch(x, y);
		run(0.1f);
	}

	/** Holds the key for the given seconds of frames. */
	private void hold(int key, float seconds) {
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		run(seconds);
		graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	private SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private void addGoogleAccount() {
		shadowOf(AccountManager.get(context)).addAccount(new Account("player@example.com", "com.google"));
	}

	private void installFacebookApp() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		shadowOf(context.getPackageManager()).installPackage(app);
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
	public void lifecycleWithGoogleBackendRunsTheGameWithEachService() {
		start(AndroidStarter.class);

		assertTrue(game.getGameServices() instanceof GoogleAchievementManager);
		assertTrue(game.getAdFacade() instanceof DfpAdFacade);
		assertTrue(game.getFacebook() instanceof FacebookManager);
		assertTrue(prefs("com.facebook.AppEventsLogger").getBoolean("active", false));
		controller.pause().stop().destroy();
		assertFalse(prefs("com.facebook.AppEventsLogger").getBoolean("active", true));
		// the session's report holds the game's statistics
		assertTrue(prefs("com.flurry.android.sessions").getString("session_1", "").contains("nav_main_menu{}"));
	}

	@Test
	public void lifecycleWithAnyOtherBackendShowsNoPlayGamesButton() {
		start(OtherBackendStarter.class);

		assertTrue(game.getGameServices() instanceof NoOpGameServicesClient);
		// where the Play Games button would be
		tap(72, 447);
		assertNull(game.getScreenManager().getOverlay());
		controller.pause().stop().destroy();
	}

	@Test
	public void failedPlayGamesSignInShowsInItsDialogWhichTakesTheTapOverPlay() {
		start(AndroidStarter.class);
		// the Play Games button
		tap(72, 447);
		runUntil(() -> GdxTestSupport.texts().contains("failed"));

		// the dialog's tap on the Play button underneath only closes the dialog
		tap(396, 248);
		assertNull(game.getScreenManager().getOverlay());
		assertTrue(game.getSavegameManager().loadOptions().isFirstStart());
		assertFalse(game.getGameServices().isSignedIn());
	}

	@Test
	public void playGamesSignInShowsAchievementsAndSignsOutInTheGamesScreen() {
		addGoogleAccount();
		start(AndroidStarter.class);
		tap(72, 447);
		runUntil(() -> GdxTestSupport.texts().contains("successful"));
		assertTrue(prefs(GdxTestSupport.PREFERENCES).getBoolean("lastTimeLoggedIn", false));
		tap(396, 248);

		// the Achievements button; the player signs out in the games screen
		tap(396, 300);
		Intent achievements = shadowOf(starter).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.getAction());
		shadowOf(starter).receiveResult(achievements, Games.RESULT_RECONNECT_REQUIRED, null);
		run(0.1f);
		assertTrue(events.contains(EventType.ACHIEVEMENT_LOGOUT_SUCCESS));
		assertFalse(game.getGameServices().isSignedIn());
		assertFalse(prefs(GdxTestSupport.PREFERENCES).getBoolean("lastTimeLoggedIn", true));
	}

	@Test
	public void facebookLogsInWithADialogWhichTakesTheTapOverPlayAndLogsOut() {
		installFacebookApp();
		start(AndroidStarter.class);
		// the Facebook button
		tap(154, 445);
		runUntil(() -> GdxTestSupport.texts().contains("successful"));
		assertTrue(game.getFacebook().isLoggedIn());

		// the dialog's tap on the Play button underneath only closes the dialog
		tap(396, 248);
		assertNull(game.getScreenManager().getOverlay());
		assertTrue(game.getSavegameManager().loadOptions().isFirstStart());
		// the button in the same place logs out
		tap(154, 445);
		runUntil(() -> events.contains(EventType.FACEBOOK_LOGOUT_SUCCESS));
		assertTrue(GdxTestSupport.texts().contains("successful"));
		assertFalse(game.getFacebook().isLoggedIn());
	}

	@Test
	public void facebookButtonWithoutTheAppShowsAToastAndOpensThePageInTheBrowser() throws InterruptedException {
		installFacebookApp();
		start(AndroidStarter.class);
		shadowOf(context.getPackageManager()).deletePackage("com.facebook.katana");

		// a tap on the Facebook button, shown while the app was there; the tap's frames on a
		// thread of their own, as libGDX's GL thread draws them
		touch(154, 445);
		Thread frames = new Thread(() -> {
			graphics.onDrawFrame(null);
			graphics.onDrawFrame(null);
		});
		frames.start();
		frames.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Facebook App not found.", ShadowToast.getTextOfLatestToast());
		Intent page = shadowOf(starter).getNextStartedActivity();
		assertEquals("https://www.facebook.com/tellerel", page.getDataString());
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void wonLevelsStoryIsSharedOnFacebookAndTheLeaderboardsOpen() {
		installFacebookApp();
		addGoogleAccount();
		prefs(GdxTestSupport.PREFERENCES).edit().putBoolean("lastTimeLoggedIn", true).commit();
		start(AndroidStarter.class);
		assertTrue(game.getGameServices().isSignedIn());
		// Play on the first start: the introduction level, its scene tapped through
		tap(396, 248);
		runUntil(() -> game.getScreen() instanceof LevelScreen);
		for (int i = 0; i < 4; i++) {
			tap(400, 200);
		}
		// the ball breaks the block above it, then is steered under the right one and the left one
		runUntil(() -> events.contains(EventType.BLOCK_DESTROYED));
		hold(KeyEvent.KEYCODE_DPAD_RIGHT, 1.15f);
		runUntil(() -> events.indexOf(EventType.BLOCK_DESTROYED) != events.lastIndexOf(EventType.BLOCK_DESTROYED));
		hold(KeyEvent.KEYCODE_DPAD_LEFT, 2.2f);
		runUntil(() -> events.contains(EventType.LEVEL_SUCCESSFUL));
		run(2f);

		// the win screen's share button: the first tap logs in, the second shares
		tap(650, 76);
		assertTrue(events.contains(EventType.FACEBOOK_LOGIN_SUCCESS));
		tap(650, 76);
		assertTrue(prefs("com.sromku.simple.fb.session").getString("post_YOUR_FACEBOOK_APP_ID_1", "")
			.contains(" level=http://www.game-site.example/facebook_premium/stage_01_introduction_01.html "));
		// its leaderboard button
		tap(150, 76);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
			shadowOf(starter).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void adManagerShowsTheBannerAndTheInterstitialInItsDeclaredActivity() {
		start(AndroidStarter.class);
		shadowOf(starter.getApplication()).checkActivities(true);
		ViewGroup layout = (ViewGroup) ((ViewGroup) starter.findViewById(android.R.id.content)).getChildAt(0);
		PublisherAdView banner = (PublisherAdView) layout.getChildAt(1);
		AdManager ads = game.getNavigator();

		assertEquals(View.GONE, banner.getVisibility());
		ads.showAd("win fail screen bottom");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getChildCount());
		ads.hideAd("win fail screen bottom");
		assertEquals(View.GONE, banner.getVisibility());
		// the menu asked for the interstitial
		ads.showAd("full screen autoplay");
		assertEquals("com.google.android.gms.ads.AdActivity",
			shadowOf(starter).getNextStartedActivity().getComponent().getClassName());
		// with no ad due yet, an interstitial's event goes on to the bus at once
		ads.showInterstitial(EventType.UI_BACK_REQUESTED);
		run(0.1f);
		assertTrue(events.contains(EventType.UI_BACK_REQUESTED));
	}

	@Test
	public void menuLinksOpenAsNewTasks() {
		start(AndroidStarter.class);
		// the share and go-premium buttons
		tap(33, 447);
		Intent tweet = shadowOf((Application) context).getNextStartedActivity();
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Check+out+%23tellerel"));
		assertTrue((tweet.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		tap(527, 182);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game.premium",
			shadowOf((Application) context).getNextStartedActivity().getDataString());
		// the credits' links, in their random order
		tap(396, 396);
		run(1.6f);
		List<String> links = new ArrayList<String>();
		for (int y = 266; y <= 354; y += 44) {
			tap(400, y);
			links.add(shadowOf((Application) context).getNextStartedActivity().getDataString());
		}
		assertTrue(links.contains("https://twitter.com/examplestudio"));
	}

	@Test
	public void ratePromptAnswerGoesToTheStatistics() {
		prefs("com.tjeannin.apprate").edit().putLong("launch_count", 9)
			.putLong("first_launch", System.currentTimeMillis() - 8L * 24L * 60L * 60L * 1000L).commit();
		controller = Robolectric.buildActivity(AndroidStarter.class).setup();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertFalse(dialog.isShowing());
		controller.pause().stop();
		assertTrue(prefs("com.flurry.android.sessions").getString("session_1", "").contains("rate_maybe{}"));
	}
}
