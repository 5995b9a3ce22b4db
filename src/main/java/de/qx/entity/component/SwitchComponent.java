/*
 * Declares a switch's triggered and last state, the trigger types it accepts as a mask of
 * TriggerType bits, the type that last set it off, and the entities it actuates.
 */
package de.qx.entity.component;

import java.util.List;

import de.brironor.entity.Component;
import de.brironor.entity.Entity;

/**
 * Interface for switch components.
 */
public interface SwitchComponent extends Component {
    public boolean isTriggered();

    public void setIsTriggered(boolean isTriggered);

    public void setLastState(boolean state);

    public boolean isOnOffSwitch();

    /**
     * @return bit mask of the accepted trigger types
     */
    public int getAcceptedTriggerTypes();

    public TriggerComponent.TriggerType getLastTriggerType();

    public void setLastTriggerType(TriggerComponent.TriggerType lastTriggerType);

    public boolean isIgnoreColor();

    public List<Entity> getActuatedObjects();

    /**
     * The actuated objects as ids, alongside the entity list above.
     */
    public List<String> getActuatedObjectsId();
}
