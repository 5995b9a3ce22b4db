/*
 * Moves physics bodies along the waypoints stored in each entity's MoveComponent by setting their
 * linear velocity on each unpaused update. prepare places each body at its first waypoint, or, for
 * a wandering entity, seeds a random waypoint near the body. moveEntity steers toward the current
 * target and, on arrival, advances the target by movement type: loop, back and forth, one pass, or
 * wander. An inactive actuator halts the body.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.tellerel.math.RandomVectorGenerator;
import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.MoveComponent;
import de.qx.shader.ShaderManager;

import java.util.List;

/**
 * System that moves <code>MoveComponent</code> {@link Entity}s around.
 */
public class MovementSystem implements EntitySystem {

    private EntityManager entityManager;
    private final RandomVectorGenerator wanderRange;
    /**
     * One scratch vector is reused for every entity, so steering does not allocate each frame.
     */
    private final Vector2 scratchVector;

    public MovementSystem(EntityManager entityManager) {
        super();
        this.entityManager = entityManager;
        // Registers the bucket before entities are added, so it fills as they arrive.
        entityManager.queryEntities(ComponentType.MOVE, ComponentType.TRANSFORM, ComponentType.BOX);
        wanderRange = new RandomVectorGenerator(1.1f, 15f);
        scratchVector = new Vector2(0, 0);
    }

    @Override
    public void render(ShaderManager g, OrthographicCamera camera, Batch batch, float deltaTime) {

    }

    @Override
    public void update(float deltaTime, boolean paused) {
        if(!paused) {
            List<Entity> entities = entityManager.queryEntities(ComponentType.MOVE, ComponentType.TRANSFORM, ComponentType.BOX);
            for (int i = 0; i < entities.size(); i++) {
                moveEntity(deltaTime, entities.get(i));
            }
        }
    }

    @Override
    public void prepare() {
        List<Entity> entities = entityManager.queryEntities(ComponentType.MOVE, ComponentType.TRANSFORM, ComponentType.BOX);
        for(int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            MoveComponent m = entity.getComponent(ComponentType.MOVE);
            BoxComponent b = entity.getComponent(ComponentType.BOX);
            // wandering movement
            if(3 == m.getMovementType()) {
                // The random offset is copied and scaled by 0.02, then added to the body's current
                // position to form waypoint 0.
                m.setWaypoint(new Vector2(wanderRange.next()).scl(0.02f).add(b.getBody().getPosition()), 0);
                m.setTargetWaypointIndex(0);
            }
            else {
                b.getBody().getPosition().set(m.getWaypoint(0).x, m.getWaypoint(0).y);
                // setTransform moves the body to waypoint 0 and keeps its angle.
                b.getBody().setTransform(m.getWaypoint(0).x, m.getWaypoint(0).y, b.getBody().getAngle());
            }
        }
    }

    @Override
    public void dispose() {

    }

    private void moveEntity(float deltaTime, Entity entity) {
        MoveComponent m = entity.getComponent(ComponentType.MOVE);
        BoxComponent b = entity.getComponent(ComponentType.BOX);
        ActuatorComponent a = entity.getComponent(ComponentType.ACTUATOR);

        if(a != null) {
            if (!a.isActive()) {
                b.getBody().setLinearVelocity(0, 0);
                return;
            }
        }

        Vector2 targetPosition = m.getWaypoint(m.getTargetWaypointIndex());
        Vector2 position = b.getBody().getPosition();

        // Squared distance from the body to the target; below 0.001, about 0.032 units apart, the
        // target counts as reached.
        scratchVector.set(position.x, position.y).add(-targetPosition.x, -targetPosition.y);
        if(scratchVector.len2() < 0.001f) {
            // back and forth between the first and the last waypoint
            if(m.getMovementType() == 1) {
                // Direction 1 walks forward and 0 walks backward. With three waypoints, reaching
                // index 2 going forward switches to direction 0 and target 1, and reaching index 0
                // going back switches to direction 1 and target 1. This needs at least two
                // waypoints.
                if(m.getDirection() == 1) {
                    if(m.getTargetWaypointIndex() == m.getWaypointCount()-1) {
                        m.setDirection(0);
                        m.setTargetWaypointIndex(m.getWaypointCount()-2);

                    }
                    else {
                        m.setTargetWaypointIndex(m.getTargetWaypointIndex()+1);
                    }
                }
                else if(m.getDirection() == 0) {
                    if(m.getTargetWaypointIndex() == 0) {
                        m.setDirection(1);
                        m.setTargetWaypointIndex(1);
                    }
                    else {
                        m.setTargetWaypointIndex(m.getTargetWaypointIndex()-1);
                    }
                }
            }
            // loop through all waypoints
            else if(m.getMovementType() == 0) {
                // After the last waypoint, the target wraps to index 0.
                if(m.getTargetWaypointIndex() == m.getWaypointCount()-1) {
                    m.setTargetWaypointIndex(0);
                }
                else {
                    m.setTargetWaypointIndex(m.getTargetWaypointIndex()+1);
                }
            }
            // move once to the last waypoint and stop there
            else if(m.getMovementType() == 2) {
                // With an ActuatorComponent, that is switched off as well.
                if(m.getTargetWaypointIndex() == m.getWaypointCount()-1) {
                    // The target stays on the last waypoint, so while the body remains there,
                    // later updates keep its velocity at zero.
                    if(a != null) {
                        a.setActive(false);
                    }
                    // stop the movement
                    b.getBody().setLinearVelocity(0, 0);
                }
                else {
                    m.setTargetWaypointIndex(m.getTargetWaypointIndex()+1);
                }
            }
            else if(m.getMovementType() == 3) {
                // update the single waypoint for the wanderer
                Vector2 r = wanderRange.next().scl(0.02f);
                // Nudges the single waypoint by a fresh random offset, so the wanderer keeps
                // drifting instead of stopping.
                m.getWaypoint(0).add(r);
            }
        }
        else {
            // move towards current waypoint
            scratchVector.set(targetPosition.x, targetPosition.y).add(-position.x, -position.y).nor();
            float speed = m.getSpeed();
            b.getBody().setLinearVelocity(scratchVector.x * speed, speed*scratchVector.y);
        }

    }
}
