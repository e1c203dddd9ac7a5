/*
 * Shows a toast through the context held by AppContext, so the application must have started
 * first. The top variants place the toast 100 pixels below the top edge.
 */
package lib.page.core.app.ui;

import android.view.Gravity;
import android.widget.Toast;

import lib.page.core.app.AppContext;

public class ToastUtil {

	public static void showTopToast(int messageId, int duration) {
		Toast toast = Toast.makeText(AppContext.getContext(), messageId, duration);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}

	public static void showTopToast(String message, int duration) {
		Toast toast = Toast.makeText(AppContext.getContext(), message, duration);
		toast.setGravity(Gravity.TOP, 0, 100);
		toast.show();
	}

	public static void showCenterToast(int messageId, int duration) {
		Toast toast = Toast.makeText(AppContext.getContext(), messageId, duration);
		// The 100 pixel y offset moves this toast down from the exact center.
		toast.setGravity(Gravity.CENTER, 0, 100);
		toast.show();
	}
}
