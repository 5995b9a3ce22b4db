/*
 * Ad interface that sets up, shows or hides ad spaces chosen by name.
 */
package de.qx.tellerel.ads;

public interface AdFacade {
	
	public void show(String adSpace);
	public void configure(String configName, String configValue);
	public void hide(String adSpace);
}
