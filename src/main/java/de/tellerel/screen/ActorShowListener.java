/*
 * Tween callback that makes an actor visible when its tween completes; BaseScreen.slideActor
 * attaches it to the short jump tween, so the actor appears only after reaching its offset start.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ActorShowListener implements TweenCallback {
    final BaseScreen screen;
    final Actor actor;

    ActorShowListener(BaseScreen baseScreen, Actor actor) {
        this.screen = baseScreen;
        this.actor = actor;
    }

    @Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			actor.setVisible(true);
		}
	}
}
