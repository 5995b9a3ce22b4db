/*
 * Routes a tap on the stage-select back arrow to the controller, passing the screen's elapsed time
 * so the exit can be logged.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackButtonListener extends ClickListener {
    final StageSelectScreen screen;

    BackButtonListener(StageSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.controller.back(screen.elapsed);
    }
}
