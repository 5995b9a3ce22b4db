/*
 * Music option button: each frame change plays the select sound, flips the stored music flag and
 * saves options. It then starts the main theme or fades it out to match the new value.
 */
package de.tellerel.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.qx.tellerel.savegame.Options;

class MusicToggleButton extends CyclingImage {
    final OptionsMenu screen;

    MusicToggleButton(OptionsMenu screen, TextureRegion... regions) {
        super(regions);
        this.screen = screen;
    }

    @Override
    void onFrameChanged(int frameIndex) {
        screen.owner.game.getFileManager().playSound("ui_menu_select");
        Options options = screen.owner.game.getSavegameManager().loadOptions();
        options.setMusicOn(!options.isMusicOn());
        screen.owner.game.getSavegameManager().saveOptions();

        // Reads the flag after the flip, so this branch acts on the new setting.
        if (options.isMusicOn()) {
            screen.owner.game.getMusicManager().playMainTheme();
        } else {
            screen.owner.game.getMusicManager().fadeOutMainTheme();
        }
    }
}
