/*
 * Starts the game with the same setup order as the normal create(), but when the startup settings
 * name a level it builds a temporary level record and opens it directly instead of the menu. One
 * extra render() call runs right after the screen manager exists, before the later managers are
 * built. The test level gets fixed identifiers, the normal theme, three time values and a fresh
 * save state. Stage one is made the active stage before the level screen is shown. Profiling,
 * build reporting and the expiration check then run as in the parent.
 */
package de.tellerel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.TimeUtils;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.primitives.MutableFloat;

import de.qx.animation.AnimationMap;
import de.qx.animation.AnimationsAssetLoader;
import de.qx.animation.DelayedFloatLoader;
import de.qx.animation.RegionMap;
import de.qx.animation.TilesAssetLoader;
import de.qx.animation.Theme;
import de.qx.util.StarIndicator;
import de.qx.tellerel.ads.AdFacade;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.savegame.SaveState;
import de.qx.tellerel.savegame.SavegameManager;
import de.tellerel.screen.ScreenManager;
import de.qx.tellerel.screen.episode.EpisodeManager;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.stage.StageLevel;
import de.qx.tellerel.stage.StageManager;
import de.qx.tellerel.statistic.StatisticsFacade;
import de.qx.tellerel.statistic.StatisticsManager;
import de.qx.tellerel.tween.ActorAccessor;
import de.qx.tellerel.tween.BooleanAccessor;
import de.qx.tellerel.tween.MusicAccessor;
import de.qx.tellerel.tween.Vector2Accessor;
import de.qx.tellerel.tween.Vector3Accessor;
import de.qx.shader.ShaderManager;

/**
 * Same setup as TellerelGame.create(), except it can open a configured level directly. Changes
 * to the parent's create() need the same change here.
 */
public class StageTestGame extends TellerelGame {
   /**
    * Startup options; its level decides between a direct level start and the menu, and its
    * toString is logged first thing in create().
    */
   private StartupSettings testConfig;

   /**
    * The three facades go to the parent unchanged; testConfig must not be null, since create()
    * dereferences it at once.
    */
   public StageTestGame(StartupSettings testConfig, StatisticsFacade statistics, AdFacade adFacade, PlatformLinks platformLinks) {
      super(statistics, adFacade, platformLinks);
      this.testConfig = testConfig;
   }

