/*
 * Option button that, on each frame change, plays the select sound, cycles the stored vision
 * setting through 0, 1 and 2 and back to 0, and saves options. Any other value resets to 0, and
 * the frame index is not read.
 */
package de.tellerel.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.qx.tellerel.savegame.Options;

class VisionToggleButton extends CyclingImage {
    final OptionsMenu screen;

    VisionToggleButton(OptionsMenu screen, TextureRegion... regions) {
        super(regions);
        this.screen = screen;
    }

    @Override
    void onFrameChanged(int frameIndex) {
        screen.owner.game.getFileManager().playSound("ui_menu_select");
        Options options = screen.owner.game.getSavegameManager().loadOptions();
        if (options.getVision() == 0) {
            options.setVision(1);
        } else if (options.getVision() == 1) {
            options.setVision(2);
        } else {
            options.setVision(0);
        }
        screen.owner.game.getSavegameManager().saveOptions();
    }
}
