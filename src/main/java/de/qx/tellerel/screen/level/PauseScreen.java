/*
 * Pause overlay that ties input and ads to its visibility. init builds the dimmed table and the
 * "paused" label on the UI stage. show puts the stage at the front of the input multiplexer and
 * shows the bottom ad. hide removes the stage from input, fades every actor out and requests the
 * screen ad again. Only the UI stage is drawn.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.qx.animation.RegionMap;
import de.tellerel.TellerelGame;
import de.tellerel.screen.BaseScreen;

/**
 * Overlay pushed by LevelUiController on pause. A tap anywhere on its full-screen table resumes
 * the level through unpause().
 */
public class PauseScreen extends BaseScreen {

    final LevelUiController controller;
    private Skin skin;
    private Table table;

    protected PauseScreen(TellerelGame game, LevelUiController controller) {
        super(game);
        this.controller = controller;
    }

    @Override
    public void handleInput() {
    }

    @Override
    public void beforeDraw() {
    }

    @Override
    public void drawWorld(float deltaT) {
    }

    @Override
    public void drawUi(float deltaT) {
        uiStage.draw();
    }

    @Override
    public void afterDraw() {
    }

    @Override
    protected void onResize(int x, int y, int width, int height) {
    }

    @Override
    public void loadAssets() {
        getAssets().load("tiles/winfail.tiles", RegionMap.class);
    }

    @Override
    public void init() {
        // Lets each registered screen element load from this screen's asset manager before the UI
        // is built.
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).load(getAssets());
        }

        setActive(true);
        skin = getAssets().get("ui/uiskin.json", Skin.class);

        textures.addRegions("tiles/buttons.tiles", ((RegionMap) getAssets().get("tiles/buttons.tiles")));

        textures.addRegions("tiles/winfail.tiles", ((RegionMap) getAssets().get("tiles/winfail.tiles")));
        table = new Table();
        table.setTouchable(Touchable.enabled);
        // Filling the parent and enabling touch makes the whole screen one click target.
        table.setFillParent(true);
        table.addListener(new PauseClickListener(this));

        TextureRegion region = skin.getRegion("background-dim");
        Drawable background = new TextureRegionDrawable(region);
        table.setBackground(background);
        table.row();

        Label label = new Label("paused", skin, "extra-big");
        label.setFontScale(0.75f);
        table.add(label);

        table.pack();
        uiStage.addActor(table);
    }

    @Override
    public void dispose() {
        super.dispose();
        textures.removeRegions("tiles/buttons.tiles");
        textures.removeRegions("tiles/winfail.tiles");

        getAssets().unload("tiles/winfail.tiles");
    }

    @Override
    public void hide() {
        super.hide();

        ((InputMultiplexer) Gdx.input.getInputProcessor()).removeProcessor(uiStage);

        // Input is removed before the fades start, so no click reaches the fading table. Each
        // actor gets its own HideActorListener, which sets it invisible when its fade completes.
        for (Actor actor : uiStage.getActors()) {
            fadeTo(actor, 0.20f, 0, new HideActorListener(this, actor));
        }
        this.game.getNavigator().hideAd("win fail screen bottom");
        this.game.getNavigator().requestScreenAd("ad size bottom");
    }

    /**
     * Adds the UI stage at index 0 so it sees input before the other processors. The cast requires
     * the current input processor to be an InputMultiplexer.
     */
    @Override
    public void show() {
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(0, uiStage);
        this.game.getNavigator().showAd("win fail screen bottom");
    }

    @Override
    protected void onStart() {
    }
}
