/*
 * Builds and runs the overlay shown when a level is failed. It puts a dimmed background on the UI
 * stage, then a fail picture, a "FAIL" title with one random message, and a two-column grid of
 * buttons. Each button hands its click to a small listener that calls back into the owning
 * LevelUiController. init builds the whole layout and sets ready only at its end. The buttons
 * start hidden, and onStart slides them and the picture tables into place. show and hide add and
 * remove the stage from the input multiplexer and show and hide the bottom ad.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import de.tellerel.TellerelGame;
import de.tellerel.screen.BaseScreen;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.tellerel.math.Randoms;

public class FailScreen extends BaseScreen {

	private Table winTable;
	private Table buttonTable;
	private Table failTable;
	private Table textTable;

	private ImageButton leftFailButton;
	private ImageButton rewindFailButton;
	private ImageButton leaderboardButton;
	private ImageButton skipButton;

	/**
	 * init picks one entry with nextInt(messages.length), so with ten entries the index runs from
	 * 0 to 9, and a new pick is made each time init runs.
	 */
	private String[] messages = new String[] {
			"You can do better!",
			"Maybe next time..",
			"Ouch! That hurt!",
			"Don't think, just do it",
			"Oh, why did that happen?",
			"Have you tried turning it off and on again?",
			"Just try it one more time!",
			"The armadillo is not impressed!",
			"What was that?",
			"Really? You can do better!"
	};

	/**
	 * Package-visible so that the fail button listeners can reach the controller through
	 * screen.owner when they are clicked.
	 */
	LevelUiController owner;

	private final float topPadding = 23;

	public FailScreen(TellerelGame game, LevelUiController owner) {
		super(game);

		this.owner = owner;
	}

	@Override
	public void handleInput() {
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		uiStage.act(delta);
	}

	@Override
	public void beforeDraw() {
	}

	@Override
	public void drawWorld(float deltaTime) {
	}

	@Override
	public void drawUi(float deltaTime) {
		uiStage.draw();
	}

	@Override
	public void afterDraw() {
	}

	@Override
	protected void onResize(int screenX, int screenY, int width, int height) {
	}

	@Override
	public void show() {
		// The cast needs the app's input processor to be an InputMultiplexer. Adding the stage
		// lets its buttons receive touches, and hide removes it again.
		InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();

		multiplexer.addProcessor(uiStage);

		// The same ad key is passed to hideAd in hide, so the ad shown here is the one hidden
		// there.
		game.getNavigator().showAd("win fail screen bottom");

		// ready is cleared here and set true only as the last step of init.
		ready = false;
	}

	@Override
	public void hide() {
		super.hide();

		InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();

		multiplexer.removeProcessor(uiStage);

		game.getNavigator().hideAd("win fail screen bottom");
	}

	@Override
	public void loadAssets() {
		// Only winfail.tiles is loaded here. init also reads buttons.tiles and the skin, which
		// this class does not load.
		getAssets().load("tiles/winfail.tiles", RegionMap.class);
	}

	@Override
	public void init() {
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).load(getAssets());
		}

		setActive(true);

		Skin skin = getAssets().get("ui/uiskin.json", Skin.class);

		textures.addRegions("tiles/buttons.tiles",
				(RegionMap) getAssets().get("tiles/buttons.tiles"));
		textures.addRegions("tiles/winfail.tiles", (RegionMap) getAssets().get("tiles/winfail.tiles"));

		TextureRegion bgRegion = skin.getRegion("background-dim");

		Table bgTable = new Table();
		bgTable.setFillParent(true);
		bgTable.setBackground(new TextureRegionDrawable(bgRegion));
		// The dim starts fully transparent, so fadeTo brings it in from zero instead of popping it
		// on.
		bgTable.getColor().a = 0f;
		fadeTo(bgTable, 0.7f, 1f, null);

		uiStage.addActor(bgTable);

		winTable = new Table();
		winTable.setFillParent(true);
		winTable.setVisible(false);

		uiStage.addActor(winTable);

		winTable.row();

		NamedTextureRegion image = textures.getRegion("winfail_background");
		Image bannerImage = new Image(new TextureRegionDrawable(image));
		winTable.add(bannerImage).padTop(topPadding).expandY().top();
		winTable.pack();

		failTable = new Table();
		failTable.setFillParent(true);
		failTable.setVisible(false);

		image = textures.getRegion("winfail_fail_arma");
		Image failImage = new Image(new TextureRegionDrawable(image));
		// A negative top pad moves the fail picture 20 units above the top edge of the table.
		failTable.add(failImage).expandY().top().padTop(-20);

		uiStage.addActor(failTable);

		// -- Fail texts

		textTable = new Table();
		textTable.setFillParent(true);
		textTable.setVisible(false);

		textTable.top();

		textTable.row();

		Label label = new Label("FAIL", skin, "extra-big");
		label.setFontScale(0.75f);
		textTable.add(label).top().center().padTop(225).padRight(-13);

		textTable.row();

		// The random message wraps and is centred in a 340-wide cell placed directly under the
		// title.
		label = new Label(messages[Randoms.random.nextInt(messages.length)],
				skin, "big");
		label.setFontScale(0.5f);
		label.setWrap(true);
		label.setAlignment(Align.center);
		textTable.add(label).top().center().padTop(0).width(340);

		uiStage.addActor(textTable);

		buttonTable = new Table();
		buttonTable.top();
		buttonTable.setFillParent(true);
		// Each button row has two cells. The left cell is padded 186 on its right and the right
		// cell 186 on its left, so the columns sit apart on either side of the centre. Invisible
		// buttons fill the cells that have no real button, which keeps the grid's shape.
		buttonTable.row().expandX().top().padTop(48);

		NamedTextureRegion invisibleButton = textures.getRegion("buttons_invisible");

		ImageButton invisibleImageButton = new ImageButton(new TextureRegionDrawable(invisibleButton));

		buttonTable.add(invisibleImageButton).right().padRight(186);

		// leaderboardButton stays null unless the player was signed in to game services when init
		// ran.
		if (game.getGameServices().isSignedIn()) {
			NamedTextureRegion leaderboardButton = textures.getRegion("buttons_leaderboard_socket");
			NamedTextureRegion leaderboardButtonPressed = textures.getRegion("buttons_leaderboard_socket_pressed");

			this.leaderboardButton = new ImageButton(new TextureRegionDrawable(leaderboardButton),
					new TextureRegionDrawable(leaderboardButtonPressed));
			// The real buttons stay hidden here and are brought in by onStart.
			this.leaderboardButton.setVisible(false);
			this.leaderboardButton.addListener(new LeaderboardClickListener(this));

			buttonTable.add(this.leaderboardButton).left().padLeft(186);
		} else {
			ImageButton dummy = new ImageButton(new TextureRegionDrawable(invisibleButton));

			buttonTable.add(dummy).right().padLeft(186);
		}

		buttonTable.row().expandX().padTop(15);

		ImageButton placeholder = new ImageButton(new TextureRegionDrawable(invisibleButton));

		buttonTable.add(placeholder).right().padRight(186);

		// skipButton is left null when the controller refuses skipping.
		if (owner.canSkipLevel()) {
			int skipsLeft = owner.getSkipsLeft2();

			// The count is part of the region name, so 2 skips left selects
			// "buttons_skips_2_left_socket" and its "_pressed" partner. A region must exist for
			// every count the controller can return.
			NamedTextureRegion newButton = textures.getRegion("buttons_skips_" + skipsLeft + "_left_socket");
			NamedTextureRegion newButtonPressed = textures.getRegion("buttons_skips_" + skipsLeft + "_left_socket_pressed");

			skipButton = new ImageButton(new TextureRegionDrawable(newButton),
					new TextureRegionDrawable(newButtonPressed));
			skipButton.setVisible(false);
			// The count is captured once here, so the listener does not see later changes to the
			// controller's count.
			skipButton.addListener(new SkipClickListener(this, skipsLeft));

			buttonTable.add(skipButton).left().padLeft(186);
		} else {
			ImageButton dummy = new ImageButton(new TextureRegionDrawable(invisibleButton));

			buttonTable.add(dummy).right().padRight(186);
		}

		buttonTable.row().expandX().padTop(15);

		NamedTextureRegion leftFailButton = textures.getRegion("buttons_left_fail_socket");
		NamedTextureRegion leftFailButtonPressed = textures.getRegion("buttons_left_fail_socket_pressed");

		this.leftFailButton = new ImageButton(new TextureRegionDrawable(leftFailButton),
				new TextureRegionDrawable(leftFailButtonPressed));
		this.leftFailButton.setVisible(false);
		this.leftFailButton.addListener(new LeftFailClickListener(this));

		buttonTable.add(this.leftFailButton).right().padRight(186);

		NamedTextureRegion rewindFailButton = textures.getRegion("buttons_rewind_fail_socket");
		NamedTextureRegion rewindFailButtonPressed = textures.getRegion("buttons_rewind_fail_socket_pressed");

		this.rewindFailButton = new ImageButton(new TextureRegionDrawable(rewindFailButton),
				new TextureRegionDrawable(rewindFailButtonPressed));
		this.rewindFailButton.setVisible(false);
		this.rewindFailButton.addListener(new RewindClickListener(this));

		buttonTable.add(this.rewindFailButton).left().padLeft(186);

		buttonTable.pack();

		uiStage.addActor(buttonTable);

		winTable.pack();

		ready = true;
	}

	@Override
	public void dispose() {
		super.dispose();

		// Both region groups are removed from the shared texture map, but only winfail.tiles is
		// unloaded, matching what loadAssets loaded.
		textures.removeRegions("tiles/buttons.tiles");
		textures.removeRegions("tiles/winfail.tiles");
		getAssets().unload("tiles/winfail.tiles");
	}

	@Override
	protected void onStart() {
		// The right-column buttons get 350 and the left-fail button in the left column gets -350,
		// so they move in mirrored directions. The second argument grows from 1 to 2 down the
		// rows.
		slideActor(leaderboardButton, 1f, 350f, 0f, .75f);
		slideActor(skipButton, 1.5f, 350f, 0f, .75f);
		slideActor(rewindFailButton, 2f, 350f, 0f, .75f);
		slideActor(leftFailButton, 2f, -350f, 0f, .75f);

		slideActor(winTable, 0f, 0f, 512, 2f);
		slideActor(failTable, 0f, 0f, 512, 2f);
		slideActor(textTable, 0f, 0f, 512, 2f);
	}

}
