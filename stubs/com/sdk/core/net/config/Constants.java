// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.net.config;

public class Constants {
	public static class Sentinel {
		public static final String VALUE = "Y";
	}
}
