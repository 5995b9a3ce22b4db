/*
 * An action that posts ROCK_SLIDE_STARTED on the game's event bus and finishes on its first act,
 * since act returns true.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.qx.tellerel.events.EventType;

class SlideInEventAction extends Action {
	final MainMenuPanel panel;
	
	SlideInEventAction(MainMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean act(float delta) {
		panel.owner.game.getEventBus().createEvent(EventType.ROCK_SLIDE_STARTED);
		return true;
	}
}
