/*
 * Decides what happens when the player acts on the stage-select screen: going back to the menu,
 * opening a stage's map, opening a demo level, or requesting an ad to unlock a stage, logging
 * statistics along the way. It also judges which stages are locked or bought from the saved
 * settings and options. It copies star and segment counts from the stage manager into a
 * StageProgress that the screen reads. reload loads stage data before copying the counts; refresh
 * only copies them again.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import de.tellerel.TellerelGame;
import de.qx.tellerel.savegame.Settings;
import de.qx.tellerel.stage.StageManager;
import de.qx.tellerel.screen.levelselect.LevelInfo;

import java.util.HashMap;

class StageSelectionController {
    private TellerelGame game;
    private StageProgress progress;
    private boolean unlockByPurchase;

    StageSelectionController(TellerelGame game) {
        this.game = game;
        progress = new StageProgress();
        // Read once when the controller is built, so a later change in ad readiness does not
        // affect select until a new controller is made.
        unlockByPurchase = game.getSettings().isAdReady();
    }

    StageProgress getProgress() {
        return progress;
    }

    void reload() {
        final StageManager manager = game.getStageManager();
        manager.load();
        updateStars();
    }

    void refresh() {
        updateStars();
    }

    void back(float elapsed) {
        game.getFileManager().playSound("ui_menu_select");
        game.getStatistics().logEvent("nav_stageselection_back", game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
        game.getScreenManager().showMenu();
    }

    /**
     * Stages are compared by reference with the constants. STAGE_THREE calls game.openUrl instead
     * of opening a map, and STAGE_ONE always opens. Any other stage opens for premium players, dev
     * builds, when unlocking by purchase is off, or when its name is in the bought list; otherwise
     * an ad is requested with the stage's nextStage tag, which for STAGE_TWO is stage_two.
     */
    void select(StageId stage, float elapsed) {
        if (stage == StageId.STAGE_THREE) {
            game.getStatistics().logEvent("nav_stage_coming_soon", game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
            game.openUrl("http://signup.example/subscribe?u=YOUR_USER_ID&id=YOUR_LIST_ID");
        } else if (stage == StageId.STAGE_ONE) {
            openStage(stage, elapsed);
        } else {
            final Settings settings = game.getSavegameManager().loadSettings();
            final String build = settings.getBuild();
            if (settings.isPremium() || "dev".equals(build)) {
                openStage(stage, elapsed);
            } else if (!unlockByPurchase) {
                openStage(stage, elapsed);
            } else { // show ad
                if (game.getSavegameManager().loadOptions().getStagesBought().contains(stage.getName(), false)) {
                    openStage(stage, elapsed);
                } else {
                    game.getSettings().showAdForTag(stage.getNextStage());
                }
            }
        }
    }

    /**
     * Reads the saved options on each call; contains with identity false compares names with
     * equals. Both the list and the result go to the debug log.
     */
    boolean isBought(StageId stage) {
            final Array<String> stagesBought = game.getSavegameManager().loadOptions().getStagesBought();
            Gdx.app.debug("StageSelectionController", "all bought stages: " + stagesBought.toString(","));
            boolean b = stagesBought.contains(stage.getName(), false);
            Gdx.app.debug("StageSelectionController", "testing stage: " + stage.getName() + " = " + b);
            return b;
    }

    /**
     * Returns true only for a non-premium prod build where the stage is not bought and is neither
     * STAGE_ONE nor STAGE_THREE, so among VALUES only STAGE_TWO can be locked. Any other build
     * string, including dev, leaves every stage unlocked.
     */
    boolean isLocked(StageId stage) {
        boolean result = false;
        final Settings settings = game.getSavegameManager().loadSettings();

        if (!settings.isPremium()) {
            final String build = settings.getBuild();

            if (!isBought(stage) && !StageId.STAGE_ONE.equals(stage) && !StageId.STAGE_THREE.equals(stage) && "prod".equals(build)) {
                result = true;
            }
        }
        return result;
    }

    private void openStage(StageId stage, float elapsed) {
        game.getFileManager().playSound("ui_menu_select");
        game.getStageManager().setActiveStage(stage);
        game.getStatistics().logEvent("nav_map", game.getStatistics().generateParameters("nav_time_on_screen", elapsed));
        game.getScreenManager().showMap();
    }

    /**
     * Logs the tapped banner variant and the stage name as two separate events, then makes the
     * stage active before asking the stage manager for its demo level and showing it.
     */
    public void openDemoLevel(StageId stage, int i) {
        game.getFileManager().playSound("ui_menu_select");
        HashMap<String, String> parameters1 = new HashMap<String, String>();
        parameters1.put("text", Integer.toString(i));
        game.getStatistics().logEvent("ab_test_level_text", parameters1);

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("stage", stage.getName());
        game.getStatistics().logEvent("nav_demo_level", parameters);
        game.getStageManager().setActiveStage(stage);
        LevelInfo info = game.getStageManager().getDemoLevel();
        game.getScreenManager().showLevel(info);
    }

    /**
     * Only STAGE_ONE and STAGE_TWO are copied; the screen shows empty labels for STAGE_THREE and
     * never reads its counts.
     */
    private void updateStars() {
        final StageManager stageManager = game.getStageManager();

        progress.getStarsMap().put(StageId.STAGE_ONE, stageManager.getCurrentStars(StageId.STAGE_ONE));
        progress.getMaxStarsMap().put(StageId.STAGE_ONE, stageManager.getMaxStars(StageId.STAGE_ONE));

        progress.getStarsMap().put(StageId.STAGE_TWO, stageManager.getCurrentStars(StageId.STAGE_TWO));
        progress.getMaxStarsMap().put(StageId.STAGE_TWO, stageManager.getMaxStars(StageId.STAGE_TWO));

        progress.getSegmentsMap().put(StageId.STAGE_ONE, stageManager.getCurrentMapSegments(StageId.STAGE_ONE));
        progress.getMaxSegmentsMap().put(StageId.STAGE_ONE, stageManager.getMaxMapSegments(StageId.STAGE_ONE));

        progress.getSegmentsMap().put(StageId.STAGE_TWO, stageManager.getCurrentMapSegments(StageId.STAGE_TWO));
        progress.getMaxSegmentsMap().put(StageId.STAGE_TWO, stageManager.getMaxMapSegments(StageId.STAGE_TWO));
    }
}
