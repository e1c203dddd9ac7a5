/*
 * Static hub for moving between screens and reading app-wide values. It holds the current activity
 * and a pluggable AppProvider that supplies settings. It builds an Intent for each screen, starts
 * the lock-screen service, reads the package version and picks the study mode. getApp returns
 * null, and the main-activity starters do nothing, until provider is set.
 */
package lib.wordbit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import lib.page.core.app.AppContext;
import lib.lannovik.database2.BaseSettings;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.editedlist.ContentPopupActivity_;
import lib.lannovik.editedlist.EditedListActivity_;
import lib.lannovik.guide.GuideActivity_;
import lib.wordbit.monitoring.LockScreenService;
import alib.wordcommon.pinlock.PermissionActivity;
import alib.wordcommon.pinlock.PinActivity_;
import lib.lannovik.setting.SettingActivity2_;
import lib.lannovik.setting.general.scale.phrase.PhraseSizeActivity_;
import lib.lannovik.setting.general.scale.vocab.VocabSizeActivity_;
import lib.lannovik.utils.Logger;
import lib.lannovik.utils.RandomUtil;

public class Navigator {
	/**
	 * Stored as a static reference; setDrawerOpen casts it to MainActivity2_, so it must hold that
	 * activity when the drawer is toggled.
	 */
	private static Activity currentActivity;

	protected static BaseSettings app;

	/**
	 * Must be assigned before getApp, startMainActivity or restartMainActivity have any effect.
	 */
	public static AppProvider provider;

	// 마지막 모드
	protected static String lastMode;

	public interface AppProvider {
		BaseSettings getApp();
	}

	public static BaseSettings getApp() {
		if(provider != null) return provider.getApp();
		return null;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		Navigator.currentActivity = currentActivity;
	}

	public static void startContentPopup(Activity activity, Bundle args) {
		Intent intent = new Intent(activity.getApplicationContext(), ContentPopupActivity_.class);
		intent.putExtras(args);
		// Request code 30 identifies this popup's result in the caller's onActivityResult.
		activity.startActivityForResult(intent, 30);
	}

	public static void startMainActivity(Context context) {
		if(provider != null) {
			Intent intent = new Intent(context.getApplicationContext(), getMainActivityClass());
			// CLEAR_TOP reuses an existing main activity and finishes any activities above it;
			// NEW_TASK lets a non-activity Context start it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	public static void setDrawerOpen(boolean open) {
		((MainActivity2_)Navigator.getCurrentActivity()).showSearch(open);
	}

	public static Class getMainActivityClass() {
		// startMainActivity and restartMainActivity launch whatever class this returns.
		return MainActivity2_.class;
	}

	public static void restartMainActivity(Activity activity) {
		if(provider != null) {
			Intent intent = new Intent(activity.getApplicationContext(), getMainActivityClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	public static void startEditedList(Activity activity, Bundle args) {
		Intent intent = new Intent(activity.getApplicationContext(), EditedListActivity_.class);
		intent.putExtras(args);
		activity.startActivity(intent);
	}

	public static void startPermission(Context context) {
		Intent intent = new Intent(context, PermissionActivity.class);
		// NEW_TASK lets a non-activity Context, such as a service, start the permission screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Class getPinActivityClass() {
		return PinActivity_.class;
	}

	public static void startSettings(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), SettingActivity2_.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void startLockScreenService() {
		Logger.log("callLockScreenService()");
		// Uses the application-wide Context, so no activity is needed to call this.
		final Context context = AppContext.getContext();
		final Intent intent = new Intent(context, LockScreenService.class);
		// From Android O, a background start must go through startForegroundService, and the
		// service then has to call startForeground promptly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	public static void startVocabSize(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), VocabSizeActivity_.class);
		activity.startActivity(intent);
	}

	public static String getMode() {
		String mode = SettingDataManager.INSTANCE.getStudyMode();
		// 모드가 변경된 경우 초기화
		if(lastMode == null || !lastMode.equals(mode)) {
			// lastMode holds the mode that was picked and never "random". While the setting is
			// null or "random", the comparison above always differs, so each call draws again.
			// Example: with the setting "random", call one may get "cover"; call two compares
			// "cover" with "random" and draws again. A concrete setting such as "quiz" is returned
			// as is.
			if(mode == null || "random".contentEquals(mode)) {
				String[] modes = {"study", "cover", "quiz"};
				lastMode = modes[RandomUtil.randomIndex(modes.length)];
			} else {
				lastMode = mode;
			}
		}
		return lastMode;
	}

	public static void startPhraseSize(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), PhraseSizeActivity_.class);
		activity.startActivity(intent);
	}


	public static void startPinActivity(Activity activity) {
		// Uses getPinActivityClass so that the PIN screen class is chosen in one place.
		Intent intent = new Intent(activity.getApplicationContext(), Navigator.getPinActivityClass());
		activity.startActivity(intent);
	}

	public static String getPackageName2() {
		return AppContext.getContext().getPackageName();
	}

	public static void startGuide(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(), GuideActivity_.class);
        activity.startActivity(intent);
    }

	public static String getVersionName() {
		try {
			final Context context = AppContext.getContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		// Reached only when the package lookup throws NameNotFoundException.
		return "";
	}

	public static void openTtsSettings(Activity activity) {
		Intent intent = new Intent();
		// NEW_TASK opens the system settings screen in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Ice Cream Sandwich and later open the TTS settings by action; older versions name the
		// settings component directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			intent.setAction("com.android.settings.TTS_SETTINGS");
		} else {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
		}
		activity.startActivity(intent);
	}

	public static int getVersionCode() {
		int versionCode = 0;
		try {
			final Context context = AppContext.getContext();
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		// Stays 0 when the package lookup fails.
		return versionCode;
	}

	public static void openStore(Activity activity) {
		String googleTtsPackageName = "com.google.android.tts";
		try {
			// Tries the store app's market: link first; if no activity handles it, it falls back
			// to the web page for the same package.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + googleTtsPackageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + googleTtsPackageName)));
		}
	}

	public static void logStartup() {
		// Sets the quiz category range to an empty value with both bounds 0; nothing is logged
		// here.
		QuizSettings.getInstance().setCategoryRange("", 0, 0);
	}

    public static void openPrivacySettings(Activity activity) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Opens the system privacy settings in a new task.
		intent.setAction(Settings.ACTION_PRIVACY_SETTINGS);
		activity.startActivity(intent);
    }
}
