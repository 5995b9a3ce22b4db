/*
 * Handles a tap on a locked stage's padlock image by running the same selection as an unlocked
 * card, but only when no swipe is in progress.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LockedStageClickListener extends ClickListener {
    final StageSelectScreen screen;
    final StageId stage;

    LockedStageClickListener(StageSelectScreen screen, StageId stage) {
        this.screen = screen;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Ignored while the scroller still counts as moving after a drag.
        if (!screen.scroller.isMoving()) {
            screen.controller.select(stage, screen.elapsed);
        }
    }
}
