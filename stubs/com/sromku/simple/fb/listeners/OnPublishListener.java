package com.sromku.simple.fb.listeners;

/**
 * Stand-in for the Simple Facebook wrapper's OnPublishListener: onComplete completed with the
 * published post's id, onException exception, onFail failed.
 * Subclasses override what they need; the base does nothing.
 */
public class OnPublishListener {
	public void onComplete(Object response) {
	}

	public void onException(Throwable throwable) {
	}

	public void onFail(String reason) {
	}
}
