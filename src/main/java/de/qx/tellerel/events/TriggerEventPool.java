/*
 * libGDX pool that builds a new, empty TriggerEvent when EventManager asks for one and none is
 * free.
 */
package de.qx.tellerel.events;

import com.badlogic.gdx.utils.Pool;

class TriggerEventPool extends Pool<TriggerEvent> {
	final EventManager manager;
	TriggerEventPool(EventManager manager) {
		this.manager = manager;
	}
	@Override
	protected TriggerEvent newObject() {
		return createTriggerEvent();
	}
	
	protected TriggerEvent createTriggerEvent() {
		return new TriggerEvent();
	}
}
