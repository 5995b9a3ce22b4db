/*
 * A tween callback that runs when a star's fade-in finishes. It posts LEVEL_END_STAR_DISPLAYED and
 * starts a pooled star particle burst centred on the star image at its index.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import de.qx.tellerel.events.EventType;

class StarHitListener implements TweenCallback {

	final WinScreen screen;
	/**
	 * Must be a valid index into screen.starImages; WinScreen only passes 0 up to
	 * result.getStars() minus one.
	 */
	final int index;
	
	StarHitListener(WinScreen screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Only COMPLETE triggers; other types are ignored.
		if (type == TweenCallback.COMPLETE) {
			this.screen.game.getEventBus().createEvent(EventType.LEVEL_END_STAR_DISPLAYED);

			ParticleEffectPool.PooledEffect effect = screen.starEffectPool.obtain();
			effect.setPosition(screen.starImages[index].getX() + screen.starImages[index].getImageWidth() / 2f, screen.starImages[index].getY() + screen.starImages[index].getImageHeight() / 2f);
			screen.effects.add(effect);
		}
	}

}
