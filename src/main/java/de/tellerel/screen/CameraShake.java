/*
 * Produces a decaying 2D shake offset from two noise streams seeded separately. startShake resets
 * the decay clock, and update recomputes the offset. getOffset hands out the same vector every
 * time, rewritten on each update.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import de.qx.tellerel.math.SimplexNoise;

import java.util.Random;

public class CameraShake {

	/**
	 * Starting at 10 gives exp(-80), which is clamped to 0, so no shake happens before startShake.
	 */
	private float shakeTime = 10f;
	private float elapsed = 0;

	private float amplitude = 0f;
	private float maxAmplitude = 10f;

	private final Vector2 offset = new Vector2();
	private final SimplexNoise noiseX;
	private final SimplexNoise noiseY;

	public CameraShake() {
		Random random = new Random();
		noiseX = new SimplexNoise(random.nextInt());
		noiseY = new SimplexNoise(random.nextInt());
	}

	public void update(float delta) {
		decay();
		applyNoise();
	}
	
	public Vector2 getOffset() {
		return offset;
	}

	public void startShake() {
		shakeTime = 0;
	}

	private void applyNoise() {
		elapsed += Gdx.graphics.getDeltaTime();
		final float x = (float) ((noiseX.noise(elapsed * 15) - 0.15f) * amplitude);
		final float y = (float) ((noiseY.noise(elapsed * 15) - 0.15f) * amplitude);

		offset.x = x * maxAmplitude;
		offset.y = y * maxAmplitude;
	}

	private void decay() {
		shakeTime += Gdx.graphics.getDeltaTime();
		amplitude = decayCurve(shakeTime);
		// exp(-8t) drops below 0.1 at about t = 0.29s, after which amplitude is forced to 0 and
		// the offset becomes zero.
		if (amplitude < 0.1f)
			amplitude = 0;
	}

	private float decayCurve(float t) {
		return (float) Math.exp(-8 * t);
	}
}
