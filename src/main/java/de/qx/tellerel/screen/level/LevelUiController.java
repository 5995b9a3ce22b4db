/*
 * Drives the level screen's UI state from event-bus traffic and from button handlers. handleEvent
 * sets the won, failed and idle flags, starts fades of fadeAlpha on a private TweenManager, and
 * opens the PauseScreen overlay on pause. update advances those tweens and a separate medal clock,
 * which marks time medals as shown and raises warning events. The on* methods play the menu sound,
 * clear the overlay and raise navigation, purchase or share requests; some are gated by isBusy or
 * by the purchasing flag. Score texts and counts come from the shared LevelStats.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import de.tellerel.ScreenElement;
import de.tellerel.TellerelGame;
import de.tellerel.FacebookFacade;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.math.Strings;
import de.qx.tellerel.savegame.Settings;
import de.qx.tellerel.screen.levelselect.LevelInfo;

class LevelUiController implements ScreenElement, EventListener {

    private TellerelGame game;
    private boolean won;
    private boolean failed;
    /**
     * Starts true, so isBusy blocks onMenu, onRestart and the pause overlay until the first
     * LEVEL_START. A scene dialog sets it again while the dialog is open.
     */
    private boolean idle = true;
    private EventManager eventBus;
    private LevelStats stats;
    /**
     * Indexed by medal type id. starShown marks medals whose time limit has passed; starAnimated
     * marks medals whose almost-up warning has already been raised.
     */
    private boolean starShown[];
    private boolean starAnimated[];
    /**
     * Tweened toward 1 on win, fail and pause, and back to 0 on unpause; read through
     * getFadeAlpha.
     */
    private aurelienribon.tweenengine.primitives.MutableFloat fadeAlpha;
    private boolean tutorialActive;
    private boolean rightVisible;
    private boolean leftVisible;
    private boolean videoWatched;
    /**
     * Set while an ad or purchase started by onBuyStage or onSkipLevel is pending. Cleared by
     * PURCHASE_COMPLETE, BILLING_PURCHASE_FAILED, onRestart and onQuit.
     */
    private boolean purchasing;
    private LevelInfo level;
    /**
     * Medal clock kept apart from the LevelStats timer. It advances only while timerRunning is set
     * and is reset to 0 only in unload.
     */
    private float elapsed;
    private boolean timerRunning = false;
    private final aurelienribon.tweenengine.TweenManager tweens;

    LevelUiController(TellerelGame game, EventManager eventBus, LevelStats stats) {
        super();
        this.game = game;
        this.eventBus = eventBus;
        this.stats = stats;

        this.fadeAlpha = new aurelienribon.tweenengine.primitives.MutableFloat(0);
        this.starShown = new boolean[3];
        this.starAnimated = new boolean[3];
        this.tweens = new aurelienribon.tweenengine.TweenManager();
    }

    @Override
    public void update(float deltaT) {
        // Tweens advance on every update, even while the timer is stopped, so the fades still run
        // on pause and after a win or fail.
        tweens.update(deltaT);

        if (timerRunning) {
            elapsed += deltaT;
            // Each id in LevelInfo.TYPES indexes the three-element star arrays, so the ids must be
            // 0 to 2. With a 30 s limit, the almost-up warning is raised once, when elapsed passes
            // 27.12 (30 - 1.22 - 1.66). TIME_UP is then raised on every update from 28.78 until
            // the medal is marked shown, just after 30.
            int medalCount = LevelInfo.TYPES.length;
            for (int i = 0; i < medalCount; i++) {
                int typeId = LevelInfo.TYPES[i];
                if (elapsed > level.getTime(typeId) && !starShown[typeId]) {
                    starShown[typeId] = true;
                }
                if (elapsed > level.getTime(typeId) - 1.22f && !starShown[typeId]) {
                    eventBus.createEvent(EventType.TIME_MEDAL_TIME_UP).setCount(typeId);
                }
                if (elapsed > level.getTime(typeId) - 1.22f - 1.66f && !starAnimated[typeId]) {
                    starAnimated[typeId] = true;
                    eventBus.createEvent(EventType.TIME_MEDAL_TIME_ALMOST_UP).setCount(typeId);
                }
            }
        }
    }

    @Override
    public void load(AssetManager manager) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void unload() {
        // Clears the medal flags and the medal clock. won, failed, idle and the tween state are
        // reset by the next LEVEL_START instead.
        starShown[0] = false;
        starShown[1] = false;
        starShown[2] = false;
        starAnimated[0] = false;
        starAnimated[1] = false;
        starAnimated[2] = false;
        elapsed = 0.0f;
    }

    void setLevel(LevelInfo level) {
        this.level = level;
    }

    @Override
    public boolean handleEvent(EntityEvent e) {
        if (EventType.LEVEL_SUCCESSFUL.equals(e.getType())) {
            won = true;
            // Queues a tween on fadeAlpha with the same settings as on failure; it only moves
            // while update advances tweens.
            aurelienribon.tweenengine.Tween.to(fadeAlpha, 0, 2.0f)
                    .target(1.00f)
                    .start(tweens);

            timerRunning = false;
        } else if (EventType.LEVEL_FAIL.equals(e.getType())) {

            failed = true;

            aurelienribon.tweenengine.Tween.to(fadeAlpha, 0, 2.0f)
                    .target(1.00f)
                    .start(tweens);

            timerRunning = false;
        } else if (EventType.LEVEL_START.equals(e.getType())) {
            won = false;
            failed = false;
            idle = false;
            // Kills any running fade before resetting alpha; otherwise a pending win or fail tween
            // would push it back toward 1.
            tweens.killAll();
            this.fadeAlpha.setValue(0);
            timerRunning = true;
        } else if (EventType.SCENE_STARTED.equals(e.getType())) {
            // While a scene dialog is open the controller counts as busy, and the medal clock
            // stops.
            idle = true;
            timerRunning = false;

        } else if (EventType.SCENE_DISMISSED.equals(e.getType())) {
            idle = false;
            timerRunning = true;

        } else if (EventType.UI_LEVEL_PAUSED.equals(e.getType())) {
            // Pausing is ignored while idle or after a win or fail.
            if (!idle && !won && !failed) {
                // The pause screen gets this controller; a click on it calls unpause(), which raises
                // UI_LEVEL_UNPAUSED and pops the screen.
                game.getScreenManager().setOverlay(new PauseScreen(game, this));
                aurelienribon.tweenengine.Tween.to(fadeAlpha, 0, 1.0f)
                        .target(1.00f)
                        .start(tweens);
                timerRunning = false;
            }

        } else if (EventType.UI_LEVEL_UNPAUSED.equals(e.getType())) {
            // Kills the pause fade-in first, so the 1 s fade-out starts from whatever alpha it had
            // reached.
            tweens.killAll();
            aurelienribon.tweenengine.Tween.to(fadeAlpha, 0, 1.0f)
                    .target(0.00f)
                    .start(tweens);
            timerRunning = true;
        } else if (EventType.TUTORIAL_TRIGGERED.equals(e.getType())) {
            tutorialActive = true;
            rightVisible = true;
            leftVisible = true;
        } else if (EventType.POSITION_REACHED.equals(e.getType())) {
            // The event data must be a String. "left" or "right" hides the matching tutorial hint;
            // any other value is ignored.
            String position = (String) e.getData();
            if ("left".equals(position)) {
                leftVisible = false;
            } else if ("right".equals(position)) {
                rightVisible = false;
            }
        } else if (EventType.MAP_SEGMENT_FOUND.equals(e.getType())) {
            videoWatched = true;

        } else if (EventType.PURCHASE_COMPLETE.equals(e.getType())) {
            Gdx.app.log("LevelScreenUIController", "purchase went through -> skipping");
            purchasing = false;
            // A completed purchase closes the overlay and skips the current level by raising
            // LEVEL_SKIPPED with it.
            game.getScreenManager().clearOverlay();

            eventBus.createEvent(EventType.LEVEL_SKIPPED).setData(level);

        } else if (EventType.BILLING_PURCHASE_FAILED.equals(e.getType())) {
            Gdx.app.log("LevelScreenUIController", "purchase went failed -> we do nothing!");
            purchasing = false;
        }

        return false;
    }

    @Override
    public boolean handleEvent(TriggerEvent e) {
        return false;
    }

    boolean canContinue() {
        // Gives false for an empty unlock list. Otherwise it is true only when the first unlock is
        // standalone and the level is not a demo level.
        return level.getUnlocks().size > 0
                && level.getUnlocks().get(0).isStandalone()
                && !level.isDemoLevel();
    }

    public boolean isWinAvailable() {
        // canContinue is false for every demo level, so this is true exactly for demo levels.
        return level.isDemoLevel() && !canContinue();
    }

    int getSkipsLeft2() {
        return game.getStageManager().getSkipsLeft();
    }

    void unpause() {
        eventBus.createEvent(EventType.UI_LEVEL_UNPAUSED);
        game.getScreenManager().clearOverlay();
    }

    /**
     * With more than one unlock, the player is sent back rather than to a next level. When the
     * navigator has an ad to show, the chosen event type is handed to showInterstitial instead of
     * being raised here.
     */
    void onNextLevel() {
        game.getFileManager().playSound("ui_menu_select");

        game.getScreenManager().clearOverlay();
        game.getNavigator().hideAd("win fail screen bottom");

        if (game.getNavigator().hasAdToShow()) {
            if (level.getUnlocks().size > 1) {
                game.getNavigator().showInterstitial(EventType.UI_BACK_REQUESTED);
            } else {
                game.getNavigator().showInterstitial(EventType.UI_NEXT_LEVEL_REQUESTED);
            }
        } else {
            if (level.getUnlocks().size > 1) {
                eventBus.createEvent(EventType.UI_BACK_REQUESTED);
            } else {
                eventBus.createEvent(EventType.UI_NEXT_LEVEL_REQUESTED);
            }
        }

    }

    void onBack() {
        game.getFileManager().playSound("ui_menu_select");
        game.getNavigator().hideAd("win fail screen bottom");
        game.getScreenManager().clearOverlay();

        if (game.getNavigator().hasAdToShow()) {
            game.getNavigator().showInterstitial(EventType.UI_BACK_REQUESTED);
        } else {
            eventBus.createEvent(EventType.UI_BACK_REQUESTED);
        }
    }

    /**
     * Does nothing while busy, which includes after a win or fail. Otherwise it goes back, through
     * an interstitial when one is available.
     */
    void onMenu() {
        if (!isBusy()) {
            game.getFileManager().playSound("ui_menu_select");
            game.getScreenManager().clearOverlay();

            if (game.getNavigator().hasAdToShow()) {
                game.getNavigator().showInterstitial(EventType.UI_BACK_REQUESTED);
            } else {
                eventBus.createEvent(EventType.UI_BACK_REQUESTED);
            }
        }
    }

    /**
     * Ignored while busy. Clears any pending purchase before requesting the restart.
     */
    void onRestart() {
        if (!isBusy()) {
            purchasing = false;

            game.getFileManager().playSound("ui_menu_select");
            eventBus.createEvent(EventType.UI_LEVEL_RESTART_REQUESTED);
            game.getScreenManager().clearOverlay();
        }
    }

    void onQuit() {
        game.getFileManager().playSound("ui_menu_select");
        purchasing = false;

        game.getNavigator().hideAd("win fail screen bottom");
        eventBus.createEvent(EventType.UI_LEVEL_REPLAY_REQUESTED);
        game.getScreenManager().clearOverlay();
    }


    public void onShowLeaderboards() {
        game.getFileManager().playSound("ui_menu_select");
        game.getNavigator().hideAd("win fail screen bottom");

        eventBus.createEvent(EventType.UI_SHOW_LEADERBOARDS);
    }

    /**
     * A tap while a purchase is pending only plays the error sound. The "stage_two" ad is shown
     * only when one is ready and the saved settings are not premium; otherwise just a log line is
     * written.
     */
    public void onBuyStage() {
        game.getFileManager().playSound("ui_menu_select");
        if (purchasing) {
            game.getFileManager().playSound("event_switch_wrong");
        } else {
            game.getFileManager().playSound("ui_menu_select");
            game.getStatistics().logEvent("nav_demo_level_buy_stage", null);
            Settings settings = game.getSavegameManager().loadSettings();
            if (game.getSettings().isAdReady() && !settings.isPremium()) {
                purchasing = true;
                game.getSettings().showAdForTag("stage_two");
            } else {
                Gdx.app.log("LevelScreenUIController", "no billing available!");
            }
            game.getNavigator().hideAd("win fail screen bottom");
        }
    }

    /**
     * Same gating as onBuyStage. But with no ready ad, or with premium settings, the level is
     * skipped at once by raising LEVEL_SKIPPED.
     */
    public void onSkipLevel() {

        if (purchasing) {
            game.getFileManager().playSound("event_switch_wrong");
        } else {
            game.getFileManager().playSound("ui_menu_select");
            Settings settings = game.getSavegameManager().loadSettings();
            if (game.getSettings().isAdReady() && !settings.isPremium()) {
                purchasing = true;
                game.getSettings().showAdForTag("skip_level");
            } else {
                Gdx.app.log("LevelScreenUIController", "no billing available -> skipping level directly");
                game.getScreenManager().clearOverlay();
                eventBus.createEvent(EventType.LEVEL_SKIPPED).setData(level);
            }
            game.getNavigator().hideAd("win fail screen bottom");
        }
    }

    public boolean canShareOnFacebook() {
        FacebookFacade c = game.getFacebook();
        // With no FacebookFacade this gives false; otherwise it gives the facade's
        // canPresentShareDialog().
        if (null == c) {
            return false;
        } else {
            return c.canPresentShareDialog();
        }
    }

    public void onShareOnFacebook() {
        game.getFileManager().playSound("ui_menu_select");

        game.getNavigator().hideAd("win fail screen bottom");
        eventBus.createEvent(EventType.UI_SHARE_ON_FACEBOOK);
    }

    // cuts the number after the second decimal place; unchanged if there are fewer digits
    String formatTime(float f) {
        String floatStr = Float.toString(f);
        int dot = floatStr.indexOf('.');
        String defStr = floatStr;
        // The string is cut three characters past the dot. Examples: "12.3456" gives "12.34",
        // while "12.34" and "12.5" stay as they are.
        if (dot > -1 && (dot + 3) < (floatStr.length())) {
            dot += 3;
            defStr = floatStr.substring(0, dot);
        }
        return defStr;
    }

    boolean isBusy() {
        return this.failed || this.won || this.idle;
    }

    LevelStats getStats() {
        return stats;
    }

    String getElapsedText() {
        return formatTime(stats.getTime());
    }

    String getBestText() {
        return formatTime(stats.getBestTime());
    }

    int getCollected() {
        return stats.getHits();
    }

    int getTotalBlocks() {
        return stats.getTotalBlocks();
    }

    int getStars() {
        return stats.getStars();
    }

    boolean isNewRecord() {
        return stats.isNewRecord();
    }

    boolean isTutorialActive() {
        return tutorialActive;
    }

    boolean isRightVisible() {
        return rightVisible;
    }

    boolean isLeftVisible() {
        return leftVisible;
    }

    public boolean isVideoWatched() {
        return videoWatched;
    }

    public float getFadeAlpha() {
        return fadeAlpha.floatValue();
    }

    public boolean isStarShown(int typeId) {
        return starShown[typeId];
    }

    public boolean isStarAnimated(int typeId) {
        return starAnimated[typeId];
    }

    /**
     * Scans indices 0 to TYPES.length - 1 and returns the first whose medal is not yet shown, or
     * -1 once all are shown.
     */
    public int getFirstUnshownStar() {

        int index = 0;
        int medalCount = LevelInfo.TYPES.length;
        for (index = 0; index < medalCount; index++) {
            if (starShown[index] == false) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Offered only for a level that is not already skipped, has never been completed (best time 0
     * or below) and unlocks something, and only while the stage manager reports skips left.
     */
    public boolean canSkipLevel() {
        return !level.isSkipped()
                && level.getBestTime() <= 0
                && level.getUnlocks().size > 0
                && game.getStageManager().getSkipsLeft() > 0;
    }

    public void shareScore() {
        game.getNavigator().hideAd("win fail screen bottom");
        String msg = Strings.format("I just finished @examplegame's level '%s' in %s seconds with %s of 3 stars! Can you beat me?", "%s", Strings.truncate(level.getName(), 34), Strings.truncate(getElapsedText(), 6), getStars());
        game.shareTwitter(msg);
    }
}
