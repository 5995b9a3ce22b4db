/*
 * Common contract for pooled events that EventManager dispatches and marks as consumed.
 */
package de.qx.tellerel.events;

import com.badlogic.gdx.utils.Pool.Poolable;

public interface GameEvent extends Poolable {

	public void setConsumed(boolean consumed);
	public boolean isConsumed();
	public String getDescription();
	
}
