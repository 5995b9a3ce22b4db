/*
 * Wraps the parsed story and finds scenes by id for EpisodeManager. It scans episodes, and then
 * each episode's scenes, in stored order and returns the first scene whose id matches.
 */
package de.qx.tellerel.screen.episode;

import com.badlogic.gdx.Gdx;

import de.qx.tellerel.screen.episode.serialization.Episode;
import de.qx.tellerel.screen.episode.serialization.Scene;
import de.qx.tellerel.screen.episode.serialization.Story;

public class EpisodeModel {

    private final Story story;

    public EpisodeModel(Story story) {
        this.story = story;
    }

    public Scene findScene(String sceneId) {
        for (int i = 0; i < story.getEpisodes().size; i++) {
            Episode episode = story.getEpisodes().get(i);

            for (int j = 0; j < episode.getScenes().size; j++) {
                Scene scene = episode.getScenes().get(j);
                if (scene.getSceneId().equals(sceneId)) {
                    return scene;
                }
            }
        }

        // Reached for an unknown or null id. The miss is logged and null is returned.
        Gdx.app.error("EpisodeModel", "could not find scene with id "+sceneId);
        return null;
    }
}
