// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// No ad images are served, so no bitmap message is ever sent to the handler.
package com.sdk.core.image;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class ImageLoader {
	public enum ImageType {
		LOGO
	}

	public void load(Context context, ViewGroup root, Handler handler) {
	}

	public void load(ImageType type, Context context, Handler handler) {
	}
}
