/*
 * Tap handler on the login screen's table: taps are ignored while the dots still animate. After
 * that, a tap clears the current overlay, which hides and disposes it.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TapToContinueListener extends ClickListener {
    final FacebookLoginScreen screen;

    TapToContinueListener(FacebookLoginScreen facebookLoginScreen) {
        super();
        this.screen = facebookLoginScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!screen.animating) {
            screen.game.getScreenManager().clearOverlay();
        }
    }
}
