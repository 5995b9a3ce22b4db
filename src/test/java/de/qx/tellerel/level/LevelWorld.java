package de.qx.tellerel.level;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity2;
import de.qx.animation.Animation;
import de.qx.animation.AnimationMap;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.stage.StageLevel;
import de.qx.tellerel.stage.StageManager;
import de.qx.tellerel.state.State;
import de.qx.tellerel.state.StateMachine;
import de.tellerel.BallController;
import de.tellerel.GdxTestSupport;
import de.tellerel.HazeRenderer;
import de.tellerel.TellerelGame;
import de.tellerel.entity.system.ActuatorSystem;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.EntitySystem;
import de.tellerel.entity.system.HealthSystem;
import de.tellerel.entity.system.MovementSystem;
import de.tellerel.entity.system.PhysicsSystem;
import de.tellerel.entity.system.SwitchSystem;
import de.tellerel.entity.system.ViewSystem;
import de.tellerel.screen.TextureRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Test fixture: the level systems built, joined and stepped in the order LevelScreen uses, with a
 * texture registry of 32x32 regions, a map where only "segment_found" is visible, and a recorder
 * of every dispatched event.
 */
public class LevelWorld {
	public static final float DT = 1f / 60f;
	private static final String[] REGIONS = { "error_region", "ball_red", "ball_yellow", "ball_green", "ball_blue",
			"ball_pink", "ball_highlight", "wall", "block_red", "block_green", "block_blue", "color_blue", "skull",
			"star", "direction_horizontal", "switch_off", "switch_on", "door_closed", "door_open", "platform",
			"dynamite_1", "dynamite_2", "dynamite_3", "dynamite_4", "crate", "crate_damaged", "messenger", "brazier",
			"frame_1", "frame_2" };
	private static final String[] ANIMATIONS = { "rollup_red", "rollup_yellow", "rollup_green", "rollup_blue",
			"rollup_pink", "block_explosion", "player_explosion", "block_shininess" };

	public final EventManager events = new EventManager();
	public final EntityManager entities = new EntityManager();
	public final TextureRegistry registry = new TextureRegistry();
	public final PhysicsSystem physics;
	public final ViewSystem view;
	public final BallController ball;
	public final SwitchSystem switches;
	public final List<EntitySystem> systems = new ArrayList<EntitySystem>();
	public final LevelLoader loader;
	public final List<EventType> seen = new ArrayList<EventType>();
	public final List<Object> seenData = new ArrayList<Object>();
	public float ambientMix = -1f;
	public StateMachine machine;
	public LevelData levelData;
	private LevelInfo info;

	public LevelWorld() {
		GdxTestSupport.startWithoutSaves();
		fillRegistry();
		physics = new PhysicsSystem(entities, events);
		entities.setListener(physics);
		view = new ViewSystem(entities, registry);
		MovementSystem movement = new MovementSystem(entities);
		ActuatorSystem actuators = new ActuatorSystem(entities, events, physics);
		HealthSystem health = new HealthSystem(entities);
		switches = new SwitchSystem(events);
		EffectsLayer effects = new EffectsLayer(entities, registry, new SavegameManager());
		HeatHazeController haze = new HeatHazeController(new HazeRenderer(null) {
			@Override
			public void setAmbientMix(float vol) {
				ambientMix = vol;
			}
		}, entities);
		ball = new BallController(entities, registry);
		view.addLayersByZ(1.1f, 1.11f);
		events.addListener(physics);
		events.addListener(effects);
		events.addListener(actuators);
		events.addListener(ball);
		systems.add(entities);
		systems.add(ball);
		systems.add(view);
		systems.add(physics);
		systems.add(movement);
		systems.add(actuators);
		systems.add(switches);
		systems.add(health);
		systems.add(effects);
		systems.add(haze);
		final StageManager stages = new StageManager(null, events, null) {
			@Override
			public boolean isMapSegmentVisible(String name) {
				return "segment_found".equals(name);
			}
		};
		loader = new LevelLoader(new TellerelGame(null, null, null) {
			{
				this.stageManager = stages;
			}
		}, entities, registry, physics, view);
		entities.queryEntities(ComponentType.BLOCK);
		entities.queryEntities(ComponentType.BOX, ComponentType.BLOCK);
		entities.queryEntities(ComponentType.EFFECT);
		entities.queryEntities(ComponentType.TRANSFORM, ComponentType.BLOCK);
		entities.queryEntities(ComponentType.MESSENGER);
	}

	/** Loads lvl/entitytest/file and starts it as LevelScreen.init does. */
	public LevelWorld start(String file) {
		return start(file, null);
	}

	/** As start(file), with the ball launched at the given pixel position instead of the file's. */
	public LevelWorld start(String file, Vector2 launchAt) {
		loader.load(null);
		info = new LevelInfo(new StageLevel(file), null, "entitytest");
		levelData = loader.loadLevel(info);
		State running = new State("running");
		running.addTransition(new GameOverCondition(events, levelData, ball, new State("fail")));
		running.addTransition(new SuccessCondition(events, entities, new State("win")));
		machine = new StateMachine(running);
		events.addListener(switches);
		events.addListener(new EventListener() {
			public boolean handleEvent(EntityEvent event) {
				seen.add(event.getType());
				seenData.add(event.getData());
				return false;
			}

			public boolean handleEvent(TriggerEvent event) {
				return false;
			}
		});
		for (int i = 0; i < systems.size(); i++) {
			systems.get(i).prepare();
		}
		ball.launch(levelData.getProgress(), launchAt != null ? launchAt : levelData.getStartPosition(), physics);
		events.createEvent(EventType.LEVEL_START).setData(info);
		return this;
	}

	/** The steps of LevelScreen.restartLevel. */
	public void restart() {
		entities.removeAllEntities();
		for (int i = 0; i < systems.size(); i++) {
			systems.get(i).dispose();
		}
		machine.unload();
		events.unload();
		levelData = loader.loadLevel(info);
		for (int i = 0; i < systems.size(); i++) {
			systems.get(i).prepare();
		}
		ball.launch(levelData.getProgress(), levelData.getStartPosition(), physics);
		view.addLayersByZ(1.1f, 1.11f);
		events.createEvent(EventType.LEVEL_START).setCount(-1);
	}

	/** One frame: the screen's elements, then its systems. */
	public void step(int frames) {
		for (int f = 0; f < frames; f++) {
			machine.updateProgress(DT);
			events.updateProgress(DT);
			for (int i = 0; i < systems.size(); i++) {
				systems.get(i).update(DT, false);
			}
		}
	}

	private void fillRegistry() {
		Texture texture = new Texture(new Pixmap(256, 256, Pixmap.Format.RGBA8888));
		RegionMap regions = new RegionMap();
		for (int i = 0; i < REGIONS.length; i++) {
			regions.addRegion(REGIONS[i], new NamedTextureRegion(texture, REGIONS[i], (i % 8) * 32, (i / 8) * 32, 32, 32));
		}
		registry.addRegions("test", regions);
		AnimationMap animations = new AnimationMap();
		for (int i = 0; i < ANIMATIONS.length; i++) {
			Animation animation = new Animation(ANIMATIONS[i]);
			animation.setFrames(new String[] { "frame_1", "frame_2" });
			animation.setFrameDuration(0.1f);
			animations.addAnimation(ANIMATIONS[i], animation);
		}
		registry.addAnimations("test", animations);
	}
}
