/*
 * Runs one playable level. It builds the entity systems and wires them to the game's shared event
 * bus, loads themed tile assets and the level, then handles input, simulation and a multi-pass
 * render. loadAssets queues the assets, and init fetches them, loads the level, sets up the
 * camera, win/fail state machine and UI, and launches the ball. Each frame, update runs the
 * systems and touch and idle handling, and beforeDraw binds frame buffer fb1. drawWorld renders
 * into it, afterDraw applies optional bloom and heat haze before the final draw to screen, and
 * drawUi draws the HUD. Listeners added to the shared bus are tracked so dispose can remove them,
 * and restartLevel rebuilds the level in place.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import de.tellerel.BallController;
import de.tellerel.TellerelGame;
import de.tellerel.GameCamera;
import de.tellerel.entity.system.ActuatorSystem;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.EntitySystem;
import de.tellerel.entity.system.HealthSystem;
import de.tellerel.entity.system.MovementSystem;
import de.tellerel.entity.system.PhysicsSystem;
import de.tellerel.entity.system.SwitchSystem;
import de.tellerel.entity.system.ViewSystem;
import de.tellerel.screen.GameScreen;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.animation.AnimationMap;
import de.qx.animation.RegionMap;
import de.qx.animation.TileLoadParams;
import de.qx.animation.Theme;
import de.qx.tellerel.state.State;
import de.qx.tellerel.state.StateMachine;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.level.EffectsLayer;
import de.qx.tellerel.level.GameOverCondition;
import de.qx.tellerel.level.HeatHazeController;
import de.qx.tellerel.level.LevelData;
import de.qx.tellerel.level.LevelLoader;
import de.qx.tellerel.level.SuccessCondition;
import de.qx.tellerel.math.Strings;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

public class LevelScreen extends GameScreen {

	/**
	 * Time summed from update's delta since the last key, touch or pause. Any of these resets it
	 * to 0; above 17 it raises a pause event.
	 */
	private float idleTime;

	/**
	 * flag indicating that the level is in paused state
	 */
	private boolean paused;
	
	/**
	 * flag indicating that the heads up display should not be shown
	 */
	private boolean hideHud;
	

	LevelInfo levelInfo;
	LevelData levelData;
	LevelStats levelStats;
	
	/**
	 * detail level from the options
	 */
	private final int detail;
	
	private final Vector3 touchPoint;
	
	/**
	 * Touch state of pointers 0 and 1, refreshed on each unpaused update.
	 */
	private boolean[] touchDown = new boolean[2];
	
	/**
	 * The order in this list is the order in which update, render, prepare and dispose reach the
	 * systems. The entity manager comes first.
	 */
	private final List<EntitySystem> systems;
	
	private EventManager eventManager;
	private EntityManager entityManager;
	

	private PhysicsSystem physicsSystem;
	private final ViewSystem viewSystem;
	private final MovementSystem movementSystem;
	private SwitchSystem switchSystem;
	private final EffectsLayer effectsLayer;
	private final HeatHazeController heatHazeController;
	private BallController ballController;
	
	/**
	 * Every listener this screen adds to the shared bus, kept so dispose can remove each one
	 * again. The bus belongs to the game, not to this screen.
	 */
	private final List<EventListener> eventListeners;
	
	private final LevelLoader levelLoader;
	/**
	 * Vision option: 1 and 2 each add the color-impaired tiles plus their own rollup tiles, and
	 * any other value adds none.
	 */
	private final int visionLevel;
	SceneDialogController sceneDialog;
	private LevelUiController uiController;
	private StateMachine stateMachine;
	private HeatHazeRenderer heatHaze;
	
	public LevelScreen(TellerelGame game, LevelInfo levelInfo) {
		// The world camera is a new GameCamera sized like the game camera's viewport.
		super(game, new GameCamera(game.getCamera().viewportWidth, game.getCamera().viewportHeight));
		this.levelInfo = levelInfo;
		
		detail = game.getSavegameManager().loadOptions().getDetail();
		
		systems = new ArrayList<EntitySystem>();
		
		// shared event manager
		eventManager = game.getEventBus();
		
		// create entity manager
		entityManager = new EntityManager();
		
		// physicsSystem is created first because the entity manager's listener and the actuator
		// system both take it.
		physicsSystem = new PhysicsSystem(entityManager, eventManager);
		entityManager.setListener(physicsSystem);
		
		viewSystem = new ViewSystem(entityManager, textures);
		movementSystem = new MovementSystem(entityManager);
		ActuatorSystem actuatorSystem = new ActuatorSystem(entityManager, eventManager, physicsSystem);
		HealthSystem healthSystem = new HealthSystem(entityManager);
		switchSystem = new SwitchSystem(eventManager);
		effectsLayer = new EffectsLayer(entityManager, textures, game.getSavegameManager());
		heatHazeController = new HeatHazeController(game.getMusicManager(), entityManager);
		ballController = new BallController(entityManager, textures);
		// Adds view layers for z 1.1 and 1.11; restartLevel makes the same call after reloading.
		viewSystem.addLayersByZ(1.1f, 1.11f);
		
		eventListeners = new ArrayList<EventListener>();
		
		// register system listeners
		eventManager.addListener(physicsSystem);
		// Every addListener is paired with eventListeners.add so dispose can remove that listener
		// from the shared bus.
		eventListeners.add(physicsSystem);
		
		eventManager.addListener(effectsLayer);
		eventListeners.add(effectsLayer);
		
		eventManager.addListener(actuatorSystem);
		eventListeners.add(actuatorSystem);
		
		eventManager.addListener(ballController);
		eventListeners.add(ballController);
		
		// systems
		systems.add(entityManager);
		systems.add(ballController);
		systems.add(viewSystem);
		systems.add(physicsSystem);
		systems.add(movementSystem);
		systems.add(actuatorSystem);
		systems.add(switchSystem);
		systems.add(healthSystem);
		systems.add(effectsLayer);
		systems.add(heatHazeController);
		
		levelLoader = new LevelLoader(game, entityManager, textures, physicsSystem, viewSystem);
		// The loader is an element only while a level loads; init and restartLevel remove it once
		// loadLevel returns.
		this.addElement(levelLoader);

		levelStats = new LevelStats(levelInfo, entityManager, eventManager);
		eventManager.addListener(levelStats);
		eventListeners.add(levelStats);
		this.addElement(levelStats);
		
		// The renderer keeps the world viewport's screen size from this moment as its u_viewport
		// value.
		heatHaze = new HeatHazeRenderer(worldStage.getViewport().getScreenWidth(), worldStage.getViewport().getScreenHeight(), game.getShaderManager());
		addElement(heatHaze);
		
		visionLevel = game.getSavegameManager().loadOptions().getVision();
		touchPoint = new Vector3();
	}

	@Override
	public void loadAssets() {
		// Each region map is loaded with the theme picked from the level's flavor id; the
		// animation maps and vision tiles are loaded without parameters.
		TileLoadParams params = new TileLoadParams(Theme.fromId(levelInfo.getFlavor()));
		getAssets().load("tiles/buttons.tiles", RegionMap.class, params);
		getAssets().load("tiles/crystals.tiles", RegionMap.class, params);
		getAssets().load("tiles/jungle.tiles", RegionMap.class, params);
		getAssets().load("tiles/tree.tiles", RegionMap.class, params);
		getAssets().load("tiles/jungle_background.tiles", RegionMap.class, params);
		getAssets().load("tiles/foreground.tiles", RegionMap.class, params);
		getAssets().load("tiles/tutorial.tiles", RegionMap.class, params);
		getAssets().load("tiles/winfail.tiles", RegionMap.class, params);
		getAssets().load("tiles/characters.tiles", RegionMap.class, params);
		getAssets().load("tiles/bird.tiles", RegionMap.class, params);
		getAssets().load("tiles/rollup.tiles", RegionMap.class, params);
		getAssets().load("tiles/crystals.animations", AnimationMap.class);
		getAssets().load("tiles/jungle.animations", AnimationMap.class);
		getAssets().load("tiles/tutorial.animations", AnimationMap.class);
		getAssets().load("tiles/bird.animations", AnimationMap.class);
		getAssets().load("tiles/rollup.animations", AnimationMap.class);
		
		// Both vision levels need the color-impaired tiles, and each adds its own rollup set.
		// dispose mirrors these branches.
		if ( visionLevel == 1) {
			getAssets().load("tiles/colorimpaired.tiles", RegionMap.class);
			getAssets().load("tiles/rollup_vision_1.tiles", RegionMap.class);
		} else if (visionLevel == 2) {
			getAssets().load("tiles/colorimpaired.tiles", RegionMap.class);
			getAssets().load("tiles/rollup_vision_2.tiles", RegionMap.class);
		}
		
		// Queued here so the heat haze renderer's load, run from init, can fetch the distortion
		// texture.
		heatHaze.queueTextures(getAssets());
	}

	@Override
	public void init() {
		// let all elements load resources
		for (int i=0; i<elements.size(); i++) {
			// Elements fetch their assets first; the heat haze renderer takes its distortion
			// texture here.
			elements.get(i).load(getAssets());
		}
		
		Gdx.app.log("LevelScreen", "assets loaded");

		// The maps are registered under their asset paths, and dispose removes them under the same
		// keys.
		textures.addRegions("tiles/buttons.tiles", (RegionMap)getAssets().get("tiles/buttons.tiles"));
		textures.addRegions("tiles/crystals.tiles", (RegionMap)getAssets().get("tiles/crystals.tiles"));
		textures.addRegions("tiles/jungle.tiles", (RegionMap)getAssets().get("tiles/jungle.tiles"));
		textures.addRegions("tiles/tree.tiles", (RegionMap)getAssets().get("tiles/tree.tiles"));
		textures.addRegions("tiles/jungle_background.tiles", (RegionMap)getAssets().get("tiles/jungle_background.tiles"));
		textures.addRegions("tiles/foreground.tiles", (RegionMap)getAssets().get("tiles/foreground.tiles"));
		textures.addRegions("tiles/tutorial.tiles", (RegionMap)getAssets().get("tiles/tutorial.tiles"));
		textures.addRegions("tiles/winfail.tiles", (RegionMap)getAssets().get("tiles/winfail.tiles"));
		textures.addRegions("tiles/characters.tiles", (RegionMap)getAssets().get("tiles/characters.tiles"));
		textures.addRegions("tiles/bird.tiles", (RegionMap)getAssets().get("tiles/bird.tiles"));
		textures.addRegions("tiles/rollup.tiles", (RegionMap)getAssets().get("tiles/rollup.tiles"));
		textures.addAnimations("tiles/crystals.animations", (AnimationMap)getAssets().get("tiles/crystals.animations"));
		textures.addAnimations("tiles/jungle.animations", (AnimationMap)getAssets().get("tiles/jungle.animations"));
		textures.addAnimations("tiles/tutorial.animations", (AnimationMap)getAssets().get("tiles/tutorial.animations"));
		textures.addAnimations("tiles/bird.animations", (AnimationMap)getAssets().get("tiles/bird.animations"));
		textures.addAnimations("tiles/rollup.animations", (AnimationMap)getAssets().get("tiles/rollup.animations"));
				
		if (visionLevel == 1) {
			textures.addRegions("tiles/colorimpaired.tiles", (RegionMap)getAssets().get("tiles/colorimpaired.tiles"));
			textures.addRegions("tiles/rollup_vision_1.tiles", (RegionMap)getAssets().get("tiles/rollup_vision_1.tiles"));
		} else if (visionLevel == 2) {
			textures.addRegions("tiles/colorimpaired.tiles", (RegionMap)getAssets().get("tiles/colorimpaired.tiles"));
			textures.addRegions("tiles/rollup_vision_2.tiles", (RegionMap)getAssets().get("tiles/rollup_vision_2.tiles"));
		}
		
		entityManager.queryEntities(ComponentType.BLOCK);
		entityManager.queryEntities(ComponentType.BOX, ComponentType.BLOCK);
		entityManager.queryEntities(ComponentType.EFFECT);
		entityManager.queryEntities(ComponentType.TRANSFORM, ComponentType.BLOCK);
		entityManager.queryEntities(ComponentType.MESSENGER);
		
		// load level
		levelData = levelLoader.loadLevel(levelInfo);
		addElement(levelData);
		removeElement(levelLoader);
		
		// setup camera
		GameCamera camera = (GameCamera)worldStage.getCamera();
		eventManager.addListener(camera);
		eventListeners.add(camera);
		camera.setTarget(ballController);
		
		camera.setPosition(levelData.getSettings().getCameraPositionX(), levelData.getSettings().getCameraPositionY());
		// The start position keeps x from the settings but takes y from the camera's current
		// target position, which is the ball controller set just above.
		camera.getStartPosition().set(levelData.getSettings().getCameraPositionX(), camera.getTargetPosition().y);
		camera.setMinX(levelData.getSettings().getLeft());
		camera.setMaxX(levelData.getSettings().getRight());
		// Following is enabled only for scrollable levels, and it stays between the settings' left
		// and right bounds.
		camera.setFollowEnabled(levelData.getSettings().isScrollable());
		
		
		State running = new State("running");
		State fail = new State("fail");
		State win = new State("win");
		
		// The machine starts in running and leaves it for fail or win when the matching condition
		// is met; both conditions are given the event bus.
		running.addTransition(new GameOverCondition(eventManager, levelData, ballController, fail));
		running.addTransition(new SuccessCondition(eventManager, entityManager, win));
		stateMachine = new StateMachine(running);
		
		// process event system
		LevelScreenEventController eventController = new LevelScreenEventController(game, this);
		eventManager.addListener(eventController);
		eventListeners.add(eventController);
		
		eventManager.addListener(switchSystem);
		eventListeners.add(switchSystem);
		
		// add states and controllers
		addElement(stateMachine);
		addElement(eventManager);
		addElement(eventController);

		
		
		uiController = new LevelUiController(game, eventManager, levelStats);
		uiController.setLevel(levelInfo);
		addElement(uiController);
		eventManager.addListener(uiController);
		eventListeners.add(uiController);
		
		LevelHud hud = new LevelHud(game, textures, uiStage, uiController);
		addElement(hud);
		hud.buildUi();
		
		sceneDialog = new SceneDialogController(game, eventManager, entityManager, textures);
		addElement(sceneDialog);
		eventManager.addListener(sceneDialog);
		eventListeners.add(sceneDialog);
	
		
		
		// prepare systems
		for (int i=0; i<systems.size(); i++) {
			systems.get(i).prepare();
		}
		
		
		// add level to entity system and create player
		ballController.launch(levelData.getStartColor(), levelData.getStartPosition(), physicsSystem);
		
		// Announces the start with the level info attached; restartLevel sends the same event type
		// with count -1.
		eventManager.createEvent(EventType.LEVEL_START).setData(levelInfo);
	}

	@Override
	public void handleInput() {
		// Arrow keys are polled with isKeyPressed, so holding one presses the ball control on
		// every call; D, BACK and U use isKeyJustPressed and act once per press.
		if (Gdx.input.isKeyPressed(Keys.LEFT)) {
			ballController.pressLeft();
			idleTime=0;
		}

		if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
			ballController.pressRight();
			idleTime=0;
		}

		if (Gdx.input.isKeyPressed(Keys.UP)) {
			ballController.pressJump();
			idleTime=0;
		}
		
		if (Gdx.input.isKeyPressed(Keys.DOWN)) {
			ballController.pressDrop();
			idleTime = 0;
		}
		
		if (Gdx.input.isKeyJustPressed(Keys.D)) {
			TellerelGame.debugEnabled = !TellerelGame.debugEnabled;
		}

		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			game.getFileManager().playSound("ui_menu_select");
			goBack();
			idleTime=0;
		}

		if (Gdx.input.isKeyJustPressed(Keys.U)) {
			hideHud = !hideHud;
		}

		// Pause is only requested while no overlay is showing. P and MENU are polled as held, so
		// the event is raised on each call while the key is down.
		if (game.getScreenManager().getOverlay() == null) {
			if (Gdx.input.isKeyPressed(Keys.P) || Gdx.input.isKeyPressed(Keys.MENU)) {
				eventManager.createEvent(EventType.UI_LEVEL_PAUSED);
				idleTime = 0;
			}
		}
	}
	
	
	@Override
	public void update(float delta) {
		// isActive is false once dispose has run, which can happen earlier in the same frame.
		if (isActive()) {
			idleTime += delta;
			
			for (int i=0; i<systems.size(); i++) {
				// Systems are updated even while paused; each receives the flag and decides what
				// to skip.
				systems.get(i).update(delta, paused);
			}

			// While paused idle time is held at 0, so leaving a pause doesn't trigger the idle
			// pause right away.
			if (paused) {
				idleTime = 0f;
			} else {
				touchDown[0] = Gdx.input.isTouched(0);
				touchDown[1] = Gdx.input.isTouched(1);
				
				// ignore touches in the top fifth of the screen
				for (int i=0; i<touchDown.length; i++) {
					if (touchDown[i] && !(Gdx.input.getY(i) < game.getCamera().viewportHeight * .2f)) {
						touchPoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);
						
						if (Gdx.input.getX(i) < Gdx.graphics.getWidth()/2f) {
							ballController.pressLeft();
						} else {
							ballController.pressRight();
						}
		
						if (Gdx.input.getY(i) < Gdx.graphics.getHeight()/2f) {
							ballController.pressDrop();
						} else {
							ballController.pressJump();
						}
						
						idleTime = 0;
					}
				}
	
				// The stages only act while not paused.
				uiStage.act(delta);
				worldStage.act(delta);
				
				// The heat haze quads track the current effect entities; updateMeshes rebuilds
				// only when that set changes.
				List<Entity> effectEntities = entityManager.queryEntities(ComponentType.EFFECT);
				heatHaze.updateMeshes(effectEntities);
				
				// Stays true on every update until input or a pause resets idleTime, so the event
				// repeats until then.
				if (idleTime > 17) {
					eventManager.createEvent(EventType.UI_LEVEL_PAUSED);
				}
			}
		}
	}
	
	@Override
	public void beforeDraw() {
		ShaderManager context = game.getShaderManager();
		OrthographicCamera cam = (OrthographicCamera) worldStage.getCamera();
		// The camera is updated before its combined matrix is passed. fb1 stays bound with the
		// default shader until afterDraw, so drawWorld renders into fb1.
		cam.update();
		
		context.beginFrameBuffer("fb1");
		context.useShader("default");
		context.setUniformMatrix("u_projTrans", cam.combined);
	}
	
	@Override
	public void drawWorld(float delta) {
		ShaderManager context = game.getShaderManager();
		OrthographicCamera cam = (OrthographicCamera) worldStage.getCamera();
		
		for (int i=0; i<systems.size(); i++) {
			// Systems render in list order, so later systems draw over earlier ones.
			systems.get(i).render(context, cam, worldStage.getBatch(), delta);
		}
	}

	@Override
	public void afterDraw() {
		ShaderManager context = game.getShaderManager();

		// Closes what beforeDraw opened; fb1 now holds the world image.
		context.endShader();
		context.endFrameBuffer();
		
		// A fade alpha above 0 switches the final draw to the bw shader with that strength.
		float bw = uiController.getFadeAlpha();
		
		// Detail 2 adds bloom and heat haze, 0 heat haze only, and 1 neither. Any other value
		// leaves this method without a final draw.
		if (detail == 2) {
			context.useShader("bloom");
			// The bloom pass reads fb1 and writes fb2.
			context.beginFrameBuffer("fb2");
			context.drawFrameBuffer("fb1");
			context.endShader();
			context.endFrameBuffer();

			String frameBuffer = "fb2";
			
			// Heat haze reads fb2 and writes fb1, which can be overwritten because its content is
			// now in fb2. A nonzero mesh count means the result is in fb1; otherwise fb2 holds the
			// final image.
			int bufIdx = heatHaze.render("fb1", "fb2", elapsed, worldStage.getCamera().combined);
			if (bufIdx != 0) frameBuffer = "fb1";
			
			// render final result
			if (bw > 0) {
				context.useShader("bw");
				context.setUniformFloat("u_blackWhite", bw);
			} else {
				context.useShader("default");
			}
			context.drawFrameBuffer(frameBuffer);
			
			context.endShader();
			
		} else if (detail == 0) {
			String frameBuffer = "fb1"; 
			
			// Without bloom, heat haze reads fb1 and writes fb2. A nonzero mesh count switches the
			// final source to fb2.
			int bufIdx = heatHaze.render("fb2", frameBuffer, elapsed, worldStage.getCamera().combined);
			if (bufIdx != 0) frameBuffer = "fb2";
			
			// render final result
			if (bw > 0) {
				context.useShader("bw");
				context.setUniformFloat("u_blackWhite", bw);
			} else {
				context.useShader("default");
			}
			context.drawFrameBuffer(frameBuffer);
			
			context.endShader();
		} else if (detail == 1) {
			// no heat haze
			
			// render final result
			if (bw > 0) {
				context.useShader("bw");
				context.setUniformFloat("u_blackWhite", bw);
			} else {
				context.useShader("default");
			}
			
			// Only this branch sets the projection before drawing fb1 to the screen.
			context.setUniformMatrix("u_projTrans", worldStage.getCamera().combined);
			context.drawFrameBuffer("fb1");
			
			context.endShader();
		}
	}
	
	@Override
	public void drawUi(float delta) {
		// render huds
		if (!hideHud && !paused && ! uiController.isBusy()) {
			uiStage.draw();
		}
	}
	
	
	@Override
	protected void onResize(int x, int y, int width, int height) {
		((GameCamera)worldStage.getCamera()).getLastPosition().set(width, height);
		((GameCamera)worldStage.getCamera()).getMapSize().set(worldStage.getViewport().getWorldWidth(), worldStage.getViewport().getWorldHeight());
	}
	
	
	@Override
	public void show() {
		super.show();
		Gdx.app.log("LevelScreen", "show");
		// Catching the back key keeps BACK for handleInput, which maps it to goBack; hide releases
		// it again.
		Gdx.input.setCatchBackKey(true);
		// An overlay pushed while the level was loading (the intro scene) joins the new multiplexer.
		if (game.getScreenManager().getOverlay() != null) {
			game.getScreenManager().getOverlay().show();
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		Gdx.app.log("LevelScreen", "hide");
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void dispose() {
		super.dispose();
		Gdx.app.log("LevelScreen", "dispose level screen");

		// Removing the listeners stops events on the shared bus from reaching this screen's
		// systems after dispose.
		for (int i=0; i<eventListeners.size(); i++) {
			eventManager.removeListener(eventListeners.get(i));
		}
		eventListeners.clear();

		for (int i=0; i<systems.size(); i++) {
			systems.get(i).dispose();
		}
		// Disposing runs inside this screen's own render (back, next level), so the rest of that
		// frame must not update or draw the disposed systems.
		setActive(false);
		
		// Region and animation maps leave textures before the assets behind them are unloaded
		// below.
		textures.removeRegions("tiles/buttons.tiles").removeRegions("tiles/crystals.tiles")
				 .removeRegions("tiles/jungle.tiles").removeRegions("tiles/tree.tiles")
				 .removeRegions("tiles/jungle_background.tiles").removeRegions("tiles/foreground.tiles")
				 .removeRegions("tiles/tutorial.tiles")
				 .removeRegions("tiles/winfail.tiles")
				 .removeRegions("tiles/characters.tiles").removeRegions("tiles/bird.tiles")
				 .removeRegions("tiles/rollup.tiles");
		textures.removeAnimations("tiles/crystals.animations").removeAnimations("tiles/jungle.animations")
				.removeAnimations("tiles/tutorial.animations")
				.removeAnimations("tiles/bird.animations")
				.removeAnimations("tiles/rollup.animations");
		
		// Mirrors the vision branches of loadAssets. A tile set is removed from textures before its
		// asset is unloaded.
		if (visionLevel == 1) {
			textures.removeRegions("tiles/colorimpaired.tiles");
			textures.removeRegions("tiles/rollup_vision_1.tiles");
			getAssets().unload("tiles/colorimpaired.tiles");
			getAssets().unload("tiles/rollup_vision_1.tiles");
		} else if (visionLevel == 2) {
			textures.removeRegions("tiles/colorimpaired.tiles");
			textures.removeRegions("tiles/rollup_vision_2.tiles");
			getAssets().unload("tiles/colorimpaired.tiles");
			getAssets().unload("tiles/rollup_vision_2.tiles");
		}
		
		// Unloads every asset queued in loadAssets except the vision tiles, handled above, and the
		// heat haze texture.
		getAssets().unload("tiles/buttons.tiles");
		getAssets().unload("tiles/crystals.tiles");
		getAssets().unload("tiles/jungle.tiles");
		getAssets().unload("tiles/tree.tiles");
		getAssets().unload("tiles/jungle_background.tiles");
		getAssets().unload("tiles/foreground.tiles");
		getAssets().unload("tiles/tutorial.tiles");
		getAssets().unload("tiles/winfail.tiles");
		getAssets().unload("tiles/characters.tiles");
		getAssets().unload("tiles/bird.tiles");
		getAssets().unload("tiles/rollup.tiles");
		getAssets().unload("tiles/crystals.animations");
		getAssets().unload("tiles/jungle.animations");
		getAssets().unload("tiles/tutorial.animations");
		getAssets().unload("tiles/bird.animations");
		getAssets().unload("tiles/rollup.animations");
	}
	
	
	public void pauseLevel() {
		// Pausing is refused while an overlay is up; showOverlay and hideOverlay set the flag
		// without this check.
		if (game.getScreenManager().getOverlay() == null) {
			Gdx.app.log("LevelScreen", "Pausing level");
			paused = true;
		} else {
			Gdx.app.log("LevelScreen", "Could not pause level, there is still an overlay showing!");
		}
	}
	
	public void resumeLevel() {
		Gdx.app.log("LevelScreen", "unpausing level");
		paused = false;
	}
	
	public void showOverlay() {
		Gdx.app.log("LevelScreen", "showing overlay");
		paused = true;
	}
	
	public void hideOverlay() {
		Gdx.app.log("LevelScreen", "hiding overlay");
		paused = false;
	}
	
	public void onLevelWin() {
		Gdx.app.log("LevelScreen", Strings.format("Level '%s' finished in %s (%s)", "%s", levelInfo.getFile(), levelStats.getTime(), levelInfo.getUuid()));
		
		// Win statistics carry the level name, time, best time, stars and retries.
		game.getStatistics().logEvent("level_win", game.getStatistics().generateParametersLevelWin(levelInfo.getName(), levelStats.getTime(), levelStats.getBestTime(), levelStats.getStars(), levelStats.getRetries()));
		
		// update levelinfo
		game.getStageManager().updateLevelDescriptor(levelInfo, levelStats.getTime(), levelStats.getStars(), uiController.getFirstUnshownStar());
		game.getSavegameManager().updateSaveState(levelInfo);
		
		// show win screen
		game.getScreenManager().setOverlay(new WinScreen(game, uiController));
	}
	
	public void onLevelFail() {
		// Fail statistics carry time, best time, deaths, collected blocks, stars and retries
		// before the fail overlay is shown.
		game.getStatistics().logEvent("level_fail", game.getStatistics().generateParametersLevelFail(levelInfo.getName(), levelStats.getTime(), levelInfo.getBestTime(), levelStats.getDeaths(), levelStats.getCollectedBlocks(), levelStats.getStars(), levelStats.getRetries()));
		
		// show failure screen
		game.getScreenManager().setOverlay(new FailScreen(game, uiController));
	}

	
	public void restartLevel() {
		
		// Entities are cleared and the level data is dropped first. The systems are then disposed
		// and every element unloaded, which also disposes the heat haze quads, before the level is
		// loaded again.
		entityManager.removeAllEntities();
		removeElement(levelData);
		
		for (int i=0; i<systems.size(); i++) {
			systems.get(i).dispose();
		}
		
		for (int i=0; i<elements.size(); i++) {
			elements.get(i).unload();
		}
		
		// load level
		addElement(levelLoader);
		levelData = levelLoader.loadLevel(levelInfo);
		removeElement(levelLoader);
		addElement(levelData);
		
		// The same order as init: prepare the systems, launch the ball, then re-add the view
		// layers.
		for (int i=0; i<systems.size(); i++) {
			systems.get(i).prepare();
		}
		
		// add level to entity system and create player
		ballController.launch(levelData.getStartColor(), levelData.getStartPosition(), physicsSystem);
		viewSystem.addLayersByZ(1.1f, 1.11f );
		
		// reset camera
		((GameCamera)worldStage.getCamera()).reset();
		
		EntityEvent event = eventManager.createEvent(EventType.LEVEL_START);
		event.setData(levelInfo);
		// Unlike the event sent by init, this one carries count -1.
		event.setCount(-1);
	}
	
	public void startLevel() {
		// Requests both ad sizes, then logs the level start with its name.
		game.getNavigator().requestScreenAd("ad size bottom");
		game.getNavigator().requestScreenAd("ad size fullscreen");
		game.getStatistics().logEvent("level_start", game.getStatistics().generateParametersLevelStart(levelInfo.getName()));
	}

	void goBack() {
		game.getMusicManager().stopAmbient();
		game.getMusicManager().fadeOutMusic();
		game.getMusicManager().playMainTheme();
		// Logs the time spent on this screen before leaving.
		game.getStatistics().logEvent("nav_level_back", game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
		// Demo levels return to the menu; all others return to the map.
		if (this.levelInfo.isDemoLevel()) {
			game.getScreenManager().showMenu();	
		} else {
			game.getScreenManager().showMap();
		}
	}
	
}
