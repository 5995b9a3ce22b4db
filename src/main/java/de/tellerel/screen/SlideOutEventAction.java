/*
 * Scene2d action that fires one ROCK_SLIDE_STARTED event through the panel's event manager;
 * returning true ends it after its first act call.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.qx.tellerel.events.EventType;

class SlideOutEventAction extends Action {
    final AnimatedPanel panel;

    SlideOutEventAction(AnimatedPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public boolean act(float delta) {
        this.panel.eventManager.createEvent(EventType.ROCK_SLIDE_STARTED);
        return true;
    }

}
