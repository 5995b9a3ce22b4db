package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Part of the Play Services ads stand-in: an ad can be had when an ad unit id is set and the
 * device is online. No ad server is reached.
 */
final class AdServer {
	private AdServer() {
	}

	static boolean canFill(Context context, String adUnitId, PublisherAdRequest request) {
		if (adUnitId == null) {
			throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
		}
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return request != null && network != null && network.isConnected();
	}
}
