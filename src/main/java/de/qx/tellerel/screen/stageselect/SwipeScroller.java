/*
 * Holds the camera's scroll position, moves it horizontally by drag amounts within minX and maxX,
 * and reports whether a swipe is in progress; update clears the moving flag once the coast timer
 * runs out.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.math.Vector2;

class SwipeScroller {
    private boolean moving;
    private float coastTimer;
    private final float minX;
    private final float maxX;
    private Vector2 position;

    SwipeScroller(float x, float y, float minX, float maxX) {
        this.minX = minX;
        this.maxX = maxX;
        position = new Vector2(x, y);
    }

    public void update(float deltaTime) {// keeps isMoving() true briefly after the last drag
        coastTimer -= deltaTime;
        if (coastTimer < 0) {
            coastTimer = 0;
            moving = false;
        }
    }

    public void drag(float dx, float dy) {
        moving = true;
        // Each drag restarts the 0.3 s window and ignores dy. With minX 400 and maxX 543, a drag
        // of 200 starting from 400 stops at 543.
        coastTimer = 0.3f;
        position.add(dx, 0);
        if (position.x < minX) {
            position.x = minX;
        } else if (position.x > maxX) {
            position.x = maxX;
        }
    }

    Vector2 getPosition() {
        return position;
    }

    boolean isMoving() {
        return moving;
    }
}
