/*
 * Keeps up to twelve components in an array indexed by each ComponentType's id, and records each
 * added id in an int mask through BitMask.setBit. getComponent casts the stored slot to the type's
 * generic parameter, and the name defaults to a random UUID string.
 */
package de.brironor.entity;

import de.qx.util.BitMask;
import de.qx.util.UuidGenerator;

public class ComponentEntity implements Entity {
    /**
     * Komponenten dieser Entität, indiziert nach der Id ihres Typs
     */
    protected Component components[] = new Component[12];

    /**
     * Maske, welche Komponenten diese Entität besitzt
     */
    protected int mask = 0;

    /**
     * Name des Objekts
     */
    protected String name = UuidGenerator.randomUuid();

    public String getName() {
	return name;
    }

    @SuppressWarnings("unchecked")
    public <T extends Component> T getComponent(ComponentType<T> type) {
	return (T) components[type.getId()];
    }

    public void setName(String name) {
	this.name = name;
    }

    /**
     * A null component is ignored, so neither slot nor mask changes; a second component of the
     * same type replaces the first.
     */
    public void addComponent(Component component, ComponentType type) {
	if (component != null) {
	    components[type.getId()] = component;

	    mask = BitMask.setBit(mask, type.getId());
	}
    }

    public boolean hasComponent(ComponentType type) {
	// Answers from the array slot, not from mask.
	return components[type.getId()] != null;
    }

    public int getMask() {
	return mask;
    }
}
