package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.qx.tellerel.events.EventType;

class PanelHideAction extends Action {
    final AnimatedPanel panel;

    PanelHideAction(AnimatedPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean act(float delta) {
        // Returning true ends the action at once, so the event fires only once per slideOut.
        this.panel.listener.createEvent(EventType.ROCK_SLIDE_STARTED);
        return true;
    }

}
