/*
 * Loads the story from story/episodes.json. As an event listener, it answers level-start and
 * dialog-start requests by finding the named scene in that story. It then posts a SCENE_STARTED
 * event carrying the scene on the game's event bus. loadStory must run before either event
 * arrives, because model stays null until then.
 */
package de.qx.tellerel.screen.episode;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import de.tellerel.TellerelGame;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.episode.serialization.Dialog;
import de.qx.tellerel.screen.episode.serialization.Scene;
import de.qx.tellerel.screen.episode.serialization.Story;
import de.qx.tellerel.screen.levelselect.LevelInfo;

public class EpisodeManager implements EventListener {

    private EpisodeModel model;
    private TellerelGame game;

    public EpisodeManager(TellerelGame game) {
        this.game = game;
    }

    @Override
    public boolean handleEvent(EntityEvent event) {
        if (EventType.LEVEL_START.equals(event.getType())) {
            // A count of -1 makes a level start skip its intro scene, and so does a level with no
            // introSceneId.
            if (event.getCount() == -1) {
                return false;
            }
            LevelInfo levelInfo = (LevelInfo)event.getData();
            String introSceneId = levelInfo.getIntroSceneId();
            if (introSceneId == null) {
                return false;
            }
            Scene scene = model.findScene(introSceneId);
            showScene(scene);
        } else if (EventType.DIALOG_START_REQUESTED.equals(event.getType())) {
            String sceneId = (String)event.getData();
            // A dialog request without a scene id returns true. Every other path in this method
            // returns false.
            if (sceneId == null) {
                return true;
            }
            Scene scene = model.findScene(sceneId);
            showScene(scene);
        }

        return false;
    }

    @Override
    public boolean handleEvent(TriggerEvent event) {
        return false;
    }

    public void loadStory() {
        Json json = new Json(OutputType.json);

        // Custom serializer for dialogs
        json.setSerializer(Dialog.class, new DialogSerializer(this));

        // Read the JSON file into story object
        Story story = json.fromJson(Story.class, Gdx.files.internal("story/episodes.json"));

        model = new EpisodeModel(story);
    }

    private void showScene(Scene scene) {
        // A missing scene, such as one for an unknown id that findScene already logged, is logged
        // here too and no event is posted.
        if (scene == null) {
            Gdx.app.error("EpisodeManager", "could not show scene because it is null!");
            return;
        }
        if (scene.isSeen()) {
        }
        game.getEventBus().createEvent(EventType.SCENE_STARTED).setData(scene);
    }
}
