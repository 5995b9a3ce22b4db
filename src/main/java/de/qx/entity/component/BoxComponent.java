package de.qx.entity.component;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import de.brironor.entity.Component;

/**
 * Interface for the component that ties an entity to a box2d body.
 */
public interface BoxComponent extends Component {
    public Body getBody();

    public void setBody(Body body);

    public Vector2 getBoundingBoxSize();

    public BodyType getType();

    public boolean isSensor();

    public void setSensor(boolean sensor);

    /**
     * The collision type is a bit flag (1, 2, 4 or 8).
     */
    public int getCollisionType();
}
