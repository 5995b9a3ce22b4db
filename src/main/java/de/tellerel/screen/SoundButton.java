/*
 * Two-frame toggle for sound effects in the options menu, with the select sound played first.
 */
package de.tellerel.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.qx.tellerel.savegame.Options;

class SoundButton extends CyclingImage {

	final OptionsMenu menu;

	SoundButton(OptionsMenu menu, TextureRegion... regions) {
		super(regions);
		this.menu = menu;
	}

	@Override
	void onFrameChanged(int current) {
		// After the stored sound flag is inverted and saved, the file manager is muted exactly
		// when sound is now off, keeping playback in line with the saved option.
		menu.owner.game.getFileManager().playSound("ui_menu_select");
		Options options = menu.owner.game.getSavegameManager().loadOptions();
		options.setSoundOn(!options.isSoundOn());
		menu.owner.game.getSavegameManager().saveOptions();
		menu.owner.game.getFileManager().setMuted(!options.isSoundOn());
	}

}
