package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/**
 * Stand-in for the Simple Facebook wrapper's OnLoginListener: onLogin logged in,
 * onNotAcceptingPermissions permissions not accepted, onThinking thinking, onException exception,
 * onFail failed.
 */
public interface OnLoginListener {
	void onLogin();

	void onNotAcceptingPermissions(Permission.Type type);

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);
}
