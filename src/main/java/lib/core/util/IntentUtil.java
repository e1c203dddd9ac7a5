package lib.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands text and links to other apps.
 */
public class IntentUtil {

	/**
	 * Offers the text to the apps that take plain text, in a chooser with the given title.
	 */
	public static void shareText(Context context, String text, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, chooserTitle);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
