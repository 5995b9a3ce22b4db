package de.tellerel;

/**
 * Clears camera.scrolling when event type 8 arrives. Every other type is ignored.
 */
class ScrollEndListener implements aurelienribon.tweenengine.TweenCallback {

    final GameCamera camera;

    ScrollEndListener(GameCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        // 8: the tween has completed
        if (COMPLETE == type) {
            camera.scrolling = false;
        }
    }

}
