package lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import lib.core.service.BaseLockService;

/**
 * Restarts the lock service when a package is installed, removed or replaced.
 */
public abstract class BasePackageReceiver extends BroadcastReceiver {

	protected abstract Class<? extends BaseLockService> getServiceClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		startService(context, getServiceClass());
	}

	/**
	 * From Android O a service started from the background must be a foreground service.
	 */
	static void startService(Context context, Class<? extends BaseLockService> serviceClass) {
		Intent service = new Intent(context, serviceClass);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(service);
		} else {
			context.startService(service);
		}
	}
}
