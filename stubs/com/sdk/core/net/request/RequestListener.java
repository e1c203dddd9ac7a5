// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.net.request;

import android.content.Context;
import android.os.Message;

public interface RequestListener {
	void onConnection(Context ctx, RequestError.ErrorCode e, RequestError error, Message msg);

	void onInternetNotSupport(Context ctx, RequestError error, Message msg);
}
