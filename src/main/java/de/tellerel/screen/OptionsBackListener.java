/*
 * Back button handler for the options panel: it plays the select sound, logs a navigation event
 * with the owner's elapsed time on screen, then switches the owner back to its main panel.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OptionsBackListener extends ClickListener {
    final OptionsMenu screen;

    OptionsBackListener(OptionsMenu screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.owner.game.getFileManager().playSound("ui_menu_select");
        screen.owner.game.getStatistics().logEvent("nav_options_back", screen.owner.game.getStatistics().generateParameters("nav_time_on_screen", screen.owner.elapsed));
        screen.owner.switchPanel(screen.owner.mainPanel);
    }
}
