// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// The ad servers are not there, so every request is answered on the handler as not supported.
package com.sdk.core.net;

import android.content.Context;
import android.os.Handler;

import com.sdk.core.net.request.RequestError;
import com.sdk.core.net.request.SimpleRequest;

public class NetworkTask {
	public interface ProgressListener {
		void show();

		void hide();
	}

	private final Handler handler;
	private ProgressListener progressListener;
	private boolean cancelled;

	public NetworkTask(Context context, Handler handler, boolean showProgress, boolean cancelable) {
		this.handler = handler;
	}

	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public void execute(final SimpleRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled && request.getListener() != null) {
					request.getListener().onInternetNotSupport(request.getContext(),
							new RequestError(RequestError.ErrorCode.NOT_SUPPORTED), request.getMessage());
				}
			}
		});
	}

	public void cancel(boolean mayInterrupt) {
		cancelled = true;
	}
}
