package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Play Services ads request (PublisherAdRequest, built by its Builder). It
 * carries no targeting.
 */
public class PublisherAdRequest {

	/**
	 * Stand-in for the Play Services ads request builder (PublisherAdRequest.Builder): build()
	 * builds the request.
	 */
	public static class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
