// Stand-in for a part of the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
package com.dorretec.android.share;

public interface AdInfoKey {
}
