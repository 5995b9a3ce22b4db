/*
 * Base for the game's screens. It owns a world stage and a UI stage that share the game's batch, a
 * list of screen elements and a texture registry. Each frame, render adds to the elapsed time,
 * lets the subclass handle input, then updates every element and then the subclass, and clears the
 * screen. It calls the beforeDraw, drawWorld, afterDraw and drawUi hooks only while the screen is
 * active or set to always render.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import de.tellerel.ScreenElement;
import de.tellerel.TellerelGame;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.math.Strings;

import java.util.ArrayList;
import java.util.List;

public abstract class GameScreen implements Screen {
	public float elapsed;
	private boolean active;
	protected List<ScreenElement> elements = new ArrayList<ScreenElement>();
	public final TellerelGame game;
	

	protected Stage worldStage;
	protected Stage uiStage;
	protected final TextureRegistry textures;
	private boolean alwaysRender;
	
	/**
	 * Both stages use an 800 by 480 extend viewport. The world stage takes the given camera, while
	 * the UI stage gets its own camera sized to that camera's viewport.
	 */
	protected GameScreen(TellerelGame game, OrthographicCamera camera) {
		this.game = game;
		float width = camera.viewportWidth;
		float height = camera.viewportHeight;
		worldStage = new Stage(new ExtendViewport(800, 480), game.getBatch());
		worldStage.getViewport().setCamera(camera);

		uiStage = new Stage(new ExtendViewport(800, 480), game.getBatch());
		uiStage.getViewport().setCamera(new OrthographicCamera(width, height));
		
		// Texture lookups follow the vision setting stored in the saved options.
		textures = new TextureRegistry(game.getSavegameManager().loadOptions().getVision());
	}	
	
	/**
	 * Only this constructor sets alwaysRender. With the other constructors it stays false, so
	 * those screens draw nothing until setActive(true).
	 */
	protected GameScreen(TellerelGame game, boolean alwaysRender) {
		this(game, game.getCamera());
		this.alwaysRender = alwaysRender;
	}
	
	protected GameScreen(TellerelGame game) {
		this(game,game.getCamera());
	}
	
	@Override
	public final void render(float delta) {		
		elapsed+=delta;

		handleInput();
		
		// The size is re-read on each pass, so an element added during an update is still updated
		// in the same frame.
		for (int i=0;i<elements.size();i++) {
			elements.get(i).update(delta);
		}
		
		update(delta);
		
		clearScreen();
		
		if (active || alwaysRender) {
		
			beforeDraw();
			drawWorld(delta);
			afterDraw();
			
			drawUi(delta);

		}

	}
	
	public void clearScreen() {
		Gdx.graphics.getGL20().glClearColor(0,0,0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}
	
	@Override
	public void dispose() {	

		// Every registered element gets dispose() once before the list is emptied and the stages
		// are disposed.
		for (ScreenElement element:elements) {
			element.dispose();
		}
		clearElements();
		
		uiStage.dispose();
		
		worldStage.dispose();
		
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resize(int width, int height) {
		Gdx.app.log("GameScreen", Strings.format("resized to %s / %s ", "%s", width, height));

		worldStage.getViewport().update(width, height);
		// Only the UI camera is recentred, and the UI viewport's gutters are passed on to
		// onResize.
		uiStage.getViewport().update(width, height,true);
		
		onResize(width,height,uiStage.getViewport().getLeftGutterWidth()
				,uiStage.getViewport().getTopGutterHeight());
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void show() {
		elapsed=0;
		
		// Listing uiStage first lets UI actors consume input before it reaches the world stage.
		InputMultiplexer multiplexer = new InputMultiplexer(uiStage, worldStage);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public void addElement(ScreenElement instance) {
		elements.add(instance);
	}
	
	public void removeElement(ScreenElement instance) {
		elements.remove(instance);
	}
	
	public void clearElements() {
		elements.clear();
	}

	public AssetManager getAssets() {
		return game.getAssetManager();
	}
	
	public EventManager getEventBus() {
		return game.getEventBus();
	}

	public float getElapsed() {
		return elapsed;
	}
	
	public abstract void update(float delta);
	protected abstract void onResize(int width,int height,int leftGutter,int topGutter);	
	public abstract void handleInput();
	public abstract void drawWorld(float delta);
	public abstract void beforeDraw();
	public abstract void drawUi(float delta);
	public abstract void afterDraw();
	public abstract void loadAssets();
	public abstract void init();
	
}
