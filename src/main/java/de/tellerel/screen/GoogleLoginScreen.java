/*
 * Overlay that shows a login or logout caption with animated dots, then waits for a tap once
 * showResult reports the outcome. A tween timeline drives dotFrame, and update copies the matching
 * dot string into the status label while animating is set. ContinueListener, on the full-screen
 * table, ignores taps until showResult clears that flag. show and hide add and remove only the UI
 * stage in the current input multiplexer, so the input of the screen underneath stays in place.
 */
package de.tellerel.screen;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.primitives.MutableInteger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.tellerel.TellerelGame;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.TriggerEvent;

public class GoogleLoginScreen extends BaseScreen implements EventListener {

	private Skin skin;
	private Table root;
	private Label statusLabel;
	private Label hintLabel;
	private String[] dots = {"   ",".  ",".. ","..."};
	private boolean login;
	boolean animating;
	private MutableInteger dotFrame;
	
	protected GoogleLoginScreen(TellerelGame game, boolean login) {
		super(game);
		this.login = login;
		animating = true;
		dotFrame = new MutableInteger(0);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (animating) {
			// The tween keeps dotFrame between 0 and 3, matching the four entries of dots; for
			// example, frame 2 shows two dots.
			statusLabel.setText(dots[dotFrame.intValue()]);
		}
	}
	
	@Override
	protected void onStart() {
		// cycles the dot frame 0..3 endlessly
		Timeline.createSequence().push(Tween.to(dotFrame, 0, 1.0f).target(3.0f)).pushPause(0.333f)
			.push(Tween.set(dotFrame, 0).target(0.0f)).repeat(1500000,0.0f).start(tweens);
	}
	
	@Override
	public void handleInput() {
		
	}

	@Override
	public void beforeDraw() {
		
	} 
	
	@Override
	public void drawWorld(float delta) {
		
	}

	@Override
	public void drawUi(float delta) {
		uiStage.draw();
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
		// The skin must already be loaded in the asset manager, or the get call below fails.
		for (int i = 0;i<elements.size();i++) {
			elements.get(i).load(game.getAssetManager());
		}
		
		setActive(true);

		skin = getAssets().get("ui/uiskin.json", Skin.class);
		
		root = new Table();
		// The table fills the stage and accepts touches, so a tap anywhere reaches
		// ContinueListener.
		root.setTouchable(Touchable.enabled);
		root.setFillParent(true);
		root.addListener(new ContinueListener(this));

		TextureRegion region = skin.getRegion("background-dim");
		root.setBackground(new TextureRegionDrawable(region));
		root.row();
		Label caption = new Label(login ? "Google login" : "Google logout",skin,"extra-big");
		caption.setFontScale(0.5f);
		root.add(caption);
		root.row();
		statusLabel = new Label("",skin,"extra-big");
		root.add(statusLabel);
		root.row();
		hintLabel = new Label("tap to continue",skin,"extra-big");
		hintLabel.setFontScale(0.5f);
		hintLabel.setVisible(false);
		root.add(hintLabel);
		
		root.pack();
		
		uiStage.addActor(root);
		
		ready = true;
	}

	@Override
	public void hide() {
		super.hide();
		((InputMultiplexer)Gdx.input.getInputProcessor()).removeProcessor(uiStage);
	}

	@Override
	public void show() {
		((InputMultiplexer)Gdx.input.getInputProcessor()).addProcessor(0, uiStage);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent triggerEvent) {
		return false;
	}

	/**
	 * Needs init to have run, since statusLabel is created there. Clearing animating stops update
	 * overwriting the text and lets taps continue.
	 */
	public void showResult(boolean success) {
		tweens.killAll();
		statusLabel.setText(success ? "successful" : "failed");
		hintLabel.setVisible(true);
		animating = false;
	}
	
}
