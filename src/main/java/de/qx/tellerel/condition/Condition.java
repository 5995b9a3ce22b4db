package de.qx.tellerel.condition;

import de.qx.tellerel.events.EventManager;

/**
 * A transition check. isSatisfied is asked every update while the owning state is current.
 */
public abstract class Condition {
	protected final EventManager eventManager;
	private final ConditionParams params;

	public Condition(EventManager eventManager, ConditionParams params) {
		this.eventManager = eventManager;
		this.params = params;
	}

	public ConditionParams getParams() {
		return params;
	}

	public abstract boolean isSatisfied();
}
