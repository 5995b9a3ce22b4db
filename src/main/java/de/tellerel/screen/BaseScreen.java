package de.tellerel.screen;

import a.a.d;
import a.a.i;
import a.a.m;
import a.a.o;
import a.a.p;
import a.a.a.y;

import com.badlogic.gdx.scenes.scene2d.Actor;

import de.tellerel.TellerelGame;

public abstract class BaseScreen extends BaseScreen2 {
	protected boolean ready;
	protected boolean activated;
	protected boolean started;
	protected final p tweens;

	protected BaseScreen(TellerelGame game) {
		super(game);
		tweens = new p();
	}

	@Override
	public void update2(float delta) {
		// Tweens advance on every update, even before the screen is ready.
		tweens.a(delta);

		// onStart runs one update after ready becomes true, because activated is only set by the
		// check below.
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
		// A null actor is ignored. The position is read before any tween is queued, and the last
		// tween targets it.
		if (actor != null) {
			final float x = actor.getX();
			final float y = actor.getY();

			d.o()
					.d(elapsed)
					.a(i.a(actor, 1, 0.02f).a(x + xOffset, y + yOffset)
							.a(new ActorShowListener(BaseScreen.this, actor)))
					.a(i.a(actor, 1, duration).a(x, y).a(o.m_2)).a(tweens);
		}
	}

	protected void fadeTo(Object target, float alpha, float duration) {
		i.a(target, 0, alpha).d(duration).a(y.a).a(tweens);
	}

	protected void fadeTo(Object target, float alpha, float duration, m callback) {
		i.a(target, 0, alpha).d(duration).a(y.a).a(callback).a(tweens);
	}
}
