/*
 * Holds one level entity as read from level JSON: an id plus one slot for each of twelve component
 * types, filled by LevelContentParser through the entity array of LevelContent. Any slot the data
 * leaves out stays null, so code reading an entity has to check a component before using it. The
 * accessors only pass references through, with no checks and no copying, so a component fetched
 * here is the same object the entity keeps.
 */
package de.qx.tellerel.level.serial;

import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.EffectComponent;
import de.qx.entity.component.HealthComponent;
import de.qx.entity.component.MessengerComponent;
import de.qx.entity.component.MoveComponent;
import de.qx.entity.component.PlayerComponent;
import de.qx.entity.component.SwitchComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.TriggerComponent;
import de.qx.entity.component.ViewComponent;

public class Entity {
    /**
     * Fields are ordered by name, not by use; no component is required and none gets a default, so
     * a freshly built entity has every slot null.
     */
    private ActuatorComponent actuatorComponent;
    private BlockComponent blockComponent;
    private BoxComponent boxComponent;
    private EffectComponent effectComponent;
    private HealthComponent healthComponent;
    /**
     * Identifier string from the level data; nothing in this class checks that it is set or that
     * it is unique among the entities of a level.
     */
    private String id;
    private MessengerComponent messengerComponent;
    private MoveComponent moveComponent;
    private PlayerComponent playerComponent;
    private SwitchComponent switchComponent;
    private TransformComponent transformComponent;
    private TriggerComponent triggerComponent;
    private ViewComponent viewComponent;

    /**
     * Public no-argument constructor so the reflective JSON reader can create an empty entity
     * before filling its fields from the data.
     */
    public Entity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BlockComponent getBlockComponent() {
        return blockComponent;
    }

    /**
     * Setters replace the slot outright, so passing null removes that component from the entity.
     */
    public void setBlockComponent(BlockComponent blockComponent) {
        this.blockComponent = blockComponent;
    }

    public TransformComponent getTransformComponent() {
        return transformComponent;
    }

    public void setTransformComponent(TransformComponent transformComponent) {
        this.transformComponent = transformComponent;
    }

    public ViewComponent getViewComponent() {
        return viewComponent;
    }

    public void setViewComponent(ViewComponent viewComponent) {
        this.viewComponent = viewComponent;
    }

    /**
     * Getter and setter order varies from one component to the next, but each pair reads and
     * writes only its own field.
     */
    public void setPlayerComponent(PlayerComponent playerComponent) {
        this.playerComponent = playerComponent;
    }

    public PlayerComponent getPlayerComponent() {
        return playerComponent;
    }

    public void setBoxComponent(BoxComponent boxComponent) {
        this.boxComponent = boxComponent;
    }

    public BoxComponent getBoxComponent() {
        return boxComponent;
    }

    public void setMoveComponent(MoveComponent moveComponent) {
        this.moveComponent = moveComponent;
    }

    public MoveComponent getMoveComponent() {
        return moveComponent;
    }

    public SwitchComponent getSwitchComponent() {
        return switchComponent;
    }

    public void setSwitchComponent(SwitchComponent switchComponent) {
        this.switchComponent = switchComponent;
    }

    public ActuatorComponent getActuatorComponent() {
        return actuatorComponent;
    }

    public void setActuatorComponent(ActuatorComponent actuatorComponent) {
        this.actuatorComponent = actuatorComponent;
    }

    public HealthComponent getHealthComponent() {
        return healthComponent;
    }

    public void setHealthComponent(HealthComponent healthComponent) {
        this.healthComponent = healthComponent;
    }

    public void setTriggerComponent(TriggerComponent triggerComponent) {
        this.triggerComponent = triggerComponent;
    }

    public TriggerComponent getTriggerComponent() {
        return triggerComponent;
    }

    public EffectComponent getEffectComponent() {
        return effectComponent;
    }

    public void setEffectComponent(EffectComponent effectComponent) {
        this.effectComponent = effectComponent;
    }

    public MessengerComponent getMessengerComponent() {
        return messengerComponent;
    }

    public void setMessengerComponent(MessengerComponent messengerComponent) {
        this.messengerComponent = messengerComponent;
    }
}
