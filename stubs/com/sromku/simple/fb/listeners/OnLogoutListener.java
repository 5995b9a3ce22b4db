package com.sromku.simple.fb.listeners;

/**
 * Stand-in for the Simple Facebook wrapper's OnLogoutListener: onLogout logged out, onThinking
 * thinking, onException exception, onFail failed.
 */
public interface OnLogoutListener {
	void onLogout();

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);
}
