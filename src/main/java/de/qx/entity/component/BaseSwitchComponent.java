package de.qx.entity.component;

import de.brironor.entity.Component;
import de.brironor.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * actuatedObjects and lastTriggerType are transient. Only the id list actuatedObjectsId is stored.
 */
public class BaseSwitchComponent implements SwitchComponent {
    /**
     * Ignore checks to colors of things
     */
    private boolean ignoreColor;
    /**
     * Ist dieses Objekt ein Aus/An-Schalter?
     */
    private boolean isSwitch;
    /**
     * Wurde dieses Objekt aktiviert?
     */
    private boolean triggered;
    /**
     * Was war unser letzter Triggerstatus?
     */
    private boolean lastState;
    /**
     * Welchen trigger akzeptieren wir?
     */
    private int acceptedTriggerType;
    /**
     * Was war der letzte trigger?
     */
    private transient TriggerComponent.TriggerType lastTriggerType;
    /**
     * Die von diesem Schalter betätigten Objekte
     */
    private transient List<Entity> actuatedObjects;
    /**
     * Die Ids der von diesem Schalter betätigten Objekte
     */
    private List<String> actuatedObjectsId;

    /**
     * Erzeugt einen neuen SwitchComponent
     */
    public BaseSwitchComponent() {
        actuatedObjects = new ArrayList<>();
        actuatedObjectsId = new ArrayList<>();
        // The accepted trigger type is -1 unless the two-argument constructor sets one.
        acceptedTriggerType = -1;
    }

    /**
     * Erzeugt einen neuen SwitchComponent
     *
     * @param isSwitch gibt an, ob dieses Objekt ein Aus/An Schalter ist.
     * @param trigger  Welche Trigger das Objekt akzeptiert
     */
    public BaseSwitchComponent(boolean isSwitch, int trigger) {
        // this() runs first so both lists exist.
        this();
        this.isSwitch = isSwitch;
        acceptedTriggerType = trigger;
    }

    /**
     * Wurde dieses Objekt schon getriggert?
     *
     * @return Wahrheitswert
     */
    public boolean isTriggered() {
        return triggered;
    }

    /**
     * Gibt an, ob dieses Objekt aktiviert wurde
     */
    public void setIsTriggered(boolean isTriggered) {
        this.triggered = isTriggered;
    }

    /**
     * Der letzte Status
     *
     * @return wurde dieses Objekt zuvor getriggert?
     */
    public boolean getLastState() {
        return lastState;
    }

    /**
     * Setzt den letzten status ob wir getriggert wurden
     *
     * @param state Status
     */
    public void setLastState(boolean state) {
        this.lastState = state;
    }

    /**
     * Ist dieses Objekt ein Aus/An-Schalter?
     *
     * @return Wahrheitswert
     */
    public boolean isOnOffSwitch() {
        return isSwitch;
    }

    /**
     * Setzt, ob dieses Objekt ein Aus/An-Schalter ist
     *
     * @param isOnOffSwitch wahrheitswert
     */
    public void setOnOffSwitch(boolean isOnOffSwitch) {
        this.isSwitch = isOnOffSwitch;
    }

    /**
     * Welche Trigger akzeptiert man?
     */
    public int getAcceptedTriggerTypes() {
        return acceptedTriggerType;
    }

    /**
     * Welche Trigger akzeptiert man?
     */
    public void setAcceptedTriggerType(int acceptedTriggerType) {
        this.acceptedTriggerType = acceptedTriggerType;
    }

    /**
     * Der letzte trigger
     *
     * @return der letzte Trigger
     */
    public TriggerComponent.TriggerType getLastTriggerType() {
        return lastTriggerType;
    }

    /**
     * Setzt den letzten Trigger
     */
    public void setLastTriggerType(TriggerComponent.TriggerType lastTriggerType) {
        this.lastTriggerType = lastTriggerType;
    }

    /**
     * Gets if colors for this switch are ignored or not.
     *
     * @return are colors ignored
     */
    public boolean isIgnoreColor() {
        return ignoreColor;
    }

    /**
     * Sets if colors for this switch are ignored or not.
     *
     * @param ignoreColor are colors ignored
     */
    public void setIgnoreColor(boolean ignoreColor) {
        this.ignoreColor = ignoreColor;
    }

    /**
     * Returns a list off all actuated objects
     *
     * @return the actuated objects
     */
    public List<Entity> getActuatedObjects() {
        // Returns the live list, so callers fill it directly.
        return actuatedObjects;
    }

    /**
     * Returns a list off the ids of all actuated objects
     *
     * @return the ids of the actuated objects
     */
    public List<String> getActuatedObjectsId() {
        // These ids are stored, unlike the entity list, which is transient.
        return actuatedObjectsId;
    }

    public Component duplicate() {
        // Neither actuated objects nor their ids are copied, so the duplicate starts with empty
        // lists.
        BaseSwitchComponent switchComp = new BaseSwitchComponent(isSwitch, acceptedTriggerType);

        switchComp.setLastTriggerType(lastTriggerType);
        // Trigger state, last state and ignoreColor carry over to the copy.
        switchComp.setIsTriggered(isTriggered());
        switchComp.setLastState(lastState);
        switchComp.setIgnoreColor(ignoreColor);

        return switchComp;
    }
}
