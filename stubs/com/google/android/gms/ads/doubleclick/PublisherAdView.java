package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Play Services banner view (PublisherAdView), with only the members the project
 * calls: setAdUnitId and loadAd. A loaded banner shows a plain placeholder ad (a grey bar with
 * the word "Ad"); each load replaces the last one.
 */
public class PublisherAdView extends FrameLayout {

	private String adUnitId;
	private int loadedAds;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(PublisherAdRequest request) {
		if (!AdServer.canFill(getContext(), adUnitId, request)) {
			Log.w("Ads", "banner " + adUnitId + ": no fill");
			return;
		}
		loadedAds++;
		removeAllViews();
		TextView ad = new TextView(getContext());
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.GRAY);
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Log.i("Ads", "banner " + adUnitId + ": ad " + loadedAds + " loaded");
	}
}
