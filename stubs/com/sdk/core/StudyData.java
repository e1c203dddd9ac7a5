// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StudyData {

	/**
	 * "#"-prefixed colour text for Color.parseColor; text that already has the "#" is kept.
	 */
	public static String toColorString(String value) {
		return value.startsWith("#") ? value : "#" + value;
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
