/*
 * Supplies the base lock-screen receiver with MainActivity as the activity class it uses.
 */
package net.lannovik.receiver;

import alib.word.receiver.BaseLockScreenReceiver;

import net.lannovik.enru.MainActivity;

/**
 * 기능: 잠금화면 이벤트 수신기
 **/
public class LockScreenReceiver extends BaseLockScreenReceiver {

	@Override
	protected Class<?> getActivityClass() {
		return MainActivity.class;
	}

}
