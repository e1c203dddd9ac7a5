/*
 * Sends the user to the system overlay-permission screen for this package. On return it either
 * reports that the permission was granted, or turns the PIN lock off and clears the PIN.
 */
package alib.wordcommon.pinlock;

import alib.wordcommon.AppConfig;
import alib.wordcommon.settings.AppSettings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import lib.page.core.app.AppContext;

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 123);
    }

    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, and the outcome is read from canDrawOverlays, which needs
        // API 23.
        if (requestCode == 123) {
            if (Settings.canDrawOverlays(AppContext.getContext())) {
                AppConfig.onOverlayPermissionGranted(this);
                finish();
            } else {
                // On denial the PIN lock setting is switched off and the PIN cleared before the
                // denial callback runs.
                AppSettings.setPinLockEnabled(false);
                AppSettings.setPin(null);
                AppConfig.onOverlayPermissionDenied(this);
                finish();
            }
        }
    }
}
