package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Play Services ads request (PublisherAdRequest, built by
 * com.google.android.gms.ads.doubleclick.f). It carries no targeting, only when it was made.
 */
public class PublisherAdRequest {
	final long createdAt;

	PublisherAdRequest(long createdAt) {
		this.createdAt = createdAt;
	}
}
