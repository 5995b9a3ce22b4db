package de.qx.tellerel.state;

import java.util.ArrayList;
import java.util.List;

import de.qx.tellerel.condition.Condition;
import de.qx.tellerel.condition.ConditionParams;

/**
 * A named state with its outgoing transitions, checked in the order they were added. A state is
 * the target given to a condition.
 */
public class State implements ConditionParams {
	private final String name;
	private final List<Condition> transitions = new ArrayList<Condition>();

	public State(String name) {
		this.name = name;
	}

	public void addTransition(Condition condition) {
		transitions.add(condition);
	}

	public List<Condition> getTransitions() {
		return transitions;
	}

	public String getName() {
		return name;
	}
}
