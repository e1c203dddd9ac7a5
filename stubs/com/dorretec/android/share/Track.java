// Stand-in for a part of the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// Values live in the SDK's SharedPreferences file; no ad configuration server is there, so a
// configuration request ends in onTrackError and no interval is configured ("0").
package com.dorretec.android.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.core.net.request.RequestError;

public class Track {

	public interface TrackCompleteListener {
		void onTrackComplete();

		void onTrackError(RequestError.ErrorCode errorCode);
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
	}

	public String getPreferences(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public void savePreferences(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public boolean getAppPreferencesBoolean(Context context, String key) {
		return Boolean.parseBoolean(prefs(context).getString(key, "false"));
	}

	public String getInterval(Context context, String publisher, String media, String section, int mediaType, String codeType) {
		return prefs(context).getString("interval" + publisher + media + section + "_" + mediaType + "_" + codeType, "0");
	}

	public void requestConf(Context context, String publisher, String media, String section, int mediaType, String codeType, TrackCompleteListener listener) {
		listener.onTrackError(RequestError.ErrorCode.NOT_SUPPORTED);
	}

	public void SendTagetRequest(Context context, String publisher, String media, String codeType, TrackCompleteListener listener) {
		listener.onTrackError(RequestError.ErrorCode.NOT_SUPPORTED);
	}
}
