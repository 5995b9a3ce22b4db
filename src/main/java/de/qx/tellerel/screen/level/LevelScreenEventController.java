/*
 * Turns level-related bus events into calls on LevelScreen, the music manager, statistics logging,
 * the saved introduction state, and the game-services and Facebook facades.
 * handleEvent(EntityEvent) dispatches on the event type, and like the trigger-event handler it
 * always returns false. The paused flag, timeOnScreen and the hint timer are shared between update
 * and the handlers: scene start and dismissal pause and resume both clocks, level start resets the
 * screen clock, and messenger dialogs wait for 3 s of unpaused time. A rollup hint starts on level
 * start. After 1.08 s of unpaused time, update posts ROLLUP_ANIMATION_STOPPED, which this
 * controller handles by clearing hintVisible.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import de.qx.animation.Theme;
import de.tellerel.ScreenElement;
import de.tellerel.TellerelGame;
import de.tellerel.FacebookFacade;
import de.tellerel.GameServicesClient;
import de.tellerel.MusicType;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.tellerel.savegame.IntroductionState;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.entity.component.MessengerComponent;

import java.util.HashMap;
import java.util.Map;

public class LevelScreenEventController implements ScreenElement, EventListener
{
    /**
     * Set only by scene start, scene dismissal and level start. UI pause requests go to
     * LevelScreen and leave this flag alone.
     */
    private boolean paused;
    /**
     * Unpaused seconds since level start or the last scene dismissal; it gates messenger dialogs
     * at 3 s.
     */
    private float timeOnScreen;
    /**
     * Unpaused seconds since the last rollup start; it is reset only when ROLLUP_ANIMATION_STARTED
     * arrives while not paused.
     */
    private float hintTimer;
    private boolean hintVisible;

    private TellerelGame game;
    private LevelScreen level;

    public LevelScreenEventController(TellerelGame game, LevelScreen level)
    {
        this.game = game;
        this.level = level;
    }

    @Override
    public boolean handleEvent(TriggerEvent event)
    {
        // Trigger events are ignored here.
        return false;
    }

    @Override
    public void update(float dt)
    {
        if(hintVisible && !paused)
        {
            hintTimer += dt;
            // At a steady dt of 0.02 the sum passes 1.08 at about the 55th frame. From then on a
            // stop event is posted every unpaused frame until handling it clears hintVisible.
            if(hintTimer > 1.08f)
            {
                // The event is filled in place after creation, carrying the level's start
                // position.
                game.getEventBus().createEvent(EventType.ROLLUP_ANIMATION_STOPPED).getPosition().set(level.levelData.getStartPosition());
            }
        }

        if(!paused)
        {
            timeOnScreen += dt;
        }
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void load(AssetManager manager)
    {
        // nothing to do
    }

    @Override
    public void unload()
    {
    }

    @Override
    public boolean handleEvent(EntityEvent event)
    {
        if (event.getType().equals(EventType.LEVEL_START))
        {
            onLevelStart();
        }
        else if (event.getType().equals(EventType.LEVEL_FAIL))
        {
            // A failed level ends up in LevelScreen.onLevelFail.
            onLevelFail();
        }
        else if (event.getType().equals(EventType.LEVEL_SUCCESSFUL))
        {
            // Introduction milestones are recorded before LevelScreen.onLevelWin runs.
            onIntroductionProgress();
        }
        else if (event.getType().equals(EventType.UI_LEVEL_RESTART_REQUESTED))
        {
            onLevelRestart();
        }
        else if (event.getType().equals(EventType.UI_LEVEL_REPLAY_REQUESTED))
        {
            onLevelReplay();
        }
        else if (EventType.UI_NEXT_LEVEL_REQUESTED.equals(event.getType()))
        {
            onLevelWinForward();
        }
        else if (EventType.UI_BACK_REQUESTED.equals(event.getType()))
        {
            onExitRequest();
        }
        else if (EventType.UI_LEVEL_PAUSED.equals(event.getType()))
        {
            onPauseRequest();
        }
        else if (EventType.UI_LEVEL_UNPAUSED.equals(event.getType()))
        {
            onResumeRequest();
        }
        else if (EventType.MESSENGER_TRIGGERED.equals(event.getType()))
        {
            showMessenger(event.getEntity());
        }
        else if (EventType.SCENE_STARTED.equals(event.getType()))
        {
            // A scene freezes both clocks and drops the hint before the overlay is shown.
            paused = true;
            hintVisible = false;
            level.showOverlay();
        }
        else if (EventType.SCENE_DISMISSED.equals(event.getType()))
        {
            paused = false;
            // The hint comes back without resetting hintTimer. If an earlier rollup had already
            // passed 1.08 s, update posts the stop event on the next frame.
            hintVisible = true;
            level.hideOverlay();
            // delay view/dialog until player has seen screen for a while
            timeOnScreen = 0f;
        }
        else if (EventType.ROLLUP_ANIMATION_STARTED.equals(event.getType()))
        {
            // A rollup start that arrives during a scene is ignored, so no hint timing begins
            // while paused.
            if (!paused)
            {
                hintTimer = 0f;
                hintVisible = true;
            }
        }
        else if (EventType.ROLLUP_ANIMATION_STOPPED.equals(event.getType()))
        {
            hintVisible = false;
        }
        else if (EventType.UI_SHOW_LEADERBOARDS.equals(event.getType()))
        {
            onLeaderboardsClicked();
        }
        else if (EventType.UI_SHARE_ON_FACEBOOK.equals(event.getType()))
        {
            onShareClicked();
        }
        else if(EventType.LEVEL_SKIPPED.equals(event.getType()))
        {
            onLevelSkip();
        }

        // Returns false for every event type, handled or not.
        return false;
    }

    private void showMessenger(Entity entity)
    {
        // The entity is expected to carry a messenger component; the code does not check for null.
        MessengerComponent messengerComponent = entity
                .getComponent(ComponentType.MESSENGER);

        // A messenger that fires before 3 s, for example at 2.5 s, is ignored but not marked
        // shown. A later trigger after 3 s can still open it.
        if (!messengerComponent.isShown() && !paused && timeOnScreen > 3f)
        {
            game.getEventBus().createEvent(EventType.DIALOG_START_REQUESTED).setData(messengerComponent.getSceneId());
            // Repeatable messengers are never marked shown, so they request their dialog on every
            // trigger that passes the gates.
            if (!messengerComponent.isRepeatable())
            {
                messengerComponent.setShown(true);
            }
        }
    }

    private void onLevelStart()
    {
        paused = false;
        // Resets the screen clock so the 3 s messenger delay counts from the level start.
        timeOnScreen = 0f;

        // Posted after paused is cleared, so the rollup-start handler above accepts it and starts
        // the hint timer.
        game.getEventBus().createEvent(EventType.ROLLUP_ANIMATION_STARTED);

        // Night levels always use ambient setting 2 and night music. Other levels use the level's
        // own ambient setting and jungle music.
        boolean night = this.level.levelInfo.getFlavor() == Theme.NIGHT.getId();
        if (night)
        {
            game.getMusicManager().playAmbient(2);
        }
        else
        {
            game.getMusicManager().playAmbient(this.level.levelData.getSettings().getAmbientSetting());
        }
        game.getMusicManager().playMusic(night ? MusicType.NIGHT:MusicType.JUNGLE);

        // The level starts only after music and the rollup event are set up.
        this.level.startLevel();
    }

    private void onPauseRequest()
    {
        // Forwards only; the controller's own paused flag is unchanged.
        this.level.pauseLevel();
    }

    private void onResumeRequest()
    {
        this.level.resumeLevel();
    }

    private void onExitRequest()
    {
        this.level.goBack();
    }

    private void onLevelWinForward()
    {
        // Logs the level's elapsed time, then opens the first level this one unlocks.
        Map<String, String> params = game.getStatistics()
                .generateParameters("nav_time_on_screen",
                        this.level.getElapsed());
        game.getStatistics().logEvent("nav_level_win_forward", params);
        game.getScreenManager().showLevel(this.level.levelInfo.getUnlocks().first());
    }

    private void onLevelSkip()
    {
        // Builds the parameters by hand with elapsed time, uuid and name, then navigates the same
        // way as win-forward.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nav_time_on_screen", Float.toString(this.level.getElapsed()));
        params.put("nav_skipped_level", this.level.levelInfo.getUuid());
        params.put("nav_skipped_level_name", this.level.levelInfo.getName());
        game.getStatistics().logEvent("nav_level_skip", params);
        game.getScreenManager().showLevel(this.level.levelInfo.getUnlocks().first());
    }

    private void onLevelReplay()
    {
        // Replay reports the best time from stats, while restart reports it from levelInfo. Both
        // then restart the level.
        Map<String, String> params = game.getStatistics()
                .generateParametersLevelReplay(this.level.levelInfo.getName(),
                        this.level.levelStats.getTime(), this.level.levelStats.getBestTime(),
                        this.level.levelStats.getDeaths(), this.level.levelStats.getCollectedBlocks(),
                        this.level.levelStats.getStars(), this.level.levelStats.getRetries());
        game.getStatistics().logEvent("level_replay", params);
        // Same restart call as onLevelRestart; only the logged event differs.
        this.level.restartLevel();

    }

    private void onLevelRestart()
    {
        // The best time comes from levelInfo here, not from levelStats.
        Map<String, String> params = game.getStatistics()
                .generateParametersLevelRestart(this.level.levelInfo.getName(),
                        this.level.levelStats.getTime(), this.level.levelInfo.getBestTime(),
                        this.level.levelStats.getDeaths(), this.level.levelStats.getCollectedBlocks(),
                        this.level.levelStats.getStars(), this.level.levelStats.getRetries());
        game.getStatistics().logEvent("level_restart", params);
        this.level.restartLevel();
    }

    private void onIntroductionProgress()
    {
        SavegameManager savegameManager = game.getSavegameManager();
        IntroductionState introductionState = savegameManager
                .loadIntroductionState();
        // Milestones are matched by level name, so only the two exact names below record progress.
        String levelId = this.level.levelInfo.getName();
        if ("introduction_10".equals(levelId))
        {
            // 10th level - introduction completed
            if (!introductionState.isPercent100())
            {
                // The flag is set and saved before logging, so each milestone is logged only the
                // first time that level is won while the flag is unset.
                introductionState.setPercent100(true);
                savegameManager.saveIntroductionState();
                HashMap<String, String> params = new HashMap<String, String>();
                game.getStatistics().logEvent("introduction_100", params);
            }

        }
        else if ("introduction_05".equals(levelId))
        {
            // 5th level - half of introduction completed
            if (!introductionState.isPercent50())
            {
                introductionState.setPercent50(true);
                savegameManager.saveIntroductionState();
                HashMap<String, String> params = new HashMap<String, String>();
                game.getStatistics().logEvent("introduction_50", params);
            }
        }

        // Runs for every successful level, after any milestone has been recorded.
        this.level.onLevelWin();
    }

    private void onLevelFail()
    {
        this.level.onLevelFail();
    }

    private void onLeaderboardsClicked()
    {
        // The navigation event is logged even when no game-services client exists.
        HashMap<String, String> params = new HashMap<String, String>();
        game.getStatistics().logEvent("nav_leaderboards", params);

        GameServicesClient client = game.getGameServices();
        // A null client means leaderboards cannot open, so the click only logs.
        if (client != null)
        {
            client.showLeaderboards();
        }
    }

    private void onShareClicked()
    {
        FacebookFacade facebookManager = this.game.getFacebook();
        // The share event is logged only when a Facebook facade exists. Otherwise only a log line
        // is written.
        if (facebookManager != null)
        {
            Gdx.app.log("LevelScreenEventController",
                    "starting to share the current level results");

            HashMap<String, String> params = new HashMap<String, String>();
            game.getStatistics().logEvent("nav_facebook_share", params);
            // Publishes the level's key and file together with the current stars and time from
            // levelStats.
            facebookManager.publishLevelStory(this.level.levelInfo.getKey(), this.level.levelInfo.getFile(),
                    this.level.levelStats.getStars(),
                    this.level.levelStats.getTime());
        }
        else
        {
            Gdx.app.log("LevelScreenEventController",
                    "could not share the current screenshot: no facebook manager");
        }
    }

}
