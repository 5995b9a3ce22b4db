/*
 * Shows a dimmed full-screen overlay with a buy label and a back label whose clicks go to a
 * ShopController. It draws only its UI stage. Instead of taking over input, it adds that stage to
 * the input multiplexer already installed by the screen underneath when shown, and removes it
 * again when hidden.
 */
package de.qx.tellerel.screen.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.tellerel.TellerelGame;
import de.tellerel.screen.BaseScreen;
import de.qx.tellerel.events.EventType;

public class ShopScreen extends BaseScreen {
    private Skin skin;
    private Table table;
    final ShopController controller;

    public ShopScreen(TellerelGame game, EventType event) {
        super(game);
        controller = new ShopController(game, event);
    }

    @Override
    public void update(float delta) {
        // super.update runs before the UI stage acts, so label actions advance once per frame.
        super.update(delta);
        uiStage.act(delta);
    }

    @Override
    protected void onStart() {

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

    /**
     * Marks itself active before building the table; the skin must already be loaded, since
     * AssetManager.get fails for an asset that is not loaded.
     */
    @Override
    public void init() {
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).load(getAssets());
        }
        setActive(true);
        skin = getAssets().get("ui/uiskin.json", Skin.class);
        table = new Table();
        table.setTouchable(Touchable.enabled);
        table.setFillParent(true);
        // The dim region comes from the skin and fills the whole screen because the table fills
        // its parent.
        TextureRegion backgroundDim = skin.getRegion("background-dim");
        TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(backgroundDim);
        table.setBackground(backgroundDrawable);
        table.row();
        Label buy = new Label("buy", skin, "extra-big");
        buy.addListener(new BuyClickListener(this));
        table.add(buy);
        table.row();
        Label back = new Label("back", skin, "extra-big");
        back.addListener(new BackClickListener(this));
        table.add(back);
        table.pack();
        uiStage.addActor(table);
    }

    @Override
    public void hide() {
        // Removing uiStage leaves the underlying screen's processors in place; the cast below
        // needs the current input processor to be an InputMultiplexer and throws
        // ClassCastException otherwise.
        super.hide();
        ((InputMultiplexer) Gdx.input.getInputProcessor()).removeProcessor(uiStage);
    }

    @Override
    public void show() {
        // Not super.show(): that would replace the input of the screen underneath the overlay.
        elapsed = 0;
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(uiStage);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
