package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Interface for effect components: areas that give a visual effect.
 */
public interface EffectComponent extends Component {
    /**
     * Hitzeflimmern
     */
    public final static EffectType HEATHAZE = new EffectType(1, "Heat haze");

    /**
     * @return the effect type
     */
    public int getType();

    /**
     * Contains the constants for the effect component.
     */
    class EffectType {
        /**
         * The actual type.
         */
        int type;

        /**
         * A name to identify this type
         */
        private String name;

        public EffectType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
