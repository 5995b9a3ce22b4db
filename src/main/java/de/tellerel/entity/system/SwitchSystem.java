package de.tellerel.entity.system;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.PlayerComponent;
import de.qx.entity.component.SwitchComponent;
import de.qx.entity.component.TriggerComponent;
import de.qx.entity.component.TriggerComponent.TriggerType;
import de.qx.entity.component.ViewComponent;
import de.qx.util.DelayedAction;
import de.qx.util.Pair;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.shader.ShaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle {@link TriggerEvent}s that occurred between a {@link SwitchComponent} Entity and a {@link TriggerComponent} Entity. Handles
 * toggling {@link SwitchComponent}s and {@link ActuatorComponent}s based on the {@link TriggerEvent}s. Also creates
 * actuator events through the {@link EventManager} when actuators are switched.
 */
public class SwitchSystem implements EventListener, EntitySystem {

	/**
	 * Parallel to pairCooldowns: index i in both arrays describes the same trigger/switch pair, so
	 * they must always be added and removed together.
	 */
	private Array<Pair<Entity, Entity>> collisionPairs = new Array<Pair<Entity, Entity>>(true, 10);
	private Array<Float> pairCooldowns = new Array<Float>(true, 10);
	/** Event dispatcher */
	private EventManager eventManager;
	/** Holds switch entities that are triggered and get reset after a short delay */
	private final List<DelayedAction> delayedActions;

	/**
	 * Constructs system with given {@link EventManager}.
	 * @param eventManager the {@link EventManager}
	 */
	public SwitchSystem(EventManager eventManager) {
		this.eventManager = eventManager;
		delayedActions = new ArrayList<>();
	}


	@Override
	public boolean handleEvent(EntityEvent event) {
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent event) {
		return trigger(event.getSource(), event.getTarget());
	}

	@Override
	public void render(ShaderManager shaderManager, OrthographicCamera camera, Batch batch, float dt) {
	}

	@Override
	public void update(float dt, boolean isPaused) {
		// update one-time animation wait times
		for (int i = delayedActions.size() - 1; i >= 0; i--) {
			DelayedAction action = delayedActions.get(i);
			action.reduceTime(dt);
			if (action.getTimeLeft() <= 0) {
				Entity go = action.getEntity();
				ViewComponent viewComponent = go.getComponent(ComponentType.VIEW);
				if (viewComponent != null) {
					viewComponent.setCurrentStillRegionIndex(0);
				}
				// Momentary switch released: reset to the first still region and actuate again,
				// which deactivates only disableable actuators.
				go.getComponent(ComponentType.SWITCH).setIsTriggered(false);
				actuate(go.getComponent(ComponentType.SWITCH));

				delayedActions.remove(i);
			}
		}

		// Cooldowns run down by frame time; expired entries are removed at the same index from
		// both arrays to keep them aligned.
		for (int i = pairCooldowns.size - 1; i >= 0; i--) {
			pairCooldowns.set(i, pairCooldowns.get(i) - dt);
			if (pairCooldowns.get(i) < 0.0f) {
				pairCooldowns.removeIndex(i);
				collisionPairs.removeIndex(i);
			}
		}
	}

	@Override
	public void prepare() {
	}

	@Override
	public void dispose() {
	}

	/**
	 * Handles triggering SwitchComponent if conditions are met. Also toggles actuator if present.
	 * @param trigger
	 *            - entity triggering the switch
	 * @param switchEntity
	 *            - that is being triggered
	 * @return true if not triggered, false if triggered.
	 */
	private boolean trigger(Entity trigger, Entity switchEntity) {
		// ignore the same pair of entities again until its cooldown has run out
		if (trigger != null && switchEntity != null) {
			Pair<Entity, Entity> pair = new Pair<>(trigger, switchEntity);
			if (collisionPairs.contains(pair, false)) {
				return true;
			} else {
				collisionPairs.add(pair);
				// Outlasts the 0.1 s reset delay below, so the same pair cannot press a momentary
				// switch again before it has released.
				pairCooldowns.add(0.151f);
			}
		}

		SwitchComponent sComp = switchEntity.getComponent(ComponentType.SWITCH);
		TriggerComponent tComp = trigger.getComponent(ComponentType.TRIGGER);
		// Accepted types are a bit mask; the switch reacts only if it shares at least one bit with
		// the trigger's type.
		if ((sComp.getAcceptedTriggerTypes() & tComp.getTriggerType()) == 0) {
			return true;
		}
		// SwitchComponents that have a color component are triggered only when the
		// player has the same color, and they are not set to accept all colors.
		if (TriggerComponent.PLAYER.getValue() == tComp.getTriggerType() && !sComp.isIgnoreColor()) {
			PlayerComponent pComp = trigger.getComponent(ComponentType.PLAYER);
			BlockComponent block = switchEntity.getComponent(ComponentType.BLOCK);
			// The colour check applies only when both components exist; otherwise the player
			// passes.
			if (block != null && pComp != null) {
				if (block.getColor() != pComp.getColor()) {
					return true;
				}
			}
		}

		// On/off switches toggle on every accepted trigger; lastState holds the state before the
		// toggle.
		if (sComp.isOnOffSwitch()) {
			if (!sComp.isTriggered()) {
				sComp.setIsTriggered(true);
				sComp.setLastState(false);
				setStillRegion(switchEntity, 1);
			} else {
				sComp.setIsTriggered(false);
				sComp.setLastState(true);
				setStillRegion(switchEntity, 0);
			}
		} else {
			// Momentary switches ignore triggers while already pressed and schedule their own
			// release after 0.1 s.
			if (!sComp.isTriggered()) {
				sComp.setIsTriggered(true);
				delayedActions.add(new DelayedAction(switchEntity, 0.1f));
				setStillRegion(switchEntity, 1);
			} else {
				return true;
			}
		}

		sComp.setLastTriggerType(TriggerType.parse(tComp.getTriggerType()));
		actuate(sComp);

		return false;
	}

	private void setStillRegion(Entity go, int stillRegion) {
		ViewComponent vComp = go.getComponent(ComponentType.VIEW);

		if (vComp != null) {
			vComp.setCurrentStillRegionIndex(stillRegion);
		}
	}

	private void actuate(SwitchComponent sc) {
		for (int i = 0; i < sc.getActuatedObjects().size(); i++) {
			Entity go = sc.getActuatedObjects().get(i);
			ActuatorComponent ac = go.getComponent(ComponentType.ACTUATOR);
			if (ac != null) {
				// Actuators always follow a pressed switch, but are switched off only if
				// disableable; each change emits one activated or deactivated event.
				if (sc.isTriggered() || ac.isDisableable()) {
					boolean state = sc.isTriggered();
					ac.setActive(state);
					ac.setTriggerType(sc.getLastTriggerType());
					eventManager.createEvent(
							state ? EventType.ACTUATOR_ACTIVATED : EventType.ACTUATOR_DEACTIVATED)
							.setEntity(go);
				}
			}
		}
	}

}
