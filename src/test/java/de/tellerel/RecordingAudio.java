package de.tellerel;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio for tests: sounds and music record "play name", "pause name", "stop name" (the file's
 * name) in calls; music keeps its volume and playing state.
 */
public class RecordingAudio {
	/**
	 * Guarded by its own monitor: record appends under it and contains reads under it.
	 */
	public final List<String> calls = new ArrayList<String>();
	private Audio original;

	public void install() {
		original = Gdx.audio;
		final Audio headless = original;
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				(proxy, method, args) -> {
					if (method.getName().equals("newSound")) {
						return record(Sound.class, ((FileHandle) args[0]).name());
					} else if (method.getName().equals("newMusic")) {
						return record(Music.class, ((FileHandle) args[0]).name());
					}
					return method.invoke(headless, args);
				});
	}

	public void uninstall() {
		Gdx.audio = original;
	}

	private Object record(Class<?> type, final String name) {
		// One-element arrays give each sound or music its own mutable volume and playing flag that
		// the lambda can change.
		final float[] volume = { 1f };
		final boolean[] playing = { false };
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			final String m = method.getName();
			if (m.equals("play") || m.equals("pause") || m.equals("stop")) {
				synchronized (calls) {
					calls.add(m + " " + name);
				}
				// Only play sets playing; pause and stop both clear it.
				playing[0] = m.equals("play");
			} else if (m.equals("setVolume") && args.length == 1) {
				volume[0] = (Float) args[0];
			} else if (m.equals("getVolume")) {
				return volume[0];
			} else if (m.equals("isPlaying")) {
				return playing[0];
			}
			final Class<?> r = method.getReturnType();
			// play returns 1 as a sound id, boolean methods return false, float methods return 0,
			// and everything else returns null.
			return r == long.class ? 1L : r == boolean.class ? false : r == float.class ? 0f : null;
		});
	}

	public boolean contains(String call) {
		synchronized (calls) {
			return calls.contains(call);
		}
	}
}
