/*
 * A scene with an id and its dialogs, looked up by id in EpisodeModel. seen is transient, so JSON
 * reading leaves it false.
 */
package de.qx.tellerel.screen.episode.serialization;

import com.badlogic.gdx.utils.Array;

public class Scene {

    private final Array<Dialog> dialogs = new Array<>();

    private String sceneId;

    private transient boolean seen;

    public Array<Dialog> getDialogs() {
        return dialogs;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isSeen() {
        return seen;
    }

}
