/*
 * Option button that, whenever its displayed frame changes, plays the select sound, advances the
 * stored detail level in the order 0, 2, 1, 0 and saves options. Any other value resets to 0, and
 * the frame index itself is not read.
 */
package de.tellerel.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.qx.tellerel.savegame.Options;

class DetailToggleButton extends CyclingImage {
    final OptionsMenu screen;

    DetailToggleButton(OptionsMenu screen, TextureRegion... regions) {
        super(regions);
        this.screen = screen;
    }

    @Override
    void onFrameChanged(int frameIndex) {
        screen.owner.game.getFileManager().playSound("ui_menu_select");
        Options options = screen.owner.game.getSavegameManager().loadOptions();
        if (options.getDetail() == 0) {
            options.setDetail(2);
        } else if (options.getDetail() == 2) {
            options.setDetail(1);
        } else {
            options.setDetail(0);
        }
        screen.owner.game.getSavegameManager().saveOptions();
    }
}
