/*
 * Runs a background service that listens for screen on/off and package-change broadcasts and keeps
 * itself restarted. onCreate schedules a repeating alarm that starts the service again. Each
 * onStartCommand registers the two receivers at most once and goes foreground when a notification
 * is available. onDestroy unregisters whichever receivers were registered.
 */
package alib.wordcommon.monitoring;

import alib.wordcommon.log.DebugLog;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {
    /**
     * These fields stay null until onStartCommand registers the receivers, and onDestroy relies on
     * that to skip unregistering.
     */
    protected BroadcastReceiver screenReceiver;
    protected BroadcastReceiver packageReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug("LockScreenService onCreate()");
        registerRestartAlarm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug("LockScreenService onDestroy()");
        // Unregistering a receiver that was never registered throws, so each receiver is checked
        // first.
        if (this.packageReceiver != null)
            unregisterReceiver(this.packageReceiver);

        if (this.screenReceiver != null)
            unregisterReceiver(screenReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug("LockScreenService onStartCommand()");
        // Start commands can arrive repeatedly, including from the restart alarm, so each register
        // method registers only while its field is null.
        registerScreenReceiver();
        registerPackageReceiver();
        Notification notification = LockScreenNotification.getInstance().getNotification();
        if (notification != null) {
            // Foreground with id 1000; when the notification is null the service stays in the
            // background.
            startForeground(1000, notification);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void registerScreenReceiver() {
        if (this.screenReceiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            this.screenReceiver = new ScreenOnOffReceiver();
            registerReceiver(this.screenReceiver, filter);
        }
    }

    private void registerPackageReceiver() {
        if (this.packageReceiver == null) {
            this.packageReceiver = new PackageChangeReceiver();
            IntentFilter pkgfilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            pkgfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            pkgfilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            pkgfilter.addDataScheme("package");

            registerReceiver(this.packageReceiver, pkgfilter);
        }
    }

    private void registerRestartAlarm() {
        DebugLog.debug("registerRestartAlarm()");
        Intent intent = new Intent(getApplicationContext(), LockScreenService.class);
        // The fixed request code 1001 with FLAG_CANCEL_CURRENT replaces any earlier pending
        // intent, so repeated onCreate calls leave a single alarm.
        PendingIntent sender = PendingIntent.getService(getApplicationContext(), 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // 30 * 60 * 1000 = 1,800,000 ms, i.e. every 30 minutes. The first firing is due at once,
        // and the inexact schedule lets the system batch it.
        long interval = 30 * 60 * 1000;
        am.cancel(sender);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, sender);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }
}
