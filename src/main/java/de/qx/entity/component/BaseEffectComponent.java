package de.qx.entity.component;

/**
 * Implementation for the effect component.
 */
public class BaseEffectComponent implements EffectComponent {
    /**
     * Der Typ des Effekts
     */
    private int type;

    /**
     * Creates an effect component of type 0
     */
    public BaseEffectComponent() {
    }

    public int getType() {
        return type;
    }
}
