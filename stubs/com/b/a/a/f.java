package com.b.a.a;

/**
 * Stand-in for the Simple Facebook wrapper's configuration (built by com.b.a.a.g): app id,
 * namespace, permissions and whether all permissions are asked for at once.
 */
public class f {
	final String appId;
	final String namespace;
	final a_2[] permissions;
	final boolean allAtOnce;

	f(String appId, String namespace, a_2[] permissions, boolean allAtOnce) {
		this.appId = appId;
		this.namespace = namespace;
		this.permissions = permissions;
		this.allAtOnce = allAtOnce;
	}
}
