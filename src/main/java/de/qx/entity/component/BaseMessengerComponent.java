package de.qx.entity.component;

/**
 * Implementation for the messenger component.
 */
public class BaseMessengerComponent implements MessengerComponent {
    /**
     * Die Id der Szene
     */
    private String sceneId;
    /**
     * Kann die Szene mehrmals gezeigt werden?
     */
    private boolean repeatable;
    /**
     * Das Kartensegment, oder null
     */
    private String segment;
    /**
     * Wurde die Szene gezeigt?
     */
    private transient boolean shown;

    /**
     * Creates an empty messenger component
     */
    public BaseMessengerComponent() {
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getSegment() {
        return segment;
    }
}
