package de.brironor.entity;

/**
 * Interne Repräsentation einer Entität, die aus Komponenten besteht.
 */
public interface Entity {
    /**
     * Gibt die Komponente der entsprechenden Klasse aus.
     * 
     * @param type
     *            Die Komponente, welche benötigt wird
     * @return Objekt vom Typ wenn enthalten. Falls null, dann hat die Entität keine Komponente dieses Typs.
     */
    public <T extends Component> T getComponent(ComponentType<T> type);

    /**
     * Interner Standard-Name
     * 
     * @return Name dieses Objekts
     */
    public String getName();

    /**
     * Maske die aussagt, welche Komponenten diese entity kennt
     */
    public int getMask();

    /**
     * True when a component of the given type is held. ComponentEntity checks its slot, not the
     * mask.
     */
    public boolean hasComponent(ComponentType type);

}
