package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Json;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.tellerel.ads.AdFacade;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.savegame.SaveState;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.stage.StageLevel;
import de.qx.tellerel.statistic.FakeStatisticsFacade;
import de.tellerel.PlatformLinks;
import de.tellerel.DefaultSettings;
import de.tellerel.GdxTestSupport;
import de.tellerel.NoOpGameServicesClient;
import de.tellerel.StageTestGame;
import de.tellerel.StartupSettings;
import de.tellerel.entity.system.EntityManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game as the desktop start builds it, run headless frame by frame (1/60 s each) in an 800x480
 * screen, with keys, touches and taps fed in through Gdx.input. It records the statistics events,
 * the billing requests and every bus event (type, count, position, data, entity).
 */
class LevelHarness {
	static final float STEP = 1 / 60f;

	final List<String> logged = new ArrayList<String>();
	final List<String> purchases = new ArrayList<String>();
	final List<Object[]> events = new ArrayList<Object[]>();
	final IntSet keys = new IntSet();
	/** The keys held in the last frame: a key is just pressed in the first frame it is held. */
	private final IntSet held = new IntSet();
	boolean billing = true;
	int touchX = -1;
	int touchY = -1;
	final StageTestGame game;

	private final Graphics graphics;
	private final Input input;
	private InputProcessor processor;

