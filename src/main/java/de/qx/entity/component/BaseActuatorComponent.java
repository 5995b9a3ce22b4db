package de.qx.entity.component;

import de.qx.tellerel.events.EventType;
import de.brironor.entity.Component;

/**
 * Fields marked transient (activatedAtLeastOnce, triggerType, gameEventType) are not stored.
 * gameEventType is rebuilt from the stored eventType id by deserialize.
 */
public class BaseActuatorComponent implements ActuatorComponent {
    /**
     * Is this actuator active?
     */
    private boolean active;
    /**
     * Is this actuator only-once?
     */
    private boolean onlyOnceActive;
    /**
     * Was this actuator activated at least once?
     */
    private transient boolean activatedAtLeastOnce;
    /**
     * Trigger that activates the current actuator.
     */
    private transient TriggerComponent.TriggerType triggerType;
    /**
     * Can this actuator be disabled?
     */
    private boolean disableable;
    /**
     * The type of the actuator, see the public constants of ActuatorComponent
     */
    private int type;
    /**
     * The event that was received, when the trigger type is of event
     */
    private transient EventType gameEventType;
    /**
     * The id of the game event type, used to restore it on deserialization.
     */
    private int eventType;
    /**
     * The string argument of the event.
     */
    private String argument;
    /**
     * The time of the actuator
     */
    private float time;

    /**
     * Creates a new actuator
     */
    public BaseActuatorComponent(ActuatorType type, boolean disableable) {
        // Delegates first so type, the disableable default and the NONE event are set before
        // disableable is overwritten.
        this(type);
        this.disableable = disableable;
    }

    /**
     * Erzeugt einen Animation Actuator
     */
    public BaseActuatorComponent() {
        // The no-argument form yields an ANIMATED actuator that is disableable, with event NONE.
        this(ActuatorComponent.ANIMATED);
    }

    /**
     * Erzeugt den Actuator nach dem typ
     */
    public BaseActuatorComponent(ActuatorType type) {
        // The default is true, as the interface documents for setDisableable.
        this.disableable = true;

        // A null type throws here.
        this.type = type.getType();

        // Only the transient field is set, so eventType stays 0 until setGameEventType is called.
        this.gameEventType = EventType.NONE;
    }

    @Override
    public void deserialize() {
        // Call after the stored fields are loaded. gameEventType is transient and is only restored
        // from the eventType id here.
        this.gameEventType = EventType.fromId(eventType);
    }

    /**
     * Is this actuator active?
     *
     * @return Is this actuator active?
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets this actuator to be active.
     *
     * @param active The new state of the actuator
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Is this actuator only active for once.
     *
     * @return Is this actuator only once active?
     */
    public boolean isOnlyOnceActive() {
        return onlyOnceActive;
    }

    /**
     * Sets this actuator to be only once active.
     *
     * @param onlyOnce The state of the only-once option
     */
    public void setOnlyOnceActive(boolean onlyOnce) {
        this.onlyOnceActive = onlyOnce;
    }

    /**
     * Has this actuator been activated at least once.
     *
     * @return Has this actuator been activated at least once?
     */
    public boolean isActivatedAtLeastOnce() {
        return activatedAtLeastOnce;
    }

    /**
     * Sets this actuator to be activated at least once.
     *
     * @param activatedAtLeastOnce Sets this actuator to be activated
     */
    public void setActivatedAtLeastOnce(boolean activatedAtLeastOnce) {
        this.activatedAtLeastOnce = activatedAtLeastOnce;
    }

    /**
     * Gets the type of trigger that was used to enable this actuator
     *
     * @return the trigger that activated this actuator
     */
    public TriggerComponent.TriggerType getTriggerType() {
        return triggerType;
    }

    /**
     * Sets the type of trigger that was used to enable this actuator
     *
     * @param triggerType Which trigger activated this actuator
     */
    public void setTriggerType(TriggerComponent.TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * Indicates if this actuator can be disabled.
     *
     * @return Can this be disabled?
     */
    public boolean isDisableable() {
        return disableable;
    }

    /**
     * Sets this actuator to either be disableable or not. Default is true.
     *
     * @param disableable Can this be disabled?
     */
    public void setDisableable(boolean disableable) {
        this.disableable = disableable;
    }

    /**
     * The type of this actuator.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the type of this actuator.
     *
     * @param type the new type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The time of this actuator.
     *
     * @return the time
     */
    public float getTime() {
        return time;
    }

    /**
     * Sets the time of this actuator.
     *
     * @param newTime the new time
     */
    public void setTime(float newTime) {
        this.time = newTime;
    }

    /**
     * Returns the game event type, which can be evaluated if event actuator was chosen
     *
     * @return the game event type
     */
    public EventType getGameEventType() {
        return gameEventType;
    }

    /**
     * Sets the game event type, which can be evaluated if event actuator was chosen
     *
     * @param gameEventType the game event type
     */
    public void setGameEventType(EventType gameEventType) {
        // Object and id change together so a later deserialize restores the same event. A null
        // event throws at getId after the first assignment.
        this.gameEventType = gameEventType;
        eventType = gameEventType.getId();
    }

    /**
     * Gets the argument of the event.
     *
     * @return argument
     */
    public String getArgument() {
        return argument;
    }

    /**
     * Sets the argument of the event.
     *
     * @param argument argument
     */
    public void setArgument(String argument) {
        this.argument = argument;
    }

    public Component duplicate() {
        // The stored int goes back through ActuatorType.parse, so it must be one of ALL_TYPES for
        // the constructor to receive a type.
        BaseActuatorComponent component = new BaseActuatorComponent(ActuatorType.parse(type), disableable);
        // activatedAtLeastOnce is not carried over, so the copy starts as never activated.
        component.setTriggerType(triggerType);
        component.setTime(time);
        component.setActive(active);
        // Uses the setter so the copy's eventType id is set as well, not just the transient
        // object.
        component.setGameEventType(gameEventType);
        component.setArgument(argument);
        component.setOnlyOnceActive(onlyOnceActive);
        return component;
    }
}
