package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Interface for all trigger components.
 */
public interface TriggerComponent extends Component {
    /**
     * Der Spieler löst aus
     */
    public final static TriggerType PLAYER = new TriggerType(1, "Player");

    /**
     * Eine Explosion löst aus
     */
    public final static TriggerType EXPLOSION = new TriggerType(2, "Explosion");

    /**
     * Liste aller Arten von Triggern
     */
    public static TriggerType[] ALL_TYPES = { PLAYER, EXPLOSION };

    /**
     * @return the trigger type bit
     */
    public int getTriggerType();

    /**
     * Contains the constants for the trigger component. The values are bits, so a switch can
     * accept several of them.
     */
    class TriggerType {
        /**
         * The actual value.
         */
        int value;

        /**
         * A name to identify this type
         */
        private String name;

        public TriggerType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            TriggerType that = (TriggerType) o;

            if (value != that.value)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            return value;
        }

        /**
         * Finds the trigger type with the given value.
         *
         * @param value value of the trigger
         * @return Trigger type, or null if none matches
         */
        public static TriggerType parse(int value) {
            for (int i = 0; i < TriggerComponent.ALL_TYPES.length; i++) {
                if (TriggerComponent.ALL_TYPES[i].getValue() == value)
                    return TriggerComponent.ALL_TYPES[i];
            }
            return null;
        }
    }
}
