/*
 * Builds and drives the in-level heads-up display on a scene2d Stage, taking every shown value
 * from the LevelUiController passed in. buildUi lays out separate fill-parent tables for the top
 * bar, the tutorial thumbs, the hidden-part banner and, in dev builds, an fps line. update is
 * meant to run each frame: it advances the thumb animations on every call but refreshes labels,
 * visibility and medal animations only when more than 0.05 s has built up. The two click listeners
 * send back and rewind clicks to the same model. unload undoes the medal animations and clears the
 * earned flags so a later star can start its wobble again.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.qx.animation.AnimationDrawable;
import de.qx.animation.Animation;
import de.qx.animation.NamedTextureRegion;
import de.tellerel.ScreenElement;
import de.tellerel.TellerelGame;
import de.tellerel.screen.TextureRegistry;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.math.Strings;

/**
 * Level HUD: back and rewind buttons, block count, time medals, time, tutorial thumbs, hidden-part
 * banner, and an fps label in dev builds. buildUi must run before unload or update, because
 * both use the widgets it creates.
 */
class LevelHud implements ScreenElement
{
    private Skin skin;
    /**
     * Latch that limits the banner slide-in to one run; unload does not reset it.
     */
    private boolean hiddenPartShown;
    private Animation leftThumb;
    private Animation rightThumb;
    private Label timeLabel;
    private Label blocksLabel;
    private Image leftThumbImage;
    private Image rightThumbImage;
    private Image separatorImage;
    private Label hiddenPartLabel;
    private Label fpsLabel;
    /**
     * Seconds since the last refresh. It is set back to zero rather than reduced by 0.05, so any
     * time past the threshold is dropped.
     */
    private float elapsed;
    private TellerelGame game;
    private TextureRegistry assets;
    private Stage stage;
    /**
     * Package-visible so the click listeners can reach the model through hud.model.
     */
    LevelUiController model;
    private final ClickListener rewindListener;
    private final ClickListener leftListener;
    /**
     * Three medals, indexed by the LevelInfo type constants, matching the array sizes set in the
     * constructor.
     */
    private Image[] medalImages;
    /**
     * True once the wobble actions were added for that medal, so update adds them only once per
     * unload cycle.
     */
    private boolean[] medalEarned;
    /**
     * Read once from the saved settings in the constructor, so it stays fixed for the life of this
     * HUD.
     */
    private boolean devBuild;

    public LevelHud(TellerelGame game, TextureRegistry assets, Stage stage, LevelUiController model)
    {
        this.game = game;
        this.assets = assets;
        this.stage = stage;
        this.model = model;
        this.rewindListener = new HudRestartClickListener(this);
        this.leftListener = new LeftClickListener(this);
        this.medalImages = new Image[3];
        this.medalEarned = new boolean[3];
        // The literal comes first, so a null build string yields false instead of throwing.
        this.devBuild = "dev".equals(game.getSavegameManager().loadSettings().getBuild());
    }

    @Override
    public void unload()
    {
        // clearActions stops the forever actions from update, but the medal keeps whatever
        // rotation and scale it last had. The next two lines reset those, and the flag reset lets
        // update start the wobble again.
        for(int i = 0; i < LevelInfo.TYPES.length; i++)
        {
            medalImages[i].clearActions();
            medalImages[i].setRotation(0f);
            medalImages[i].setScale(1f, 1f);
            medalEarned[i] = false;
        }
    }

    @Override
    public void load(AssetManager manager)
    {

    }

    @Override
    public void dispose()
    {

    }

