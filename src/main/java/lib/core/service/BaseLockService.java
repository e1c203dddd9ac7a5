/*
 * Keeps a started service in the foreground and holds the lock-screen and package receivers for as
 * long as it lives. onCreate schedules the restart alarm and goes to the foreground. Each start
 * command registers the screen on/off and package receivers that the subclass creates, then
 * repeats the foreground call. Subclasses supply the receivers, the package name, the restart
 * receiver class and its action, which together build the alarm broadcast. The two receiver fields
 * are the only state: onStartCommand sets them and onDestroy reads them to unregister.
 */
package lib.core.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import lib.core.receiver.BaseRestartReceiver;
import lib.wordbit.monitoring.NotificationUtil2;

/**
 * Foreground service that keeps the lock-screen receivers of an app registered: the screen
 * on/off receiver and the package receiver that subclasses create. An alarm sends the restart
 * action to the subclass's restart receiver every 30 minutes, which starts the service again if
 * it was stopped.
 */
public abstract class BaseLockService extends Service {

	/**
	 * Null until the first onStartCommand registers it, so the null checks there and in onDestroy
	 * keep registering and unregistering paired.
	 */
	private BroadcastReceiver lockScreenReceiver;
	private BroadcastReceiver packageReceiver;

	protected abstract BroadcastReceiver createPackageReceiver();

	protected abstract BroadcastReceiver createLockScreenReceiver();

	protected abstract String getAppPackageName();

	protected abstract Class<? extends BaseRestartReceiver> getRestartReceiverClass();

	protected abstract String getRestartAction();

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so binding gives no interface and the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerRestartAlarm();
		startForegroundNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each receiver is registered once, however often the service is started.
		if (lockScreenReceiver == null) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			lockScreenReceiver = createLockScreenReceiver();
			registerReceiver(lockScreenReceiver, filter);
		}
		if (packageReceiver == null) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			// Package broadcasts carry a package: URI, and a filter without this data scheme would
			// match none of them.
			filter.addDataScheme("package");
			packageReceiver = createPackageReceiver();
			registerReceiver(packageReceiver, filter);
		}
		// Runs on every start, so each start through startForegroundService is followed by
		// startForeground; it is skipped when no notification is returned.
		startForegroundNotification();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		if (lockScreenReceiver != null) {
			unregisterReceiver(lockScreenReceiver);
		}
	}

	private void startForegroundNotification() {
		Notification notification = NotificationUtil2.INSTANCE.getAppRunnigNoti();
		if (notification != null) {
			startForeground(NotificationUtil2.INSTANCE.getDEFAULT_ID(), notification);
		}
	}

	private void registerRestartAlarm() {
		Intent intent = new Intent(getApplicationContext(), getRestartReceiverClass());
		intent.setAction(getRestartAction());
		intent.setPackage(getAppPackageName());
		// FLAG_CANCEL_CURRENT drops any earlier pending intent under request code 1002, so cancel
		// and the new alarm act on a fresh one.
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 1002, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		// First delivery and interval are both 1000*60*30 = 1,800,000 ms, which is 30 minutes.
		// RTC_WAKEUP wakes the device, and inexact repeating lets the system shift each delivery.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 30, 1000 * 60 * 30, sender);
	}
}
