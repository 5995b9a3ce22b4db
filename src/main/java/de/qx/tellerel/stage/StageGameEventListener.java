/*
 * Routes game events into StageManager: a found map segment is recorded and logged to statistics,
 * and a skipped level is flagged and written to the save state. Any other entity event and every
 * trigger event are ignored, and both handlers return false.
 */
package de.qx.tellerel.stage;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.levelselect.LevelInfo;

import java.util.HashMap;
import java.util.Map;

class StageGameEventListener implements EventListener {
	private StageManager manager;

	StageGameEventListener(StageManager manager, StageManager stageManager) {
		this.manager = manager;
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		if (EventType.MAP_SEGMENT_FOUND.equals(event.getType())) {
			// For this event type the data must be the segment name; any other type makes the cast
			// throw.
			String name = (String) event.getData();
			manager.addMapSegment(name);
			Map<String, String> params = new HashMap<String, String>();
			params.put("stageName", name);
			manager.statisticsFacade.logEvent("level_map_segment_found", params);
		} else if (EventType.LEVEL_SKIPPED.equals(event.getType())) {
			// The data is the descriptor itself, so the skipped flag changes the object the model
			// holds before it is saved.
			LevelInfo levelDescriptor = (LevelInfo) event.getData();
			levelDescriptor.setSkipped(true);
			manager.savegameManager.updateSaveState(levelDescriptor);
		}
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent triggerEvent) {
		return false;
	}
}
