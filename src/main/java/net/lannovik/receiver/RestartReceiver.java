/*
 * Ties the base restart receiver to LockScreenService, and logs the receiving app's package name
 * before the inherited handling runs.
 */
package net.lannovik.receiver;

import android.content.Context;
import android.content.Intent;

import lib.core.receiver.BaseRestartReceiver;
import lib.core.service.BaseLockService;
import lib.page.core.app.CoreLog;

import net.lannovik.service.LockScreenService;

public class RestartReceiver extends BaseRestartReceiver {

	@Override
	protected Class<? extends BaseLockService> getServiceClass() {
		return LockScreenService.class;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CoreLog.log(new Object[]{"RestartReceiver#onReceive => "+ context.getPackageName()});
		// Calling super after logging keeps the inherited restart handling in place.
		super.onReceive(context, intent);
	}
}
