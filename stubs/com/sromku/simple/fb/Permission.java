package com.sromku.simple.fb;

/**
 * Stand-in for the Simple Facebook wrapper's Permission enum (com.sromku.simple.fb.Permission): the
 * two permissions the project asks for.
 */
public enum Permission {
	PUBLIC_PROFILE("public_profile"),
	PUBLISH_ACTION("publish_actions");

	final String name;

	Permission(String name) {
		this.name = name;
	}

	/**
	 * Stand-in for the Simple Facebook wrapper's Permission.Type enum.
	 */
	public enum Type {
		READ,
		PUBLISH
	}
}
