package de.tellerel;

/**
 * Clears game.scrolling when event type 8 arrives. Every other type is ignored.
 */
class GameEventListener implements aurelienribon.tweenengine.TweenCallback {

    final GameCamera game;

    GameEventListener(GameCamera game) {
        this.game = game;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        // 8: the tween has completed
        if (8 == type) {
            game.scrolling = false;
        }
    }

}
