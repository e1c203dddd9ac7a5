package lib.wordbit.pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import lib.wordbit.Navigator;

/**
 * Puts the PIN screen (Navigator.getPinActivityClass) over the lock screen when the screen comes
 * on, and takes it away when the screen goes off. Starting it from the background is what the
 * overlay permission asked for in the settings allows.
 */
public class PinOverlay {

	private static PinOverlay instance;

	private final Context context;

	private PinOverlay(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PinOverlay getInstance(Context context) {
		if (instance == null) {
			instance = new PinOverlay(context);
		}
		return instance;
	}

	public void show() {
		Intent intent = new Intent(context, Navigator.getPinActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Finishes the PIN screen if it is the current activity.
	 */
	public void hide() {
		Activity activity = Navigator.getCurrentActivity();
		if (activity != null && Navigator.getPinActivityClass().isInstance(activity)) {
			activity.finish();
			Navigator.setCurrentActivity(null);
		}
	}
}
