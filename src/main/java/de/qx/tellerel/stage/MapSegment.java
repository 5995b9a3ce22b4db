/*
 * A named map region at a position, listing the LevelInfo entries placed in it. StageLoader builds
 * one for each map segment of each stage and fills its descriptors.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.screen.levelselect.LevelInfo;

public class MapSegment {

    private String name;

    private Vector2 position;

    private Array<LevelInfo> descriptors;
    /**
     * Starts false until setVisible is called.
     */
    private boolean visible;

    public MapSegment(String name, Vector2 position) {
        this.name = name;
        this.position = position;
        descriptors = new Array<>();
    }

    public Array<LevelInfo> getDescriptors() {
        return descriptors;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public Vector2 getPosition() {
        return position;
    }
}
