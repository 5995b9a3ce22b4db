/*
 * Handles clicks on WinScreen's right-arrow button, which createButtonTable builds only when
 * result.canContinue() holds.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click forwards to the result's onNextLevel.
 */
class NextLevelClickListener extends ClickListener {

    /**
     * Holds the screen rather than its controller, so each click looks up the screen's current
     * result.
     */
    final WinScreen screen;

    NextLevelClickListener(WinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.result.onNextLevel();
    }
}
