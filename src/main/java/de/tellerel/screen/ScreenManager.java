package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import de.tellerel.TellerelGame;
import de.qx.tellerel.screen.level.LevelScreen;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.levelselect.MapScreen;
import de.qx.tellerel.screen.stageselect.StageSelectScreen;

public class ScreenManager {
    private MenuScreen optionsScreen;
    private LevelScreen aboutScreen;
    private StageSelectScreen creditsScreen;
    private MapScreen loadingScreen;
    private GameScreen nextScreen;
    private GameScreen overlayScreen;

    private static final float TRANSITION_DURATION = 0.45f;
    private float elapsed;
    private float progress;
    private boolean assetsLoaded;
    private TellerelGame game;

    private final LoadingScreen loadingScreenInstance;
    private final IntroScreen menuScreen;
    private GameScreen activeScreen;

    public ScreenManager(TellerelGame game) {
        this.game = game;
        this.loadingScreenInstance = new LoadingScreen(game);

        // finishLoading blocks, so the loading screen's own assets exist before its init.
        this.loadingScreenInstance.loadAssets();
        this.game.getAssetManager().finishLoading();
        this.loadingScreenInstance.setActive(true);
        this.loadingScreenInstance.init();
        this.activeScreen = this.loadingScreenInstance;
        this.game.setScreen(activeScreen);

        this.menuScreen = new IntroScreen(game);
    }

    public void update(float delta) {
        this.elapsed += delta;
        // Overlay assets share the asset manager; init and activation wait until update reports
        // done.
        if (overlayScreen != null && !overlayScreen.isActive()) {
            if (this.game.getAssetManager().update()) {
                Gdx.app.debug("ScreenManager", "Loading assets for overlay finished");
                overlayScreen.init();
                overlayScreen.setActive(true);
            } else {
                this.progress = this.game.getAssetManager().getProgress();
                Gdx.app.debug("ScreenManager", "Loading assets for overlay " + progress);
            }
        }

        if (!assetsLoaded) {
            if (this.game.getAssetManager().update()) {
                Gdx.app.debug("ScreenManager", "Loading assets finished");
                assetsLoaded = true;
                long time = TimeUtils.nanoTime();
                if (nextScreen != null) {
                    // nextScreen is activated before its init. init is skipped when nextScreen is
                    // null.
                    nextScreen.setActive(true);
                    nextScreen.init();
                }
                long timeSpent = TimeUtils.nanoTime() - time;
                Gdx.app.debug("ScreenManager", "time spent in assetsLoaded(): " + TimeUtils.nanosToMillis(timeSpent) + "ms");
                progress = 1f;
            } else {
                this.progress = this.game.getAssetManager().getProgress();
                Gdx.app.debug("ScreenManager", "Loading assets " + progress);
            }
        }

        // transition from loading screen to next screen
        if (activeScreen == loadingScreenInstance) {
            // Shown progress cannot run ahead of time: with progress 0.8 at elapsed 0.2 it is
            // min(0.8, 0.2/0.45 ≈ 0.44) ≈ 0.44.
            float currentProgress = progress >= 1.0f && elapsed < TRANSITION_DURATION ? 1.0f : Math.min(progress,
                    elapsed / TRANSITION_DURATION);
            loadingScreenInstance.setProgress(currentProgress);

            // The switch needs both finished loading and more than 0.45 s, so the loading screen
            // always shows at least that long.
            if (progress >= 1f && elapsed > TRANSITION_DURATION) {
                activeScreen = nextScreen;
                game.setScreen(activeScreen);
            };
        }
    }

    public void showOptions() {
        if (optionsScreen != null) {
            optionsScreen.dispose();
            optionsScreen = null;
        }
        optionsScreen = new MenuScreen(game);
        switchTo(this.optionsScreen);
    }

    public void showAbout() {
        // Back from a level, the map that started it is shown again without a new load, so it can
        // replay what the level changed.
        if (loadingScreen != null && activeScreen == aboutScreen) {
            clearOverlay();
            activeScreen = loadingScreen;
            game.setScreen(loadingScreen);
            aboutScreen.dispose();
            aboutScreen = null;
            return;
        }
        if (loadingScreen != null) {
            loadingScreen.dispose();
            loadingScreen = null;
        }
        if (aboutScreen != null) {
            aboutScreen.dispose();
            aboutScreen = null;
        }
        loadingScreen = new MapScreen(game);
        switchTo(this.loadingScreen);
    }

    public void showCredits() {
        if (optionsScreen != null) {
            optionsScreen.dispose();
            optionsScreen = null;
        }
        if (creditsScreen != null) {
            creditsScreen.dispose();
            creditsScreen = null;
        }
        creditsScreen = new StageSelectScreen(game);
        switchTo(this.creditsScreen);
    }

    public void showScreen(LevelInfo levelInfo) {
        if (optionsScreen != null) {
            optionsScreen.dispose();
            optionsScreen = null;
        }
        if (aboutScreen != null) {
            aboutScreen.dispose();
            aboutScreen = null;
        }
        aboutScreen = new LevelScreen(game, levelInfo);
        switchTo(aboutScreen);
    }


    public void setOverlay(GameScreen screen) {
        // Setting the same overlay again does nothing; a different one replaces the current
        // overlay, which is hidden and disposed first.
        if (!screen.equals(overlayScreen)) {
            if (overlayScreen != null) {
                clearOverlay();
                overlayScreen = null;
            }
            overlayScreen = screen;
            // Only queues loading; init and setActive happen in update once assets finish.
            overlayScreen.loadAssets();
            overlayScreen.show();
            overlayScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public void clearOverlay() {
        if (overlayScreen != null) {
            overlayScreen.hide();
            overlayScreen.dispose();
            overlayScreen = null;
        }
    }

    public GameScreen getOverlay() {
        return overlayScreen;
    }

    /**
     * From loadingScreen this goes to credits, from creditsScreen to options, and from aboutScreen
     * to about. Any other active screen is left unchanged.
     */
    public void returnToMenu() {
        if (activeScreen == loadingScreen) {
            showCredits();
        } else if (activeScreen == creditsScreen) {
            showOptions();
        } else if (activeScreen == aboutScreen) {
            showAbout();
        }
    }

    /**
     * Activates the loading screen which observes the loading progress of the current nextScreen and activates the nextScreen
     * when assets are loaded.
     */
    private void switchTo(GameScreen screen) {
        if (overlayScreen != null) {
            clearOverlay();
        }
        activeScreen = loadingScreenInstance;
        // Restarts the minimum display time of the loading screen.
        elapsed = 0f;
        nextScreen = screen;
        nextScreen.loadAssets();
        // Makes update poll the asset manager again and init nextScreen when done.
        assetsLoaded = false;
        loadingScreenInstance.setActive(false);
        game.setScreen(loadingScreenInstance);
    }
}
