package com.b.a.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Simple Facebook wrapper's StoryAction builder (called as com.b.a.a.b.g):
 * a(String) action, a(String, String) property, a() build.
 */
public class g {
	private String action;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public g a(String action) {
		this.action = action;
		return this;
	}

	public g a(String key, String value) {
		this.properties.put(key, value);
		return this;
	}

	public f a() {
		return new f(action, new LinkedHashMap<String, String>(properties));
	}
}
