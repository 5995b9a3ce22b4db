package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Interface for messenger components: touching the entity starts a dialog scene.
 */
public interface MessengerComponent extends Component {
    /**
     * @return the id of the scene to show
     */
    public String getSceneId();

    /**
     * @return can the scene be shown again?
     */
    public boolean isRepeatable();

    /**
     * @return was the scene shown?
     */
    public boolean isShown();

    public void setShown(boolean shown);

    /**
     * @return the map segment this messenger belongs to, or null
     */
    public String getSegment();
}
