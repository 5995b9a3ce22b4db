/*
 * Pooled event that links a source entity to a target entity; EventManager dispatches it to
 * listeners like any other event.
 */
package de.qx.tellerel.events;

import de.brironor.entity.Entity;

public class TriggerEvent implements GameEvent {

	private Entity source;
	private Entity target;
	private boolean consumed;

	@Override
	public void reset() {
		this.consumed = false;
		this.source = null;
		this.target = null;
	}
	
	@Override
	public boolean isConsumed() {
		return this.consumed;
	}

	@Override
	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

	@Override
	public String getDescription() {
		// Constant text, so every trigger event shows the same line in EventManager's debug log.
		return "trigger event";
	}
	
	public void setSource(Entity source) {
		this.source = source;
	}
	
	public Entity getSource() {
		return this.source;
	}

	public void setTarget(Entity target) {
		this.target = target;
	}
	
	public Entity getTarget() {
		return this.target;
	}

}
