/*
 * A named group of scenes, searched in order by EpisodeModel.findScene. The scenes array starts
 * empty.
 */
package de.qx.tellerel.screen.episode.serialization;

import com.badlogic.gdx.utils.Array;

public class Episode {

    private String name;

    private final Array<Scene> scenes = new Array<>();

    public String getName() {
        return name;
    }

    public Array<Scene> getScenes() {
        return scenes;
    }
}
