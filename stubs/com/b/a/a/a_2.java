package com.b.a.a;

/**
 * Stand-in for the Simple Facebook wrapper's Permission enum (called as com.b.a.a.a_2): the two
 * permissions the project asks for, each with its type.
 */
public enum a_2 {
	PUBLIC_PROFILE("public_profile", b_2.READ),
	PUBLISH_ACTION("publish_actions", b_2.PUBLISH);

	final String name;
	final b_2 type;

	a_2(String name, b_2 type) {
		this.name = name;
		this.type = type;
	}
}
