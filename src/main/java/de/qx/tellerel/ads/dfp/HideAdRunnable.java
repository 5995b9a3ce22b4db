/*
 * Runnable that DfpAdFacade.hide posts to the UI thread; it logs the ad space and hides the
 * banner, but only for the banner's exact space name.
 */
package de.qx.tellerel.ads.dfp;

import android.view.View;

import com.badlogic.gdx.Gdx;

class HideAdRunnable implements Runnable {

	final DfpAdFacade facade;
	final String adSpace;

	HideAdRunnable(DfpAdFacade facade, String adSpace) {
		this.facade = facade;
		this.adSpace = adSpace;
	}

	@Override
	public void run() {
		Gdx.app.debug("DFPAdFacade", "hiding adspace '" + this.adSpace + "' on runnable");
		if ("win fail screen bottom".equals(adSpace)) {
			facade.adView.setVisibility(View.GONE);
		}
	}

}
