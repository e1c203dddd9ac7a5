/*
 * Binds the base package receiver to LockScreenService, returned as its service class.
 */
package net.lannovik.receiver;

import lib.core.receiver.BasePackageReceiver;
import lib.core.service.BaseLockService;

import net.lannovik.service.LockScreenService;

public class PackageReceiver extends BasePackageReceiver {

	@Override
	protected Class<? extends BaseLockService> getServiceClass() {
		return LockScreenService.class;
	}
}
