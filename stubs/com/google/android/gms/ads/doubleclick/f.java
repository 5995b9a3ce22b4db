package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Play Services ads request builder (PublisherAdRequest.Builder, called as
 * com.google.android.gms.ads.doubleclick.f): a() builds the request.
 */
public class f {
	public PublisherAdRequest a() {
		return new PublisherAdRequest();
	}
}
