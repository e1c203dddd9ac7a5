/*
 * Base activity that, after the core setup, applies the locale from the app settings and lets its
 * window show over the lock screen and dismiss the keyguard. Navigator.provider must already be
 * set, since getApp() returns null otherwise.
 */
package lib.wordbit;

import android.os.Bundle;
import android.view.WindowManager;

import lib.page.core.app.CoreActivity;
import lib.page.core.util.LocaleUtil;

public abstract class BaseActivity extends CoreActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 언어설정
		LocaleUtil.setAppLocale(this, Navigator.getApp().getLocale());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
}
