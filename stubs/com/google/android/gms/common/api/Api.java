package com.google.android.gms.common.api;

/**
 * Stand-in for Play Services' Api: an API a GoogleApiClient connects to.
 */
public final class Api {
}
