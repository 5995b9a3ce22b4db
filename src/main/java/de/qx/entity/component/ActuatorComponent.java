package de.qx.entity.component;

import de.qx.tellerel.events.EventType;
import de.brironor.entity.Component;

/**
 * Interface for all actuator components.
 */
public interface ActuatorComponent extends Component {
    /**
     * Nutzt ein Plattformverhalten
     */
    public final static ActuatorType PLATFORM = new ActuatorType(1, "Platform", false);

    /**
     * Nutzt ein Türverhalten
     */
    public final static ActuatorType DOOR = new ActuatorType(2, "Door", false);

    /**
     * Dynamite actuator
     */
    public final static ActuatorType DYNAMITE = new ActuatorType(4, "Dynamite", false);

    /**
     * Ein Feuerkorb, oder etwas anderes was feuer hat
     */
    public final static ActuatorType BRAZIER = new ActuatorType(8, "Brazier", false);

    /**
     * Gravity actuator
     */
    public final static ActuatorType GRAVITY = new ActuatorType(0x10, "Gravity", false);

    /**
     * Animated actuator
     */
    public final static ActuatorType ANIMATED = new ActuatorType(0x20, "Animated", false);

    /**
     * Event actuator. Needs an argument.
     */
    public final static ActuatorType EVENT = new ActuatorType(0x200, "Event", true);

    /**
     * Liste aller Arten von Actuators
     */
    public static ActuatorType[] ALL_TYPES = { PLATFORM, DOOR, DYNAMITE, BRAZIER, GRAVITY, ANIMATED, EVENT };

    /**
     * Deserialises the actuator, so the object gets a game event type
     */
    public void deserialize();

    /**
     * Is this actuator active?
     * 
     * @return Is this actuator active?
     */
    public boolean isActive();

    /**
     * Sets this actuator to be active.
     * 
     * @param active
     *            The new state of the actuator
     */
    public void setActive(boolean active);

    /**
     * Is this actuator only active for once.
     * 
     * @return Is this actuator only once active?
     */
    public boolean isOnlyOnceActive();

    /**
     * Sets this actuator to be only once active.
     * 
     * @param onlyOnce
     *            The state of the only-once option
     */
    public void setOnlyOnceActive(boolean onlyOnce);

    /**
     * Has this actuator been activated at least once.
     * 
     * @return Has this actuator been activated at least once?
     */
    public boolean isActivatedAtLeastOnce();

    /**
     * Sets this actuator to be activated at least once.
     * 
     * @param activatedOnce
     *            Sets this actuator to be activated
     */
    public void setActivatedAtLeastOnce(boolean activatedOnce);

    /**
     * Gets the type of trigger that was used to enable this actuator
     * 
     * @return the trigger that activated this actuator
     */
    public TriggerComponent.TriggerType getTriggerType();

    /**
     * Sets the type of trigger that was used to enable this actuator
     * 
     * @param triggerType
     *            Which trigger activated this actuator
     */
    public void setTriggerType(TriggerComponent.TriggerType triggerType);

    /**
     * Indicates if this actuator can be disabled.
     * 
     * @return Can this be disabled?
     */
    public boolean isDisableable();

    /**
     * Sets this actuator to either be disableable or not. Default is true.
     * 
     * @param disableable
     *            Can this be disabled?
     */
    public void setDisableable(boolean disableable);

    /**
     * The type of this actuator.
     * 
     * @return the type
     */
    public int getType();

    /**
     * Sets the type of this actuator.
     * 
     * @param type
     *            the new type
     */
    public void setType(int type);

    /**
     * The time of this actuator.
     * 
     * @return the time
     */
    public float getTime();

    /**
     * Sets the time of this actuator.
     * 
     * @param newTime
     *            the new time
     */
    public void setTime(float newTime);

    /**
     * Returns the game event type, which can be evaluated if event actuator was chosen
     * 
     * @return the game event type
     */
    public EventType getGameEventType();

    /**
     * Sets the game event type, which can be evaluated if event actuator was chosen
     * 
     * @param event
     *            the game event type
     */
    public void setGameEventType(EventType event);

    /**
     * Gets the argument of the event.
     * 
     * @return argument
     */
    public String getArgument();

    /**
     * Sets the argument of the event.
     * 
     * @param argument
     *            argument
     */
    public void setArgument(String argument);

    /**
     * Contains the constants for the actuator component.
     * 
     * @see ActuatorComponent#getType()
     * @see ActuatorComponent#setType(int)
     */
    class ActuatorType {
        /**
         * The actual type.
         */
        int type;

        /**
         * A name to identify this type
         */
        private String name;

        /**
         * If this event needs an argument set a proper string.
         */
        private boolean hasArgument;

        /**
         * Creates a new type using the type.
         * 
         * @param type the type
         * @param name the name
         * @param hasArgument does this type need an argument?
         */
        public ActuatorType(int type, String name, boolean hasArgument) {
            // The constants use distinct single bits (1, 2, 4, 8, 0x10, 0x20, 0x200). parse
            // matches the whole value exactly, so a combined value such as 3 finds no type.
            this.type = type;
            this.name = name;
            this.hasArgument = hasArgument;
        }

        /**
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @return the hasArgument
         */
        public boolean isHasArgument() {
            // Among the shown constants only EVENT is built with true, meaning an argument string
            // is expected.
            return hasArgument;
        }

        /**
         * Shows the type by its name, e.g. "Gravity" for 0x10.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * Equality rests on the numeric type alone. Name and hasArgument are ignored, so two
         * instances sharing a value are equal whatever their names.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // The getClass comparison keeps a subclass instance from ever equaling a base
            // instance, even with the same type value.
            if (o == null || getClass() != o.getClass())
                return false;

            ActuatorType that = (ActuatorType) o;

            if (type != that.type)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // The type value itself is the hash, so it agrees with equals, which compares only
            // that value.
            return type;
        }

        /**
         * Finds the actuator type with the given type.
         * 
         * @param type type of actuator
         * @return Actuator type, or null if none matches
         */
        public static ActuatorType parse(int type) {
            // Searches ALL_TYPES in order, so a constant left out of that array can never be
            // parsed.
            for (int i = 0; i < ActuatorComponent.ALL_TYPES.length; i++) {
                if (ActuatorComponent.ALL_TYPES[i].getType() == type)
                    return ActuatorComponent.ALL_TYPES[i];
            }
            // Any value not in ALL_TYPES, e.g. 0 or 0x40, yields null, and callers must expect it.
            return null;
        }
    }

}
