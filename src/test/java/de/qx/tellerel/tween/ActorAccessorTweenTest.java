package de.qx.tellerel.tween;

import static org.junit.Assert.assertEquals;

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

		Tween.to(actor, ActorAccessor.OPACITY, 1f).target(0f).start(manager);
		manager.update(0.5f);
		assertEquals(0.5f, actor.getColor().a, 0.01f);
		manager.update(0.6f);
		assertEquals(0f, actor.getColor().a, 0f);
	}
}
