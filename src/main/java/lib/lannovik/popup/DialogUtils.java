/*
 * Static entry points that build and immediately show this package's dialogs; the two-button form
 * always labels its buttons with the common OK and cancel strings.
 */
package lib.lannovik.popup;

import android.app.Activity;

import lib.lannovik.AppResources;

public class DialogUtils {

	public static interface TwoButtonListener
	{
		void onConfirm();
	}

	public static void showTwoButtonDialog(Activity activity, int iconRes, int titleRes, int messageRes, TwoButtonListener listener)
	{
		new TwoButtonDialog(activity, iconRes, titleRes, messageRes,
				AppResources.StringIds.common_text_ok, AppResources.StringIds.cancel_string,
				listener).show();
	}

	public static interface OneButtonListener
	{
		void onConfirm();
	}
	
	public static void showOneButtonDialog(Activity activity, int messageRes, OneButtonListener listener)
	{
		new OneButtonDialog(activity, messageRes, listener).show();
	}
	
	public static void showToggleDialog(Activity activity, boolean useIconDiaplay)
	{
		new DialogCheckboxIconNoti(activity, useIconDiaplay).show();
	}
	
	/**
	 * requireContext throws IllegalStateException when the fragment is not attached, so this must
	 * be called only while the fragment is attached.
	 */
	public static void showNativeAdDialog(androidx.fragment.app.Fragment activity)
	{
		new NativeAdDialog(activity.requireContext()).show();
	}
}
