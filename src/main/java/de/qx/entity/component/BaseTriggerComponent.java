package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Implementation for the trigger component.
 */
public class BaseTriggerComponent implements TriggerComponent {
	/**
	 * Der Typ des Triggers.
	 */
	private int type;
	
	/**
	 * Creates a new empty trigger component or null trigger
	 */
	public BaseTriggerComponent() {		
	}
	
	/**
	 * Erzeugt einen neuen Trigger
	 * @param type der Trigger-Typ
	 */
	public BaseTriggerComponent(int type) {
		// The no-argument constructor leaves the type at 0.
		this.type = type;
	}
	
	/**
	 * Gets the type of this trigger.
	 * @return the trigger type
	 */
	public int getTriggerType() {
		return type;
	}
	
	/**
	 * Sets the type of this trigger.
	 *
	 * @param type the trigger type
	 */
	public void setTriggerType(int type) {
		this.type = type;
	}
	
	public Component duplicate() {
		// Only the type value needs copying, since it is the only field.
		return new BaseTriggerComponent(type);
	}
}
