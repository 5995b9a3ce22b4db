package com.google.android.gms.common.api;

/**
 * Stand-in for Play Services' Api: names an API a GoogleApiClient connects to.
 */
public final class Api {
	final String name;

	public Api(String name) {
		this.name = name;
	}
}
