// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.sdk.core.net.request;

import android.content.Context;
import android.os.Message;

public class SimpleRequest {
	final Context context;
	final String url;
	final Message message;
	RequestListener listener;

	public SimpleRequest(Context context, String url, Message message) {
		this.context = context;
		this.url = url;
		this.message = message;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public RequestListener getListener() {
		return listener;
	}

	public Context getContext() {
		return context;
	}

	public Message getMessage() {
		return message;
	}
}
