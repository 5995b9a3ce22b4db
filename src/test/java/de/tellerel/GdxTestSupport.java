package de.tellerel;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import de.qx.tellerel.statistic.FakeStatisticsFacade;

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
		// The headless graphics give no GL and a 0x0 screen: the game's screens reach GL through
		// Gdx.graphics and lay out on an 800x480 screen; frame times stay the headless loop's.
		final Graphics headless = ((HeadlessApplication) Gdx.app).getGraphics();
		Gdx.graphics = new MockGraphics() {
			@Override
			public GL20 getGL20() {
				return Gdx.gl20;
			}

			@Override
			public float getDeltaTime() {
				return headless.getDeltaTime();
			}

			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}

			@Override
			public int getBackBufferWidth() {
				return 800;
			}

			@Override
			public int getBackBufferHeight() {
				return 480;
			}
		};
		// The headless input drops its processor; screens hand theirs on through it.
		final Input input = ((HeadlessApplication) Gdx.app).getInput();
		final InputProcessor[] processor = new InputProcessor[1];
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setInputProcessor")) {
						processor[0] = (InputProcessor) args[0];
						return null;
					} else if (method.getName().equals("getInputProcessor")) {
						return processor[0];
					}
					return method.invoke(input, args);
				});
		Gdx.gl = Gdx.gl20 = gl(GL20.class);
	}

	/** A GL (GL20, or Android's GL10) that does nothing but report success. */
	public static <T> T gl(Class<T> api) {
		return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api },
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
				}));
	}

	/**
	 * Builds the game as DesktopStarter does (FakeStatisticsFacade, the no-op ad facade and
	 * services client, the given links and billing gate) and runs its create().
	 */
	public static StageTestGame createGame(PlatformLinks links, AdGate adGate) {
		final StageTestGame game = new StageTestGame(new StartupSettings(), new FakeStatisticsFacade(), new NoOpAdFacade(null), links);
		game.setSettings(adGate);
		game.setGameServices(new NoOpGameServicesClient());
		game.create();
		return game;
	}

	/** Builds a TellerelGame with the same services and runs TellerelGame.create(). */
	public static TellerelGame createTellerelGame(PlatformLinks links, AdGate adGate) {
		final TellerelGame game = new TellerelGame(new FakeStatisticsFacade(), new NoOpAdFacade(null), links);
		game.setSettings(adGate);
		game.create();
		return game;
	}

	/**
	 * Renders frames of the game until the condition holds, giving the asset loader thread a few
	 * milliseconds per frame; fails after 60 s (a loaded machine renders slowly).
	 */
	public static void renderUntil(TellerelGame game, BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			game.render();
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in 60 s (screen " + game.getScreen() + ")");
		}
	}

	/** Starts the application and empties the game's save data. */
	public static void startWithoutSaves() {
		start();
		Gdx.app.getPreferences(PREFERENCES).clear();
		Gdx.app.getPreferences(PREFERENCES).flush();
	}

	/** The texts of all visible labels of the stages that get input (overlay first; gestures skipped). */
	public static List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (InputProcessor stage : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
			if (stage instanceof Stage) {
				collect(((Stage) stage).getRoot(), texts);
			}
		}
		return texts;
	}

	private static void collect(Group group, List<String> texts) {
		for (Actor actor : group.getChildren()) {
			if (actor.isVisible() && actor instanceof Label) {
				texts.add(((Label) actor).getText().toString().trim());
			} else if (actor.isVisible() && actor instanceof Group) {
				collect((Group) actor, texts);
			}
		}
	}
}
