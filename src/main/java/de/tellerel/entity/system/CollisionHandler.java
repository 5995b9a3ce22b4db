/*
 * Reacts to a physics contact between two entities by posting game events and applying their
 * effects. onContact sorts the pair into player, block and messenger roles, then runs
 * handleBlockCollision, notifyMessenger and the trigger-to-switch pairing for whichever
 * combinations are present. A block collision always posts a BLOCK_COLLISION event and then acts
 * on the block's type, which can remove the block through the EntityManager, post more events or
 * lower the player's hit points. Each event is taken from the EventManager and filled in place.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.BlockType;
import de.qx.entity.component.HealthComponent;
import de.qx.entity.component.PlayerComponent;

public class CollisionHandler {

    private EntityManager entityManager;
    private EventManager events;

    public CollisionHandler(EntityManager entityManager, EventManager events) {
        super();
        this.entityManager = entityManager;
        this.events = events;
    }

    /**
     * Entity a is checked before b for each role, so when both carry the same component, a takes
     * that role. The normal is passed unchanged to the block event's direction.
     */
    void onContact(Entity a, Entity b, Vector2 normal) {
        Entity playerEntity = null;
        Entity blockEntity = null;
        Entity messengerEntity = null;

        if (hasPlayerComponent(a)) {
            playerEntity = a;
        } else if (hasPlayerComponent(b)) {
            playerEntity = b;
        }

        if (hasBlockComponent(a)) {
            blockEntity = a;
        } else if (hasBlockComponent(b)) {
            blockEntity = b;
        }

        if(isMessenger(a)) {
            messengerEntity = a;
        }
        else if(isMessenger(b)) {
            messengerEntity = b;
        }

        // Block handling runs before the messenger notification, and both can happen for the same
        // contact.
        if (playerEntity != null && blockEntity != null)
            handleBlockCollision(playerEntity, blockEntity, normal);
        if (playerEntity != null && messengerEntity != null)
            notifyMessenger(playerEntity, messengerEntity);

        // trigger components
        if (hasTriggerComponent(a) && hasSwitchComponent(b)) {
            sendPairEvent(a, b);
        }
        if (hasTriggerComponent(b) && hasSwitchComponent(a)) {
            sendPairEvent(b, a);
        }
    }

    private void notifyMessenger(Entity player, Entity messenger) {
        EntityEvent event = events.createEvent(EventType.MESSENGER_TRIGGERED);
        event.setEntity(messenger);
    }

    /**
     * Adds a synchronous {@link TriggerEvent} event to the event manager.
     *
     * @param a the entity that collided and has the trigger component
     * @param b the entity that is to be triggerd.
     */
    private void sendPairEvent(Entity a, Entity b) {
        TriggerEvent event = events.createTriggerEvent();
        event.setSource(a);
        event.setTarget(b);
    }

    /**
     * The player's TRANSFORM and the block's BLOCK component are read without null checks, and the
     * skull branch also needs the player's HEALTH. The general event stores the block's type
     * number as its count, copies the player's position and the contact normal into its own
     * vectors, and names the block as its entity.
     */
    private void handleBlockCollision(Entity player, Entity block, Vector2 normal) {
        PlayerComponent playerComponent = player.getComponent(ComponentType.PLAYER);
        HealthComponent health = player.getComponent(ComponentType.HEALTH);
        EntityEvent collisionEvent = events.createEvent(EventType.BLOCK_COLLISION);

        collisionEvent.setCount(block.getComponent(ComponentType.BLOCK).getBlockType().getType());

        Vector2 position = player.getComponent(ComponentType.TRANSFORM).getPosition();
        collisionEvent.getPosition().set(position.x, position.y);
        collisionEvent.getDirection().set(normal.x, normal.y);
        collisionEvent.setEntity(block);

        BlockComponent blockComponent = block.getComponent(ComponentType.BLOCK);
        // destroy blocks on contact if player and block have matching colors
        BlockType blockType = blockComponent.getBlockType();
        // Each test compares the BlockType reference with a BlockComponent constant; wall and
        // crate blocks get only the general event above.
        if(blockType == BlockComponent.TYPE_WALL) {

        }
        else if(blockType == BlockComponent.TYPE_BLOCK) {
            // A block is destroyed only when its color equals the player's. Removing it from the
            // EntityManager also schedules its body for destruction when a physics listener is
            // set, and BLOCK_DESTROYED is posted at the block's position.
            if(playerComponent.getColor() == blockComponent.getColor()) {
                entityManager.removeEntity(block);
                EntityEvent event = events.createEvent(EventType.BLOCK_DESTROYED);
                event.setPosition(block.getComponent(ComponentType.TRANSFORM).getPosition());
                event.setEntity(block);
            }
        }
        else if(blockType == BlockComponent.TYPE_COLOR) {
            Gdx.app.log("CollisionHandler", "hit a color changer");
            // apply the color to the event
            EntityEvent event = events.createEvent(EventType.COLOR_CHANGE);
            event.getPosition().set(position);
            event.setCount(blockComponent.getColor());
            event.setEntity(block);

        }
        else if(blockType == BlockComponent.TYPE_SKULL) {
            Gdx.app.log("CollisionHandler", "hit a skull");
            // Subtracts a fixed 99 hit points; HealthSystem.update then deactivates the player's
            // body once hit points are zero or less.
            health.changeHitPoints(-99f);
        }
        else if(blockType == BlockComponent.TYPE_HAMMER) {
            Gdx.app.log("CollisionHandler", "hit a hammer");
        }
        else if(blockType == BlockComponent.TYPE_CRATE) {
            // no actions, just wall
        }
        else if(blockType == BlockComponent.TYPE_DIRECTION_VERTICAL) {
            // The count tells the receiver which axis this direction block stands for, using the
            // block type's number.
            EntityEvent event = events.createEvent(EventType.DIRECTIONAL_CHANGE);
            event.setCount(BlockComponent.TYPE_DIRECTION_VERTICAL.getType());
        }
        else if(blockType == BlockComponent.TYPE_DIRECTION_HORIZONTAL) {
            EntityEvent event = events.createEvent(EventType.DIRECTIONAL_CHANGE);
            event.setCount(BlockComponent.TYPE_DIRECTION_HORIZONTAL.getType());
        }
        else if(blockType == BlockComponent.TYPE_STAR) {
            Gdx.app.log("CollisionHandler", "collected a star");
            // A star is removed in the same way as a destroyed block, and COLLECTED_IDOL is posted
            // at the star's position.
            entityManager.removeEntity(block);
            events.createEvent(EventType.COLLECTED_IDOL).setPosition(block.getComponent(ComponentType.TRANSFORM).getPosition());
        }
    }

    private boolean hasBlockComponent(Entity entity) {
        return entity.getComponent(ComponentType.BLOCK) != null;
    }

    private boolean hasPlayerComponent(Entity entity) {
        return entity.getComponent(ComponentType.PLAYER) != null;
    }

    private boolean hasTriggerComponent(Entity entity) {
        return entity.getComponent(ComponentType.TRIGGER) != null;
    }

    private boolean hasSwitchComponent(Entity entity) {
        return entity.getComponent(ComponentType.SWITCH) != null;
    }

    private boolean isMessenger(Entity entity) {
        return entity.hasComponent(ComponentType.MESSENGER);
    }
}
