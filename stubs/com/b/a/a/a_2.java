package com.b.a.a;

/**
 * Stand-in for the Simple Facebook wrapper's Permission enum (called as com.b.a.a.a_2): the two
 * permissions the project asks for.
 */
public enum a_2 {
	PUBLIC_PROFILE("public_profile"),
	PUBLISH_ACTION("publish_actions");

	final String name;

	a_2(String name) {
		this.name = name;
	}
}
