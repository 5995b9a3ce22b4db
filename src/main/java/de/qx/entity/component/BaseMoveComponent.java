/*
 * Holds a movement type, a direction, a speed and an ordered list of waypoints, plus a transient
 * index of the waypoint currently targeted. Both constructors set type and direction to 1 and
 * leave speed at 0. duplicate builds an independent copy whose waypoint vectors are new objects,
 * so moving a copied point leaves the source unchanged.
 */
package de.qx.entity.component;

import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.Component;

import java.util.ArrayList;
import java.util.List;

public class BaseMoveComponent implements MoveComponent {
    /**
     * Die Geschwindigkeit mit der es sich bewegt
     */
    private float speed;
    /**
     * Die Waypoints.
     */
    private List<Vector2> waypoints;
    /**
     * Der aktuelle Wegpunkt
     */
    private transient int targetWaypoint;
    /**
     * Der Art der Bewegung
     */
    private int type;
    /**
     * Die Richtung der Bewegung
     */
    private int direction;

    /**
     * Erzeugt eine neue BewegungsKomponente mit zwei Standard-Wegpunkten
     */
    public BaseMoveComponent() {
        // The list must exist before the addWaypoint calls below; otherwise they would hit a null
        // list.
        waypoints = new ArrayList<>();
        type = 1;
        direction = 1;

        //add some default waypoints:
        addWaypoint(new Vector2(20, 20));
        addWaypoint(new Vector2(40, 40));
    }

    /**
     * Erzeugt eine neue BewegungsKomponente mit den übergebenen Wegpunkten
     */
    public BaseMoveComponent(Vector2... waypoints) {
        // The given vectors are stored themselves, not copied; calling with no arguments leaves an
        // empty list.
        this.waypoints = new ArrayList<>();
        type = 1;
        direction = 1;

        for (int i = 0; i < waypoints.length; i++) {
            this.waypoints.add(waypoints[i]);
        }
    }

    @Override
    public int getMovementType() {
        return type;
    }

    @Override
    public void setMovementType(int type) {
        this.type = type;
    }

    @Override
    public int getWaypointCount() {
        return waypoints.size();
    }

    @Override
    public Vector2 getWaypoint(int index) {
        // ArrayList throws IndexOutOfBoundsException for an index outside 0 to count minus 1;
        // setWaypoint behaves the same.
        return waypoints.get(index);
    }

    @Override
    public void setWaypoint(Vector2 point, int index) {
        waypoints.set(index, point);
    }

    @Override
    public void addWaypoint(Vector2 point) {
        waypoints.add(point);
    }

    @Override
    public void removeWaypoint() {
        // Removes the last waypoint; on an empty list the index -1 makes ArrayList throw.
        waypoints.remove(waypoints.size() - 1);
    }

    @Override
    public int getTargetWaypointIndex() {
        return targetWaypoint;
    }

    @Override
    public void setTargetWaypointIndex(int targetWaypoint) {
        this.targetWaypoint = targetWaypoint;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }


    public Component duplicate() {
        // Starts from the default constructor, so the copy already holds two waypoints. For a
        // source with one waypoint, slot 0 is overwritten and the trim below removes one point,
        // leaving one. For a source with three, slots 0 and 1 are overwritten and a third is
        // appended.
        BaseMoveComponent moveComponent = new BaseMoveComponent();
        moveComponent.setMovementType(type);
        moveComponent.setSpeed(speed);
        // The transient target index is copied as well, so the copy resumes toward the same
        // waypoint.
        moveComponent.setTargetWaypointIndex(getTargetWaypointIndex());
        moveComponent.setDirection(direction);

        for (int i = 0; i < getWaypointCount(); i++) {
            Vector2 waypoint =  getWaypoint(i);

            if(i >= moveComponent.getWaypointCount()) {
                moveComponent.addWaypoint(new Vector2(waypoint));
            } else {
                moveComponent.setWaypoint(new Vector2(waypoint), i);
            }

        }

        // drop default waypoints that have no counterpart in this component
        while (moveComponent.getWaypointCount() > getWaypointCount()) {
            moveComponent.removeWaypoint();
        }

        return moveComponent;
    }
}
