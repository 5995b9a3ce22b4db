/*
 * Shows the horizontally scrolling stage-select map: three stage cards on a tiled background in
 * the world stage, a back arrow in the UI stage, and star and segment counters refreshed every
 * active frame from the controller's StageProgress. Swipes go through a GestureDetector into
 * SwipeScroller, whose position drives the world camera. Taps on cards, padlocks and demo banners
 * reach StageSelectionController through small listener classes that skip taps while the scroller
 * moves. init must run before update, because it builds the label maps and overlays that update
 * reads, and a purchase event rebuilds the layout. Cards start hidden and are dropped in by
 * animateStages on the first active update after show or a rebuild.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import de.tellerel.TellerelGame;
import de.tellerel.ColorPalette;
import de.tellerel.screen.GameScreen;
import de.qx.animation.RegionMap;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.math.Randoms;
import de.qx.tellerel.math.Strings;

public class StageSelectScreen extends GameScreen {
    private Skin skin;
    /**
     * Filled by createStack; update looks up each stage's label here, so all three stages need an
     * entry before the first update.
     */
    private ArrayMap<StageId, Label> starLabels;
    private ArrayMap<StageId, Label> segmentLabels;
    /**
     * Holds overlays only for stages that were locked when the layout was built; a lookup for any
     * other stage returns null.
     */
    private ArrayMap<StageId, Table> lockedOverlays;
    /**
     * Set by show and buildLayout and consumed once by update, which then clears it.
     */
    private boolean animateOnShow;
    private Array<Stack> stageStacks;
    private ParticleEffect particles;
    /**
     * Starts above the 2 s threshold, so the first active update already hides the overlays of
     * bought stages.
     */
    private float flickerTimer = 2.5f;
    final StageSelectionController controller;
    /**
     * Package-visible so the click listeners can check isMoving before acting.
     */
    SwipeScroller scroller;
    private final EventListener listener;

    public StageSelectScreen(TellerelGame game) {
        super(game);
        controller = new StageSelectionController(game);
        float screenLeft = worldStage.getViewport().getLeftGutterWidth();
        float screenBottom = worldStage.getViewport().getBottomGutterHeight();
        float viewportWidth = worldStage.getCamera().viewportWidth;
        float viewportHeight = worldStage.getCamera().viewportHeight;
        // The scroll starts at the left end of its range: x and minX are both the viewport centre
        // plus the left gutter, and maxX lies 143 units further right. For an 800-unit viewport
        // with no gutter, x starts at 400 and the range is 400 to 543; y stays at the vertical
        // centre.
        scroller = new SwipeScroller(viewportWidth / 2f + screenLeft, screenBottom + viewportHeight / 2f,
                viewportWidth / 2f + screenLeft, screenLeft + (viewportWidth / 2f + 143f));
        listener = new StageEventListener(this);
    }

    @Override
    public void handleInput() {
        // back button
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            // Polled each frame rather than reported as a key event.
            controller.back(elapsed);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            animateStages();
        }
    }

    @Override
    public void update(float delta) {
        if (isActive()) {
            scroller.update(delta);
            uiStage.act(delta);
            worldStage.act(delta);
            // The world camera follows the scroller's x and y each active frame while keeping its
            // own z.
            worldStage.getCamera().position.set(scroller.getPosition().x, scroller.getPosition().y, worldStage.getCamera().position.z);

            // show and buildLayout only set the flag, and the animation starts on the next active
            // update.
            if (animateOnShow) {
                animateStages();
                animateOnShow = false;
            }

            // Each time the timer passes 2 s it resets and hides the padlock overlay of every
            // stage the saved options mark as bought, so an unlock shows within about 2 s even
            // without a rebuild.
            flickerTimer += delta;
            if (flickerTimer > 2) {
                flickerTimer = 0;
                for (int i = 0; i < StageId.VALUES.length; i++) {
                    StageId stage = StageId.VALUES[i];
                    if (controller.isBought(stage)) {
                        Table table = lockedOverlays.get(stage);
                        if (table != null) {
                            table.setVisible(false);
                        }
                    }
                }
            }

            // The counters are rewritten every active frame from the controller's progress;
            // STAGE_THREE always shows an empty label.
            StageProgress progress = controller.getProgress();
            starLabels.get(StageId.STAGE_ONE).setText(Strings.format("%s/%s ", "%s", progress.getStars(StageId.STAGE_ONE), progress.getMaxStars(StageId.STAGE_ONE)));
            starLabels.get(StageId.STAGE_TWO).setText(Strings.format("%s/%s ", "%s",
                    progress.getStars(StageId.STAGE_TWO),
                    progress.getMaxStars(StageId.STAGE_TWO)));
            starLabels.get(StageId.STAGE_THREE).setText("");

            segmentLabels.get(StageId.STAGE_ONE).setText(Strings.format("%s/%s ", "%s",
                    progress.getSegments(StageId.STAGE_ONE),
                    progress.getMaxSegments(StageId.STAGE_ONE)));
            segmentLabels.get(StageId.STAGE_TWO).setText(Strings.format("%s/%s ", "%s",
                    progress.getSegments(StageId.STAGE_TWO),
                    progress.getMaxSegments(StageId.STAGE_TWO)));
            segmentLabels.get(StageId.STAGE_THREE).setText("");
        }
    }

    @Override
    public void beforeDraw() {
        // The shader activated here is released in afterDraw, which also resets the batch to its
        // default shader.
        game.getShaderManager().activate("default");
    }

    @Override
    public void drawWorld(float delta) {
        worldStage.draw();
    }

    @Override
    public void drawUi(float delta) {
        uiStage.draw();
    }

    @Override
    public void afterDraw() {
        game.getShaderManager().deactivate();
        game.getBatch().setShader(null);
    }

    @Override
    protected void onResize(int width, int height, int leftGutter, int topGutter) {

    }

    @Override
    public void loadAssets() {
        // Only these two region maps are queued here; init also reads tiles/buttons.tiles and the
        // UI skin, and AssetManager.get fails for any asset that is not loaded by then.
        getAssets().load("tiles/winfail.tiles", RegionMap.class);
        getAssets().load("tiles/worldselect.tiles", RegionMap.class);
    }

    @Override
    public void init() {
        // Each screen element loads its own assets before the texture regions are registered.
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).load(getAssets());
        }
        AssetManager manager = getAssets();
        textures.addRegions("tiles/buttons.tiles", getAssets().get("tiles/buttons.tiles"))
                .addRegions("tiles/winfail.tiles", getAssets().get("tiles/winfail.tiles"))
                .addRegions("tiles/worldselect.tiles", getAssets().get("tiles/worldselect.tiles"));

        skin = manager.get("ui/uiskin.json");
        // buildBackButton must run first because buildLayout reads the skin and these regions.
        // reload fills the progress that update reads.
        buildBackButton();
        game.getEventBus().addListener(listener);
        buildLayout();
        controller.reload();
    }

    @Override
    public void show() {
        super.show();
        // The gesture detector comes first, so it sees each touch before the UI and world stages
        // do.
        InputMultiplexer multiplexer = new InputMultiplexer(new GestureDetector(new SwipeGestureListener(scroller)), uiStage, worldStage);
        Gdx.input.setInputProcessor(multiplexer);
        game.getCamera().setPosition(400f, 240f);
        // Copies the stage manager's current counts again without reloading stage data.
        controller.refresh();
        // Catching the back key keeps the system from handling it, so handleInput can route it to
        // the controller.
        Gdx.input.setCatchBackKey(true);
        animateOnShow = true;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        // particles is created in buildLayout, so dispose needs init to have run first.
        particles.dispose();
        textures.removeRegions("tiles/buttons.tiles")
                .removeRegions("tiles/winfail.tiles")
                .removeRegions("tiles/worldselect.tiles");
        // Unloads the two region maps queued in loadAssets and detaches the purchase listener
        // added in init.
        getAssets().unload("tiles/winfail.tiles");
        getAssets().unload("tiles/worldselect.tiles");
        game.getEventBus().removeListener(listener);
    }

    final void buildLayout() {
        // Clearing the world stage drops the previous cards, so the label and overlay maps are
        // replaced below rather than added to.
        worldStage.clear();
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        // Four copies of the background region are laid side by side in one group.
        for (int i = 0; i < 4; i++) {
            TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(textures.getRegion("worldselect_background"));
            final Image notepadImage = new Image(backgroundDrawable);
            horizontalGroup.addActor(notepadImage);
        }
        horizontalGroup.pack();
        worldStage.addActor(horizontalGroup);

        starLabels = new ArrayMap<StageId, Label>();
        segmentLabels = new ArrayMap<StageId, Label>();
        stageStacks = new Array<Stack>();
        lockedOverlays = new ArrayMap<StageId, Table>();
        Stack stage1 = createStack(StageId.STAGE_ONE, "worldselect_stage_1");
        Stack stage2 = createStack(StageId.STAGE_TWO, "worldselect_stage_2");
        Stack stage3 = createStack(StageId.STAGE_THREE, "worldselect_stage_3");
        stageStacks.addAll(stage1, stage2, stage3);

        // Cards are placed left to right in STAGE_ONE, STAGE_TWO, STAGE_THREE order; animateStages
        // relies on stageStacks holding the same three cards.
        HorizontalGroup stageGroup = new HorizontalGroup();
        stageGroup.addActor(stage1);
        stageGroup.addActor(stage2);
        stageGroup.addActor(stage3);
        stageGroup.pack();
        worldStage.addActor(stageGroup);

        // A rebuild after a purchase releases the effect built before.
        if (particles != null) {
            particles.dispose();
        }
        particles = new ParticleEffect();
        particles.load(Gdx.files.internal("particle/brazier.particle"), Gdx.files.internal("img/particle"));
        // Both emitters are tinted with the first palette colour, which needs the effect file to
        // define at least two emitters; the effect is placed at (100, 100).
        particles.getEmitters().get(0).getTint().setColors(ColorPalette.COLORS[0][0]);
        particles.getEmitters().get(1).getTint().setColors(ColorPalette.COLORS[0][0]);
        particles.setPosition(100, 100);
        // The new cards start hidden, so the next active update drops them in.
        animateOnShow = true;
    }

    final void buildBackButton() {
        // Clears the whole UI stage, so anything else added to it is removed too; the arrow sits 5
        // units from the top-left corner.
        uiStage.clear();
        Image imageBackButton = new Image(textures.getRegion("buttons_left"));
        imageBackButton.setOrigin(imageBackButton.getWidth() / 2, imageBackButton.getHeight() / 2);
        imageBackButton.setPosition(5, uiStage.getHeight() - imageBackButton.getHeight() - 5);
        imageBackButton.addListener(new BackButtonListener(this));
        uiStage.addActor(imageBackButton);
    }

    /**
     * Builds one card as a Stack of up to four layers, from bottom to top: the stage image, the
     * star and segment counters, a padlock overlay, and a banner for a demo level. The last two
     * exist only while the controller reports the stage as locked, and an unlocked card gets a
     * StageClickListener instead.
     */
    private Stack createStack(StageId stage, String name) {
        Stack stack = new Stack();
        // Cards stay hidden until animateStages makes them visible.
        stack.setVisible(false);
        Table imageTable = new Table(skin);
        imageTable.setTouchable(Touchable.enabled);
        imageTable.setFillParent(false);
        imageTable.bottom();
        final TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(textures.getRegion(name));
        Image stageImage = new Image(textureRegionDrawable);
        imageTable.add(stageImage).padLeft(29).padRight(29).center();
        Table countersTable = new Table(skin);
        countersTable.setTouchable(Touchable.enabled);
        countersTable.setFillParent(false);
        countersTable.bottom();
        countersTable.row().prefWidth(230);

        // The starting texts are overwritten by update on every active frame.
        Label starsLabel = new Label("103/154", skin, "big");
        starsLabel.setFontScale(0.5f);
        starsLabel.setAlignment(Align.right);
        starLabels.put(stage, starsLabel);
        countersTable.add(starsLabel).right().padBottom(30).padRight(69);

        countersTable.row().prefWidth(230);
        Label segmentsLabel = new Label("1/2", skin, "big");
        segmentsLabel.setFontScale(0.5f);
        segmentsLabel.setAlignment(Align.right);
        segmentLabels.put(stage, segmentsLabel);
        // Negative top padding pulls the segment counter up toward the star counter above it.
        countersTable.add(segmentsLabel).right().padBottom(88).padRight(69).padTop(-20);

        if (!controller.isLocked(stage)) {
            stack.addListener(new StageClickListener(this, stage));
        }

        if (controller.isLocked(stage)) {
            Table lockedOverlay = new Table();
            lockedOverlay.bottom().padLeft(5);
            lockedOverlay.setFillParent(true);
            final Image locked = new Image(new TextureRegionDrawable(textures.getRegion("worldselect_locked")));
            locked.addListener(new LockedStageClickListener(this, stage));
            lockedOverlay.add(locked).bottom();
            lockedOverlays.put(stage, lockedOverlay);
        }

        Table triggerAdTable = null;
        if (controller.isLocked(stage)) {
            triggerAdTable = new Table();
            triggerAdTable.bottom().padBottom(270);
            triggerAdTable.setFillParent(true);
            // Picks banner variant 0, 1 or 2; the matching play_a_level_ region is shown, and the
            // same number is logged when the banner is tapped.
            final int random = Randoms.random.nextInt(3);
            final Image locked = new Image(new TextureRegionDrawable(textures.getRegion("play_a_level_" + random)));
            locked.addListener(new PlayLevelClickListener(this, stage, random));
            triggerAdTable.add(locked).bottom();
        }

        // A Stack draws later children on top, so the overlay and banner cover the image and
        // counters and receive taps first.
        stack.add(imageTable);
        stack.add(countersTable);
        if (lockedOverlays.get(stage) != null) {
            stack.add(lockedOverlays.get(stage));
        }
        if (triggerAdTable != null) {
            stack.add(triggerAdTable);
        }
        return stack;
    }

    /**
     * Staggered drop-in. Each card jumps up 550 units while hidden, waits delay, then slides back down
     * and fades in over 0.5 s. The delays are 0, 0.23 and 0.46 s.
     */
    private void animateStages() {
        float delay = 0;
        for (int i = 0; i < 3; i++) {
            stageStacks.get(i).addAction(Actions.sequence(Actions.visible(false), Actions.moveBy(0, 550), Actions.delay(delay), Actions.visible(true), Actions.alpha(0),
                    Actions.parallel(Actions.moveBy(0, -550, 0.5f, Interpolation.exp10Out), Actions.alpha(1, 0.5f))));
            delay += 0.23f;
        }
    }
}
