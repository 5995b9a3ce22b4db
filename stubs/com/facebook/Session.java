package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 session class: only its status callback type, which the
 * project hands (as null) to UiLifecycleHelper.
 */
public class Session {

	public interface StatusCallback {
	}
}
