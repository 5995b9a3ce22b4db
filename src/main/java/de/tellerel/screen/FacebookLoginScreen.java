/*
 * Overlay screen showing a login or logout status: a title, an animated dot line and a hidden tap
 * prompt. init builds the UI table and sets ready, which lets BaseScreen start the dot timeline.
 * update copies the tweened index into the label until showResult stops the tweens, writes the
 * outcome and reveals the prompt. TapToContinueListener, which covers the whole table, acts only
 * after that point.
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

public class FacebookLoginScreen extends BaseScreen implements EventListener {
    private Skin skin;
    private Table table;
    /**
     * Four frames, indexed 0 to 3 by dotIndex; the tween target of 3 keeps the index inside this
     * array.
     */
    private String[] dotFrames = new String[]{"   ", ".  ", ".. ", "..."};
    private Label statusLabel;
    private Label continueLabel;
    private boolean loginMode;
    /**
     * Package-visible so TapToContinueListener can ignore taps while it is still true.
     */
    boolean animating;

    private MutableInteger dotIndex;

    protected FacebookLoginScreen(TellerelGame game, boolean loginMode) {
        super(game);
        this.loginMode = loginMode;
        this.animating = true;
        this.dotIndex = new MutableInteger(0);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (animating) {
            // super.update has already advanced the tweens, so the frame shown reflects this
            // tick's index.
            statusLabel.setText(dotFrames[dotIndex.intValue()]);
        }
    }

    @Override
    protected void onStart() {
        // One cycle: dotIndex climbs from 0 to 3 over 1s, holds for 0.333s, then jumps back to 0,
        // about 1.33s per cycle. The cycle repeats until showResult kills all tweens.
        Timeline.createSequence().push(Tween.to(dotIndex, 0, 1.0f).target(3.0f)).pushPause(0.333f)
                .push(Tween.set(dotIndex, 0).target(0.0f)).repeat(1500000, 0.0f).start(tweens);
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
        // Each inherited element loads itself through the game's asset manager before the skin
        // lookup below.
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).load(game.getAssetManager());
        }
        setActive(true);
        this.skin = getAssets().get("ui/uiskin.json", Skin.class);
        this.table = new Table();

        // The table fills the stage and accepts touches, so a tap anywhere reaches
        // TapToContinueListener.
        table.setTouchable(Touchable.enabled);
        table.setFillParent(true);
        table.addListener(new TapToContinueListener(this));
        TextureRegion menuBg = skin.getRegion("background-dim");
        table.setBackground(new TextureRegionDrawable(menuBg));

        table.row();
        Label fbLabel = new Label((loginMode ? "Facebook login" : "Facebook logout"), skin, "extra-big");
        fbLabel.setFontScale(0.5f);
        table.add(fbLabel);

        table.row();
        // Starts empty; update fills it with dot frames once the tween runs.
        this.statusLabel = new Label("", skin, "extra-big");
        table.add(statusLabel);

        table.row();
        this.continueLabel = new Label("tap to continue", skin, "extra-big");
        continueLabel.setFontScale(0.5f);
        // Stays hidden until showResult, so the prompt shows only once a result exists.
        continueLabel.setVisible(false);
        table.add(continueLabel);

        table.pack();
        uiStage.addActor(table);

        // Marks the screen ready; BaseScreen.update then calls onStart on a later frame.
        this.ready = true;
    }

    @Override
    public void hide() {
        super.hide();
        ((InputMultiplexer) Gdx.input.getInputProcessor()).removeProcessor(uiStage);
    }

    /**
     * Inserts the UI stage at index 0 of the input multiplexer so it receives input before the
     * other processors. This expects the global input processor to be an InputMultiplexer, and
     * hide removes the stage again.
     */
    @Override
    public void show() {
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(0, uiStage);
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
    public boolean handleEvent(TriggerEvent event) {
        return false;
    }

    public void showResult(boolean successful) {
        // Setting animating to false also stops update from replacing the result text.
        tweens.killAll();
        statusLabel.setText(successful ? "successful" : "failed");
        continueLabel.setVisible(true);
        animating = false;
    }
}
