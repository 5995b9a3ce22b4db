package de.qx.entity.component;

import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.Component;

/**
 * Interface for the position, height and angle of an entity.
 */
public interface TransformComponent extends Component {
    public Vector2 getPosition();

    public float getZ();

    public void setZ(float z);

    public float getAngle();

    public void setAngle(float angle);
}
