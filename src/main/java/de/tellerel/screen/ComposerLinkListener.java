/*
 * Click listener for the composer credits button; a click asks the game, reached through the
 * menu's owning screen, to open a fixed web address.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ComposerLinkListener extends ClickListener {
    final CreditsMenu menu;

    ComposerLinkListener(CreditsMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        menu.owner.game.openUrl("http://www.composer.example/");
    }
}
