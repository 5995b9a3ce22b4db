package de.qx.tellerel.ads.dfp;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.g;

import de.qx.tellerel.ads.AdFacade;

/**
 * Calls may arrive on any thread, so all view work is posted to the activity's UI thread.
 */
public class DfpAdFacade implements AdFacade {

	private Activity activity;
	/**
	 * Package-private so the show and hide runnables in this package can reach the views.
	 */
	PublisherAdView adView;
	private String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	g interstitialAd;
	
	public DfpAdFacade(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void configure(String configName, String configValue) {
	}

	@Override
	public void show(String adSpace) {
		// Android views may only be touched on the UI thread.
		activity.runOnUiThread(new ShowAdRunnable(this, adSpace));
	}

	@Override
	public void hide(String adSpace) {
		activity.runOnUiThread(new HideAdRunnable(this, adSpace));
	}

}
