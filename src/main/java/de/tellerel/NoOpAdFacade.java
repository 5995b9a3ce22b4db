/*
 * An AdFacade whose configure, show and hide return at once. DesktopStarter creates it with a null
 * starter.
 */
package de.tellerel;

import de.qx.tellerel.ads.AdFacade;

/**
 * Accepts every AdFacade call and does nothing.
 */
class NoOpAdFacade implements AdFacade {
	final AndroidStarter starter;

	NoOpAdFacade(AndroidStarter starter) {this.starter = starter;}

	@Override
	public void configure(String id, String desc) {

	}

	@Override
	public void show(String id) {

	}

	@Override
	public void hide(String id) {

	}
}
