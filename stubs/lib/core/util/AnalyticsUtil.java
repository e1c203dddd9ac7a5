// Stand-in for the analytics event helper of the app's shared library (an analytics service,
// which this build does not rebuild): events are accepted and dropped.
package lib.core.util;

import android.app.Application;

public class AnalyticsUtil {

	public static void sendEvent(Application app, int categoryResId, int labelResId) {
	}

	public static void sendEvent(Object tracker, String category, String action, String label) {
	}
}
