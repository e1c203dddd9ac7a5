/*
 * Switches the default Locale and the app's resource configuration to a given locale. A fresh
 * Configuration carries only the locale, and any exception is logged instead of thrown.
 */
package lib.page.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class LocaleUtil {
	/**
	 * 앱 리소스와 기본 로케일을 주어진 로케일로 바꾼다.
	 */
	public static void setAppLocale(Context context, Locale locale) {
		try {
			Resources resources = context.getResources();
			Configuration config = new Configuration();

			config.locale = locale;

			Locale.setDefault(locale);
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		} catch (Exception e) {
			Log.e("ZLOG", "fixLocale => " + locale, e);
		}
	}
}
