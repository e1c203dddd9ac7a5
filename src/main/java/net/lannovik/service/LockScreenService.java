/*
 * Configures the base lock service for this app: it creates the package and lock-screen receivers,
 * names the restart receiver class and its action string, and reports the app's package name.
 */
package net.lannovik.service;

import android.content.BroadcastReceiver;

import lib.core.receiver.BaseRestartReceiver;
import lib.core.service.BaseLockService;

import net.lannovik.receiver.LockScreenReceiver;
import net.lannovik.receiver.PackageReceiver;
import net.lannovik.receiver.RestartReceiver;

/**
 * 기능: 화면락 서비스
 **/
public class LockScreenService extends BaseLockService {

	@Override
	protected BroadcastReceiver createPackageReceiver() {
		// Each call builds a new instance, since nothing is cached here; the same holds for the
		// lock-screen receiver below.
		return new PackageReceiver();
	}

	@Override
	protected BroadcastReceiver createLockScreenReceiver() {
		return new LockScreenReceiver();
	}

	@Override
	protected String getAppPackageName() {
		return "net.lannovik.enru";
	}

	@Override
	protected Class<? extends BaseRestartReceiver> getRestartReceiverClass() {
		return RestartReceiver.class;
	}

	@Override
	protected String getRestartAction() {
		return "RestartReceiver.restart.lockscreen";
	}
}
