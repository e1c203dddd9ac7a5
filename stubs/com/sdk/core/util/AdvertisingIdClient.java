// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.util;

public class AdvertisingIdClient {

	public static class AdvertisingIdInfo {
		private final String id;

		public AdvertisingIdInfo(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
