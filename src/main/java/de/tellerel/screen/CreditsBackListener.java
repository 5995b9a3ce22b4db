/*
 * Back button handler for the credits panel: it plays the select sound, logs a navigation event
 * carrying the owner's elapsed time on screen, then asks the owner to switch to its main panel.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CreditsBackListener extends ClickListener {
    final CreditsMenu menu;

    CreditsBackListener(CreditsMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        menu.owner.game.getFileManager().playSound("ui_menu_select");
        menu.owner.game.getStatistics().logEvent("nav_credits_back", menu.owner.game.getStatistics().generateParameters("nav_time_on_screen", menu.owner.elapsed));
        menu.owner.switchPanel(menu.owner.mainPanel);
    }
}
