/*
 * Describes one level of a stage, mostly as plain fields with getters and setters. StageLoader
 * keys levels by uuid and walks nextLevels to link each level to the levels it unlocks.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

public class StageLevel {
    private String name;

    private String file;

    private String mapSegment;

    private String uuid;

    private Vector2 position;

    /**
     * Transient, so JSON reading skips it; of the two link lists, only nextLevelsIds can come from
     * the data. The Array is ordered and holds three entries before it grows. StageLoader reads
     * this list, so it must already hold the resolved levels when loadDescriptors runs.
     */
    private transient Array<StageLevel> nextLevels = new Array<>(true, 3);

    private Array<String> nextLevelsIds = new Array<>(true, 3);

    /**
     * Starts empty with capacity three. Only a getter is offered, so callers change the returned
     * array itself.
     */
    private FloatArray times = new FloatArray(3);

    private int flavor;

    private String introSceneId;

    private boolean demoLevel;

    public StageLevel() {
    }

    public StageLevel(String file) {
        this();
        this.file = file;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    public Array<StageLevel> getNextLevels() {
        return nextLevels;
    }

    public void setNextLevels(Array<StageLevel> nextLevels) {
        this.nextLevels = nextLevels;
    }

    public Array<String> getNextLevelsIds() {
        return nextLevelsIds;
    }

    public void setNextLevelsIds(Array<String> nextLevelsIds) {
        this.nextLevelsIds = nextLevelsIds;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMapSegment() {
        return mapSegment;
    }

    public void setMapSegment(String mapSegment) {
        this.mapSegment = mapSegment;
    }

    public int getFlavor() {
        return flavor;
    }

    public void setFlavor(int flavor) {
        this.flavor = flavor;
    }

    public FloatArray getTimes() {
        return times;
    }

    public String getIntroSceneId() {
        return introSceneId;
    }

    public boolean isDemoLevel() {
        return demoLevel;
    }
}
