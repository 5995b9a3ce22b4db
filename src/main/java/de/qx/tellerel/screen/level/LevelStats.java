/*
 * Builds one level attempt's statistics from event-bus traffic. LEVEL_START resets most counters
 * and reads the stored best time from the LevelInfo. Pause, scene and failure events stop or
 * resume the clock, and COLLECTED_IDOL raises the hit count and the star rating. LEVEL_SUCCESSFUL
 * settles the record and publishes RECORD and PERFECT events. update must be called each frame for
 * the clock to advance while timing is on, and LevelUiController reads the results through the
 * getters.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.assets.AssetManager;

import de.tellerel.ScreenElement;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.brironor.entity.Entity;
import de.brironor.entity.ComponentType;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.BlockType;
import de.tellerel.entity.system.EntityManager;

import java.util.List;

class LevelStats implements ScreenElement, EventListener {

    /**
     * Set on LEVEL_START, unpause and scene dismissal; cleared on pause, scene start, fail,
     * restart, success and unload.
     */
    private boolean timing;
    private float elapsed;
    private LevelInfo level;
    private float bestTime;
    /**
     * True when the level had no stored best time (zero or below) at LEVEL_START. In that case
     * update keeps bestTime equal to elapsed, and the first success counts as a record.
     */
    private boolean firstRun;
    private int totalBlocks;
    private int collectedBlocks;
    private int deaths;
    private int retries;
    private boolean newRecord;
    private int stars;
    private EventManager eventBus;
    private EntityManager entities;
    private int hits;

    public LevelStats(LevelInfo level, EntityManager entities, EventManager eventBus) {
        super();
        this.level = level;
        this.entities = entities;
        this.eventBus = eventBus;
    }

    @Override
    public void update(float deltaT) {
        if (timing) {
            elapsed += deltaT;
            if (firstRun) {
                bestTime = elapsed;
            }
        }
    }

    @Override
    public void unload() {
        // retries, hits and newRecord keep their values here. retries only ever grows, even across
        // LEVEL_START.
        timing = false;
        deaths = 0;
        stars = 0;
    }

    @Override
    public void load(AssetManager manager) {
    }

    @Override
    public void dispose() {
    }

    float getTime() {
        return elapsed;
    }

    float getBestTime() {
        return bestTime;
    }

    int getStars() {
        return this.stars;
    }

    int getTotalBlocks() {
        return this.totalBlocks;
    }

    int getHits() {
        return this.hits;
    }

    int getDeaths() {
        return this.deaths;
    }

    int getCollectedBlocks() {
        return collectedBlocks;
    }

    int getRetries() {
        return retries;
    }

    boolean isNewRecord() {
        return newRecord;
    }

    @Override
    public boolean handleEvent(EntityEvent e) {
        if (EventType.LEVEL_START.equals(e.getType())) {
            elapsed = 0;
            bestTime = level.getBestTime();
            firstRun = level.getBestTime() <= 0;
            timing = true;
            deaths = 0;
            // collectedBlocks is taken from the number of TYPE_BLOCK entities present at start.
            // totalBlocks is the number of TYPE_STAR entities, which is the denominator used by
            // computeStars.
            collectedBlocks = countBlocks();
            hits = 0;
            totalBlocks = countStars();
            stars = 0;
            // Runs with hits at 0, so stars is 0 unless the level has no star entities, in which
            // case it is 3.
            computeStars();
        } else if (EventType.LEVEL_FAIL.equals(e.getType()) || EventType.UI_LEVEL_RESTART_REQUESTED.equals(e.getType())) {
            // A restart request counts as a retry, just like a failure.
            retries++;
            timing = false;
        } else if (EventType.LEVEL_SUCCESSFUL.equals(e.getType())) {
            timing = false;
            newRecord = checkNewBest();
            // RECORD carries 1 for a new record and 0 otherwise.
            eventBus.createEvent(EventType.RECORD).setCount(newRecord ? 1 : 0);

            EntityEvent perfectEvent = eventBus.createEvent(EventType.PERFECT);

            // A level whose file path contains "intro" reports a PERFECT count of 0, whatever
            // stars were earned.
            if (level.getFile().contains("intro")) {
                perfectEvent.setCount(0);
            } else {
                perfectEvent.setCount(stars);
            }


        } else if (EventType.COLLECTED_IDOL.equals(e.getType())) {
            hits++;
            computeStars();
        } else if (EventType.BLOCK_DESTROYED.equals(e.getType())) {
            deaths++;
        } else if (EventType.UI_LEVEL_PAUSED.equals(e.getType())) {
            timing = false;
        } else if (EventType.UI_LEVEL_UNPAUSED.equals(e.getType())) {
            timing = true;
        } else if (EventType.SCENE_STARTED.equals(e.getType())) {
            timing = false;
        } else if (EventType.SCENE_DISMISSED.equals(e.getType())) {
            timing = true;
        }

        // Returns false for every event type.
        return false;
    }

    @Override
    public boolean handleEvent(TriggerEvent e) {
        return false;
    }

    private boolean checkNewBest() {
        // A first completion is a record. Otherwise only a strictly lower time is; an equal time
        // is not.
        if (firstRun || elapsed < bestTime) {
            bestTime = elapsed;
            return true;
        }
        return false;
    }

    private void computeStars() {
        if (totalBlocks == 0) {
            stars = 3;
        } else {
            // Rounds the share of collected stars to a whole rating, halves rounding up. 1 of 3
            // gives round(1.0)=1, 1 of 2 gives round(1.5)=2, 2 of 3 gives round(2.0)=2.
            stars = Math.round(3.0f * hits / totalBlocks);
        }
    }

    /**
     * Counts only entities whose BLOCK component has the type TYPE_BLOCK; other block types are
     * skipped.
     */
    private int countBlocks() {
        List<Entity> blocks = this.entities.queryEntities(ComponentType.BLOCK);
        int blockCount = 0;
        int blockEntityCount = blocks.size();
        for (int i = 0; i < blockEntityCount; i++) {
            Entity entity = blocks.get(i);
            BlockType type = entity.getComponent(ComponentType.BLOCK).getBlockType();
            if (BlockComponent.TYPE_BLOCK.equals(type)) {
                blockCount++;
            }
        }
        return blockCount;
    }

    private int countStars() {
        List<Entity> blocks = this.entities.queryEntities(ComponentType.BLOCK);
        int starCount = 0;
        int blockEntityCount = blocks.size();
        for (int i = 0; i < blockEntityCount; i++) {
            Entity entity = blocks.get(i);
            BlockType type = entity.getComponent(ComponentType.BLOCK).getBlockType();
            if (BlockComponent.TYPE_STAR.equals(type)) {
                starCount++;
            }
        }
        return starCount;
    }
}