    @Override
    public void update(float dt)
    {
        this.elapsed += dt;
        // Thumb animations advance every frame, outside the throttle below, so their timing does
        // not follow the 0.05 s refresh step.
        leftThumb.update(dt);
        rightThumb.update(dt);
        // Throttle for the text and visibility updates. At a steady dt of 0.02 the sum reaches
        // 0.06 on the third frame, which gives about 17 refreshes a second.
        if (elapsed > 0.05f)
        {
            elapsed = 0f;
            String time = this.model.formatTime(this.model.getStats().getTime());
            timeLabel.setText(time);
            // Shows collected blocks minus deaths, so 12 collected with 3 deaths shows 9. More
            // deaths than blocks gives a negative number.
            blocksLabel.setText(Strings.format("%s ", "%s", this.model.getStats().getCollectedBlocks() - this.model.getStats().getDeaths()));
            if (devBuild)
            {
                // fpsLabel is created only when devBuild is true, so this guard also keeps the
                // label from being used while null.
                fpsLabel.setText(Strings.format("%s fps", "%s", Gdx.graphics.getFramesPerSecond()));
            }

            // update thumbs visibility
            leftThumbImage.setVisible(this.model.isLeftVisible());
            rightThumbImage.setVisible(this.model.isRightVisible());
            // The separator follows the tutorial state, not either thumb, so it can show while
            // both thumbs are hidden.
            separatorImage.setVisible(this.model.isTutorialActive());

            // watched video
            if (this.model.isVideoWatched() && !hiddenPartShown)
            {
                // The latch is set before the action is added, so later refreshes where the video
                // is still watched do not start the slide again.
                hiddenPartShown = true;
                hiddenPartLabel.setVisible(true);
                // The first moveBy has no duration and jumps the label 1000 px right at once. It
                // then eases back to its table position over 1.5 s, holds for 2 s, and slides 1000
                // px left over 1 s. It stays visible, but off screen, after the 4.5 s sequence.
                hiddenPartLabel.addAction(Actions.sequence(
                        Actions.moveBy(1000f, 0),
                        Actions.moveBy(-1000f, 0, 1.5f, Interpolation.exp5Out),
                        Actions.delay(2f),
                        Actions.moveBy(-1000f, 0, 1f, Interpolation.exp5)));
            }

            for(int i = 0; i < LevelInfo.TYPES.length; i++)
            {
                // The medal image is visible only while the model does not report that star as
                // shown.
                medalImages[i].setVisible(!this.model.isStarShown(i));
                // Without the medalEarned check, every refresh would stack another pair of forever
                // actions and speed up the wobble.
                if(this.model.isStarAnimated(i) && !medalEarned[i])
                {
                    medalEarned[i] = true;
                    // Wobble cycle: -35° in 0.06 s, +35° in 0.14 s, a 0.06 s hold, then a 0.07 s
                    // pause, 0.33 s in all. Scale pulses 1.25 → 0.75 → 1 over 1.6 s. Both run
                    // until unload clears them.
                    medalImages[i].addAction(Actions.parallel(
                            Actions.forever(Actions.sequence(
                                    Actions.rotateBy(-35, 0.06f),
                                    Actions.rotateBy(+35, 0.14f),
                                    Actions.rotateBy(0, 0.06f),
                                    Actions.delay(0.07f))),
                            Actions.forever(Actions.sequence(
                                    Actions.scaleTo(1.25f, 1.25f, 0.4f),
                                    Actions.scaleTo(0.75f, 0.75f, 0.8f),
                                    Actions.scaleTo(1f, 1f, 0.4f)
                            ))
                    ));
                }
            }
        }
    }

