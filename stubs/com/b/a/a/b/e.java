package com.b.a.a.b;

/**
 * Stand-in for the Simple Facebook wrapper's Story builder (called as com.b.a.a.b.e):
 * a(h) object, a(f) action, a() build.
 */
public class e {
	private h object;
	private f action;

	public e a(h object) {
		this.object = object;
		return this;
	}

	public e a(f action) {
		this.action = action;
		return this;
	}

	public d a() {
		if (object == null || action == null) {
			throw new IllegalStateException("a story needs an object and an action");
		}
		return new d(object, action);
	}
}
