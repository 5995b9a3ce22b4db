package com.google.android.gms.common;

/**
 * Stand-in for Play Services' ConnectionResult: why a connection failed.
 */
public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int API_UNAVAILABLE = 16;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + errorCode + "}";
	}
}
