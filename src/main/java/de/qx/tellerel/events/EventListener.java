package de.qx.tellerel.events;

/**
 * Called during dispatch. The event is recycled afterwards, so keep no reference to it.
 */
public interface EventListener {
	/**
	 * handles an entity event
	 * 
	 * @param event the event to handle
	 * @return true if the event is consumed, false otherwise.
	 */
	public boolean handleEvent(EntityEvent event);
	
	/**
	 * handles a trigger event
	 * 
	 * @param event the event to handle
	 * @return true if the event was consumed, false otherwise
	 */
	public boolean handleEvent(TriggerEvent event);
}
