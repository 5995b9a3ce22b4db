/*
 * One stage's data: its name, background, start position, levels, map segments and an optional
 * demo level. StageLoader reads these to build level descriptors.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

class Stage {

    private Array<StageMapSegment> mapSegments = new Array<>();

    private Array<StageLevel> levels = new Array<>();

    /**
     * The name defaults to empty rather than null, and startPosition defaults to the origin. A
     * stage that lacks these values still returns non-null ones.
     */
    private String name = "";

    private String background;

    private Vector2 startPosition = new Vector2();

    private StageLevel demo;

    Stage() {
    }

    Stage(String name) {
        this();
        this.name = name;
    }

    Array<StageMapSegment> getMapSegments() {
        return mapSegments;
    }

    Array<StageLevel> getLevels() {
        return levels;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getBackground() {
        return background;
    }

    Vector2 getStartPosition() {
        return startPosition;
    }

    StageLevel getDemo() {
        return demo;
    }
}
