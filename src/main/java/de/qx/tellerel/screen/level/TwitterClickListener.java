/*
 * Handles clicks on WinScreen's share button, which createButtonTable always builds, unlike the
 * leaderboard, share-dialog, right-arrow and buy buttons.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click forwards to the WinScreen result's shareScore.
 */
class TwitterClickListener extends ClickListener {

    final WinScreen screen;

    TwitterClickListener(WinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.result.shareScore();
    }
}
