package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.tellerel.TellerelGame;
import de.tellerel.screen.GameScreen;
import de.qx.animation.AnimationMap;
import de.qx.animation.NamedTextureRegion;
import de.qx.animation.RegionMap;
import de.qx.shader.ShaderManager;

/**
 * Level-select map. World stage actors 0, 1 and 2 are drawn by hand in drawWorld, so their order
 * depends on the order of addActor in buildMap.
 */
public class MapScreen extends GameScreen {
	/** the ui skin from json */
	private Skin skin;
	
	/** the controller to handle input events (click,...) */
	MapController controller;
	
	/** the model for the whole map with levels (nodes) and links (roads) */
	private final MapModel model;
	
	/** the camera to visualize the map and the levels (nodes) */ 
	final MapCamera mapCamera;
	
	/** the renderer for footprints and particles along the links */
	private final LinkParticleRenderer particleRenderer;
	
	/** the bridge world for the bridge and smoke effects */
	private BridgeWorld bridgeWorld;
	
	/** renderer for the bridge and smoke effects */
	private final BridgeRenderer bridgeRenderer;
	
	/** the segment renderer */
	private final MapSegmentRenderer segmentRenderer;
	
	/** the level badges */
	private final com.badlogic.gdx.utils.Array<LevelBadgeActor> levelBadges;

	/**
	 * 
	 * Create the map screen with controller for handling events 
	 * and the models for levels
	 */
	public MapScreen(TellerelGame game) {
		super(game);

        // The stage camera's viewport size sizes the controller before the stage camera is
        // replaced below.
        Camera camera = worldStage.getCamera();

		// controller for handling levels/points and the map model
		controller = new MapController(
                game,
                camera.viewportWidth,
                camera.viewportHeight);
		model = controller.getModel();
		
		// create camera to offset the level field  
		mapCamera = new MapCamera(controller);
		// From here the world stage projects and unprojects with the map camera.
		worldStage.getViewport().setCamera(mapCamera);

        // create particle renderer
		particleRenderer = new LinkParticleRenderer(game.getBatch(), model);

        final int segments = game.getStageManager().getMaxMapSegments();
        bridgeWorld = new BridgeWorld(uiStage.getViewport(), segments, 7);
		bridgeRenderer = new BridgeRenderer(bridgeWorld, game.getStageManager());
		
		segmentRenderer = new MapSegmentRenderer(model, game.getShaderManager());

		// level badges with stars and levels
		levelBadges = new com.badlogic.gdx.utils.Array<LevelBadgeActor>();
	}
	
