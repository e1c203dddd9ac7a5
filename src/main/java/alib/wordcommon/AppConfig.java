package alib.wordcommon;

import android.app.Activity;

import lib.wordbit.Navigator;

/**
 * The app as the alib.wordcommon screens reach it: each call hands on to the program's
 * Navigator.
 */
public class AppConfig {

    /** The overlay may be drawn now, so the PIN is set next. */
    public static void onOverlayPermissionGranted(Activity activity) {
        Navigator.startPinActivity(activity);
    }

    /** The PIN lock is already off (PermissionActivity); the settings screen shows it so. */
    public static void onOverlayPermissionDenied(Activity activity) {
    }
}
