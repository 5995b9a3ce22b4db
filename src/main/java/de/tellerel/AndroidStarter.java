/*
 * Android activity that builds the game, shows it full screen with an ad banner and wires platform
 * services into it. onCreate sets up the libGDX view and layout, then hands the game its settings,
 * a game-services client chosen from game.conf.json and a Facebook manager. Later lifecycle
 * callbacks forward to those services. onStart sets auto-login and starts Flurry and achievements,
 * and onStop ends both. Resume, pause, destroy, saved state and activity results go to the
 * Facebook helper and, when one exists, the Play Games helper. onStart and onStop rely on the
 * achievements client that onCreate sets.
 */
package de.tellerel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.sromku.simple.fb.SimpleFacebook;
import com.tjeannin.apprate.AppRate;

import de.qx.tellerel.ads.dfp.DfpAdFacade;
import de.qx.tellerel.gameservices.GameServicesHelper;
import de.qx.tellerel.premium.R;
import de.qx.tellerel.savegame.Settings;
import de.qx.tellerel.statistic.flurry.FlurryStatisticFacade;

public class AndroidStarter extends AndroidApplication {

    private AdGate tracker;
	private GameServicesClient achievements;
	private UiLifecycleHelper fbHelper;
	private FacebookManager facebook;
	GameServicesHelper googleGames;
	
	FlurryStatisticFacade statistics;
	private DfpAdFacade adFacade;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sensors are off and the wakelock keeps the screen on while the game runs.
		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useWakelock = true;
		cfg.disableAudio = false;
		
		cfg.useImmersiveMode = true;
		
		// Eight bits for each of red, green, blue and alpha.
		cfg.r = 8;
		cfg.g = 8;
		cfg.b = 8;
		cfg.a = 8;

        ApplicationContextHolder context = new ApplicationContextHolder(getApplicationContext());
		this.statistics = new FlurryStatisticFacade();
        this.adFacade = new DfpAdFacade(this);

        StartupSettings settings = new StartupSettings();
		
		final StageTestGame game = new StageTestGame(settings, statistics, adFacade, context);

        // disable title view
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request on the line above must come before setContentView, which Android
        // enforces. These flags make the window full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


        // addView order sets stacking: the game view goes in first, so the banner is drawn over
        // it.
        RelativeLayout layout = new RelativeLayout(this);

        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // initializeForView sets up Gdx.app and Gdx.files, so the Gdx.files.internal read below
        // must come after it.
        View gameView = initializeForView(game, cfg);

        layout.addView(gameView);
        this.adFacade.addBanner(layout);

        setContentView(layout);
        
        ActivityHolder activityHolder = new ActivityHolder(this);
        
        game.setPlatformHandle(activityHolder);

        // The DefaultSettings object is kept as the AdGate tracker and also passed to the game as
        // its settings.
        this.tracker = new DefaultSettings();
        
        game.setSettings(tracker);
        
        final Json json = new Json(OutputType.json);
		
		// The achievements backend comes from the bundled game.conf.json asset.
		Settings myopts = json.fromJson(Settings.class, Gdx.files.internal("game.conf.json"));
		
		String backend = myopts.getAchievementsBackend();

		// Only "google" selects the Play Games helper. Any other value, including null, gives
		// NoOpGameServicesClient, so achievements is never null after onCreate.
		if ("google".equals(backend)) {
			Gdx.app.log("AndroidStarter", "initializing google achievements backend");
        	
        	// The sign-in listener reports sign-in results to the game. Verbose logging and the
        	// debug log are switched on.
        	this.googleGames = new GameServicesHelper(this, GameServicesHelper.CLIENT_GAMES);
        	this.googleGames.setLogLevel(Log.VERBOSE);
        	this.googleGames.setDebugLog(true);
        	
        	googleGames.setSignInListener(new AndroidSignInCallback(this, game));
        	
        	this.achievements = new GoogleAchievementManager(this, this.googleGames);
        } else {
        	Gdx.app.log("AndroidStarter", "initializing default achievements backend");
        	
        	this.achievements = new NoOpGameServicesClient();
        }
	    
        game.setGameServices(achievements);
	    
	    // The Facebook helper gets the saved state so it can restore its session. It gets no
	    // status callback.
	    this.fbHelper = new UiLifecycleHelper(this, null);
	    this.fbHelper.onCreate(savedInstanceState);
	    
	    this.facebook = new FacebookManager(this, fbHelper, game);
	    
	    game.setFacebook(facebook);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		final Json json = new Json(OutputType.json);
		
        Gdx.app.debug("AndroidStarter", "calling on start");

        // The Flurry session starts here and ends in onStop.
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);
        FlurryAgent.onStartSession(this);
        
        // is that user already logged into google?
        boolean loggedInLastTime = Gdx.app.getPreferences("de.qx.tellerel.premium.settings").getBoolean("lastTimeLoggedIn", false);

        // A login remembered in preferences forces auto-login on. Otherwise the config file's
        // auto-login flag decides.
        if (loggedInLastTime) {
        	Gdx.app.debug("AndroidStarter", "onStart: trying to auto login user bc she was logged in the last time");
        	// override autologin setting
        	
        	achievements.setAutoLogin(true);
        	
        } else {
        	Settings myopts = json.fromJson(Settings.class, Gdx.files.internal("game.conf.json"));
        	
        	boolean autoLogin = myopts.isAchievementsBackendAutoLogin();
        	Gdx.app.debug("AndroidStarter", "onStart: setting auto start to " + autoLogin);
        	
        	achievements.setAutoLogin(autoLogin);
        	
        }
        // Auto-login is set before onGameStart so the client sees it when it starts.
        achievements.onGameStart();
        
        if (ApplicationType.Android.equals(Gdx.app.getType())) {
            // The buttons have no listeners of their own. The built dialog is passed into
            // appRate.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.icon_launcher)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_yes, null)
                    .setNegativeButton(R.string.rate_no, null)
                    .setNeutralButton(R.string.rate_later, null);


            // Asks for a rating only after at least 7 days and 10 launches, and never after a
            // crash.
            AppRate appRate = new AppRate(this).setShowIfAppHasCrashed(false).setMinDaysUntilPrompt(7L).setMinLaunchesUntilPrompt(10L);

            RateDialogListener listener = new RateDialogListener(this);

            appRate.setCustomDialog(builder).setOnClickListener(listener).init();
        }
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// googleGames is set only when the backend is "google", so results for it are forwarded
		// only then.
		if (this.googleGames != null) {
			googleGames.onActivityResult(requestCode, resultCode, data);
		}

		if (this.fbHelper != null)
			this.fbHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Gdx.app.debug("AndroidStarter", "calling on resume");
		
		// Facebook app-event activation is paired with deactivation in onPause. The SimpleFacebook
		// instance is fetched for this activity on each resume.
		AppEventsLogger.activateApp(this);
		fbHelper.onResume();
		SimpleFacebook simpleFacebook = SimpleFacebook.getInstance(this);
		facebook.setSimpleFacebook(simpleFacebook);
	}
	
	@Override
	protected void onPause() {
		// Facebook's pause runs before super.onPause, mirroring onResume, where super runs first.
		Gdx.app.debug("AndroidStarter", "calling on pause");
		AppEventsLogger.deactivateApp(this);
		fbHelper.onPause();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Gdx.app.debug("AndroidStarter", "calling on stop");

        FlurryAgent.onEndSession(this);

		// Pairs with achievements.onGameStart in onStart.
		achievements.onGameStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Gdx.app.debug("AndroidStarter", "calling on restart");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		fbHelper.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		
		fbHelper.onSaveInstanceState(outState);
	}
}
