/*
 * Builds the options panel of the main menu from texture regions given by the caller. The
 * constructor only stores the regions. build places the panel and creates five cycling toggles for
 * sound, ambient, music, detail and vision, plus a back image with its own listener. Each toggle
 * receives this menu and reaches the game through menu.owner. The toggles are also stored on the
 * owning MenuScreen so that screen can reach them after build.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.qx.animation.NamedTextureRegion;
import de.qx.tellerel.events.EventManager;

class OptionsMenu extends AnimatedPanel {
	/**
	 * Read by the toggle classes as menu.owner to reach the game, and by build for the UI stage
	 * width.
	 */
	final MenuScreen owner;

	final NamedTextureRegion backgroundRegion;
	final NamedTextureRegion soundOnRegion;
	final NamedTextureRegion soundOffRegion;
	final NamedTextureRegion ambientOnRegion;
	final NamedTextureRegion ambientOffRegion;
	final NamedTextureRegion musicOnRegion;
	final NamedTextureRegion musicOffRegion;
	final NamedTextureRegion detailHighRegion;
	final NamedTextureRegion detailVeryHighRegion;
	final NamedTextureRegion detailLowRegion;
	final NamedTextureRegion visionNormalRegion;
	final NamedTextureRegion visionRedGreenRegion;
	final NamedTextureRegion visionBlueYellowRegion;
	final NamedTextureRegion backRegion;

	OptionsMenu(MenuScreen owner, final EventManager eventManager, NamedTextureRegion backgroundRegion,
			NamedTextureRegion soundOnRegion, NamedTextureRegion soundOffRegion, NamedTextureRegion ambientOnRegion,
			NamedTextureRegion ambientOffRegion, NamedTextureRegion musicOnRegion, NamedTextureRegion musicOffRegion,
			NamedTextureRegion detailHighRegion, NamedTextureRegion detailVeryHighRegion, NamedTextureRegion detailLowRegion, NamedTextureRegion visionNormalRegion,
			NamedTextureRegion visionRedGreenRegion, NamedTextureRegion visionBlueYellowRegion, NamedTextureRegion backRegion) {
		super(eventManager);
		this.owner = owner;
		this.backgroundRegion = backgroundRegion;
		this.soundOnRegion = soundOnRegion;
		this.soundOffRegion = soundOffRegion;
		this.ambientOnRegion = ambientOnRegion;
		this.ambientOffRegion = ambientOffRegion;
		this.musicOnRegion = musicOnRegion;
		this.musicOffRegion = musicOffRegion;
		this.detailHighRegion = detailHighRegion;
		this.detailVeryHighRegion = detailVeryHighRegion;
		this.detailLowRegion = detailLowRegion;
		this.visionNormalRegion = visionNormalRegion;
		this.visionRedGreenRegion = visionRedGreenRegion;
		this.visionBlueYellowRegion = visionBlueYellowRegion;
		this.backRegion = backRegion;
	}

	@Override
	void build() {
		// The x offset is half the stage width less 88.5, so a 480-wide stage gives x = 151.5. The
		// y offset follows the background height, so a 200-high background gives y = 82.
		panel.setPosition(owner.uiStage.getWidth() / 2.0F - 88.5F, backgroundRegion.getRegionHeight() - 118.0F);

		// Sound, ambient and music toggles get two regions each, in on-then-off order.
		owner.soundToggle = new SoundButton(this, soundOnRegion, soundOffRegion);
		panel.addActor(owner.soundToggle);

		owner.ambientToggle = new AmbientButton(this, ambientOnRegion, ambientOffRegion);
		panel.addActor(owner.ambientToggle);

		owner.musicToggle = new MusicToggleButton(this, musicOnRegion, musicOffRegion);
		panel.addActor(owner.musicToggle);

		// Detail and vision toggles get three regions each, given as high, very high, low and
		// normal, red-green, blue-yellow.
		owner.detailToggle = new DetailToggleButton(this, detailHighRegion, detailVeryHighRegion, detailLowRegion);
		panel.addActor(owner.detailToggle);

		owner.visionToggle = new VisionToggleButton(this, visionNormalRegion, visionRedGreenRegion, visionBlueYellowRegion);
		panel.addActor(owner.visionToggle);

		// The back button is a plain Image whose listener holds this menu.
		Image backButton = new Image(new TextureRegionDrawable(backRegion));
		backButton.addListener(new OptionsBackListener(this));
		panel.addActor(backButton);

		// pack runs after all six children are added so the panel is sized to hold them.
		panel.pack();
	}
}