    void buildUi()
    {
        // AssetManager.get throws if the skin has not finished loading, so the asset must be
        // loaded before buildUi runs.
        skin = game.getAssetManager().get("ui/uiskin.json");

        Table topPanel = new Table();
        topPanel.setFillParent(true);
        // The negative top pad pulls the bar 5 px above the stage's top edge. The bottom pad keeps
        // 20 px below it.
        topPanel.top().pad(-5, 0, 20, 0);
        stage.addActor(topPanel);

        topPanel.row();
        {
            ImageButton back = new ImageButton(new TextureRegionDrawable(assets.getRegion("buttons_left")));
            // Centres the pivot so any scale or rotation applied to the button turns about its
            // middle.
            back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
            back.addListener(leftListener);
            topPanel.add(back).left();

            // Every HUD text uses the "extra-big" style at half scale, which keeps captions and
            // values the same size.
            Label blocksCaption = new Label("Blocks ", skin, "extra-big");
            blocksCaption.setFontScale(0.5f);
            topPanel.add(blocksCaption).expandX();

            // The placeholder is replaced on the first refresh. The fixed 40 px width keeps the
            // row from reflowing as the digit count changes.
            this.blocksLabel = new Label("100", skin, "extra-big");
            this.blocksLabel.setFontScale(0.5f);
            topPanel.add(blocksLabel).width(40).expandX().left();

            Stack medalStack = new Stack();
            HorizontalGroup horizontalGroup = new HorizontalGroup();
            NamedTextureRegion goldRegion = assets.getRegion("time_medal_clock_gold_small");

            // Indexed by the LevelInfo type constants so the loop index in update picks
            // the matching medal.
            medalImages[LevelInfo.TYPE_FIRST] = new Image(new TextureRegionDrawable(goldRegion));
            medalImages[LevelInfo.TYPE_SECOND] = new Image(new TextureRegionDrawable(assets.getRegion("time_medal_clock_silver_small")));
            medalImages[LevelInfo.TYPE_THIRD] = new Image(new TextureRegionDrawable(assets.getRegion("time_medal_clock_bronze_small")));
            // All three pivots use the gold region's half size, so the rotation and scale from
            // update turn each medal about that point.
            medalImages[LevelInfo.TYPE_FIRST].setOrigin(goldRegion.getRegionWidth()/2f, goldRegion.getRegionHeight()/2f);
            medalImages[LevelInfo.TYPE_SECOND].setOrigin(goldRegion.getRegionWidth()/2f, goldRegion.getRegionHeight()/2f);
            medalImages[LevelInfo.TYPE_THIRD].setOrigin(goldRegion.getRegionWidth()/2f, goldRegion.getRegionHeight()/2f);

            // Added in gold, silver, bronze order, which sets their left-to-right order in the
            // group.
            horizontalGroup.addActor(medalImages[LevelInfo.TYPE_FIRST]);
            horizontalGroup.addActor(medalImages[LevelInfo.TYPE_SECOND]);
            horizontalGroup.addActor(medalImages[LevelInfo.TYPE_THIRD]);

            medalStack.add(horizontalGroup);
            medalStack.add(new HorizontalGroup());

            topPanel.add(medalStack).expandX();

            Label timeCaption = new Label("Time", skin, "extra-big");
            timeCaption.setFontScale(0.5f);
            topPanel.add(timeCaption).expandX();

            // The placeholder is overwritten on the first refresh. The fixed 80 px cell keeps the
            // rewind button from shifting as the time text changes width.
            this.timeLabel = new Label("15.134", skin, "extra-big");
            this.timeLabel.setFontScale(0.5f);
            topPanel.add(timeLabel).width(80).expandX().left();

            ImageButton rewind = new ImageButton(new TextureRegionDrawable(assets.getRegion("buttons_rewind")));
            rewind.setOrigin(rewind.getWidth() / 2, rewind.getHeight() / 2);
            rewind.addListener(rewindListener);
            topPanel.add(rewind).right();
        }

        Table bottomPanel = new Table();
        bottomPanel.setFillParent(true);
        stage.addActor(bottomPanel);
        bottomPanel.row().colspan(3);
        {
            // These are the same Animation objects that update advances, so the drawables built
            // below animate only through update.
            leftThumb = assets.getAnimation("tutorial_thumb_left");
            rightThumb = assets.getAnimation("tutorial_thumb_right");
            leftThumb.setLoopStart(true);
            rightThumb.setLoopStart(true);

            Array<TextureRegionDrawable> leftFrames = new Array<TextureRegionDrawable>(true, leftThumb.getFrames().length);
            // Both arrays use the left animation's frame count, and the loop reads the right
            // animation's frames at the same indices. The right thumb must therefore have at least
            // as many frames as the left.
            Array<TextureRegionDrawable> rightFrames = new Array<TextureRegionDrawable>(true, leftThumb.getFrames().length);

            for(int i = 0; i < leftThumb.getFrames().length; i++)
            {
                // Each frame entry is resolved to a texture region through the registry before it
                // is wrapped as a drawable.
                NamedTextureRegion leftRegion = assets.getRegion(leftThumb.getFrames()[i]);
                leftFrames.add(new TextureRegionDrawable(leftRegion));
                NamedTextureRegion rightRegion = assets.getRegion(rightThumb.getFrames()[i]);
                rightFrames.add(new TextureRegionDrawable(rightRegion));
            }

            leftThumbImage = new Image(new AnimationDrawable(leftThumb, leftFrames));
            rightThumbImage = new Image(new AnimationDrawable(rightThumb, rightFrames));
            separatorImage = new Image(assets.getRegion("separator"));

            // Both thumbs expand and sit at the bottom, which pushes them into the outer parts of
            // the row with the separator between them.
            bottomPanel.add(leftThumbImage).center().bottom().expand();
            bottomPanel.add(separatorImage);
            bottomPanel.add(rightThumbImage).center().bottom().expand();
        }

        Table videoPanel = new Table();
        videoPanel.setFillParent(true);
        stage.addActor(videoPanel);
        videoPanel.row();
        {
            // Starts hidden; update reveals it once the model reports a watched video.
            hiddenPartLabel = new Label("Hidden map part found!", skin, "big");
            hiddenPartLabel.setVisible(false);
            videoPanel.add(hiddenPartLabel).center();
        }

        // Built only in dev builds, matching the devBuild guard in update.
        if(devBuild)
        {
            Table devPanel = new Table();
            devPanel.setFillParent(true);
            devPanel.bottom().padBottom(5);
            stage.addActor(devPanel);
            devPanel.row().bottom();
            {
                // Placeholder text, replaced by the real frame rate on the first refresh.
                fpsLabel = new Label("40 fps", skin);
                devPanel.add(fpsLabel);
            }
        }
    }
}
