/*
 * Opens a demo level of a locked stage when its play-a-level banner is tapped, carrying the banner
 * variant along for logging; taps during a swipe are ignored.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayLevelClickListener extends ClickListener {
    private final StageSelectScreen screen;
    private final StageId stage;
    final int variant;

    PlayLevelClickListener(StageSelectScreen screen, StageId stage, int variant) {
        this.screen = screen;
        this.stage = stage;
        this.variant = variant;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!screen.scroller.isMoving()) {
            // Stops propagation and bubbling so that parent actors of the banner do not also react
            // to this click.
            event.stop();
            event.handle();
            event.setBubbles(false);
            screen.controller.openDemoLevel(stage, variant);
        }
    }
}
