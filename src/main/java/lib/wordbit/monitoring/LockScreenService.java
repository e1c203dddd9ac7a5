/*
 * Keeps a service running that listens for screen on/off broadcasts and for package install,
 * removal and replacement. onCreate() schedules an inexact repeating wake-up alarm that restarts
 * this same service about every 30 minutes, then makes it a foreground service when a notification
 * is available. Each onStartCommand() registers the two receivers if they are not yet registered
 * and repeats the foreground call. onDestroy() unregisters whichever receivers exist.
 */
package lib.wordbit.monitoring;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import lib.lannovik.utils.Logger;

public class LockScreenService extends Service {

    /**
     * Null until the first onStartCommand(). The null checks keep each receiver registered at most
     * once, and onDestroy() unregisters a receiver only if it was registered.
     */
    protected BroadcastReceiver screenReceiver;
    protected BroadcastReceiver packageReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("LockScreenService onCreate()");
        registerRestartAlarm();
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("LockScreenService onDestroy()");
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("LockScreenService onStartCommand()");
        registerScreenReceiver();
        registerPackageReceiver();
        startForegroundNotification();
        // Returns the base Service's start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification(){
        Notification notification = NotificationUtil2.INSTANCE.getAppRunnigNoti();

        // With no notification, startForeground is skipped and the service is not promoted.
        if (notification != null){
            startForeground(
                    NotificationUtil2.INSTANCE.getDEFAULT_ID(),
                    notification);
        }
    }

    /**
     * Cancelling the matching pending intent first drops any earlier schedule, so repeated
     * onCreate() calls leave one alarm. Its first trigger is now, then roughly every INTERVAL_TIME
     * ms.
     */
    private void scheduleAlarm(PendingIntent intent, final long INTERVAL_TIME){
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP : 지정한 시간에 대기중인 장치를 깨운다.
        am.cancel(intent);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL_TIME, intent);
    }

    /**
     * 핸드폰 Screen On/OFF Receiver 등록
     */
    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            theFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenOnOffReceiver();
            registerReceiver(screenReceiver, theFilter);
        }
    }

    /**
     * 설치 앱 Install/Uninstall/Replace Receiver 등록
     */
    private void registerPackageReceiver() {
        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * 서비스 재등록 Alarm 등록
     */
    private void registerRestartAlarm() {
        Logger.debug("registerRestartAlarm()");
        final int REQUEST_CODE = 1001;
        // The int product is 1,800,000, which fits in an int before it widens to long.
        final long INTERVAL_TIME = 1000 * 60 * 30;  // ms * sec * 30 = minute 30

        Intent intent = new Intent(getApplicationContext(), LockScreenService.class);
        // FLAG_CANCEL_CURRENT replaces any existing pending intent for this service with request
        // code 1001.
        PendingIntent sender = PendingIntent.getService(
                getApplicationContext(),
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        scheduleAlarm(sender, INTERVAL_TIME);
    }
}