	LevelHarness() {
		GdxTestSupport.startWithoutSaves();
		graphics = Gdx.graphics;
		input = Gdx.input;
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return STEP;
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
			public GL20 getGL20() {
				return Gdx.gl20;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) {
				return keys.contains(key);
			}

			@Override
			public boolean isKeyJustPressed(int key) {
				return keys.contains(key) && !held.contains(key);
			}

			@Override
			public boolean isTouched(int pointer) {
				return pointer == 0 && touchX >= 0;
			}

			@Override
			public int getX(int pointer) {
				return touchX;
			}

			@Override
			public int getY(int pointer) {
				return touchY;
			}

			@Override
			public void setInputProcessor(InputProcessor p) {
				processor = p;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		game = new StageTestGame(new StartupSettings(), new FakeStatisticsFacade() {
			@Override
			public void logEvent(String name, Map<String, String> parameters) {
				logged.add(name);
			}
		}, new AdFacade() {
			public void show(String adSpace) {
			}

			public void configure(String configName, String configValue) {
			}

			public void hide(String string) {
			}
		}, new PlatformLinks() {
			public void openTwitter(String name) {
			}

			public void shareTwitter(String tweet) {
				logged.add("tweet: " + tweet);
			}

			public void openUrl(String url) {
			}
		});
		game.setSettings(new DefaultSettings() {
			@Override
			public boolean isAdReady() {
				return billing;
			}

			@Override
			public void showAdForTag(String tag) {
				purchases.add(tag);
			}
		});
		game.setGameServices(new NoOpGameServicesClient());
		game.create();
		game.getEventBus().addListener(new EventListener() {
			public boolean handleEvent(EntityEvent e) {
				events.add(new Object[] { e.getType(), e.getCount(), e.getPosition().x, e.getPosition().y, e.getData(), e.getEntity() });
				return false;
			}

			public boolean handleEvent(TriggerEvent e) {
				return false;
			}
		});
		game.getStageManager().load();
		game.getStageManager().setActiveStage(StageId.STAGE_ONE);
	}

	void dispose() {
		Gdx.graphics = graphics;
		Gdx.input = input;
	}

	LevelInfo level(String uuid) {
		Array<LevelInfo> levels = game.getStageManager().getLevelDescriptors();
		for (LevelInfo info : levels) {
			if (info.getUuid().equals(uuid)) {
				return info;
			}
		}
		throw new IllegalArgumentException(uuid);
	}

	/**
	 * A level of stage one with its own file (the test path reads it as an absolute file): the
	 * ball starts at (400, y) in green, the given entities around it, one unlock (the door level).
	 * It joins the stage's levels as the stage loader would add it.
	 */
	LevelInfo ownLevel(String uuid, float startY, SaveState save, String... entities) throws IOException {
		return ownLevel(uuid, "10,20,30", false, startY, save, entities);
	}

	/** The same with the given medal times, as a demo level or not. */
	LevelInfo ownLevel(String uuid, String times, boolean demo, float startY, SaveState save, String... entities)
			throws IOException {
		File file = File.createTempFile(uuid, ".json");
		file.deleteOnExit();
		StringBuilder json = new StringBuilder("{levelSettings:{left:0,right:800,bottom:0,top:480,cameraPositionX:400,"
				+ "cameraPositionY:240,scrollable:false,ambientSetting:0},layers:[{name:main,z:1,parallaxFactor:1}],entities:["
				+ "{id:start,transformComponent:{class:de.qx.entity.component.BaseTransformComponent,position:{x:400,y:" + startY
				+ "}},playerComponent:{class:de.qx.entity.component.BasePlayerComponent,color:2}}");
		for (String entity : entities) {
			json.append(',').append(entity);
		}
		Files.write(file.toPath(), json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
		StageLevel stageLevel = new Json().fromJson(StageLevel.class, "{file:\"" + file.getAbsolutePath().replace('\\', '/')
				+ "\",uuid:" + uuid + ",name:" + uuid + ",flavor:1,position:{x:100,y:100},times:{items:[" + times + "],size:3},demoLevel:" + demo + "}");
		LevelInfo info = new LevelInfo(stageLevel, save, "stage_01");
		info.setSelected(true);
		info.getUnlocks().add(level("lvl_01_02"));
		game.getStageManager().getLevelDescriptors().add(info);
		return info;
	}

	/**
	 * An entity with its bottom left corner at (x, y) and the given components, each written as
	 * "name:{fields}" for the class BaseNameComponent, as "view:{stillIdentifiers:[crate]}".
	 */
	static String entity(String id, int x, int y, String... components) {
		StringBuilder json = new StringBuilder("{id:" + id + ",transformComponent:{class:de.qx.entity.component."
				+ "BaseTransformComponent,position:{x:" + x + ",y:" + y + "},z:1}");
		for (String component : components) {
			String name = component.substring(0, component.indexOf(':'));
			json.append(',').append(name).append("Component:{class:de.qx.entity.component.Base")
					.append(Character.toUpperCase(name.charAt(0))).append(name.substring(1)).append("Component,")
					.append(component.substring(name.length() + 2));
		}
		return json.append('}').toString();
	}

	/** A block of the given type, region and colour with its bottom left corner at (x, y). */
	static String block(String id, int x, int y, int width, String region, int type, int color) {
		return entity(id, x, y, "view:{stillIdentifiers:[" + region + "]}", "box:{boundingBoxSize:{x:" + width + ",y:32}}",
				"block:{type:" + type + ",color:" + color + "}");
	}

	/** A wall across the level at height y. */
	static String walls(int y) {
		return block("w" + y, 0, y, 800, "wall_row", 0, 0);
	}

	/** Opens the level as the map does and runs until its screen is shown. */
	LevelScreen open(LevelInfo info) {
		game.getScreenManager().showLevel(info);
		return shown(null);
	}

	/** Runs until a level screen other than the given one is shown. */
	LevelScreen shown(LevelScreen old) {
		for (int i = 0; i < 600 && (!(game.getScreen() instanceof LevelScreen) || game.getScreen() == old); i++) {
			frame();
		}
		return (LevelScreen) game.getScreen();
	}

	void run(float seconds) {
		for (float t = 0; t < seconds; t += STEP) {
			frame();
		}
	}

	/** One frame; queued assets finish loading at once. */
	private void frame() {
		game.getAssetManager().finishLoading();
		game.render();
		held.clear();
		held.addAll(keys);
	}

	void press(int key, float seconds) {
		keys.add(key);
		frame();
		keys.remove(key);
		run(seconds);
	}

	/** A tap at window coordinates (origin top left) through the current input processor. */
	void tap(int x, int y) {
		processor.touchDown(x, y, 0, Input.Buttons.LEFT);
		processor.touchUp(x, y, 0, Input.Buttons.LEFT);
		run(0.1f);
	}

	int count(EventType type) {
		int n = 0;
		for (Object[] e : events) {
			if (e[0] == type) {
				n++;
			}
		}
		return n;
	}

	Object[] last(EventType type) {
		for (int i = events.size() - 1; i >= 0; i--) {
			if (events.get(i)[0] == type) {
				return events.get(i);
			}
		}
		return null;
	}

	/** The entities of the shown level (its screen keeps them to itself). */
	EntityManager entities() throws ReflectiveOperationException {
		Field field = LevelScreen.class.getDeclaredField("entityManager");
		field.setAccessible(true);
		return (EntityManager) field.get(game.getScreen());
	}

	/** A private field of the given object, declared by the given class. */
	static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The ball of the shown level: its first player entity. */
	Entity ball() throws ReflectiveOperationException {
		return entities().queryEntities(ComponentType.PLAYER).get(0);
	}

	/** How many actions the actors of the stages that get input are running. */
	int actions() {
		int n = 0;
		for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
			for (Actor actor : ((Stage) p).getActors()) {
				n += actions(actor);
			}
		}
		return n;
	}

	private static int actions(Actor actor) {
		int n = actor.getActions().size;
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				n += actions(child);
			}
		}
		return n;
	}
}
