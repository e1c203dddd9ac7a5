package lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.core.service.BaseLockService;

/**
 * Starts the lock service again when the service's restart alarm fires.
 */
public abstract class BaseRestartReceiver extends BroadcastReceiver {

	protected abstract Class<? extends BaseLockService> getServiceClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		BasePackageReceiver.startService(context, getServiceClass());
	}
}