	@Override
	public void handleInput() {
		// back to menu scene
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			// Once per press, like D: a BACK still held from the level that came back here does
			// not leave the map as well.
			navigateBack();
		}
		if (Gdx.input.isKeyJustPressed(Keys.D)) {
			TellerelGame.debugEnabled = !TellerelGame.debugEnabled;
		}
		if (Gdx.input.isKeyPressed(Keys.R)) {
            bridgeWorld.reset();
		}
		if (Gdx.input.isKeyPressed(Keys.PLUS)) {
			// Applied every frame while held. After 60 frames of PLUS, the zoom is about 0.99^60 ≈
			// 0.55 of its start.
			controller.setZoom(controller.getZoom() * .99f);
			Gdx.app.log("MapScreen", "" + controller.getZoom());
		}
		if (Gdx.input.isKeyPressed(Keys.MINUS)) {
			controller.setZoom(controller.getZoom() * 1.01f);
			Gdx.app.log("MapScreen", "" + controller.getZoom());
		}
	}

    @Override
	public void update(final float delta) {
		if(isActive()) {
			worldStage.act(delta);
			uiStage.act(delta);
            controller.update(delta);
			particleRenderer.update(delta);

			// update camera
			mapCamera.position.set(controller.getCameraPosition().x , controller.getCameraPosition().y, 0);

			mapCamera.update();

            bridgeWorld.update(delta);
		}
	}

	@Override
	public void beforeDraw() {
	}
	
	@Override
	public void drawWorld(final float delta) {
		if(isActive()) {
            final ShaderManager context = game.getShaderManager();

			final Batch batch = game.getBatch();
			// Must be set before begin so the background uses the map camera.
			batch.setProjectionMatrix(mapCamera.combined);
			
			context.begin("default");
			
			context.setUniform("u_projTrans", mapCamera.combined);
			batch.begin();
			// manually draw the background actor
			worldStage.getActors().get(0).draw(batch, 1);
			batch.end();

			context.end();

			// draw mesh segments with the dissolve shader
			segmentRenderer.render(elapsed, mapCamera.combined);
			
			// draw footprints and particles between level nodes
			particleRenderer.draw(delta);

			// manually draw the segment actor group
			batch.begin();
			// Actor 1 is rootSegments, actor 2 rootLevels; see the addActor order in buildMap.
			worldStage.getActors().get(1).draw(batch, 1);
			batch.end();

			// manually draw the badge actor group
			batch.begin();
			worldStage.getActors().get(2).draw(batch, 1);
			batch.end();
		}
	}

    @Override
    public void drawUi(float delta) {
        final SpriteBatch batch = game.getBatch();
        uiStage.draw();
        // The bridge renderer runs after uiStage.draw, so it sits on top of the UI.
        bridgeRenderer.render(delta, batch, uiStage.getCamera());
    }

    @Override
    public void afterDraw() {
    }

	@Override
	protected void onResize(final int width, final int height, final int leftGutter, final int topGutter) {
		Gdx.app.log("MapScreen", "resized to " + width + ", " + height);
	}

	/**
	 * load assets
	 */
	@Override
	public void loadAssets() {
		TextureParameter param = new TextureParameter();
		// Mipmaps are needed for the MipMapLinearLinear filter set in buildMap.
		param.genMipMaps = true;
		
		// load background image
		getAssets().load("img/" + game.getStageManager().getMapImage(), Texture.class, param);

		// load map model
		getAssets().load("tiles/map.tiles", RegionMap.class);
		
		getAssets().load("tiles/winfail.tiles", RegionMap.class);
		
		getAssets().load("tiles/map_segments.tiles", RegionMap.class);
		getAssets().load("tiles/map_segments_02.tiles", RegionMap.class);
		
		getAssets().load("tiles/effect_rings.tiles", RegionMap.class);
		getAssets().load("tiles/effect_rings.animations", AnimationMap.class);
	}

	/**
	 * init stage after asset loading
	 */
	@Override
    public void init() {
		// load each stage element
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).load(getAssets());
		}

		// Regions are registered under their asset paths; dispose removes them by the same keys.
		textures.addRegions("tiles/buttons.tiles", getAssets().<RegionMap> get("tiles/buttons.tiles"))
				.addRegions("tiles/map.tiles", getAssets().<RegionMap> get("tiles/map.tiles"))
				.addRegions("tiles/winfail.tiles", getAssets().<RegionMap> get("tiles/winfail.tiles"))
				.addRegions("tiles/map_segments.tiles", getAssets().<RegionMap> get("tiles/map_segments.tiles"))
				.addRegions("tiles/map_segments_02.tiles", getAssets().<RegionMap> get("tiles/map_segments_02.tiles"))
				.addRegions("tiles/effect_rings.tiles", getAssets().<RegionMap> get("tiles/effect_rings.tiles"));
		textures.addAnimations("tiles/effect_rings.animations", getAssets().<AnimationMap> get("tiles/effect_rings.animations"));

		skin = getAssets().<Skin> get("ui/uiskin.json");
		bridgeRenderer.loadTextures(textures);
		
		game.getEventBus().addListener(controller);
		
		// Must follow region registration and precede createMeshes and buildMap, which read the
		// loaded segments, levels and map image.
		controller.loadModel();
		
		segmentRenderer.createMeshes(model.getSegments(), textures);
		
		buildMap();
		buildBackButton();
	}

	@Override
	public void show() {
		super.show();
		
		// InputMultiplexer offers events in this order and stops at the first processor that
		// handles them, so the bridge world has first pick.
		InputProcessor[] chain = new InputProcessor[] {
                bridgeWorld.getInputProcessor(),
				new GestureDetector(new MapGestureListener(controller)),
				uiStage,
				worldStage
		};
		InputMultiplexer inputMultiplexer = new InputMultiplexer(chain);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		// center the ui camera
		float x = uiStage.getViewport().getScreenWidth()/2f;
		float y = uiStage.getViewport().getScreenHeight()/2f;
		uiStage.getCamera().position.set(x, y, 0);

		// A null shader returns the UI batch to its default shader.
		uiStage.getBatch().setShader(null);
		
		controller.show();
        bridgeWorld.reset();
		
		// disable native back
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide() {
		super.hide();
		controller.hide();

		// enable native back
		Gdx.input.setCatchBackKey(false);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		textures.removeRegions("tiles/buttons.tiles")
			.removeRegions("tiles/map.tiles")
			.removeRegions("tiles/winfail.tiles")
			.removeRegions("tiles/map_segments.tiles")
			.removeRegions("tiles/map_segments_02.tiles")
			.removeRegions("tiles/effect_rings.tiles");
		textures.removeAnimations("tiles/effect_rings.animations");
		
		// dispose model
		getAssets().unload("tiles/map.tiles");
		getAssets().unload("tiles/winfail.tiles");

		getAssets().unload("tiles/map_segments.tiles");
		getAssets().unload("tiles/map_segments_02.tiles");
		
		getAssets().unload("tiles/effect_rings.tiles");
		getAssets().unload("tiles/effect_rings.animations");

		// dispose background image
		getAssets().unload("img/" + model.getMapImage());
		
		game.getEventBus().removeListener(controller);

        bridgeWorld.dispose();
        bridgeRenderer.dispose();
		particleRenderer.dispose();
		segmentRenderer.dispose();
	}

	/**
	 * Package-private so the back listener and the BACK key share one path.
	 */
	final void navigateBack() {
		// menu select sound
		game.getFileManager().playSound("ui_menu_select");
		game.getStatistics().logEvent("nav_credits_back",
				game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
        game.getScreenManager().goBack();
	}
	
	/***************************************************************************************
	 * model creation
	 ***************************************************************************************/
	/**
	 * build the model with all non ui elements
	 */
	private void buildMap() {
		AssetManager assets = getAssets();
		
		// Add order sets world actor indices 0, 1, 2 used in drawWorld.
		Table rootBackground = new Table();
		rootBackground.setFillParent(true);
		worldStage.addActor(rootBackground);
		
		Table rootSegments = new Table();
		rootSegments.setFillParent(true);
		worldStage.addActor(rootSegments);
		
		Table rootLevels = new Table();
		rootLevels.setFillParent(true);
		worldStage.addActor(rootLevels);

		Texture tex = assets.get("img/" + model.getMapImage(), Texture.class);
		tex.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		TextureRegionDrawable region = new TextureRegionDrawable(new TextureRegion(tex));
		Image background = new Image(region);
		background.setSize(region.getRegion().getRegionWidth(), region.getRegion().getRegionHeight());
		rootBackground.addActor(background);
		
		Button b = new Button(skin);
		// Reset button shows only when the saved build setting is "dev".
		b.setVisible(game.getSavegameManager().loadSettings().getBuild().equals("dev"));
		b.addListener(new CompleteLevelsListener(this));
		b.setPosition(0, 0);
		b.setSize(100, 100);
		worldStage.addActor(b);

		// set texture regions for footprints
		NamedTextureRegion footprintLeft = textures.getRegion("footprint_left");
		NamedTextureRegion footprintRight = textures.getRegion("footprint_right");
		NamedTextureRegion footprintLeftGold = textures.getRegion("footprint_left_outline");
		NamedTextureRegion footprintRightGold = textures.getRegion("footprint_right_outline");
		// The outline regions are the ones the link renderer draws.
		particleRenderer.setFootprintRegions(footprintLeft, footprintRight, footprintLeftGold, footprintRightGold);

		// create level badges
		boolean dev = "dev".equals(game.getSavegameManager().loadSettings().getBuild());
		
		final com.badlogic.gdx.utils.Array<LevelBadgeActor> levelBadges = new com.badlogic.gdx.utils.Array<LevelBadgeActor>(model.getLevels().size);
		for(int i = 0; i < model.getLevels().size; i++) {
			final LevelInfo level = model.getLevels().get(i);
			final LevelBadgeActor badge = new LevelBadgeActor(level, controller, textures, game.getFont());
			badge.setShowName(dev);
			levelBadges.add(badge);
			badge.addListener(new LevelClickListener(this, level));
			Vector2 position = level.getPosition();
			// Centres the badge on the level position; the origin is centred so transforms act
			// about the middle.
			badge.setPosition(position.x, position.y, Align.center);
			badge.setOrigin(badge.getWidth()/2, badge.getHeight()/2);

			this.levelBadges.add(badge);
			rootLevels.addActor(badge);
		}
	}
	
	private void buildBackButton() {
		Table root = new Table(skin);
		root.setFillParent(true);
		uiStage.addActor(root);
		root.top().pad(3);

		Image back = new Image(textures.getRegion("buttons_left"));
		back.setOrigin(back.getWidth()/2, back.getHeight()/2);
		// Placed 5 units in from the top-left corner of the UI stage.
		back.setPosition(5, uiStage.getHeight()-back.getHeight()-5);
		back.addListener(new BackClickListener(this));
		uiStage.addActor(back);
	}
}
