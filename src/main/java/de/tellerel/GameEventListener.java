package de.tellerel;

/**
 * Clears game.scrolling when event type 8 arrives. Every other type is ignored.
 */
class GameEventListener implements a.a.m {

    final GameCamera game;

    GameEventListener(GameCamera game) {
        this.game = game;
    }

    @Override
    public void a(int type, a.a.a_2<?> event) {
        // 8: the tween has completed
        if (8 == type) {
            game.scrolling = false;
        }
    }

}
