/*
 * Intro screen that draws the word Intro with the game's font. It moves to the menu when its
 * world-stage listener sees a left click or Enter. Being built with the one-argument constructor,
 * it draws only after setActive(true).
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.tellerel.TellerelGame;

public class IntroScreen extends GameScreen  {

	public IntroScreen(TellerelGame game) {
		super(game);
	}

	@Override
	public void handleInput() {
		
	}
	
	@Override
	public void update(float delta) {
		
	}

	@Override
	public void beforeDraw() {
		
	}
	
	@Override
	public void drawWorld(float delta) {
		SpriteBatch batch = game.getBatch();
		// The camera is updated before its matrix is copied, so the batch draws with the camera's
		// current position.
		game.getCamera().update();
		batch.setProjectionMatrix(game.getCamera().combined);

		batch.begin();
		
		//draw intro here
		game.getFont().draw(batch, "Intro", 100, 150);
		
		batch.end();
	}
	
	@Override
	public void drawUi(float delta) {
		
	}

	@Override
	public void afterDraw() {
		
	}	
	
	@Override
	protected void onResize(int width, int height, int leftGutter, int topGutter) {
		
	}

	@Override
	public void loadAssets() {

	}

	@Override
	public void init() {
		for (int i = 0;i<elements.size();i++) {
			elements.get(i).load(game.getAssetManager());
		}
		
		worldStage.addListener(new IntroClickListener(this));
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void show() {
		super.show();
		// The back key is not captured here, so the platform handles it.
		Gdx.input.setCatchBackKey(false);
	}
	
	final void startGame() {
		game.getScreenManager().showMenu();
	}
	
}
