// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.util;

import android.content.Context;

public class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dpToPx(Context context, int dp) {
		return dpToPx(context, (float) dp);
	}
}
