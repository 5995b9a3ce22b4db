package com.b.a.a.c;

/**
 * Stand-in for the Simple Facebook wrapper's OnPublishListener (called as com.b.a.a.c.e):
 * a(Object) completed with the published post's id, a(Throwable) exception, a(String) failed.
 * Subclasses override what they need; the base does nothing.
 */
public class e {
	public void a(Object response) {
	}

	public void a(Throwable throwable) {
	}

	public void a(String reason) {
	}
}
