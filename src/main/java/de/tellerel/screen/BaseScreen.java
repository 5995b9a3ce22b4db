/*
 * Base for tweened screens: update advances the TweenManager each frame and calls onStart once
 * after init has set ready. Subclasses queue their slide and fade tweens on that same manager, so
 * those tweens play only while update runs.
 */
package de.tellerel.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.tellerel.TellerelGame;
import de.qx.tellerel.tween.ActorAccessor;

public abstract class BaseScreen extends GameScreen {
	protected boolean ready;
	protected boolean activated;
	protected boolean started;
	protected final TweenManager tweens;

	protected BaseScreen(TellerelGame game) {
		super(game);
		tweens = new TweenManager();
	}

	@Override
	public void update(float delta) {
		tweens.update(delta);

		// Trace: the first update after ready is set only sets activated; the next update calls
		// onStart. Start therefore lags readiness by one frame, and it runs once because started
		// stays true.
		if (ready && activated && !started) {
			started = true;
			onStart();
		}
		
		if (ready && !activated) {
			activated = true;
		}
	}

	@Override
	public void clearScreen() {

	}

	protected abstract void onStart();

	protected void slideActor(Actor actor, float elapsed, float xOffset, float yOffset, float duration) {
		if (actor != null) {
			final float x = actor.getX();
			final float y = actor.getY();

			// The actor's position is read now. The 0.02s tween jumps it by the offset, the
			// callback shows it, and then it eases back over duration.
			Timeline.createSequence()
					.pushPause(elapsed)
					.push(Tween.to(actor, ActorAccessor.POSITION_XY, 0.02f).target(x + xOffset, y + yOffset)
							.setCallback(new ActorShowListener(BaseScreen.this, actor)))
					.push(Tween.to(actor, ActorAccessor.POSITION_XY, duration).target(x, y).ease(TweenEquations.easeInOutQuint)).start(tweens);
		}
	}

	protected void fadeTo(Object target, float duration, float alpha) {
		Tween.to(target, 0, duration).target(alpha).ease(Linear.INOUT).start(tweens);
	}

	protected void fadeTo(Object target, float duration, float alpha, TweenCallback callback) {
		Tween.to(target, 0, duration).target(alpha).ease(Linear.INOUT).setCallback(callback).start(tweens);
	}
}
