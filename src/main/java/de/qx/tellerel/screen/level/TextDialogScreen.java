/*
 * Shows one line of character dialogue over a dimmed screen, with a tiled strip along the bottom
 * and a portrait beside wrapped text. setMessage, setCharacter and setAlignment only store a value
 * and mark the layout dirty. update then rebuilds the content table once while the screen is
 * active, so several setter calls before one frame cost a single rebuild. A listener on the whole
 * UI stage sends any click to the controller's advance(). hide detaches input and fades the
 * content out, and DialogHideListener then makes it invisible.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;

import de.tellerel.TellerelGame;
import de.tellerel.screen.BaseScreen;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.blend.BlendedImage;
import de.qx.tellerel.screen.episode.Alignment;
import de.qx.tellerel.screen.episode.CharacterType;

class TextDialogScreen extends BaseScreen {
	private Skin skin;

	/**
	 * Package-visible because DialogHideListener hides it when the fade-out ends.
	 */
	Table content;

	private Table dialogStrip;

	private Label text;
	private Image leftImage;
	private Image rightImage;

	private String message = "";
	private CharacterType character = CharacterType.RED;
	private Alignment alignment = Alignment.LEFT;
	/**
	 * Starts true, so the first active update builds the layout with the default empty message,
	 * RED character and LEFT alignment.
	 */
	private boolean dirty = true;

	/**
	 * Package-visible so that ContinueClickListener can call advance on it.
	 */
	final SceneDialogController controller;

	public TextDialogScreen(TellerelGame game, SceneDialogController controller) {
		super(game);
		this.controller = controller;
	}

	@Override
	public void handleInput() {

	}

	@Override
	public void update(float delta) {
		super.update(delta);

		// isActive becomes true in init, so no rebuild happens before the images and label exist.
		if (dirty && isActive()) {
			dirty = false;
			// reset drops all cells together with the table's alignment and defaults, which is why
			// bottom() and the cell defaults are applied again below.
			content.reset();
			content.setSkin(skin);
			content.bottom();

			text.setText(message);

			// Any alignment other than LEFT takes the second branch and puts the portrait after
			// the text, on the right.
			if (Alignment.LEFT.equals(alignment)) {
				// Character on the left
				text.setWrap(true);
				text.setAlignment(Align.top, Align.left);

				// The character's value is used as the region name in the characters tiles.
				leftImage.setDrawable(new TextureRegionDrawable(textures.getRegion(character.getValue())));

				content.defaults().fill().bottom().padLeft(10f);
				content.add(leftImage);
				content.add(text).expandX().padTop(118);
			} else {
				// Character on the right
				text.setWrap(true);
				text.setAlignment(Align.top, Align.right);

				rightImage.setDrawable(new TextureRegionDrawable(textures.getRegion(character.getValue())));

				content.defaults().fill().bottom().padLeft(10f);

				content.add(text).expandX().padTop(118);
				content.add(rightImage);
			}

			content.pack();
		}

		// Both stages act every frame, so running fades and tweens advance whether or not a
		// rebuild happened.
		uiStage.act(delta);
		worldStage.act(delta);
	}

	@Override
	protected void onStart() {
	}

	@Override
	public void beforeDraw() {
	}

	@Override
	public void drawWorld(float deltaTime) {
		worldStage.draw();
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
	public void loadAssets() {
		getAssets().load("tiles/characters.tiles", RegionMap.class);
	}

	@Override
	public void init() {
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).load(getAssets());
		}

		setActive(true);

		skin = getAssets().get("ui/uiskin.json", Skin.class);

		textures.addRegions("tiles/buttons.tiles", (RegionMap) getAssets().get("tiles/buttons.tiles"));
		textures.addRegions("tiles/characters.tiles", (RegionMap) getAssets().get("tiles/characters.tiles"));

		Table backgroundDim = new Table();
		backgroundDim.setFillParent(true);
		TextureRegion backgroundDimRegion = skin.getRegion("background-dim-vertical");
		backgroundDim.setBackground(new TextureRegionDrawable(backgroundDimRegion));
		uiStage.addActor(backgroundDim);

		dialogStrip = new Table();
		dialogStrip.setFillParent(true);
		dialogStrip.bottom();

		NamedTextureRegion dialogRegion = textures.getRegion("dialog_strip_4");
		BlendedImage innerStrip = new BlendedImage(new TiledDrawable(dialogRegion));
		dialogStrip.add(innerStrip).expandX().fillX().bottom();

		uiStage.addActor(dialogStrip);

		content = new Table();
		content.setFillParent(true);
		content.bottom();

		ContinueClickListener listener = new ContinueClickListener(this);
		// The listener sits on the stage rather than on a button, so a click anywhere on the
		// dialog, including the dim, advances it.
		uiStage.addListener(listener);

		// Both portraits start with the first character's region and are replaced on the first
		// rebuild.
		NamedTextureRegion image = textures.getRegion(CharacterType.VALUES[0].getValue());
		leftImage = new Image(new TextureRegionDrawable(image));
		rightImage = new Image(new TextureRegionDrawable(image));

		text = new Label(message, skin, "extra-big");
		text.setFontScale(0.5f);
		text.setWrap(true);

		content.pack();

		uiStage.addActor(content);

		content.setVisible(true);
		// Content and strip start transparent so fadeTo brings them in together.
		content.getColor().a = 0f;
		fadeTo(content, 0.5f, 1f);

		dialogStrip.setVisible(true);
		dialogStrip.getColor().a = 0f;
		fadeTo(dialogStrip, 0.5f, 1f);
	}

	@Override
	public void dispose() {
		super.dispose();

		textures.removeRegions("tiles/buttons.tiles");
		textures.removeRegions("tiles/characters.tiles");
		getAssets().unload("tiles/characters.tiles");
	}

	@Override
	public void show() {
		InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();

		multiplexer.addProcessor(uiStage);
	}

	@Override
	public void hide() {
		super.hide();

		InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();

		multiplexer.removeProcessor(uiStage);

		// The fade starts after input is removed, so clicks during the fade-out no longer advance
		// the dialogue.
		fadeTo(content, 0.2f, 0f, new DialogHideListener(this));
	}

	/**
	 * The new text appears only on the next update while the screen is active.
	 */
	public void setMessage(String dialogMessage) {
		this.message = dialogMessage;

		dirty = true;
	}

	public void setCharacter(CharacterType character) {
		this.character = character;

		dirty = true;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;

		dirty = true;
	}
}
