package lib.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * System services used by the settings screen.
 */
public class SystemUtil {

	/**
	 * Puts the text on the clipboard and tells the user with toastMsg.
	 */
	public static void copyToClipboard(Context context, String text, String toastMsg) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
		Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
	}
}
