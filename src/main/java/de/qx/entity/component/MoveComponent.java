/*
 * Declares what a waypoint mover holds: a movement type, an indexed, growable waypoint list, the
 * index of the waypoint being headed for, a direction and a speed.
 */
package de.qx.entity.component;

import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.Component;

/**
 * Interface for move components: the entity follows its waypoints.
 */
public interface MoveComponent extends Component {
    public int getMovementType();

    public void setMovementType(int type);

    public int getWaypointCount();

    public Vector2 getWaypoint(int index);

    public void setWaypoint(Vector2 point, int index);

    public void addWaypoint(Vector2 point);

    /**
     * Takes no index, so the implementation decides which waypoint goes.
     */
    public void removeWaypoint();

    public int getTargetWaypointIndex();

    public void setTargetWaypointIndex(int targetWaypoint);

    public int getDirection();

    public void setDirection(int direction);

    public float getSpeed();

    public void setSpeed(float speed);
}
