// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// Keeps the SDK's values in its own SharedPreferences file.
package com.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
