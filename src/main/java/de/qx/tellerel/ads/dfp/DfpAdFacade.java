/*
 * Runs a publisher banner and a publisher interstitial from the Google Mobile Ads library behind
 * the AdFacade interface. The constructor builds both views for the given activity, and addBanner
 * puts the banner, still hidden, into a layout. configure, show and hide do no view work
 * themselves. Each one wraps the ad-space name in a runnable that runs on the activity's UI
 * thread, and that runnable then changes the package-visible adView and interstitialAd fields.
 */
package de.qx.tellerel.ads.dfp;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import de.qx.tellerel.ads.AdFacade;

public class DfpAdFacade implements AdFacade {

	private Activity activity;
	/**
	 * Package-visible so that the runnables in this package can change the banner's visibility and
	 * load it.
	 */
	PublisherAdView adView;
	/**
	 * Read once, in the constructor; changing these fields later has no effect on views already
	 * built.
	 */
	private String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	PublisherInterstitialAd interstitialAd;
	
	public DfpAdFacade(Activity activity) {
		this.activity = activity;
		this.adView = new PublisherAdView(activity);
		this.adView.setAdUnitId(bannerAdUnitId);
		// Starts GONE; only a show for the banner's ad space sets it VISIBLE.
		this.adView.setVisibility(View.GONE);
		this.interstitialAd = new PublisherInterstitialAd(activity);
		this.interstitialAd.setAdUnitId(interstitialAdUnitId);
	}

	/**
	 * Puts the banner, hidden until shown, at the bottom of the given layout.
	 */
	public void addBanner(RelativeLayout layout) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adView, params);
	}

	/**
	 * Fetches the ad for the given ad space, so that it is ready when shown.
	 */
	@Override
	public void configure(String configName, String configValue) {
		// runOnUiThread runs the command at once if the caller is already on the UI thread and
		// queues it otherwise, so commands from the game thread reach the views in the order they
		// were issued.
		activity.runOnUiThread(new LoadAdRunnable(this, configName));
	}

	@Override
	public void show(String adSpace) {
		activity.runOnUiThread(new ShowAdRunnable(this, adSpace));
	}

	@Override
	public void hide(String adSpace) {
		activity.runOnUiThread(new HideAdRunnable(this, adSpace));
	}

}
