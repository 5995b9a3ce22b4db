package de.qx.tellerel.ads.dfp;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Runs on the UI thread. Loads the interstitial for the two full-screen names; the banner loads
 * when it is shown.
 */
class LoadAdRunnable implements Runnable {

	final DfpAdFacade facade;
	final String adSpace;

	LoadAdRunnable(DfpAdFacade facade, String adSpace) {
		this.facade = facade;
		this.adSpace = adSpace;
	}

	@Override
	public void run() {
		Gdx.app.debug("DFPAdFacade", "loading adspace '" + this.adSpace + "' on runnable");
		if ("intro full screen".equals(adSpace) || "full screen autoplay".equals(adSpace)) {
			facade.interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		}
	}

}
