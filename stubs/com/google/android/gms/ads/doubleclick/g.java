package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Play Services interstitial (PublisherInterstitialAd, called as
 * com.google.android.gms.ads.doubleclick.g), with only the members the project calls:
 * setAdUnitId, a(request) = loadAd, a() = isLoaded, b() = show. Showing starts the full screen ad
 * activity (com.google.android.gms.ads.AdActivity) once per loaded ad.
 */
public class g {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public g(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(PublisherAdRequest request) {
		this.loaded = AdServer.canFill(context, adUnitId, request);
		Log.i("Ads", "interstitial " + adUnitId + (loaded ? ": ad loaded" : ": no fill"));
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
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
