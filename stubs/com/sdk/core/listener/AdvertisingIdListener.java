// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.listener;

import com.sdk.core.util.AdvertisingIdClient;

public interface AdvertisingIdListener {
	void onReceivedAdvertisingId(AdvertisingIdClient.AdvertisingIdInfo info);
}
