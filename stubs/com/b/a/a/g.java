package com.b.a.a;

/**
 * Stand-in for the Simple Facebook wrapper's configuration builder (called as com.b.a.a.g):
 * a(String) app id, b(String) namespace, a(a_2[]) permissions, a(boolean) ask for all permissions
 * at once, a() build.
 */
public class g {
	private String appId;
	private String namespace;
	private a_2[] permissions = new a_2[0];
	private boolean allAtOnce;

	public g a(String appId) {
		this.appId = appId;
		return this;
	}

	public g b(String namespace) {
		this.namespace = namespace;
		return this;
	}

	public g a(a_2[] permissions) {
		this.permissions = permissions.clone();
		return this;
	}

	public g a(boolean allAtOnce) {
		this.allAtOnce = allAtOnce;
		return this;
	}

	public f a() {
		if (appId == null) {
			throw new IllegalStateException("the Facebook app id must be set");
		}
		return new f(appId, namespace, permissions, allAtOnce);
	}
}
