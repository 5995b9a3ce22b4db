/*
 * Builds and runs the level-complete overlay. init looks up textures and stacks full-screen
 * scene2d tables: dimmer, banner, arm, stars, stats, record banner, an optional sun and medal, and
 * buttons. It also starts the star fade-ins and medal animations and creates two particle pools,
 * and onStart then passes the hidden buttons and tables to slideActor with staggered values. Each
 * frame, update acts the stage, copies each StarIndicator's value onto its star image's
 * visibility, and frees finished particle effects, while drawUi draws the stage and then those
 * effects on top. The helper listeners and actions reach back through the package-visible fields
 * result, starImages, the pools and effects.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.tellerel.TellerelGame;
import de.tellerel.screen.BaseScreen;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.util.StarIndicator;
import de.qx.tellerel.math.Strings;

public class WinScreen extends BaseScreen {

	/**
	 * Stays null unless result.canShareOnFacebook() was true when createButtonTable ran;
	 * leaderboardButton likewise stays null unless the player was signed in to game services.
	 */
	private ImageButton facebookButton;
	private ImageButton leftButton;
	/**
	 * rightButton and buyButton are created only when canContinue or isWinAvailable hold, which is
	 * why onStart checks both for null.
	 */
	private ImageButton rightButton;
	private ImageButton buyButton;

	/**
	 * Both pools are built in init with initial capacity 3 and at most 3 free effects kept; obtain
	 * creates new effects when a pool is empty.
	 */
	ParticleEffectPool starEffectPool;
	ParticleEffectPool medalEffectPool;
	/** The pools' templates: they own the particle textures, which dispose releases. */
	private ParticleEffect starEffect;
	private ParticleEffect medalEffect;

	private Skin skin;
	private Table buttonTable;
	private Table bannerTable;
	private Label timeLabel;
	private Label bestLabel;
	private Label idolsLabel;
	private Table statsTable;
	private Table starsTable;
	private Table armTable;
	private ImageButton twitterButton;
	private ImageButton rewindButton;
	private ImageButton leaderboardButton;
	/**
	 * Top padding of the banner image inside bannerTable.
	 */
	private final float topPadding = 23f;
	/**
	 * Supplies the run's outcome (stars, time, collected count, record flag, medal) and decides
	 * which buttons exist; listeners read it through this package-visible field.
	 */
	LevelUiController result;
	/**
	 * One indicator per star; init fades in the first result.getStars() of them and sets the rest
	 * to false.
	 */
	private StarIndicator[] starIndicators;
	/**
	 * Same length as starIndicators and null until init fills it left, middle, right, which is why
	 * update checks each entry for null.
	 */
	Image[] starImages;

	/**
	 * Effects taken from the two pools; update frees each one once it completes, and drawUi draws
	 * them over the stage.
	 */
	final Array<ParticleEffectPool.PooledEffect> effects;

	/**
	 * Only allocates the star indicators, image slots and effect list; actors and pools are built
	 * later in init, once assets are loaded.
	 */
	public WinScreen(TellerelGame pGame, LevelUiController result) {
		super(pGame);
		this.result = result;

		this.starIndicators = new StarIndicator[3];
		this.starIndicators[0] = new StarIndicator();
		this.starIndicators[1] = new StarIndicator();
		this.starIndicators[2] = new StarIndicator();
		starImages = new Image[this.starIndicators.length];

		effects = new Array<ParticleEffectPool.PooledEffect>();
	}

	@Override
	public void handleInput() {

	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Acting the stage is what drives every scene2d action set up in init, including the
		// delayed MedalThumpAction.
		uiStage.act(delta);

		// Star visibility comes solely from the indicators, so any other change to a star image's
		// visibility is overwritten on the next update.
		for(int i=0;i<starIndicators.length;i++) {
			if(starImages[i]!=null)
				starImages[i].setVisible(starIndicators[i].getValue());
		}

		// release finished particle effects back to their pools
		for (int i = effects.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = effects.get(i);
			if (effect.isComplete()) {
				// free returns the effect to whichever pool produced it, so star and medal effects
				// can share one list.
				effect.free();
				effects.removeIndex(i);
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
		// The stage is drawn first so the effects, drawn next with the game's batch, appear over
		// every UI actor.
		uiStage.draw();

		SpriteBatch batch = game.getBatch();
		batch.begin();
		for (int i = 0; i < effects.size; i++) {
			// Passing delta also advances each effect, so effects only progress while drawUi runs;
			// update's isComplete check depends on that.
			effects.get(i).draw(batch, delta);
		}
		batch.end();
	}

	@Override
	public void afterDraw() {

	}

	@Override
	protected void onResize(int width, int height, int pixelWidth,
							int pixelHeight) {


	}

	@Override
	public void loadAssets() {
		// Only the winfail tiles are queued here; init also reads ui/uiskin.json and
		// tiles/buttons.tiles, which must already be in the asset manager by then.
		getAssets().load("tiles/winfail.tiles", RegionMap.class);
	}

	@Override
	public void init() {

		for(int i=0;i<elements.size();i++)
			elements.get(i).load(getAssets());

		this.setActive(true);
		skin = getAssets().get("ui/uiskin.json",Skin.class);
		// Region groups are registered under their file names so dispose can remove them with the
		// same keys.
		textures.addRegions("tiles/buttons.tiles", (RegionMap) getAssets().get("tiles/buttons.tiles"));
		textures.addRegions("tiles/winfail.tiles", (RegionMap) getAssets().get("tiles/winfail.tiles"));


		TextureRegion region  =skin.getRegion("background-dim");
		Table dimmerTable = new Table();

		dimmerTable.setFillParent(true);
		dimmerTable.setBackground(new TextureRegionDrawable(region));
		// Alpha starts at zero so the dimmer fades in through fadeTo instead of appearing at once.
		dimmerTable.getColor().a = 0;
		fadeTo(dimmerTable,0.7f, 1f, null);

		uiStage.addActor(dimmerTable);


		this.bannerTable = new Table();

		this.bannerTable.setFillParent(true);
		// Starts hidden, as do the arm, stats and buttons; onStart later passes each of them to
		// slideActor.
		this.bannerTable.setVisible(false);
		uiStage.addActor(this.bannerTable);

		this.bannerTable.row();

		NamedTextureRegion bannerRegion = textures.getRegion("winfail_background");
		Image bannerImage = new Image(new TextureRegionDrawable(bannerRegion));

		this.bannerTable.add(bannerImage).expandY().top().padTop(topPadding);

		this.bannerTable.pack();

		this.armTable = new Table();
		this.armTable.setVisible(false);
		this.armTable.setFillParent(true);

		NamedTextureRegion armRegionNotActive = textures.getRegion("winfail_win_arma");
		Image armNotActiveImage = new Image(new TextureRegionDrawable(armRegionNotActive));

		// The negative top padding lifts the arm image 20 units above the table's top edge.
		armTable.add(armNotActiveImage).expandY().top().padTop(-20);

		uiStage.addActor(this.armTable);




		starsTable = new Table();
		starsTable.setFillParent(true);

		NamedTextureRegion starLeftRegion = textures.getRegion("winfail_star_left");
		NamedTextureRegion starMiddleRegion = textures.getRegion("winfail_star_middle");
		NamedTextureRegion starRightRegion = textures.getRegion("winfail_star_right");

		starsTable.top();

		Image starLeftImage = new Image(starLeftRegion);
		Image starMiddleImage = new Image(starMiddleRegion);
		Image starRightImage = new Image(starRightRegion);

		// These indices are the ones update, StarHitListener and the star count in init all use: 0
		// is left, 1 middle, 2 right.
		starImages[0] = starLeftImage;
		starImages[1] = starMiddleImage;
		starImages[2] = starRightImage;

		// The side stars sit 142 below the top and the middle one 130, so the middle star rides 12
		// units higher; padLeft 12 nudges the whole row right.
		starsTable.add(starLeftImage).top().padTop(142).padLeft(12);
		starsTable.add(starMiddleImage).top().padTop(130);
		starsTable.add(starRightImage).top().padTop(142);

		uiStage.addActor(starsTable);



		statsTable = createStatsTable();
		statsTable.top();
		// This 135 adds to the 90 top padding of the stats table's first row.
		statsTable.padTop(135);
		statsTable.setVisible(false);

		uiStage.addActor(statsTable);

		// Added even when empty, since createRecordBanner returns a table in every case.
		Table recordBanner = createRecordBanner();
		uiStage.addActor(recordBanner);



		// -1 means there is no medal to show; 0, 1 and 2 pick gold, silver and bronze, and any
		// other value falls back to gold.
		int firstUnshownMedal = result.getFirstUnshownStar();

		if (firstUnshownMedal != -1) {

			Table sunTable = new Table();
			sunTable.top();
			sunTable.setFillParent(true);
			NamedTextureRegion sunRegion = textures.getRegion("winfail_old_school_sun_rays");
			Image sunImage = new Image(sunRegion);
			// Putting the origin at the centre makes the scale and rotation actions below pivot
			// around the middle of the rays.
			sunImage.setOrigin(sunRegion.getRegionWidth() / 2f, sunRegion.getRegionHeight() / 2f);

			sunTable.add(sunImage).top().padRight(189).padTop(38);

			uiStage.addActor(sunTable);


			Table table = new Table();
			table.top();
			table.setFillParent(true);
			NamedTextureRegion medalDraw = null;


			switch (firstUnshownMedal) {
				case 0: {
					medalDraw = textures.getRegion("time_medal_clock_gold_medium");
					break;
				}

				case 1: {
					medalDraw = textures.getRegion("time_medal_clock_silver_medium");
					break;
				}

				case 2: {
					medalDraw = textures.getRegion("time_medal_clock_bronze_medium");
					break;
				}

				default: {
					medalDraw = textures.getRegion("time_medal_clock_gold_medium");
					break;
				}

			}

			Image medalImage = new Image(medalDraw);

			table.add(medalImage).top().padRight(180).padTop(66);

			uiStage.addActor(table);



			// Timeline: hidden at 10% scale, wait 1.5 s, show at alpha 0, then over 0.5 s fade in
			// and grow to 80%, then rotate 360° every 40 s forever.
			sunImage.addAction(

					Actions.sequence(
							Actions.visible(false), Actions.scaleTo(0.1f, 0.1f), Actions.delay(1.5f), Actions.visible(true), Actions
							.alpha(0f), Actions.parallel(Actions.alpha(1f, 0.5f), Actions.scaleTo(0.8f, 0.8f, 0.5f)), Actions.forever(Actions
							.rotateBy(360.0f, 40))));

			// Same 1.5 s wait as the sun; the medal appears at triple size, shrinks to normal over
			// 0.5 s, and only then is MedalThumpAction added, so the thump lands about 2 s in.
			medalImage.addAction(Actions.sequence(Actions.visible(false), Actions.scaleTo(3f, 3f), Actions.delay(1.5f), Actions.visible(true),
					Actions.scaleTo(1f, 1f, 0.5f), Actions.addAction(new MedalThumpAction(this, medalImage))));

		}



		this.buttonTable = createButtonTable();
		uiStage.addActor(buttonTable);

		int stars = result.getStars();

		// With stars = 2, indicators 0 and 1 get fadeTo with 1.7 and 2.0 plus a StarHitListener,
		// and indicator 2 is set false, so update hides the right star image.
		for (int i = 0; i < starIndicators.length; i++) {
			if (i < stars) {
				fadeTo(starIndicators[i], (1.7f + 0.3f * i), 1f, new StarHitListener(this, i));
			}
			else {
				starIndicators[i].setValue(false);
			}
		}


		// Particle images are read from img/particle alongside each .particle file.
		ParticleEffect starTemplate = new ParticleEffect();
		starTemplate.load(Gdx.files.internal("particle/stars_win.particle"), Gdx.files.internal("img/particle"));

		this.starEffectPool = new ParticleEffectPool(starTemplate, 3, 3);

		ParticleEffect medalTemplate = new ParticleEffect();
		medalTemplate.load(Gdx.files.internal("particle/time_medal_win.particle"), Gdx.files.internal("img/particle"));

		this.medalEffectPool = new ParticleEffectPool(medalTemplate, 3, 3);
		// The templates are kept so dispose can release them.
		starEffect = starTemplate;
		medalEffect = medalTemplate;


		// ready becomes true only after everything above is built; show sets it back to false.
		this.ready = true;

	}

	@Override
	public void dispose() {
		super.dispose();
		// Both region groups added in init are removed by their keys, but only the winfail tiles,
		// the file loadAssets queued, are unloaded.
		textures.removeRegions("tiles/winfail.tiles");
		textures.removeRegions("tiles/buttons.tiles");
		getAssets().unload("tiles/winfail.tiles");
		// Relies on init having run, since the templates are only assigned there.
		starEffect.dispose();
		medalEffect.dispose();
	}

	@Override
	public void hide() {
		super.hide();
		((InputMultiplexer) Gdx.input.getInputProcessor()).removeProcessor(uiStage);
		this.game.getNavigator().hideAd("win fail screen bottom");
	}

	@Override
	public void show() {
		((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(uiStage);
		// hide removes the ad under this same placement name.
		this.game.getNavigator().showAd("win fail screen bottom");

		this.ready = false;

	}

	@Override
	public void onStart() {

		// The left column gets -350 and the right column 350, with values 1, 1.5 and 2 stepping
		// down the three button rows.
		slideActor(leaderboardButton, 1f, -350, 0, 0.75f);
		slideActor(rewindButton, 1.5f, -350, 0, 0.75f);
		slideActor(leftButton, 2f, -350, 0, 0.75f);

		slideActor(facebookButton, 1f, 350, 0, 0.75f);
		slideActor(twitterButton, 1.5f, 350, 0, 0.75f);
		// The next-level and buy buttons share the bottom-right timing and exist only
		// conditionally, hence the null checks.
		if (rightButton != null) {
			slideActor(rightButton, 2f, 350, 0, 0.75f);
		}

		if (buyButton != null) {
			slideActor(buyButton, 2f, 350, 0, 0.75f);
		}

		// The four top tables get identical arguments so they move as one block.
		slideActor(bannerTable, 0.25f, 0, 512, 1.5f);

		slideActor(statsTable, 0.25f, 0, 512, 1.5f);

		slideActor(starsTable, 0.25f, 0, 512, 1.5f);
		slideActor(armTable, 0.25f, 0, 512, 1.5f);

	}



	/**
	 * Empty unless this run is a new record; the table is still returned and added.
	 */
	private Table createRecordBanner() {
		final Table table = new Table();
		table.top().padTop(283);
		// Transform is enabled so the table's moveTo offsets shift the whole banner as a unit.
		table.setTransform(true);
		table.setFillParent(true);

		// Without a new record the table stays empty and unanimated, but it is still packed and
		// returned.
		if (result.isNewRecord()) {
			Label newRecord = new Label("new record!", skin, "big");
			// Starts 800 units to the left, waits 1 s, then springs to its place over 1 s with
			// elastic interpolation.
			table.addAction(Actions.sequence(Actions.moveTo(-800, 0), Actions.delay(1f), Actions.moveTo(0, 0, 1f, Interpolation.elastic)));

			// Runs alongside the slide: after 2 s, when the slide-in has ended, it bobs between y
			// -3 and 3, 0.75 s each way, forever.
			table.addAction(Actions.sequence(Actions.delay(2f), Actions.forever(Actions.sequence(
					Actions.moveTo(0, -3, 0.75f, Interpolation.sine),
					Actions.moveTo(0, 3, 0.75f, Interpolation.sine)
			))));

			table.add(newRecord);
		}

		table.pack();
		return table;
	}
	
	/**
	 * Lays out up to three rows: leaderboard or placeholder with share, rewind with twitter, then
	 * menu followed by next-level and/or buy. Left cells are right-aligned with padRight 186 and
	 * right cells left-aligned with padLeft 186, leaving a 372-unit gap around the centre.
	 */
	private Table createButtonTable() {
		Table buttonTable = new Table();
		buttonTable.top();
		buttonTable.setTransform(true);
		buttonTable.setFillParent(true);
		buttonTable.row().expandX().top().padTop(48);

		if (game.getGameServices().isSignedIn()) {
			NamedTextureRegion leaderboardRegion = textures.getRegion("buttons_leaderboard_socket");
			NamedTextureRegion leaderboardRegionPressed = textures.getRegion("buttons_leaderboard_socket_pressed");

			this.leaderboardButton = new ImageButton(new TextureRegionDrawable(leaderboardRegion), new TextureRegionDrawable
					(leaderboardRegionPressed));

			this.leaderboardButton.setVisible(false);
			this.leaderboardButton.addListener(new WinLeaderboardClickListener(this));
			buttonTable.add(this.leaderboardButton).right().padRight(186f);
		}
		else {
			// placeholder keeps the column layout when no leaderboard is available
			NamedTextureRegion invisibleRegion = textures.getRegion("buttons_invisible");
			ImageButton invisibleButton = new ImageButton(new TextureRegionDrawable(invisibleRegion));
			buttonTable.add(invisibleButton).right().padRight(186f);
		}

		// The share button in this cell is added only when the share dialog is available.
		if (result.canShareOnFacebook()){
			NamedTextureRegion facebookRegion = textures.getRegion("buttons_facebook_socket");
			NamedTextureRegion facebookRegionPressed = textures.getRegion("buttons_facebook_socket_pressed");
			this.facebookButton = new ImageButton(new TextureRegionDrawable(facebookRegion), new TextureRegionDrawable(facebookRegionPressed));

			this.facebookButton.setVisible(false);
			this.facebookButton.addListener(new FacebookClickListener(this));
			buttonTable.add(this.facebookButton).left().padLeft(186);
		}

		buttonTable.row().expandX().padTop(15f);

		NamedTextureRegion rewindRegion = textures.getRegion("buttons_rewind_fail_socket");
		NamedTextureRegion rewindRegionPressed = textures.getRegion("buttons_rewind_fail_socket_pressed");

		this.rewindButton = new ImageButton(new TextureRegionDrawable(rewindRegion), new TextureRegionDrawable(rewindRegionPressed));
		this.rewindButton.setVisible(false);
		this.rewindButton.addListener(new WinRewindClickListener(this));
		buttonTable.add(this.rewindButton).right().padRight(186);

		NamedTextureRegion twitterRegion = textures.getRegion("buttons_twitter_socket");
		NamedTextureRegion twitterRegionPressed = textures.getRegion("buttons_twitter_socket_pressed");

		this.twitterButton = new ImageButton(new TextureRegionDrawable(twitterRegion),
				new TextureRegionDrawable(twitterRegionPressed));

		this.twitterButton.setVisible(false);
		this.twitterButton.addListener(new TwitterClickListener(this));

		buttonTable.add(this.twitterButton).left().padLeft(186f);

		NamedTextureRegion leftArrowRegion = null;

		buttonTable.row().expandX().padTop(15);
		leftArrowRegion = textures.getRegion("buttons_left_fail_socket");

		NamedTextureRegion buttonLeftPressed = textures.getRegion("buttons_left_fail_socket_pressed");

		this.leftButton = new ImageButton(new TextureRegionDrawable(leftArrowRegion), new TextureRegionDrawable(buttonLeftPressed));
		this.leftButton.setVisible(false);
		this.leftButton.addListener(new MenuClickListener(this));

		buttonTable.add(this.leftButton).right().padRight(186f);

		// If both canContinue and isWinAvailable hold, the last row gets three cells.
		if (result.canContinue()) {
			NamedTextureRegion rightArrowRegion = textures.getRegion("buttons_right_fail_socket");
			NamedTextureRegion buttonRightPressed = textures.getRegion("buttons_right_fail_socket_pressed");

			this.rightButton = new ImageButton(new TextureRegionDrawable(rightArrowRegion), new TextureRegionDrawable(buttonRightPressed));
			this.rightButton.setVisible(false);
			this.rightButton.addListener(new NextLevelClickListener(this));
			buttonTable.add(this.rightButton).left().padLeft(186f);
		}

		if (result.isWinAvailable()) {
			NamedTextureRegion buyRegion = textures.getRegion("buttons_buy_episode_socket");
			NamedTextureRegion buyRegionPressed = textures.getRegion("buttons_buy_episode_socket_pressed");

			this.buyButton = new ImageButton(new TextureRegionDrawable(buyRegion), new TextureRegionDrawable(buyRegionPressed));

			this.buyButton.setVisible(false);
			this.buyButton.addListener(new BuyStageClickListener(this));

			buttonTable.add(this.buyButton).left().padLeft(186);
		}

		buttonTable.pack();
		buttonTable.validate();
		return buttonTable;
	}

	private Table createStatsTable() {

		Table table = new Table();
		table.setFillParent(true);

		// Pads each row by 90 on top and 5 on the left and right; the later rows use 10 on top.
		table.row().pad(90, 5, 0, 5);

		Label caption = new Label("idols", skin, "big");
		caption.setFontScale(0.5f);

		table.add(caption).center();

		idolsLabel = new Label("", skin, "big");
		idolsLabel.setFontScale(0.5f);
		idolsLabel.setText(Strings.format("%s / %s ", "%s", result.getCollected(), result.getTotalBlocks()));
		table.add(idolsLabel);

		table.row().pad(10, 5, 0, 5);

		caption = new Label("time", skin, "big");
		caption.setFontScale(0.5f);
		table.add(caption).center();

		timeLabel = new Label("", skin, "big");
		timeLabel.setFontScale(0.5f);
		timeLabel.setText(result.getElapsedText());
		table.add(timeLabel).center();

		table.row().pad(10, 5, 0, 5);

		// Caption and value start as a single space, so the third row still exists when the best
		// time is left out.
		caption = new Label(" ", skin, "big");
		caption.setFontScale(0.5f);
		caption.setScale(0.5f);

		table.add(caption).center();

		bestLabel = new Label(" ", skin, "big");
		bestLabel.setFontScale(0.5f);
		bestLabel.setScale(0.5f);

		table.add(bestLabel).center();

		// the best time is only shown when this is not a new record
		if (!result.isNewRecord()) {
			caption.setText("best");

			bestLabel.setText(result.getBestText());
		}

		table.pack();
		return table;
	}



}
