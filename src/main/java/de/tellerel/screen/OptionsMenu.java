package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.qx.animation.NamedTextureRegion;
import de.qx.tellerel.events.EventManager;

/**
 * Options panel of the menu screen. It keeps the regions for each toggle's states and creates the
 * buttons only when the panel is built.
 */
class OptionsMenu extends AnimatedPanel {
	final MenuScreen owner;

	final NamedTextureRegion titleRegion;
	final NamedTextureRegion soundOnRegion;
	final NamedTextureRegion soundOffRegion;
	final NamedTextureRegion ambientOnRegion;
	final NamedTextureRegion ambientOffRegion;
	final NamedTextureRegion musicOnRegion;
	final NamedTextureRegion musicOffRegion;
	final NamedTextureRegion detailRegion1;
	final NamedTextureRegion detailRegion2;
	final NamedTextureRegion detailRegion3;
	final NamedTextureRegion visionRegion1;
	final NamedTextureRegion visionRegion2;
	final NamedTextureRegion visionRegion3;
	final NamedTextureRegion backRegion;

	OptionsMenu(MenuScreen owner, final EventManager eventManager, NamedTextureRegion titleRegion,
			NamedTextureRegion soundOnRegion, NamedTextureRegion soundOffRegion, NamedTextureRegion ambientOnRegion,
			NamedTextureRegion ambientOffRegion, NamedTextureRegion musicOnRegion, NamedTextureRegion musicOffRegion,
			NamedTextureRegion detailRegion1, NamedTextureRegion detailRegion2, NamedTextureRegion detailRegion3, NamedTextureRegion visionRegion1,
			NamedTextureRegion visionRegion2, NamedTextureRegion visionRegion3, NamedTextureRegion backRegion) {
		super(eventManager);
		this.owner = owner;
		this.titleRegion = titleRegion;
		this.soundOnRegion = soundOnRegion;
		this.soundOffRegion = soundOffRegion;
		this.ambientOnRegion = ambientOnRegion;
		this.ambientOffRegion = ambientOffRegion;
		this.musicOnRegion = musicOnRegion;
		this.musicOffRegion = musicOffRegion;
		this.detailRegion1 = detailRegion1;
		this.detailRegion2 = detailRegion2;
		this.detailRegion3 = detailRegion3;
		this.visionRegion1 = visionRegion1;
		this.visionRegion2 = visionRegion2;
		this.visionRegion3 = visionRegion3;
		this.backRegion = backRegion;
	}

	@Override
	void build() {
		// The x offset is half the stage width less 88.5, so a 480-wide stage gives x = 151.5. The
		// y offset follows the title height, so a 200-high title gives y = 82.
		panel.setPosition(owner.uiStage.getWidth() / 2.0F - 88.5F, titleRegion.getRegionHeight() - 118.0F);

		// Each toggle is stored on the owner as well as added to the panel, so the menu screen can
		// reach it after build.
		owner.soundToggle = new SoundButton(this, soundOnRegion, soundOffRegion);
		panel.addActor(owner.soundToggle);

		owner.ambientToggle = new AmbientButton(this, ambientOnRegion, ambientOffRegion);
		panel.addActor(owner.ambientToggle);

		owner.musicToggle = new MusicToggleButton(this, musicOnRegion, musicOffRegion);
		panel.addActor(owner.musicToggle);

		// Detail and vision cycle through three regions; the audio toggles cycle through two.
		owner.detailToggle = new DetailToggleButton(this, detailRegion1, detailRegion2, detailRegion3);
		panel.addActor(owner.detailToggle);

		owner.visionToggle = new VisionToggleButton(this, visionRegion1, visionRegion2, visionRegion3);
		panel.addActor(owner.visionToggle);

		Image backButton = new Image(new TextureRegionDrawable(backRegion));
		backButton.addListener(new OptionsBackListener(this));
		panel.addActor(backButton);

		// Pack runs only after every actor is added, so the panel size covers all of them.
		panel.pack();
	}
}
