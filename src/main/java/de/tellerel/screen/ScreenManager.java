/*
 * Owns the game's screens and moves between them through a loading screen. Each show method
 * disposes the screens it replaces, creates a new one and calls switchTo, which queues its assets
 * and puts the loading screen up. update, called every frame, polls the shared asset manager and
 * initialises and activates the pending screen when loading ends. It swaps that screen in once
 * loading has finished and at least 0.45s of transition have passed. One overlay screen can load
 * and run on top through the same polling.
 */
package de.tellerel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import de.tellerel.TellerelGame;
import de.qx.tellerel.screen.level.LevelScreen;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.levelselect.MapScreen;
import de.qx.tellerel.screen.stageselect.StageSelectScreen;

public class ScreenManager {
    private MenuScreen menuScreen;
    private LevelScreen levelScreen;
    private StageSelectScreen stageSelectScreen;
    private MapScreen mapScreen;
    /**
     * Screen waiting behind the loading screen; switchTo sets it and update activates it.
     */
    private GameScreen nextScreen;
    private GameScreen overlayScreen;

    private static final float TRANSITION_DURATION = 0.45f;
    /**
     * Seconds since the last switchTo; drives the minimum transition time.
     */
    private float elapsed;
    private float progress;
    /**
     * False while the pending screen's assets are still loading; switchTo clears it and update
     * sets it when the asset manager reports completion.
     */
    private boolean assetsLoaded;
    private TellerelGame game;

    private final LoadingScreen loadingScreen;
    private final IntroScreen introScreen;
    private GameScreen activeScreen;

    public ScreenManager(TellerelGame game) {
        this.game = game;
        this.loadingScreen = new LoadingScreen(game);

        // finishLoading blocks until the loading screen's own assets are in, so it can be
        // initialised and shown at once.
        this.loadingScreen.loadAssets();
        this.game.getAssetManager().finishLoading();
        this.loadingScreen.setActive(true);
        this.loadingScreen.init();
        this.activeScreen = this.loadingScreen;
        this.game.setScreen(activeScreen);

        this.introScreen = new IntroScreen(game);
    }

    public void update(float delta) {
        this.elapsed += delta;
        // Overlay loading and the main load share one asset manager, so both branches poll the
        // same queue and either one may see it finish.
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
                    nextScreen.setActive(true);
                    // Here setActive comes before init, while the overlay branch calls init first
                    // and then activates.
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
        if (activeScreen == loadingScreen) {
            // elapsed/0.45 caps the bar so it never fills faster than the transition. For example,
            // progress 0.8 at elapsed 0.2 shows min(0.8, 0.44) = 0.44. If loading finishes before
            // 0.45s, the bar shows 1.0 at once.
            float currentProgress = progress >= 1.0f && elapsed < TRANSITION_DURATION ? 1.0f : Math.min(progress,
                    elapsed / TRANSITION_DURATION);
            loadingScreen.setProgress(currentProgress);

            // The swap needs finished loading and more than 0.45s since switchTo.
            if (progress >= 1f && elapsed > TRANSITION_DURATION) {
                activeScreen = nextScreen;
                game.setScreen(activeScreen);
            };
        }
    }

    public void showMenu() {
        // Disposing before recreating means each visit to the menu builds a fresh MenuScreen.
        if (menuScreen != null) {
            menuScreen.dispose();
            menuScreen = null;
        }
        menuScreen = new MenuScreen(game);
        switchTo(this.menuScreen);
    }

    public void showMap() {
        // Back from a level, the map that started it is shown again without a new load, so it can
        // replay what the level changed.
        if (mapScreen != null && activeScreen == levelScreen) {
            clearOverlay();
            activeScreen = mapScreen;
            game.setScreen(mapScreen);
            levelScreen.dispose();
            levelScreen = null;
            return;
        }
        if (mapScreen != null) {
            mapScreen.dispose();
            mapScreen = null;
        }
        // Any remaining level screen is disposed as well, so only the new map stays held.
        if (levelScreen != null) {
            levelScreen.dispose();
            levelScreen = null;
        }
        mapScreen = new MapScreen(game);
        switchTo(this.mapScreen);
    }

    public void showStageSelection() {
        if (menuScreen != null) {
            menuScreen.dispose();
            menuScreen = null;
        }
        if (stageSelectScreen != null) {
            stageSelectScreen.dispose();
            stageSelectScreen = null;
        }
        stageSelectScreen = new StageSelectScreen(game);
        switchTo(this.stageSelectScreen);
    }

    public void showLevel(LevelInfo levelInfo) {
        if (menuScreen != null) {
            menuScreen.dispose();
            menuScreen = null;
        }
        if (levelScreen != null) {
            levelScreen.dispose();
            levelScreen = null;
        }
        levelScreen = new LevelScreen(game, levelInfo);
        switchTo(levelScreen);
    }


    public void setOverlay(GameScreen screen) {
        // equals is called on the argument, so screen must not be null; passing the current
        // overlay again does nothing.
        if (!screen.equals(overlayScreen)) {
            if (overlayScreen != null) {
                clearOverlay();
                overlayScreen = null;
            }
            overlayScreen = screen;
            // Only queues loading; init and setActive happen in update once assets finish.
            overlayScreen.loadAssets();
            // show and resize run right away, before the overlay's assets finish loading.
            overlayScreen.show();
            overlayScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public void clearOverlay() {
        if (overlayScreen != null) {
            // hide runs before dispose, so the overlay can undo what its show set up, such as
            // registering for input.
            overlayScreen.hide();
            overlayScreen.dispose();
            overlayScreen = null;
        }
    }

    public GameScreen getOverlay() {
        return overlayScreen;
    }

    /**
     * From mapScreen this goes to stage selection, from stageSelectScreen to the menu, and from
     * levelScreen to the map. Any other active screen is left unchanged.
     */
    public void goBack() {
        if (activeScreen == mapScreen) {
            showStageSelection();
        } else if (activeScreen == stageSelectScreen) {
            showMenu();
        } else if (activeScreen == levelScreen) {
            showMap();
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
        // The loading screen becomes active but is marked inactive, and resetting elapsed restarts
        // the 0.45s minimum.
        activeScreen = loadingScreen;
        elapsed = 0f;
        nextScreen = screen;
        nextScreen.loadAssets();
        // Makes update poll the asset manager again and init nextScreen when done.
        assetsLoaded = false;
        loadingScreen.setActive(false);
        game.setScreen(loadingScreen);
    }
}
