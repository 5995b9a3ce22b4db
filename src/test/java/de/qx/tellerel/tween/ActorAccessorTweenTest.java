/*
 * Checks that Universal Tween Engine tweens drive an actor's alpha and single vector components
 * through the project's accessors. Each test creates the game first, so whatever the game's
 * create() sets up for tweening is in place before Tween.to is called. Time moves only when the
 * test calls TweenManager.update.
 */
package de.qx.tellerel.tween;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import de.tellerel.DefaultSettings;
import de.tellerel.GdxTestSupport;
import de.tellerel.RecordingLinks;

public class ActorAccessorTweenTest {

	@Test
	public void anActorsAlphaTweensThroughTheAccessorCreateRegisters() {
		GdxTestSupport.startWithoutSaves();
		GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
		Actor actor = new Actor();
		TweenManager manager = new TweenManager();

		// Halfway through this 1 s tween the eased alpha is midway between 1 and 0, so 0.5.
		Tween.to(actor, ActorAccessor.OPACITY, 1f).target(0f).start(manager);
		manager.update(0.5f);
		assertEquals(0.5f, actor.getColor().a, 0.01f);
		// A further 0.6 s makes 1.1 s, past the 1 s duration, so the tween ends on exactly its
		// target of 0.
		manager.update(0.6f);
		assertEquals(0f, actor.getColor().a, 0f);
	}

	@Test
	public void aVectorsSingleComponentTweensThroughTheAccessorsCreateRegisters() {
		GdxTestSupport.startWithoutSaves();
		GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
		Vector2 flat = new Vector2(1f, 2f);
		Vector3 deep = new Vector3(1f, 2f, 3f);
		TweenManager manager = new TweenManager();

		Tween.to(flat, Vector2Accessor.Y, 1f).target(4f).start(manager);
		// Two tweens on one Vector3 each move their own component: y goes from 2 toward 4 and z
		// from 3 toward 5, so both stand at the midpoint (3 and 4) after 0.5 s.
		Tween.to(deep, Vector3Accessor.Y, 1f).target(4f).start(manager);
		Tween.to(deep, Vector3Accessor.Z, 1f).target(5f).start(manager);
		manager.update(0.5f);
		assertEquals(3f, flat.y, 0.01f);
		assertEquals(3f, deep.y, 0.01f);
		assertEquals(4f, deep.z, 0.01f);
	}
}
