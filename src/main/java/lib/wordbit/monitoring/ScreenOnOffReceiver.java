package lib.wordbit.monitoring;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import lib.wordbit.Navigator;
import lib.lannovik.database2.BaseSettings;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.wordbit.pinlock.PinOverlay;
import lib.lannovik.utils.Logger;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    private void showAppUi(Context context) {
        Logger.debug("ScreenOnOffReceiver showAppUi()");

        // The PIN overlay is used only when PIN use is on and a non-empty code is stored;
        // otherwise the main activity is started.
        if (SettingDataManager.INSTANCE.isUsePin() && !SettingDataManager.INSTANCE.getPinCode().isEmpty()) {
            Activity activity = Navigator.getCurrentActivity();
            if (activity != null) {
                // The activity is finished and cleared before the overlay is shown, so Navigator
                // keeps no finished activity.
                activity.finish();
                Navigator.setCurrentActivity(null);
            }
            PinOverlay.getInstance(context).show();
        } else {
            Navigator.startMainActivity(context);
        }
    }

    private boolean shouldShowAppUi() {
        BaseSettings setting = Navigator.getApp();
        if (setting == null) return false;

        // A muted app still shows the UI when quiz sound is on.
        if (setting.isMuted()) {
            QuizSettings quizSettings = QuizSettings.getInstance();
            if (!quizSettings.isSoundOn()) return false;
        }

        return true;
    }

    private void hideAppUi(Context context) {
        Logger.debug("ScreenOnOffReceiver hideAppUi()");
        if (SettingDataManager.INSTANCE.isUsePin() && !SettingDataManager.INSTANCE.getPinCode().isEmpty()) {
            PinOverlay.getInstance(context).hide();
        }
    }

    private boolean isLockRequired() {
        boolean isAppTimerOn = isAppTimeoutValid();
        boolean isAlarmTimerOn = isInOffForAlarmInterval();

        // A lock is required only when neither the app timeout nor the off-for-alarm window is
        // active.
        return !(isAppTimerOn || isAlarmTimerOn);
    }

    private boolean isAppTimeoutValid() {
        long offAppTimeoutTimestamp = SettingDataManager.INSTANCE.getOffAppTimeout();
        long now = System.currentTimeMillis();

        if (now > offAppTimeoutTimestamp) {
            // Resetting to 0 once the time has passed makes later calls return false until a new
            // timeout is stored.
            SettingDataManager.INSTANCE.setOffAppTimeout(0L);
            return false;
        } else {
            return true;
        }
    }

    private boolean isInCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Both ringing and off-hook count as being in a call.
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    private boolean isInOffForAlarmInterval() {
        // 앱 off 알람 설정 값
        boolean useAlarm = SettingDataManager.INSTANCE.isOffForAlarm();
        // 앱 off 시간 설정 값
        String intervalStr = SettingDataManager.INSTANCE.getOffForAlarmTimeInterval();

        // Expects HH:MM, one separator character, then HH:MM, 11 characters in all, e.g.
        // "23:00~00:30". The separator at index 5 is not checked.
        if (intervalStr.length() != 11) {
            return false;
        }

        String startStr = intervalStr.substring(0,5); // 00:00 ~
        String endStr = intervalStr.substring(6,11);  // ~ 00:00

        // Both times are parsed before useAlarm is checked, so a non-numeric 11-character value
        // throws NumberFormatException even when the setting is off.
        long nowMillisec = TimeUtils.now();
        long startMillisec = TimeUtils.getScheduledTime(startStr, true);
        long endMillisec = TimeUtils.getScheduledTime(endStr, false);

        if (!useAlarm) return false;
        return nowMillisec >= startMillisec && nowMillisec <= endMillisec;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.debug("ScreenOnOffReceiver onReceive() action : " + intent.getAction());

        // 콜 상태에서는 무시
        if (isInCall(context) || !shouldShowAppUi()) {
            Logger.warn("return cause during Call or Not agree use LockScreen");
            return;
        }

        final String action = intent.getAction();
        // && binds tighter than ||, so boot completion shows the UI whatever isLockRequired()
        // returns, while screen-on needs it to be true.
        if (isLockRequired() && TextUtils.equals(Intent.ACTION_SCREEN_ON, action) || TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) {
            showAppUi(context);
        } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
            hideAppUi(context);
        }
    }

}
