/*
 * Forwards a tap on the shop's back label to ShopController.back after letting ClickListener run
 * its own clicked handling.
 */
package de.qx.tellerel.screen.store;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackClickListener extends ClickListener {
    final ShopScreen screen;

    BackClickListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        screen.controller.back();
    }
}
