/*
 * Selects an unlocked stage when its card is tapped, handing the choice and the screen's elapsed
 * time to the controller unless the scroller is still moving.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StageClickListener extends ClickListener {
    final StageSelectScreen screen;
    final StageId stage;

    StageClickListener(StageSelectScreen screen, StageId stage) {
        this.screen = screen;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!screen.scroller.isMoving()) {
            screen.controller.select(stage, screen.elapsed);
        }
    }
}
