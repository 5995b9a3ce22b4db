package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Any click on the pause table resumes the level through the controller's unpause().
 */
class PauseClickListener extends ClickListener {

    final PauseScreen pauseScreen;

    PauseClickListener(PauseScreen pauseScreen) {
        super();
        this.pauseScreen = pauseScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.pauseScreen.controller.unpause();
    }

}
