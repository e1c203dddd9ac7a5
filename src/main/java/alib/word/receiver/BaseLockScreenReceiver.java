package alib.word.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Opens the subclass's study screen over the lock screen each time the screen is turned on,
 * unless a call is ringing or going on.
 */
public abstract class BaseLockScreenReceiver extends BroadcastReceiver {

	protected abstract Class<?> getActivityClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			return;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			return;
		}
		Intent activity = new Intent(context, getActivityClass());
		activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(activity);
	}
}
