/*
 * Application base class that saves its application context in a static field during onCreate and
 * exposes it through getContext for static helpers.
 */
package lib.page.core.app;

import android.content.Context;

public abstract class AppContext extends androidx.multidex.MultiDexApplication {

	protected static Context context;

	public static Context getContext() {
		return context;
	}

	private void initContext() {
		context = getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initContext();
	}

}
