package de.qx.tellerel.ads.dfp;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Runs on the UI thread. Handles three known ad-space names and ignores any other name.
 */
class ShowAdRunnable implements Runnable {

	final DfpAdFacade facade;
	final String adSpace;

	ShowAdRunnable(DfpAdFacade facade, String adSpace) {
		this.facade = facade;
		this.adSpace = adSpace;
	}

	@Override
	public void run() {
		Gdx.app.debug("DFPAdFacade", "showing adspace '" + this.adSpace + "' on runnable");
		// Exact, case-sensitive match. The banner is made visible before loadAd is called on it.
		if ("win fail screen bottom".equals(adSpace)) {
			facade.adView.setVisibility(View.VISIBLE);
			facade.adView.loadAd(new PublisherAdRequest.Builder().build());
		} else if ("intro full screen".equals(adSpace) || "full screen autoplay".equals(adSpace)) {
			// Both full-screen names share one interstitial. When isLoaded() is false, only a debug
			// line is logged.
			if (facade.interstitialAd.isLoaded()) {
				facade.interstitialAd.show();
			} else {
				Gdx.app.debug("DFPAdFacade", "interstitial ad was not loaded!");
			}
		}
	}

}
