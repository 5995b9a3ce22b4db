package de.qx.tellerel.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import de.qx.tellerel.condition.Condition;
import de.tellerel.ScreenElement;

/**
 * Runs as a screen element: each update checks the current state's transitions in order and
 * moves to the target of the first one that holds. Unloading returns to the initial state.
 */
public class StateMachine implements ScreenElement {
	private final State initialState;
	private State currentState;

	public StateMachine(State initialState) {
		this.initialState = initialState;
		this.currentState = initialState;
	}

	public State getCurrentState() {
		return currentState;
	}

	@Override
	public void update(float delta) {
		for (int i = 0; i < currentState.getTransitions().size(); i++) {
			Condition condition = currentState.getTransitions().get(i);
			if (condition.isSatisfied()) {
				currentState = (State) condition.getParams();
				Gdx.app.log("StateMachine", "state changed to " + currentState.getName());
				break;
			}
		}
	}

	@Override
	public void unload() {
		currentState = initialState;
	}

	@Override
	public void load(AssetManager assetManager) {
	}

	@Override
	public void dispose() {
	}
}
