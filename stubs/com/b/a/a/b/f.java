package com.b.a.a.b;

import java.util.Map;

/**
 * Stand-in for the Simple Facebook wrapper's open graph StoryAction (called as com.b.a.a.b.f,
 * built by com.b.a.a.b.g): the action's name and its properties.
 */
public class f {
	final String action;
	final Map<String, String> properties;

	f(String action, Map<String, String> properties) {
		this.action = action;
		this.properties = properties;
	}
}
