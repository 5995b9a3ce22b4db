/*
 * Mutable, pooled event record that carries a type and, as needed, a count, a time, an entity, a
 * position, a direction and free-form data for listeners. EventManager takes instances from its
 * pool and callers fill in the fields. After dispatch the pool calls reset, so the same object can
 * be handed out again.
 */
package de.qx.tellerel.events;

import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.Entity;

public class EntityEvent implements GameEvent {
	private EventType type;	
	private int count;
	private Entity entity;
	private float time;
	private Vector2 position, direction;
	private boolean consumed;
	private Object data;
	
	public EntityEvent(EventType type) {
		this.type = type;
		// Both vectors are created once and reused; setPosition and reset overwrite them in place
		// rather than replacing them.
		this.position = new Vector2();
		this.direction = new Vector2();
	}
	
	public EventType getType() {
		return type;
	}
	
	/**
	 * Returns this, so a type change can be chained with other calls.
	 */
	public EntityEvent setType(EventType type) {
		this.type = type;
		return this;
	}

	@Override
	public void reset() {
		this.type = EventType.NONE;
		this.consumed = false;
		this.position.set(0,0);
		this.direction.set(0,0);
		this.count = 0;
		this.time = 0;
		this.entity = null;
		this.data = null;
	}
	
	@Override
	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

	@Override
	public String getDescription() {
		return this.type.getName();
	}
	
	@Override
	public boolean isConsumed() {
		return this.consumed;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Vector2 getPosition() {
		return position;
	}

	/**
	 * Copies the given vector into the event's own position.
	 */
	public void setPosition(Vector2 position) {
		this.position.set(position);
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * There is no setter; callers write the direction through the returned vector, which is the
	 * event's own.
	 */
	public Vector2 getDirection() {
		return direction;
	}

	public void setData(Object data) {
		this.data  = data;
	}
	
	public Object getData() {
		return data;
	}

	
}
