// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// The ad request parameters are only Base64-encoded here.
package com.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoUtil {

	public static String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
	}

	public static String decrypt(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
	}
}
