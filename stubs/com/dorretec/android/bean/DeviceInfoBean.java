// Stand-in for a part of the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// Device parameters are built from android.os.Build.
package com.dorretec.android.bean;

import android.content.Context;
import android.os.Build;

public class DeviceInfoBean {

	public String getDeviceParam(Context context, String seq) {
		return "d_model=" + Build.MODEL.replaceAll(" ", "") + "&d_os=" + Build.VERSION.RELEASE + "&i_seq=" + seq
				+ "&d_lang=" + context.getResources().getConfiguration().locale.getLanguage();
	}

	public String getResponseFormat(int type) {
		return "i_response_format=" + (type == 0 ? "json" : "html");
	}
}
