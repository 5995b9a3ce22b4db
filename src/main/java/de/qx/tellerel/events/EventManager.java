/*
 * Queues game events, passes each one to the registered listeners once per update, then returns
 * the events to object pools for reuse. Events made while update is dispatching go to a pending
 * list. They move into the main list after the dispatched events are recycled, so listeners see
 * them on the next update. A listener must not keep an event after it returns, because the object
 * is reset and reused.
 */
package de.qx.tellerel.events;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import de.tellerel.ScreenElement;

import java.util.ArrayList;
import java.util.List;

public class EventManager implements ScreenElement {	
	
	private Pool<EntityEvent> eventPool = new EventPool(this);
	private Pool<TriggerEvent> triggerPool = new TriggerEventPool(this);
	private List<GameEvent> events = new ArrayList<GameEvent>();
	private List<EventListener> listeners = new ArrayList<EventListener>();
	private Array<GameEvent> pendingEvents = new Array<GameEvent>();
	/**
	 * True only inside the dispatch loop, so the create methods never grow the events list while
	 * it is being iterated.
	 */
	private boolean dispatching;
	
	@Override
	public void load(AssetManager assetManager) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void update(float progress) {
		dispatching = true;
		for (int i=0; i<events.size(); i++) {
			GameEvent event = events.get(i);
			
			if (!EventType.BLOCK_COLLISION.getName().equals(event.getDescription())) {
				Gdx.app.debug("EventManager", event.getDescription());
			}
			
			for (int j=0; j<listeners.size(); j++) {
				if (!event.isConsumed()) {
					// Listeners are asked in registration order until one returns true. With
					// listeners A, B and C where B returns true, C is skipped for that event. A
					// false return leaves the flag false.
					event.setConsumed(event instanceof EntityEvent ? listeners.get(j).handleEvent((EntityEvent)event) : event instanceof TriggerEvent ? listeners.get(j).handleEvent((TriggerEvent)event) : false);
				}
			}
		}
		
		dispatching = false;
		
		recycleEvents();

		// move pending events
		for (int i=0; i<pendingEvents.size; i++) {
			// An event created during update N is dispatched in update N+1.
			events.add(pendingEvents.get(i));
		}
		pendingEvents.clear();
	}
	
	@Override
	public void unload() {
		recycleEvents();
		recyclePendingEvents();
	}
	
	public EntityEvent createEvent(EventType eventType) {
		EntityEvent entityEvent = eventPool.obtain();
		if (eventType != null) {
			entityEvent.setType(eventType);
		}
		if (dispatching) {
			pendingEvents.add(entityEvent);
		} else {
			events.add(entityEvent);
		}
		return entityEvent;
	}
	
	public TriggerEvent createTriggerEvent() {
		TriggerEvent triggerEvent = triggerPool.obtain();
		if (dispatching) {
			pendingEvents.add(triggerEvent);
		} else {
			events.add(triggerEvent);
		}
		return triggerEvent;
	}
	
	public void addListener(EventListener listener) {
		if (listener == null) {
			Gdx.app.error("EventManager", "Trying to add a null GameEventListener.");
		}
		listeners.add(listener);
	}
	
	public void removeListener(EventListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}
	
	private void recycleEvents() {
		// recycle events
		for (int i=0; i<events.size(); i++) {
			// Only the two create methods fill these lists, so anything here that is not an
			// EntityEvent is a TriggerEvent.
			if (events.get(i) instanceof EntityEvent) {
				eventPool.free((EntityEvent)events.get(i));
			} else {
				triggerPool.free((TriggerEvent)events.get(i));
			}
		}
		events.clear();		
	}

	private void recyclePendingEvents() {
		// recycle pending events
		for (int i=0; i<pendingEvents.size; i++) {
			if (pendingEvents.get(i) instanceof EntityEvent) {
				eventPool.free((EntityEvent)pendingEvents.get(i));
			} else {
				triggerPool.free((TriggerEvent)pendingEvents.get(i));
			}
		}
		pendingEvents.clear();		
	}


}
