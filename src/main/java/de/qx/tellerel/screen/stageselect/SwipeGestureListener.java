package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.input.GestureDetector.GestureAdapter;

/**
 * Horizontal swipe on the stage selection. A drag moves the scroller against the finger, so the
 * cards follow it.
 */
class SwipeGestureListener extends GestureAdapter {
    final SwipeScroller scroller;

    SwipeGestureListener(SwipeScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        scroller.drag(-deltaX, deltaY);
        return true;
    }
}