   @Override
   public void create() {
      // Start time for the create() duration logged at the very end.
      long startTime = TimeUtils.nanoTime();
      Gdx.app.setLogLevel(Application.LOG_DEBUG);
      // Logs the whole configuration so each test run shows which settings it used.
      Gdx.app.log("Tellerel", this.testConfig.toString());
      // The custom loaders must be set before any RegionMap, AnimationMap or Float asset is
      // queued, or the asset manager has no loader for those types.
      this.assetManager = new AssetManager();
      this.assetManager.setLoader(RegionMap.class, new TilesAssetLoader(new InternalFileHandleResolver()));
      this.assetManager.setLoader(AnimationMap.class, new AnimationsAssetLoader(new InternalFileHandleResolver()));
      this.assetManager.setLoader(Float.class, new DelayedFloatLoader(new InternalFileHandleResolver()));
      // load only queues the skin; the actual loading happens when the asset manager is updated or
      // finished.
      this.assetManager.load("ui/uiskin.json", Skin.class);
      // One tween accessor per animatable type: actors, vectors, star indicators, music and plain
      // floats, where MutableFloat serves as its own accessor.
      Tween.registerAccessor(Actor.class, new ActorAccessor());
      Tween.registerAccessor(Vector2.class, new Vector2Accessor());
      Tween.registerAccessor(Vector3.class, new Vector3Accessor());
      Tween.registerAccessor(StarIndicator.class, new BooleanAccessor());
      Tween.registerAccessor(Music.class, new MusicAccessor());
      Tween.registerAccessor(MutableFloat.class, new MutableFloat(0.0F));
      // An 800 by 480 world with y pointing up, centered at 400, 240 so the bottom-left corner
      // sits at 0, 0.
      this.camera = new GameCamera(800.0F, 480.0F);
      this.camera.setToOrtho(false, 800.0F, 480.0F);
      this.camera.setPosition(400.0F, 240.0F);
      this.batch = new SpriteBatch();
      this.font = new BitmapFont(Gdx.files.internal("ui/dialog_font_48.fnt"), Gdx.files.internal("ui/dialog_font_48.png"), false);
      // Makes setting a uniform that a shader lacks throw instead of being ignored.
      ShaderProgram.pedantic = true;
      this.shaderManager = new ShaderManager(this.assetManager);
      // All six shaders share the default vertex shader and differ only in the fragment shader.
      this.shaderManager.addShader("default", "shader/default.vert", "shader/default.frag");
      this.shaderManager.addShader("bw", "shader/default.vert", "shader/bw.frag");
      this.shaderManager.addShader("bloom", "shader/default.vert", "shader/bloom.frag");
      this.shaderManager.addShader("heat", "shader/default.vert", "shader/heat.frag");
      this.shaderManager.addShader("red", "shader/default.vert", "shader/red.frag");
      this.shaderManager.addShader("dissolve", "shader/default.vert", "shader/dissolve.frag");
      this.shaderManager.addFrameBuffer("fb1");
      this.shaderManager.addFrameBuffer("fb2");
      this.savegameManager = new SavegameManager();
      this.savegameManager.saveStartTimes();
      this.adManager = new AdManager(this);
      this.screenManager = new ScreenManager(this);
      // This render() runs before statisticsManager, musicManager, eventBus and stageManager
      // exist, so it depends on the null checks in TellerelGame.render(). It must stay after
      // screenManager is built, because render() uses screenManager without a check. Its frame
      // delta also counts toward the first profiler and diagnostics intervals.
      this.render();
      // The user is registered before the session starts.
      this.statisticsManager = new StatisticsManager();
      this.statisticsManager.registerUser();
      this.statisticsManager.startSession();
      this.musicManager = new MusicManager(this);
      this.musicManager.playMainTheme();
      this.soundManager = new SoundManager(this);
      this.eventBus = new EventManager();
      // Keeps a client set through setGameServices before create(); only otherwise uses the no-op
      // client.
      if (this.gameServices == null) {
         this.gameServices = new NoOpGameServicesClient();
      }

      // Needs the savegame manager, the event bus and the statistics facade, so all three must
      // already exist here.
      this.stageManager = new StageManager(this.savegameManager, this.eventBus, this.getStatistics());
      this.episodeManager = new EpisodeManager(this);
      // The story is loaded before the episode manager joins the event bus.
      this.episodeManager.loadStory();
      // The stage manager joins the bus through its separate listener object, not as itself.
      this.eventBus.addListener(this.soundManager);
      this.eventBus.addListener(this.statisticsManager);
      this.eventBus.addListener(this.stageManager.getGameEventListener());
      this.eventBus.addListener(this.gameServices);
      this.eventBus.addListener(this.episodeManager);
      // With a configured test level, start directly into that level
      if (this.testConfig.getLevel() != null) {
         // Both uuid and name are "test", and the flavor is the normal theme's id.
         StageLevel stageLevel = new StageLevel(this.testConfig.getLevel());
         stageLevel.setUuid("test");
         stageLevel.setName("test");
         stageLevel.setFlavor(Theme.NORMAL.getId());
         // Appends three time values to the level's time list.
         stageLevel.getTimes().addAll(new float[]{500.0F, 1000.0F, 1500.0F});
         // A new SaveState, not one loaded from the savegame manager, so the level has no saved
         // progress.
         SaveState saveState = new SaveState();
         LevelInfo levelInfo = new LevelInfo(stageLevel, saveState, "test");
         // The level info is flagged as selected before the level screen receives it.
         levelInfo.setSelected(true);
         // The menu's Play does this start-up before a level; back and MAP lead to stage one's map.
         this.stageManager.load();
         this.stageManager.setActiveStage(StageId.STAGE_ONE);
         // Only this path queues the buttons tiles here; the menu path does not.
         this.assetManager.load("tiles/buttons.tiles", RegionMap.class);
         this.screenManager.showLevel(levelInfo);
      } else {
         this.screenManager.showMenu();
      }

      // The profiler exists only from here on, after the first screen is shown and after the early
      // render().
      this.profiler = new GLProfiler(Gdx.graphics);
      this.profiler.enable();
      // Both checks read the loaded settings and may end the process; the build check answers
      // asynchronously.
      this.sendBuildStats();
      this.checkExpirationDate();
      Gdx.app.debug("Tellerel", "time spent in Tellerel.create(): " + TimeUtils.nanosToMillis(TimeUtils.nanoTime() - startTime) + "ms");
   }
}
