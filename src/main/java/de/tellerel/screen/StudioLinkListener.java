/*
 * Click listener for the studio credits button; it holds only the menu through which the click
 * reaches the game's link-opening call.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StudioLinkListener extends ClickListener {
    final CreditsMenu menu;

    StudioLinkListener(CreditsMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Opens the studio handle through the game's Twitter hook.
        menu.owner.game.openTwitter("examplestudio");
    }
}
