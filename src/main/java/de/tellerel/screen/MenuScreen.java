/*
 * Runs the main menu. init registers the loaded tile maps and calls buildMenu, which lays out the
 * scrolling sky, backgrounds, header, social and purchase buttons, and three AnimatedPanels: main,
 * options and credits. One panel is current at a time; the click listener classes call back into
 * this screen's package-private methods, and switchPanel slides the current panel out and the next
 * one in. update ticks the stage and, once the screen is active, applies the Facebook button state
 * and billing state in one-shot steps guarded by flags. handleEvent takes sign-in and Facebook
 * results from the event bus and passes them to whichever dialog the listeners created last.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.tellerel.AdGate;
import de.tellerel.TellerelGame;
import de.tellerel.GameServicesClient;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.savegame.Options;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;

import java.util.HashMap;

public class MenuScreen extends GameScreen implements EventListener {
	
	/**
	 * Replaced by the Facebook click listeners on each login or logout attempt; handleEvent
	 * reports Facebook results to it and does nothing while it is null.
	 */
	FacebookLoginScreen facebookDialog;
	/**
	 * Replaced by AuthClickListener on each click; handleEvent reports sign-in and sign-out
	 * results to it and skips them while it is null.
	 */
	GoogleLoginScreen signInDialog;	
	private Skin skin;
	/**
	 * Set to mainPanel in buildMenu; switchPanel slides it out, and handleInput compares it with
	 * mainPanel to decide what back does.
	 */
	private AnimatedPanel currentPanel;
	AnimatedPanel mainPanel;
	private AnimatedPanel optionsPanel;
	private AnimatedPanel creditsPanel;
	private Image removeAdsButton;
	private Image goPremiumButton;
	/**
	 * These toggles are not assigned in this class, yet syncOptionToggles reads them at the end of
	 * buildMenu, so they must be non-null by then.
	 */
	CyclingImage soundToggle;
	CyclingImage ambientToggle;
	CyclingImage musicToggle;
	CyclingImage detailToggle;
	CyclingImage visionToggle;
	private Image facebookLoginButton;
	private Image facebookLogoutButton;
	/**
	 * One-shot flags for update. billingInitialized opens the later billing steps, optionsSynced
	 * and premiumUiApplied limit those steps to one run each, and socialUiApplied does the same
	 * for the Facebook buttons. None is ever reset, so each step runs at most once per MenuScreen
	 * instance.
	 */
	private boolean billingInitialized = false;
	private boolean optionsSynced = false;
	private boolean premiumUiApplied = false;
	private boolean socialUiApplied = false;
	
	/**
	 * Shared listeners that MainMenuPanel attaches to its images; field initialisers create them
	 * with this instance, before buildMenu runs.
	 */
	final ClickListener playListener = new PlayClickListener(this);
	final ClickListener optionsListener = new OptionsClickListener(this);
	final ClickListener creditsListener = new CreditsClickListener(this);
	private final ClickListener removeAdsListener = new RemoveAdsClickListener(this);
	final ClickListener achievementsListener = new AchievementsClickListener(this);
	/**
	 * Assigned in the constructor, which hands it both this screen and the game.
	 */
	private final ClickListener premiumListener;
	
	public MenuScreen (final TellerelGame game){
		super(game);
		premiumListener = new PremiumClickListener (this, game);
		// Requests a full-screen ad as soon as the menu screen is constructed.
		game.getNavigator().requestScreenAd("ad size fullscreen");
	}

	@Override
	public void handleInput() {
		// Enter starts the game from any panel, as Play does. Back returns to the main panel from
		// options or credits, and exits the app when the main panel is already current.
		if (Gdx.input.isKeyJustPressed(Keys.ENTER)){
			startGame();
		}
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			if (currentPanel != mainPanel) {
				switchPanel(mainPanel);
			} else {
				Gdx.app.exit();
			}
		}
	}

	@Override
	public void update (final float delta) {
		// The stage acts every frame, so the sky and header animations run even while the screen
		// is inactive; the state steps below wait for isActive.
		uiStage.act(delta);
		if (isActive()) {
			// Runs once per screen. If the Facebook facade is null or has no share dialog, the flag
			// is still set and both login buttons stay hidden as built.
			if (!socialUiApplied) {
				socialUiApplied = true;
				if (game.getFacebook() != null && game.getFacebook().canPresentShareDialog()) {
					if (game.getFacebook().isLoggedIn()) {
						facebookLoginButton.setVisible(false);
						facebookLogoutButton.setVisible(true);
					} else {
						facebookLoginButton.setVisible(true);
						facebookLogoutButton.setVisible(false);
					}
				}
			}

			// The billing steps run only after the gate reports an ad ready. If isAdsRemoved never
			// returns true, billingInitialized stays false and the remove-ads and go-premium
			// buttons keep the hidden state set in buildMenu.
			final AdGate adGate = game.getSettings();
			if (adGate.isAdReady()) {
				// Copies the gate's premium state into the saved removeAds option and saves it.
				if (!billingInitialized && adGate.isAdsRemoved()) {
					billingInitialized = true;
					final Options loadOptions = game.getSavegameManager()
						.loadOptions();
					loadOptions.setRemoveAds(adGate.isPremium());
					game.getSavegameManager().saveOptions();
				}
				// Runs on the same frame as the step above, so removeAds is written and saved
				// again, this time together with the stage grant below.
				if (billingInitialized && !optionsSynced) {
					optionsSynced = true;
					Gdx.app.log(MenuScreen.class.getSimpleName(),
						"updating options with latest billing information");
					final Options loadOptions = game.getSavegameManager()
						.loadOptions();
					loadOptions.setRemoveAds(adGate.isPremium());

					// STAGE_TWO's name is added only when the gate reports it blocked and the
					// bought list lacks it; contains with false compares by equals, so repeated
					// runs add no duplicate.
					if (adGate.isAdBlockedOn(StageId.STAGE_TWO)
						&& !loadOptions.getStagesBought().contains(
							StageId.STAGE_TWO.getName(), false)) {
						loadOptions.getStagesBought().add(
							StageId.STAGE_TWO.getName());
					}

					game.getSavegameManager().saveOptions();
				}
				if (billingInitialized && !premiumUiApplied) {
					premiumUiApplied = true;
					// A premium save hides both purchase buttons. Otherwise go-premium is shown,
					// and remove-ads is shown only while the gate does not report premium.
					if (game.getSavegameManager().loadSettings().isPremium()) {
						removeAdsButton.setVisible(false);
						goPremiumButton.setVisible(false);
					} else {
						removeAdsButton.setVisible(!adGate.isPremium());
						goPremiumButton.setVisible(true);
					}
				}
				
			}
		}
	}

	@Override
	public void beforeDraw() {
		
	}

	@Override
	public void drawWorld(float delta) {
		
	}

	@Override
	public void drawUi(float delta) {
		uiStage.draw();
	}

	@Override
	public void afterDraw() {
		// Puts the shared batch back on its default shader after drawing.
		game.getBatch().setShader(null);
	}

	@Override
	protected void onResize(int width, int height, int leftGutter, int topGutter) {

	}

	@Override
	public void loadAssets() {
		// These calls only queue loading; init reads the maps back with get, so it needs loading
		// to have finished.
		getAssets().load("tiles/menu.tiles", RegionMap.class);
		getAssets().load("tiles/jungle_background.tiles", RegionMap.class);
		getAssets().load("tiles/buttons.tiles", RegionMap.class);
	}

	@Override
	public void init() {
		for (int i=0;i<elements.size();i++) {
			elements.get(i).load(getAssets());
		}
		final AssetManager assetManager = getAssets();
		// The regions are registered under their file names, the same keys dispose removes, so
		// buildMenu can look them up by region name.
		textures.addRegions("tiles/menu.tiles", getAssets().get("tiles/menu.tiles"))
		.addRegions("tiles/jungle_background.tiles", getAssets().get("tiles/jungle_background.tiles"));
		// Subscribes this screen so handleEvent receives sign-in and Facebook results.
		game.getEventBus().addListener(this);
		skin = assetManager.get("ui/uiskin.json");
		// Runs last, because it looks up the regions registered above.
		buildMenu();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Regions are removed before their maps are unloaded, so textures never holds a map whose
		// asset is gone.
		textures.removeRegions("tiles/menu.tiles");
		textures.removeRegions("tiles/jungle_background.tiles");
		getAssets().unload("tiles/menu.tiles");
		getAssets().unload("tiles/jungle_background.tiles");
	}
	
	
	

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void show() {
		super.show();
		game.getStatistics().logEvent("nav_main_menu", new HashMap<>());
		// Centres the game camera on the 800 by 480 screen.
		game.getCamera().setPosition(400f, 240f);
		// Catching the back key lets handleInput decide between returning to the main panel and
		// exiting.
		Gdx.input.setCatchBackKey(true);
		
	}

	@Override
	public boolean handleEvent(final EntityEvent event) {
		// A count of -1 marks a failed login; any other count is reported to the dialog as
		// success.
		if (event.getType().equals(EventType.ACHIEVEMENT_LOGIN_SUCCESS)) {
			if (signInDialog != null) {
				if (event.getCount() == -1) {
					signInDialog.showResult(false);
				} else {
					signInDialog.showResult(true);
				}
			}
		} else if (event.getType().equals(
			EventType.ACHIEVEMENT_LOGOUT_SUCCESS)) {
			if (signInDialog != null) {
				signInDialog.showResult(true);
			}
		} else if (event.getType().equals(EventType.FACEBOOK_LOGIN_SUCCESS)) {
			// The login and logout buttons are swapped only when a Facebook dialog exists.
			if (facebookDialog != null) {
				facebookDialog.showResult(true);
				facebookLoginButton.setVisible(false);
				facebookLogoutButton.setVisible(true);
			}
		} else if (event.getType().equals(EventType.FACEBOOK_LOGIN_FAILED)) {
			if (facebookDialog != null) {
				facebookDialog.showResult(false);
			}
		} else if (event.getType().equals(EventType.FACEBOOK_LOGOUT_SUCCESS)) {
			if (facebookDialog != null) {
				facebookDialog.showResult(true);
				facebookLoginButton.setVisible(true);
				facebookLogoutButton.setVisible(false);
			}
		} else if (event.getType().equals(EventType.FACEBOOK_LOGOUT_FAILED)) {
			if (facebookDialog != null) {
				facebookDialog.showResult(false);
			}
		}
		return false;
	}

	@Override
	public boolean handleEvent(final TriggerEvent triggerEvent) {
		return false;
	}

	/**
	 * Sign-in is requested just before achievements are shown. With a null client nothing happens,
	 * not even the select sound or the log entry.
	 */
	final void openAchievements () {
		final GameServicesClient servicesClient = game.getGameServices();
		if (servicesClient != null) {
			game.getFileManager().playSound("ui_menu_select");
			servicesClient.signIn();
			game.getStatistics().logEvent("nav_achievements", new HashMap<>());
			servicesClient.showAchievements();
		}
	}
	
	/**
	 * A null gate does nothing; this action plays no select sound.
	 */
	final void removeAds () {
		AdGate adGate = game.getSettings();
		if (adGate != null) {
			adGate.showAdForTag("ad_removal");
		}
	}

	/**
	 * On first start the flag is cleared and saved before the level opens, so the introduction is
	 * shown once. Stage one is loaded and made active, then its descriptors are searched for the
	 * uuid introduction_01; if none matches, info stays null and showLevel receives null. Every
	 * later start logs the visit and opens stage selection.
	 */
	final void startGame () {
		game.getFileManager().playSound("ui_menu_select");
		if (game.getSavegameManager().loadOptions().isFirstStart()) {
			game.getStatistics().logEvent("nav_level", new HashMap<>());
			game.getSavegameManager().loadOptions().setFirstStart(false);
			game.getSavegameManager().saveOptions();
			game.getStageManager().load();
			game.getStageManager().setActiveStage(StageId.STAGE_ONE);
			final Array<LevelInfo> infos = game.getStageManager().getLevelDescriptors();
			LevelInfo info = null;
			for (int i=0;i<infos.size;i++) {
				if ("introduction_01".equals(infos.get(i).getUuid())) {
					info = infos.get(i);
					break;
				}
			}
			game.getScreenManager().showLevel(info);
		} else {
			game.getStatistics().logEvent("nav_stageselection", new HashMap<>());
			game.getScreenManager().showStageSelection();
		}
		
	}

	final void openOptions () {
		game.getFileManager().playSound("ui_menu_select");
		// The log records elapsed as time on screen before switchPanel resets it to zero.
		game.getStatistics().logEvent("nav_options", game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
		switchPanel(optionsPanel);
	}

	final void openCredits() {
		game.getFileManager().playSound("ui_menu_select");
		game.getStatistics().logEvent("nav_credits", game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
		switchPanel(creditsPanel);
	}
	
	/**
	 * slideOut must run on the old panel before currentPanel is replaced. Passing the current
	 * panel slides it out and back in, and elapsed is reset either way.
	 */
	void switchPanel (AnimatedPanel panel) {
		this.elapsed = 0f;
		currentPanel.slideOut();
		currentPanel = panel;
		currentPanel.slideIn();
	}
	
	
	/**
	 * Actors go onto the stage in draw order: sky, upper background, the three panels, lower
	 * background, header and badge, then the buttons, so each later actor covers the earlier ones.
	 */
	private void buildMenu () {
		Gdx.app.debug(MenuScreen.class.getSimpleName(), "building menu screen");
		final NamedTextureRegion backgroundUpperRegion = textures.getRegion("menu_background_upper");
		final NamedTextureRegion backgroundLowerRegion = textures.getRegion("menu_background_lower");
		final NamedTextureRegion headerRegion = textures.getRegion("menu_header");
		final NamedTextureRegion removeAdsRegion = textures.getRegion("menu_button_remove_ads");
		final NamedTextureRegion twitterRegion = textures.getRegion("menu_button_twitter");
		final NamedTextureRegion googlePlayRegion = textures.getRegion("menu_button_google_play");
		final NamedTextureRegion fbLoginRegion = textures.getRegion("menu_button_fb_login");
		final NamedTextureRegion fbLogoutRegion = textures.getRegion("menu_button_fb_logout");
		
		final NamedTextureRegion skyRegion = textures.getRegion("sky");
		
		final NamedTextureRegion playRegion = textures.getRegion("menu_main_play");
		final NamedTextureRegion achievementsRegion = textures.getRegion("menu_main_achievements");
		final NamedTextureRegion creditsRegion = textures.getRegion("menu_main_credits");
		final NamedTextureRegion creditsStudioRegion = textures.getRegion("menu_credits_1");
		final NamedTextureRegion creditsArtistRegion = textures.getRegion("menu_credits_2");
		final NamedTextureRegion creditsComposerRegion = textures.getRegion("menu_credits_3");
		final NamedTextureRegion creditsBackRegion = textures.getRegion("menu_credits_back");
		final NamedTextureRegion optionsRegion = textures.getRegion("menu_main_options");
		final NamedTextureRegion soundOnRegion = textures.getRegion("menu_option_sound_on");
		final NamedTextureRegion soundOffRegion = textures.getRegion("menu_option_sound_off");
		final NamedTextureRegion ambientOnRegion = textures.getRegion("menu_option_ambient_on");
		final NamedTextureRegion ambientOffRegion = textures.getRegion("menu_option_ambient_off");
		final NamedTextureRegion musicOnRegion = textures.getRegion("menu_option_music_on");
		final NamedTextureRegion musicOffRegion = textures.getRegion("menu_option_music_off");
		final NamedTextureRegion detailsVHRegion = textures.getRegion("menu_option_details_very_high");
		final NamedTextureRegion detailsHRegion = textures.getRegion("menu_option_details_high");
		final NamedTextureRegion detailsLRegion = textures.getRegion("menu_option_details_low");
		final NamedTextureRegion visionNormalRegion = textures.getRegion("menu_option_vision_normal");
		final NamedTextureRegion visionRedGreenRegion = textures.getRegion("menu_option_vision_red_green");
		final NamedTextureRegion visionBlueYellowRegion = textures.getRegion("menu_option_vision_blue_yellow");
		final NamedTextureRegion optionsBackRegion = textures.getRegion("menu_option_back");
		
		final NamedTextureRegion premiumRegion = textures.getRegion("menu_premium");
		final NamedTextureRegion goPremiumRegion = textures.getRegion("menu_go_premium");
		
		// The result is the strip above the upper background, because the lower background is
		// drawn 118 below the stage bottom. Example: a 480 stage with a 200-high upper and a
		// 300-high lower region gives 480 - 200 - 182 = 98.
		final float backgroundHeight =  uiStage.getHeight() - backgroundUpperRegion.getRegionHeight()
			- (backgroundLowerRegion.getRegionHeight() - 118f);
		
		// two sky images side by side that keep scrolling right and jump back
		final TextureRegionDrawable skyDrawable = new TextureRegionDrawable(skyRegion);
		final Image sky = new Image(skyDrawable);
		sky.setPosition(uiStage.getWidth() / 2 - skyRegion.getRegionWidth() / 2, backgroundHeight - 50f);
		uiStage.addActor(sky);
		
		final Image sky2 = new Image(skyDrawable);
		// The second copy starts one width to the left, so at every point of the 40-second loop
		// the pair covers the same span and the jump back shows no gap.
		sky2.setPosition(sky.getX() - skyRegion.getRegionWidth(), sky.getY());
		uiStage.addActor(sky2);
		final int W = skyRegion.getRegionWidth();
		sky.addAction(Actions.forever(
			Actions.sequence(
				Actions.moveBy(W, 0f, 40f),
				Actions.moveBy(-W, 0f)
			)));
		sky2.addAction(Actions.forever(
			Actions.sequence(
				Actions.moveBy(W, 0f, 40f),
				Actions.moveBy(-W, 0f)
			)));
		
		final Image backgroundUpper = new Image (new TextureRegionDrawable(backgroundUpperRegion));
		// Placed 480 left of centre, the same x as the lower background below.
		backgroundUpper.setPosition(uiStage.getWidth()/2 - 480, backgroundLowerRegion.getRegionHeight() - 118f);
		uiStage.addActor(backgroundUpper);
		mainPanel = new MainMenuPanel(this, game.getEventBus(), playRegion, backgroundLowerRegion, achievementsRegion, optionsRegion, creditsRegion);
		// All three panels are added to the stage now, but only the main panel slides in;
		// switchPanel brings in the others later.
		uiStage.addActor(mainPanel.show());
		currentPanel = mainPanel;
		mainPanel.slideIn();
		optionsPanel = new OptionsMenu(this, game.getEventBus(), backgroundLowerRegion,
			soundOnRegion, soundOffRegion, ambientOnRegion, ambientOffRegion,
			musicOnRegion, musicOffRegion, detailsHRegion, detailsVHRegion, detailsLRegion,
			visionNormalRegion, visionRedGreenRegion, visionBlueYellowRegion, optionsBackRegion);
		uiStage.addActor(optionsPanel.show());
		creditsPanel = new CreditsMenu(this, game.getEventBus(), creditsStudioRegion, backgroundLowerRegion, creditsBackRegion, 
			creditsArtistRegion, creditsComposerRegion);
		uiStage.addActor(creditsPanel.show());
		
		final Image backgroundLower = new Image (new TextureRegionDrawable(backgroundLowerRegion));
		backgroundLower.setPosition(uiStage.getWidth()/2 - 480, -118f);
		uiStage.addActor(backgroundLower);
		
		
		final Image header = new Image (new TextureRegionDrawable(headerRegion));
		final Image premiumImage = new Image (new TextureRegionDrawable(premiumRegion));
		// Badge visibility is read from the saved settings once, at build time; nothing in this
		// class changes it afterwards.
		premiumImage.setVisible(game.getSavegameManager().loadSettings().isPremium());
		
		// If the strip is taller than the header, the header is centred in it at y = height -
		// strip/2 - header/2. Example: stage 480, strip 98, header 60 gives 480 - 49 - 30 = 401.
		// Otherwise its bottom sits on the upper background's top.
		if (backgroundHeight > headerRegion.getRegionHeight()) {
			header.setPosition(
				uiStage.getWidth() / 2.0f  - headerRegion.getRegionWidth() / 2.0f, 
				uiStage.getHeight() - backgroundHeight
					+ backgroundHeight / 2f - headerRegion.getRegionHeight() / 2f);
			premiumImage.setPosition(header.getX() + headerRegion.getRegionWidth() - premiumRegion.getRegionWidth() - 30f,
					header.getY() - 30f);
		} else {
			header.setPosition(
				uiStage.getWidth() / 2.0f - headerRegion.getRegionWidth() / 2.0f, 
				uiStage.getHeight() - backgroundHeight );
			premiumImage.setPosition(header.getX() + headerRegion.getRegionWidth() - premiumRegion.getRegionWidth() - 30f, 
					header.getY() - 30f);
		}
		uiStage.addActor(header);
		uiStage.addActor(premiumImage);
		// Header and badge get identical 3-second bob cycles of 4 units, so they move together.
		header.addAction(Actions.forever(
			Actions.sequence(
				Actions.moveBy(0f, -4f, 1.5f, Interpolation.sine),
				Actions.moveBy(0f, 4f, 1.5f, Interpolation.sine)
			)));
		premiumImage.addAction(Actions.forever(
			Actions.sequence(
				Actions.moveBy(0f, -4f, 1.5f, Interpolation.sine),
				Actions.moveBy(0f, 4f, 1.5f, Interpolation.sine)
				)));
		removeAdsButton = new Image(new TextureRegionDrawable(removeAdsRegion));
		removeAdsButton.addListener(removeAdsListener);
		// Bottom-right corner with a 15-unit margin.
		removeAdsButton.setPosition(uiStage.getWidth() - 15 - removeAdsRegion.getRegionWidth(), 15);
		// Stays hidden until update applies the premium state.
		removeAdsButton.setVisible(false);
		uiStage.addActor(removeAdsButton);
		
		goPremiumButton = new Image (new TextureRegionDrawable (goPremiumRegion));
		goPremiumButton.addListener(premiumListener);
		goPremiumButton.setScale(0.9f);
		goPremiumButton.setPosition(header.getX() + headerRegion.getRegionWidth() - goPremiumRegion.getRegionWidth() + 15f, 
				header.getY() - 60f);
		goPremiumButton.setVisible(false);
		uiStage.addActor(goPremiumButton);
		final float PADDING = 15f;
		final float IMAGE_SCALEFACTOR = 0.55f;
		// 15 / 2 * 0.55 = 4.125, the gap between the scaled social buttons.
		final float PADDINGIMAGE =  (PADDING / 2f) * IMAGE_SCALEFACTOR;
		final Image twitter = new Image(new TextureRegionDrawable(twitterRegion));
		twitter.setScale(IMAGE_SCALEFACTOR);
		twitter.setPosition( PADDING, PADDING);
		twitter.addListener(new ShareClickListener (this));
		uiStage.addActor(twitter);
		
		// Shown only on Android with an available client. getGameServices must be non-null here,
		// unlike in openAchievements.
		boolean
			googlePlayAvailable =  game.getGameServices().isAvailable() && Gdx.app.getType().equals(ApplicationType.Android);

		final Image googlePlay = new Image (new TextureRegionDrawable(googlePlayRegion));
		googlePlay.setScale(IMAGE_SCALEFACTOR);
		googlePlay.setVisible(googlePlayAvailable);
		// Just right of the scaled twitter button: its width * 0.55 + 15 + 4.125.
		googlePlay.setPosition( twitterRegion.getRegionWidth() * IMAGE_SCALEFACTOR + PADDING + PADDINGIMAGE, PADDING);
		googlePlay.addListener(new AuthClickListener(this));
		uiStage.addActor(googlePlay);

		// The Facebook buttons follow twitter, and also the Google Play button only when it is
		// shown, so a hidden button leaves no gap. Example: a 100-wide twitter region gives 55 +
		// 15 + 4.125 = 74.125.
		float x = twitterRegion.getRegionWidth() * IMAGE_SCALEFACTOR + PADDING + PADDINGIMAGE;

		if (googlePlayAvailable) {
			x += googlePlayRegion.getRegionWidth() * IMAGE_SCALEFACTOR + PADDINGIMAGE;
		}

		// Login and logout share one position and start hidden; update and handleEvent always show
		// one and hide the other.
		facebookLoginButton = new Image (new TextureRegionDrawable(fbLoginRegion));
		facebookLoginButton.setPosition( x, PADDING);
		facebookLoginButton.setVisible(false);
		facebookLoginButton.addListener(new FacebookLoginClickListener(this));
		uiStage.addActor(facebookLoginButton);

		facebookLogoutButton = new Image(new TextureRegionDrawable (fbLogoutRegion));
		facebookLogoutButton.setPosition(x, PADDING);
		facebookLogoutButton.setVisible(false);
		facebookLogoutButton.addListener(new FacebookLogoutClickListener(this));
		uiStage.addActor(facebookLogoutButton);



		// Sets each option toggle's frame from the saved options once the panels exist.
		syncOptionToggles();
	}
	
	private void syncOptionToggles() {
		Options options = game.getSavegameManager().loadOptions();
		soundToggle.setFrame(options.isSoundOn() ? 0 : 1);
		ambientToggle.setFrame(options.isAmbientOn() ?0:1);
		musicToggle.setFrame(options.isMusicOn() ?0:1);
		// Detail 0 maps to frame 0, detail 2 to frame 1 and any other value to frame 2, so detail
		// 1 shows frame 2. Vision 0 and 1 map to their own frames, and any other value to frame 2.
		detailToggle.setFrame(options.getDetail()==0 ? 0 : options.getDetail() == 2 ? 1 : 2 );
		visionToggle.setFrame(options.getVision() == 0 ? 0 : options.getVision() == 1 ? 1 : 2);
	}
}
