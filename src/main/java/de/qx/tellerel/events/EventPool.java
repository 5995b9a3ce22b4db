/*
 * libGDX pool that builds a new EntityEvent of type NONE when EventManager asks for one and none
 * is free.
 */
package de.qx.tellerel.events;

import com.badlogic.gdx.utils.Pool;

class EventPool extends Pool<EntityEvent> {
	final EventManager manager;
	EventPool(EventManager manager) {
		this.manager = manager;
	}
	@Override
	protected EntityEvent newObject() {
		return createEvent();
	}
	
	protected EntityEvent createEvent() {
		return new EntityEvent(EventType.NONE);
	}
}
