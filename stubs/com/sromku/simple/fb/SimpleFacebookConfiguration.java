package com.sromku.simple.fb;

/**
 * Stand-in for the Simple Facebook wrapper's configuration (SimpleFacebookConfiguration, built by
 * its Builder): app id, namespace, permissions and whether all permissions are asked for at once.
 */
public class SimpleFacebookConfiguration {
	final String appId;
	final String namespace;
	final Permission[] permissions;
	final boolean allAtOnce;

	SimpleFacebookConfiguration(String appId, String namespace, Permission[] permissions, boolean allAtOnce) {
		this.appId = appId;
		this.namespace = namespace;
		this.permissions = permissions;
		this.allAtOnce = allAtOnce;
	}

	/**
	 * Stand-in for the Simple Facebook wrapper's configuration builder
	 * (SimpleFacebookConfiguration.Builder): setAppId, setNamespace, setPermissions,
	 * setAskForAllPermissionsAtOnce, build.
	 */
	public static class Builder {
		private String appId;
		private String namespace;
		private Permission[] permissions = new Permission[0];
		private boolean allAtOnce;

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			this.permissions = permissions.clone();
			return this;
		}

		public Builder setAskForAllPermissionsAtOnce(boolean allAtOnce) {
			this.allAtOnce = allAtOnce;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			if (appId == null) {
				throw new IllegalStateException("the Facebook app id must be set");
			}
			return new SimpleFacebookConfiguration(appId, namespace, permissions, allAtOnce);
		}
	}
}
