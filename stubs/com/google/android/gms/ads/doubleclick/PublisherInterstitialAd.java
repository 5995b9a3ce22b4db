package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Play Services interstitial (PublisherInterstitialAd), with only the members the
 * project calls: setAdUnitId, loadAd, isLoaded, show. Showing starts the full screen ad
 * activity (com.google.android.gms.ads.AdActivity) once per loaded ad.
 */
public class PublisherInterstitialAd {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public PublisherInterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(PublisherAdRequest request) {
		this.loaded = AdServer.canFill(context, adUnitId, request);
		Log.i("Ads", "interstitial " + adUnitId + (loaded ? ": ad loaded" : ": no fill"));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.w("Ads", "interstitial " + adUnitId + " shown before it was loaded");
			return;
		}
		loaded = false;
		Intent intent = new Intent();
		intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
		intent.putExtra("adUnitId", adUnitId);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
