package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Play Services ads request (PublisherAdRequest, built by
 * com.google.android.gms.ads.doubleclick.f). It carries no targeting.
 */
public class PublisherAdRequest {
}
