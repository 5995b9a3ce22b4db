/*
 * Central game object: create() builds the asset manager, tween accessors, camera, batch, font,
 * shaders and the managers in a fixed order, adds the sound, statistics, stage, game-services and
 * episode listeners to one event bus, and shows the menu. render() drives each frame through the
 * current screen, an overlay screen and the managers' updates, and logs profiler and asset
 * diagnostics at intervals. Pause, resume, resize and dispose reach the overlay as well as the
 * current screen. Managers receive this object and reach each other through its getters, several
 * of which return null until create() has run.
 */
package de.tellerel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.FloatCounter;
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
import de.qx.util.StarIndicator;
import de.qx.tellerel.ads.AdFacade;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.math.Strings;
import de.qx.tellerel.savegame.SavegameManager;
import de.tellerel.screen.GameScreen;
import de.tellerel.screen.ScreenManager;
import de.qx.tellerel.screen.episode.EpisodeManager;
import de.qx.tellerel.stage.StageManager;
import de.qx.tellerel.statistic.StatisticsFacade;
import de.qx.tellerel.statistic.StatisticsManager;
import de.qx.tellerel.tween.ActorAccessor;
import de.qx.tellerel.tween.BooleanAccessor;
import de.qx.tellerel.tween.MusicAccessor;
import de.qx.tellerel.tween.Vector2Accessor;
import de.qx.tellerel.tween.Vector3Accessor;
import de.qx.shader.ShaderManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TellerelGame extends Game {
   public static boolean debugEnabled = false;
   protected SpriteBatch batch;
   protected BitmapFont font;
   protected GameCamera camera;
   protected ScreenManager screenManager;
   protected SavegameManager savegameManager;
   protected MusicManager musicManager;
   protected SoundManager soundManager;
   protected StageManager stageManager;
   protected ShaderManager shaderManager;
   protected EventManager eventBus;
   protected StatisticsManager statisticsManager;
   protected AdManager adManager;
   protected GameServicesClient gameServices;
   protected PlatformHandle platformHandle;
   protected FacebookFacade facebook;
   protected EpisodeManager episodeManager;
   protected AdGate settings;
   protected AssetManager assetManager;
   /**
    * Seconds summed since the last profiler log; frameCount divided by it gives the logged fps.
    */
   private float frameTime;
   private int frameCount;
   /**
    * Seconds since the last asset diagnostics log, kept apart from frameTime because that interval
    * is 40 seconds instead of 4.
    */
   private float elapsedTime;
   protected StatisticsFacade statistics;
   protected AdFacade adFacade;
   protected PlatformLinks platformLinks;
   /**
    * Collects frame deltas; the 240 window only bounds its mean, while min and max cover every
    * delta since the last reset.
    */
   private FloatCounter fpsCounter;
   protected GLProfiler profiler;

   public TellerelGame(StatisticsFacade statistics, AdFacade adFacade, PlatformLinks platformLinks) {
      this.statistics = statistics;
      this.adFacade = adFacade;
      this.platformLinks = platformLinks;
      // Besides the three facades, only the frame counter is built here; everything else waits for
      // create(), which runs once the libGDX context exists.
      this.fpsCounter = new FloatCounter(240);
   }

   @Override
   public void create() {
      long startTime = TimeUtils.nanoTime();
      Gdx.app.setLogLevel(Application.LOG_DEBUG);
      // Loaders are set before anything is queued, since the asset manager picks a loader by type
      // when an asset is queued.
      this.assetManager = new AssetManager();
      this.assetManager.setLoader(RegionMap.class, new TilesAssetLoader(new InternalFileHandleResolver()));
      this.assetManager.setLoader(AnimationMap.class, new AnimationsAssetLoader(new InternalFileHandleResolver()));
      this.assetManager.setLoader(Float.class, new DelayedFloatLoader(new InternalFileHandleResolver()));
      this.assetManager.load("ui/uiskin.json", Skin.class);
      // Registered once at start-up so any later tween on these types finds its accessor.
      Tween.registerAccessor(Actor.class, new ActorAccessor());
      Tween.registerAccessor(Vector2.class, new Vector2Accessor());
      Tween.registerAccessor(Vector3.class, new Vector3Accessor());
      Tween.registerAccessor(StarIndicator.class, new BooleanAccessor());
      Tween.registerAccessor(Music.class, new MusicAccessor());
      Tween.registerAccessor(MutableFloat.class, new MutableFloat(0.0F));
      // Virtual 800 by 480 view, y up, with the camera centered so 0, 0 is the bottom-left corner.
      this.camera = new GameCamera(800.0F, 480.0F);
      this.camera.setToOrtho(false, 800.0F, 480.0F);
      this.camera.setPosition(400.0F, 240.0F);
      this.batch = new SpriteBatch();
      this.font = new BitmapFont(Gdx.files.internal("ui/dialog_font_48.fnt"), Gdx.files.internal("ui/dialog_font_48.png"), false);
      // Global libGDX switch: a uniform set on a shader that doesn't declare it throws.
      ShaderProgram.pedantic = true;
      this.shaderManager = new ShaderManager(this.assetManager);
      // Shaders are registered by name; all share default.vert and differ only in the fragment
      // file.
      this.shaderManager.addShader("default", "shader/default.vert", "shader/default.frag");
      this.shaderManager.addShader("bw", "shader/default.vert", "shader/bw.frag");
      this.shaderManager.addShader("bloom", "shader/default.vert", "shader/bloom.frag");
      this.shaderManager.addShader("heat", "shader/default.vert", "shader/heat.frag");
      this.shaderManager.addShader("red", "shader/default.vert", "shader/red.frag");
      this.shaderManager.addShader("dissolve", "shader/default.vert", "shader/dissolve.frag");
      this.shaderManager.addFrameBuffer("fb1");
      this.shaderManager.addFrameBuffer("fb2");
      // Start times are saved as soon as the savegame manager exists.
      this.savegameManager = new SavegameManager();
      this.savegameManager.saveStartTimes();
      // AdManager and ScreenManager get `this` while statisticsManager, musicManager, soundManager
      // and eventBus are still null. Their constructors must not reach those through the getters.
      this.adManager = new AdManager(this);
      this.screenManager = new ScreenManager(this);
      this.statisticsManager = new StatisticsManager();
      this.statisticsManager.registerUser();
      this.statisticsManager.startSession();
      this.musicManager = new MusicManager(this);
      this.musicManager.playMainTheme();
      this.soundManager = new SoundManager(this);
      this.eventBus = new EventManager();
      // A listener set through setGameServices before create() is kept. Only when none was set is
      // the no-op fallback used. Either way it is added to the bus further down.
      if (this.gameServices == null) {
         this.gameServices = new NoOpGameServicesClient();
      }

      // Depends on the savegame manager, the event bus and the statistics facade, all built or
      // passed in before this line.
      this.stageManager = new StageManager(this.savegameManager, this.eventBus, this.getStatistics());
      this.episodeManager = new EpisodeManager(this);
      this.episodeManager.loadStory();
      // Every listener is added after all managers exist, so none misses events from the start.
      this.eventBus.addListener(this.soundManager);
      this.eventBus.addListener(this.statisticsManager);
      this.eventBus.addListener(this.stageManager.getGameEventListener());
      this.eventBus.addListener(this.gameServices);
      this.eventBus.addListener(this.episodeManager);
      // The menu is shown only after all listeners are on the bus.
      this.screenManager.showMenu();
      // Built after the first screen; render() reads it only once frameTime passes 4 seconds.
      this.profiler = new GLProfiler(Gdx.graphics);
      this.profiler.enable();
      // The build check is asynchronous, its answer arrives later in BuildCheckListener, while the
      // expiration check below runs right away.
      this.sendBuildStats();
      this.checkExpirationDate();
      Gdx.app.debug("Tellerel", "time spent in Tellerel.create(): " + TimeUtils.nanosToMillis(TimeUtils.nanoTime() - startTime) + "ms");
   }

   @Override
   public void pause() {
      // super pauses only the current screen; the overlay is a separate screen and needs its own
      // call.
      super.pause();
      // Hides the ad tagged "win fail screen bottom" whenever the app pauses.
      this.adManager.hideAd("win fail screen bottom");
      GameScreen overlay = this.screenManager.getOverlay();
      if (overlay != null) {
         overlay.pause();
      }

   }

   @Override
   public void dispose() {
      // Game.dispose only hides the current screen, while the overlay below is disposed outright.
      super.dispose();
      GameScreen overlay = this.screenManager.getOverlay();
      if (overlay != null) {
         overlay.dispose();
      }

      // The profiler is disabled before the batch, font and shaders are released.
      this.profiler.disable();
      this.shaderManager.dispose();
      this.soundManager.dispose();
      this.batch.dispose();
      this.font.dispose();
      // Last, as the overlay and the shader manager unload their assets from it above.
      this.assetManager.dispose();
   }

   @Override
   public void resize(int width, int height) {
      super.resize(width, height);
      GameScreen overlay = this.screenManager.getOverlay();
      if (overlay != null) {
         overlay.resize(width, height);
      }

   }

   @Override
   public void resume() {
      super.resume();
      GameScreen overlay = this.screenManager.getOverlay();
      if (overlay != null) {
         overlay.resume();
      }

   }

   @Override
   public void render() {
      // super.render draws the current screen with the frame's delta.
      super.render();
      // The same delta feeds the counters, the screen manager, the overlay and each manager.
      float delta = Gdx.graphics.getDeltaTime();
      this.fpsCounter.put(delta);
      ++this.frameCount;
      this.frameTime += delta;
      // Log averaged profiler numbers roughly every four seconds
      if (this.frameTime > 4.0F) {
         int drawCalls = this.profiler.getDrawCalls();
         int shaderSwitches = this.profiler.getShaderSwitches();
         int textureBindings = this.profiler.getTextureBindings();
         float vertexCount = this.profiler.getVertexCount().total;
         Gdx.app.log("Tellerel", Strings.format(
         "fps: %s, min-d: %s, max-d: %s, drawCalls: %s, shaderSwitches: %s, textureBinds: %s, vertices: %s ", "%s", frameCount / this.frameTime, this.fpsCounter.min, this.fpsCounter.max, drawCalls / this.frameCount, shaderSwitches / this.frameCount, textureBindings / this.frameCount, vertexCount / this.frameCount));
         // Profiler, time, counter and frame count are reset together so the next interval starts
         // from zero.
         this.profiler.reset();
         this.frameTime = 0.0F;
         this.fpsCounter.reset();
         this.frameCount = 0;
      }

      // No null check here, so render() must not run before the screen manager exists.
      this.screenManager.update(delta);
      GameScreen overlay = this.screenManager.getOverlay();
      if (overlay != null) {
         // The overlay renders after the current screen, so it draws on top.
         overlay.render(delta);
      }

      this.elapsedTime += delta;
      // About every 40 seconds the asset manager's diagnostics are logged.
      if (this.elapsedTime > 40.0F) {
         Gdx.app.log("Tellerel", this.assetManager.getDiagnostics());
         this.elapsedTime = 0.0F;
      }

      // These checks let render() run before create() has built the later managers.
      if (this.musicManager != null) {
         this.musicManager.update(delta);
      }

      if (this.eventBus != null) {
         this.eventBus.update(delta);
      }

      if (this.adManager != null) {
         this.adManager.update(delta);
      }

      if (this.gameServices != null) {
         this.gameServices.update(delta);
      }

   }

   public SpriteBatch getBatch() {
      return this.batch;
   }

   public BitmapFont getFont() {
      return this.font;
   }

   public GameCamera getCamera() {
      return this.camera;
   }

   public ScreenManager getScreenManager() {
      return this.screenManager;
   }

   public SavegameManager getSavegameManager() {
      return this.savegameManager;
   }

   public StageManager getStageManager() {
      return this.stageManager;
   }

   /**
    * Null until create() builds the bus.
    */
   public EventManager getEventBus() {
      return this.eventBus;
   }

   public void setPlatformHandle(PlatformHandle platformHandle) {
      this.platformHandle = platformHandle;
   }

   public StatisticsFacade getStatistics() {
      return this.statistics;
   }

   public AdManager getNavigator() {
      return this.adManager;
   }

   public AdFacade getAdFacade() {
      return this.adFacade;
   }

   public void setSettings(AdGate settings) {
      this.settings = settings;
   }

   public AdGate getSettings() {
      return this.settings;
   }

   public MusicManager getMusicManager() {
      return this.musicManager;
   }

   public AssetManager getAssetManager() {
      return this.assetManager;
   }

   public ShaderManager getShaderManager() {
      return this.shaderManager;
   }

   public SoundManager getFileManager() {
      return this.soundManager;
   }

   public GameServicesClient getGameServices() {
      return this.gameServices;
   }

   /**
    * Before create() the bus is null, so the client is only stored and create() adds it later;
    * afterwards the old client is removed from the bus and the new one added, so one client at a
    * time receives events.
    */
   public void setGameServices(GameServicesClient gameServices) {
      if (this.eventBus != null) {
         if (this.gameServices != null) {
            this.eventBus.removeListener(this.gameServices);
         }

         this.eventBus.addListener(gameServices);
      }

      this.gameServices = gameServices;
   }

   public FacebookFacade getFacebook() {
      return this.facebook;
   }

   public void setFacebook(FacebookFacade facebook) {
      this.facebook = facebook;
   }

   /**
    * Logs nav_twitter with empty parameters before the platform opens the page; shareTwitter logs
    * the same event name.
    */
   public void openTwitter(String name) {
      this.statistics.logEvent("nav_twitter", new HashMap<>());
      this.platformLinks.openTwitter(name);
   }

   public void shareTwitter(String tweet) {
      this.statistics.logEvent("nav_twitter", new HashMap<>());
      this.platformLinks.shareTwitter(tweet);
   }

   /**
    * The url is logged under the "url" key before the platform opens it.
    */
   public void openUrl(String url) {
      HashMap<String, String> params = new HashMap<>();
      params.put("url", url);
      this.statistics.logEvent("nav_url", params);
      this.platformLinks.openUrl(url);
   }

   // Quits the application once the configured expiration date has passed
   protected void checkExpirationDate() {
      // Runs only when the settings enable it; a date not matching yyyy.MM.dd throws
      // ParseException, which is ignored, so the game keeps running.
      if (this.savegameManager.loadSettings().isCheckExpirationDate()) {
         try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            // The parsed date is midnight at the start of that day in the default time zone, so
            // the process already ends during the expiration day, once that midnight has passed.
            Date date1 = formatter.parse(this.savegameManager.loadSettings().getExpirationDate());
            Date date2 = new Date(System.currentTimeMillis());
            if (date2.after(date1)) {
               System.exit(1);
            }
         } catch (ParseException ignored) {
         }
      }

   }

   protected void sendBuildStats() {
      // Runs only when enabled; sends the build as a form body of the shape build=value.
      if (this.savegameManager.loadSettings().isCheckBuild()) {
         String build = this.savegameManager.loadSettings().getBuild();
         Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
         httpRequest.setUrl("http://www.game-stats.example/stats/build.php");
         httpRequest.setContent("build=" + build);
         // Timeout of 500 ms; on failure the listener only logs, so an unreachable server does not
         // stop the game.
         httpRequest.setTimeOut(500);
         // The listener ends the process when a 200 reply's JSON has allowed set to false; other
         // statuses and parse errors are ignored.
         Gdx.net.sendHttpRequest(httpRequest, new BuildCheckListener(this));
      }

   }
}
