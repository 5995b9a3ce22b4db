/*
 * Holds per-stage counters for current and maximum stars and for current and maximum map segments,
 * in four maps keyed by StageId. StageSelectionController fills them through the map getters, and
 * StageSelectScreen reads them each frame through the per-stage getters.
 */
package de.qx.tellerel.screen.stageselect;

import com.badlogic.gdx.utils.ArrayMap;

class StageProgress {
    private ArrayMap<StageId, Integer> stars;
    private ArrayMap<StageId, Integer> maxStars;
    private ArrayMap<StageId, Integer> segments;
    private ArrayMap<StageId, Integer> maxSegments;

    StageProgress() {
        stars = new ArrayMap<>();
        maxStars = new ArrayMap<>();
        segments = new ArrayMap<>();
        maxSegments = new ArrayMap<>();
    }

    /**
     * Returns null when the stage has no entry, as for STAGE_THREE, which the controller never
     * fills.
     */
    Integer getStars(StageId stage) {
        return stars.get(stage);
    }

    ArrayMap<StageId, Integer> getStarsMap() {
        return stars;
    }

    Integer getMaxStars(StageId stage) {
        return maxStars.get(stage);
    }

    ArrayMap<StageId, Integer> getMaxStarsMap() {
        return maxStars;
    }

    Integer getSegments(StageId stage) {
        return segments.get(stage);
    }

    ArrayMap<StageId, Integer> getSegmentsMap() {
        return segments;
    }

    Integer getMaxSegments(StageId stage) {
        return maxSegments.get(stage);
    }

    ArrayMap<StageId, Integer> getMaxSegmentsMap() {
        return maxSegments;
    }
}
