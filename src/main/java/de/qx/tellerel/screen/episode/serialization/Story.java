/*
 * Root of the story JSON: an ordered list of episodes. It stays empty until reading fills it or
 * setEpisodes replaces it.
 */
package de.qx.tellerel.screen.episode.serialization;

import com.badlogic.gdx.utils.Array;

public class Story {

    private Array<Episode> episodes = new Array<>();

    public Array<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(Array<Episode> episodes) {
        this.episodes = episodes;
    }

}
