/*
 * Two-frame toggle for ambient sound in the options menu. A frame change plays the select sound,
 * inverts the stored ambient flag and saves; the frame index itself is ignored.
 */
package de.tellerel.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.qx.tellerel.savegame.Options;

class AmbientButton extends CyclingImage {
	final OptionsMenu menu;

	AmbientButton(OptionsMenu menu, TextureRegion... regions) {
		super(regions);
		this.menu = menu;
	}

	@Override
	void onFrameChanged(int current) {
		menu.owner.game.getFileManager().playSound("ui_menu_select");
		Options options = menu.owner.game.getSavegameManager().loadOptions();
		options.setAmbientOn(!options.isAmbientOn());
		menu.owner.game.getSavegameManager().saveOptions();
	}

}
