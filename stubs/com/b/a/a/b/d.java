package com.b.a.a.b;

import java.util.Map;

/**
 * Stand-in for the Simple Facebook wrapper's open graph Story (called as com.b.a.a.b.d, built by
 * com.b.a.a.b.e): an action done on an object. graphPath and params give the request that
 * publishes it.
 */
public class d {
	final h object;
	final f action;

	d(h object, f action) {
		this.object = object;
		this.action = action;
	}

	/** "me/namespace:action", the graph path the story is posted to. */
	public String graphPath(String namespace) {
		return "me/" + namespace + ":" + action.action.toLowerCase();
	}

	/** The post's parameters: the object's url under its noun, then the action's properties. */
	public Map<String, String> params() {
		Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		params.put(object.noun.toLowerCase(), object.url);
		params.put("image", object.image);
		params.putAll(action.properties);
		return params;
	}
}
