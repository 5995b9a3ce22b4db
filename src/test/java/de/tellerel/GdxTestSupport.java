package de.tellerel;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts one headless libGDX application per test JVM, with a GL20 that does nothing but report
 * success, so that textures, shaders, frame buffers and batches can be built without a display.
 * The assets are read from the class path (src/main/assets is a resource folder).
 */
public final class GdxTestSupport {
	public static final String PREFERENCES = "de.qx.tellerel.premium.settings";
	private static final AtomicInteger NAMES = new AtomicInteger(1);

	private GdxTestSupport() {
	}

	public static synchronized void start() {
		if (Gdx.app == null) {
			final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 60;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					final String name = method.getName();
					final Class<?> type = method.getReturnType();
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					} else if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					} else if (type == int.class) {
						return name.startsWith("glGen") || name.startsWith("glCreate") ? NAMES.getAndIncrement() : 0;
					} else if (type == boolean.class) {
						return false;
					} else if (type == float.class) {
						return 0f;
					} else if (type == String.class) {
						return "";
					}
					return null;
				});
	}

	/** Starts the application and empties the game's save data. */
	public static void startWithoutSaves() {
		start();
		Gdx.app.getPreferences(PREFERENCES).clear();
		Gdx.app.getPreferences(PREFERENCES).flush();
	}
}
