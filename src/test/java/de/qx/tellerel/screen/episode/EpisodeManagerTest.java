/*
 * Boots the desktop game, listens on its event bus for SCENE_STARTED and collects the scene id
 * each one carries. Loading stage one and taking its first level descriptor gives the intro level.
 * A LEVEL_START carrying that level and a DIALOG_START_REQUESTED carrying a scene id should each
 * lead to exactly one scene start, in that order.
 */
package de.qx.tellerel.screen.episode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.episode.serialization.Scene;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.stage.DesktopGame;

import java.util.ArrayList;
import java.util.List;

/**
 * The story the game loads at its start: a level's intro scene and a messenger's scene are
 * started by id.
 */
public class EpisodeManagerTest {

	@Test
	public void aLevelStartAndAMessengerStartTheirScenes() {
		DesktopGame desktop = new DesktopGame();
		EventManager bus = desktop.game.getEventBus();
		final List<String> scenes = new ArrayList<>();
		bus.addListener(new EventListener() {
			@Override
			public boolean handleEvent(EntityEvent event) {
				// Only scene starts are recorded; their data is the Scene, whose id is compared
				// below.
				if (EventType.SCENE_STARTED.equals(event.getType())) {
					scenes.add(((Scene) event.getData()).getSceneId());
				}
				return false;
			}

			@Override
			public boolean handleEvent(TriggerEvent event) {
				return false;
			}
		});
		desktop.game.getStageManager().load();
		desktop.game.getStageManager().setActiveStage(StageId.STAGE_ONE);
		LevelInfo intro = desktop.game.getStageManager().getLevelDescriptors().first();

		bus.createEvent(EventType.LEVEL_START).setData(intro);
		bus.update(0);
		bus.createEvent(EventType.DIALOG_START_REQUESTED).setData("scene_messenger");
		bus.update(0);
		// A second update follows, so that an event queued while the request was being handled is
		// also dispatched before the scenes are counted.
		bus.update(0);

		assertEquals("introduction_01", intro.getUuid());
		assertEquals(2, scenes.size());
		assertEquals("scene_intro", scenes.get(0));
		assertEquals("scene_messenger", scenes.get(1));
	}
}
