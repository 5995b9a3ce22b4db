/*
 * Click listener on one of the shuffled credit buttons built in CreditsMenu.build; it stores only
 * the menu, through which the click reaches the game.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ArtistLinkListener extends ClickListener {
    final CreditsMenu menu;

    ArtistLinkListener(CreditsMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Opens the artist handle through the game's Twitter hook.
        menu.owner.game.openTwitter("exampleartist");
    }
}
