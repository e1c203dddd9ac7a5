/*
 * Reacts to screen broadcasts by showing or hiding the app's lock UI. onReceive returns early
 * during a phone call or when the session does not permit the lock screen. Screen-on, when allowed
 * now, and boot completion then show either the PIN lock or the app lock screen, and screen-off
 * hides the PIN lock. Whether the lock is allowed now combines a stored expiry timestamp with a
 * do-not-disturb time window, both read from Prefs.
 */
package alib.wordcommon.monitoring;

import alib.wordcommon.AppConfig;
import alib.wordcommon.log.DebugLog;
import alib.wordcommon.pinlock.PinLockManager;
import alib.wordcommon.settings.AppSettings;
import alib.wordcommon.settings.WordSession;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.a.f;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import lib.core.util.Prefs;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug("ScreenOnOffReceiver onReceive() action : " + intent.getAction());
        if (handleCallState(context) || !isLockRequired()) {
            DebugLog.warn("return cause during Call or Not agree use LockScreen");
            return;
        }

        String lockScreen = intent.getAction();
        // && binds tighter than ||, so boot completion shows the UI whatever isAllowedNow says,
        // while screen-on needs it to be true.
        if (isAllowedNow() && TextUtils.equals(Intent.ACTION_SCREEN_ON, lockScreen)
                || TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, lockScreen)) {
            showAppUi2(context);
        } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, lockScreen)) {
            hideAppUi2(context);
        }
    }

    /**
     * Returns true while the stored timestamp is at or after now. Once now has passed it, or when
     * none is stored (the default is 0), the key is removed and false is returned.
     */
    private boolean isExpired() {
        long setExpire = Prefs.get(
                "setting_onscreen_expire_time_stamp", 0L);
        long now = System.currentTimeMillis();

        if (now > setExpire) {
            Prefs.remove("setting_onscreen_expire_time_stamp");
            return false;
        }

        return true;
    }

    private boolean handleCallState(Context context) {
        boolean isCallState = false;
        TelephonyManager tm = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        // Only IDLE is excluded, so both ringing and off-hook count as a call.
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            isCallState = true;
            // 통화중이면 intent 버림
            Intent closePopup = new Intent("action_close_activity");
            f.a(context).a(closePopup);
        }

        return isCallState;
    }

    /**
     * 잠금화면 이용동의를 하지 않았거나 거부한경우 return false
     *
     * @return true if allowed lock screen, otherwise false not allowed
     */
    private boolean isLockRequired() {
        WordSession session = AppConfig.getSession();
        // A missing session always blocks the lock. Otherwise the lock is allowed when no
        // agreement is required or the user has agreed.
        return session != null && (!session.requiresLockScreenAgreement() || AppSettings.isLockScreenAgreed());
    }

    /** 화면이 켜질때 앱 호출 */
    private void showAppUi2(Context context) {
        DebugLog.debug("ScreenOnOffReceiver showAppUi()");
        // The PIN lock is used only when it is enabled and a non-empty PIN is stored. Any current
        // activity is finished, and its reference cleared, before the lock is shown.
        if (AppSettings.isPinLockEnabled()
                && !AppSettings.getPin().isEmpty()) {
            PinLockManager plm = PinLockManager.getInstance(context);
            Activity activity= AppConfig.getCurrentActivity();
            if (activity != null) {
                activity.finish();
                AppConfig.setCurrentActivity((Activity) null);
            }

            plm.showLock();
        } else {
            AppConfig.showLockScreen(context);
        }
    }

    /** 방해금지 시간인지 */
    private boolean isAvoidAlarmTime() {
        boolean isAvoidTime = false;
        boolean isAvoidOn = Prefs.get("setting_avoid_alarm_on", false);
        String avoidTime = Prefs.get("setting_avoid_time_interval", "");
        // Expects an 11-character value such as "23:00-06:30". Characters 0 to 4 give the start
        // and 6 to 10 the end, and the character at index 5 is skipped; any other length means
        // there is no quiet period.
        if (avoidTime.length() == 11) {
            String fromHourMin = avoidTime.substring(0, 5);
            String toHourMin = avoidTime.substring(6, 11);
            long startTime, endTime, now;

            now = TimeHelper.now();
            startTime = TimeHelper.toMillis(fromHourMin, true);
            endTime = TimeHelper.toMillis(toHourMin, false);
            // Both bounds are inclusive, and the window counts only when the avoid-alarm switch is
            // on.
            if (isAvoidOn) {
                if (now >= startTime && now <= endTime) {
                    isAvoidTime = true;
                }
            }
        }
        return isAvoidTime;
    }

    private boolean isAllowedNow() {
        boolean expired = isExpired();
        boolean noticeTime = isAvoidAlarmTime();

        return !expired && !noticeTime;
    }

    /** 화면이 꺼질때 앱 호출 */
    private void hideAppUi2(Context context) {
        DebugLog.debug("ScreenOnOffReceiver hideAppUi()");
        if (AppSettings.isPinLockEnabled()
                && !AppSettings.getPin().isEmpty()) {
            PinLockManager plm = PinLockManager.getInstance(context);

            plm.hideLock();
        }
    }
}
