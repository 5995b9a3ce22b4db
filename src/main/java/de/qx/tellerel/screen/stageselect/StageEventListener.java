/*
 * Listens on the game event bus and, after a completed purchase, rebuilds the stage-select UI so
 * lock overlays match the new state; trigger events are ignored.
 */
package de.qx.tellerel.screen.stageselect;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;

class StageEventListener implements EventListener {
    final StageSelectScreen screen;

    StageEventListener(StageSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleEvent(EntityEvent event) {
        if (EventType.PURCHASE_COMPLETE.equals(event.getType())) {
            // The back button is rebuilt first because buildBackButton clears the UI stage, while
            // buildLayout clears and refills the world stage.
            screen.buildBackButton();
            screen.buildLayout();
        }
        return false;
    }

    @Override
    public boolean handleEvent(TriggerEvent triggerEvent) {
        return false;
    }
}
