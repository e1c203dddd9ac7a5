// Stand-in for a part of the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// No advertising id service is there, so the listener is told that there is no id (null).
package com.dorretec.android.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.core.listener.AdvertisingIdListener;

public class GetAdvertisingIdTask {
	private final AdvertisingIdListener listener;

	public GetAdvertisingIdTask(Context context, AdvertisingIdListener listener) {
		this.listener = listener;
	}

	public void execute() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceivedAdvertisingId(null);
			}
		});
	}
}
