/*
 * Tween callback that sets one actor invisible when its tween completes. PauseScreen attaches one
 * to each of its actors when it fades its stage out on hide.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.Actor;

class HideActorListener implements aurelienribon.tweenengine.TweenCallback {

    final PauseScreen screen;
    final Actor actor;

    HideActorListener(PauseScreen screen, Actor actor) {
        super();
        this.screen = screen;
        this.actor = actor;
    }

    // hides the actor once the fade tween reports COMPLETE
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        if (type == aurelienribon.tweenengine.TweenCallback.COMPLETE) {
            actor.setVisible(false);
        }
    }
}
