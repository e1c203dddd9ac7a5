/*
 * Shows the app's settings screen: study mode, on-screen expiry, theme, text-to-speech choice,
 * data resets and links, with most clicks reported to analytics. onCreate sets the Russian locale
 * and builds the API client and progress dialog, but most setup happens in onPostCreate. There the
 * preference XML is loaded, the theme is taken from MainActivity and styles the close button, and
 * the listeners are attached. A background task scrapes the store page for a version string, and
 * the study counters are filled in. One change listener serves two jobs: setup calls it directly
 * to render summaries, and it also handles the user's edits. The initialized flag tells these
 * apart, so the expiry timestamp is only rewritten after setup. Leaving goes through the close
 * button, while result codes -5 and -6 from child screens are passed on to this screen's caller.
 */
package net.lannovik.enru;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.melvono.inputmethod.latin.settings.RadioGroupPreference;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.theme.ThemePrefs;
import alib.word.data.StudyPrefs;
import alib.wordcommon.setting.RadioButtonPreference2;
import lib.core.app.TrackedApplication;
import lib.core.task.CompatAsyncTask;
import lib.core.util.AnalyticsUtil;
import lib.core.util.IntentUtil;
import lib.core.util.SystemUtil;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.StudyLog;
import lib.lannovik.database.WrongDb;
import lib.page.core.app.CoreLog;
import lib.page.core.app.ui.ToastUtil;
import lib.page.core.util.LocaleUtil;
import lib.wordbit.Navigator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Suppresses warnings for the deprecated PreferenceActivity calls used throughout, such as
 * addPreferencesFromResource, findPreference and setBackgroundDrawable.
 */
@SuppressWarnings("deprecation")
public class SettingActivity extends PreferenceActivity {
	/** LOG tag */
	static final String TAG = SettingActivity.class.getSimpleName();
	/**
	 * Built in onCreate with the AppIndex API. It is connected in onStart and disconnected in
	 * onStop, so it is live only while the screen is visible.
	 */
	private GoogleApiClient apiClient;

	/**
	 * Receives MainActivity's static study mode at the very end of onPostCreate.
	 */
	private String savedMainString = "";

	/**
	 * Created in onCreate and reused by every syncDatabase run. Clicks can only arrive after
	 * onCreate, so it always exists when it is needed.
	 */
	ProgressDialog progressDialog;
	/**
	 * Stays false while onPostCreate calls changeListener directly to render the saved values. It
	 * turns true just before the close button is wired, and from then on expiry changes rewrite
	 * the stored timestamp and send an analytics event.
	 */
	boolean initialized = false;
	/**
	 * Holds the two text-to-speech radio preferences added in onPostCreate. updateThemeRadios
	 * walks this list to keep exactly the selected one checked.
	 */
	ArrayList<RadioButtonPreference2> themePreferences = new ArrayList<RadioButtonPreference2>();

	/**
	 * Only runs on Lollipop and later, and does nothing on older versions.
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before setStatusBarColor has any effect, and
	 * the translucent-status flag is cleared because it would otherwise override the colour.
	 */
	@SuppressLint("NewApi")
	public static void applyStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(color);
		}
	}

	/**
	 * Attaches the shared listener, then calls it once with the stored string, or "" if absent, so
	 * the summary shows the saved choice when the screen opens. Because initialized is still false
	 * at this point, the expiry preference only gets its summary refreshed and its timestamp is
	 * left alone.
	 */
	private void initStringPreference(Preference preference) {
		preference.setOnPreferenceChangeListener(this.changeListener);

		String value = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "");
		changeListener.onPreferenceChange(preference, value);
	}

	/**
	 * Same as initStringPreference for boolean preferences. isChecked is the default used when the
	 * key has never been stored, and the listener turns the read value into the radio's checked
	 * state.
	 */
	private void initBooleanPreference(Preference preference, Boolean isChecked) {
		preference.setOnPreferenceChangeListener(this.changeListener);

		boolean value = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(preference.getKey(), isChecked);
		changeListener.onPreferenceChange(preference, value);
	}

	/**
	 * Reached by tapping the close button or by pressing back. The result code is
	 * RESULT_FIRST_USER * -999, which is 1 * -999 = -999. Clearing the setting-shown flag before
	 * finish() records that the screen is no longer open.
	 */
	private void onCloseClicked(View view) {

		AnalyticsUtil.sendEvent(getApplication(), R.string.ga_cateogry_setting, R.string.setting_close_title);
		StudyPrefs.setSettingShown(this, false);

		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_FIRST_USER * -999, resultIntent);
		finish();
	}

	/**
	 * Only sends when the Application is a TrackedApplication, because the tracker comes from it.
	 * The label is the title, a space and the raw new value, for example the title followed by "
	 * per30min".
	 */
	private void sendExpireTimeEvent(Object newValue) {
		Application app = getApplication();
		if (app instanceof TrackedApplication) {
			String category = app.getString(R.string.ga_cateogry_setting);
			String action = app.getString(R.string.ga_action_click);
			String label = app.getString(R.string.setting_onscreen_expire_time_title) + " " + newValue;
			AnalyticsUtil.sendEvent(((TrackedApplication) app).getTracker(), category, action, label);
		}
	}

	/**
	 * Shared by every string and boolean preference set up in onPostCreate. Each type check below
	 * is independent, so a preference can match more than one branch. It always returns true, so
	 * the framework keeps the new value.
	 */
	private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
		// Sentinel option value meaning "until next midnight" in applyTimestampExpire.
		final int defaultValue = -1;

		// After setup, it first zeroes the per-minute setting so an earlier per-minute choice does
		// not outlive a switch to a timestamp choice. It then picks the path from the value's
		// text.
		private void onExpireValueChanged(Preference preference, Object newValue) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);

			String newString = newValue.toString();
			boolean isOriented = initialized;
			if (isOriented) {

				preferences.edit().putInt("setting_onscreen_timeout_minute", 0).apply();

				sendExpireTimeEvent(newValue);
			}

			// Values such as "per10min" are repeating per-minute choices. Any other value is read
			// as a whole number of minutes, or -1 for midnight.
			if (newString.contains("per")) {
				applyPerMinuteExpire(preference, newValue, preferences);
			} else {
				applyTimestampExpire(preference, newValue, preferences);
			}
		}

		// Also runs during setup, so the stored minute count is re-derived from the saved option
		// every time the screen opens. A value not found in the table leaves minute at 0.
		private void applyPerMinuteExpire(Preference preference, Object newValue, SharedPreferences preferences) {
			String newString = newValue.toString();
			ListPreference listPreference = (ListPreference) preference;
			int index = listPreference.findIndexOfValue(newString);
			preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

			// Pairs each option value with the minute count to store, so "per30min" stores 29.
			final Object[][] expireValues = { { "per10min", 9 }, { "per30min", 29 }, { "per60min", 59 } };
			int minute = 0;
			for (final Object[] values : expireValues) {
				if (TextUtils.equals(values[0].toString(), newString)) {
					minute = (Integer) values[1];
				}
			}
			preferences.edit().putInt("setting_onscreen_timeout_minute", minute).apply();
		}

		// A non-numeric value makes Integer.parseInt throw NumberFormatException. Worked example
		// at 22:30:00 with value -1: there are 90 minutes to midnight, plus one gives 91, so the
		// stamp is now + 91 * 60000 ms. A value of 0 or less stores 0, which clears the expiry.
		private void applyTimestampExpire(Preference preference, Object newValue, SharedPreferences preferences) {
			long now = System.currentTimeMillis();
			boolean isOriented = initialized;
			if (isOriented) {
				final int value = defaultValue;
				int newInt = Integer.parseInt(newValue.toString());
				// The integer division truncates, so 90 minutes and 40 seconds to midnight gives
				// 90.
				int minute = newInt == value ? (int) ((getNextMidnight().getTime() - now) / DateUtils.MINUTE_IN_MILLIS) : newInt;
				if (minute > 0) {
					// add one minute
					minute = minute + 1;
					// MINUTE_IN_MILLIS is a long, so the product is computed in long and large
					// minute counts do not overflow int.
					preferences.edit().putLong("setting_onscreen_expire_time_stamp", now + minute * DateUtils.MINUTE_IN_MILLIS).apply();
				} else {
					preferences.edit().putLong("setting_onscreen_expire_time_stamp", 0).apply();
				}
			}
			// The stamp is read back rather than taken from the local value, so that during setup
			// the summary reflects an expiry saved in an earlier session.
			long timestamp = preferences.getLong("setting_onscreen_expire_time_stamp", 0);
			if (timestamp > 0) {
				// A stamp that is set but already past leaves the current summary unchanged. Only
				// a stamp of 0 blanks the summary.
				if (timestamp > now) {
					String relativeTimeString = DateUtils.getRelativeDateTimeString(SettingActivity.this, timestamp, DateUtils.MINUTE_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_SHOW_TIME).toString();
					preference.setSummary(getString(R.string.format_guide_message_for_relative_time, relativeTimeString));
				}
			} else {
				preference.setSummary("");
			}
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// A blank or whitespace-only value falls back to "study" before being written under
			// setting_study_mode.
			if (preference instanceof RadioGroupPreference) {
				CoreLog.debug("value.toString() =>" + newValue.toString());
				if(newValue.toString().trim().length()<1){
					newValue = "study";
				}

				SharedPreferences sharedPref =
				PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
				sharedPref.edit().putString("setting_study_mode",  newValue.toString()).apply();
				sharedPref.edit().commit();
			}
			// newValue must be a Boolean here. That holds because initBooleanPreference is the
			// only place the shown code passes values for these radios.
			if (preference instanceof RadioButtonPreference2) {
				mSelectedThemeId.equals(preference.getKey());
				RadioButtonPreference2 currentPref = ((RadioButtonPreference2)preference);
				currentPref.setChecked(((Boolean)newValue));
			}
			// The expiry list gets its own handling. Any other ListPreference shows the entry
			// label for its value as the summary, or null when findIndexOfValue returns -1.
			if (TextUtils.equals("setting_onscreen_expire_time", preference.getKey()) && preference instanceof ListPreference) {
				onExpireValueChanged(preference, newValue);
			} else if (preference instanceof ListPreference) {
				String newString = newValue.toString();
				ListPreference listPreference = (ListPreference) preference;
				int index = listPreference.findIndexOfValue(newString);
				preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
			} else if (preference instanceof CheckBoxPreference) {
			}
			return true;
		}
	};

	/**
	 * Records the tapped radio's key, then lets updateThemeRadios enforce that only that one is
	 * checked.
	 */
	private void onThemeSelected(RadioButtonPreference2 preference) {
		if (preference instanceof RadioButtonPreference2) {
			mSelectedThemeId = preference.getKey();
			updateThemeRadios();
		}
	}

	/**
	 * Each radio is checked exactly when its key equals mSelectedThemeId. Its boolean is written
	 * under its own key, so the value read in onPostCreate on the next visit matches what the
	 * screen shows.
	 */
	private void updateThemeRadios() {
		for (final RadioButtonPreference2 other : themePreferences) {
			if (other instanceof RadioButtonPreference2) {

				RadioButtonPreference2 otherRadio = ((RadioButtonPreference2)other);
				CoreLog.debug("RadioButtonPreference.getKey();=> " + otherRadio.getKey()+ " mSelectedThemeId=>" + mSelectedThemeId);
				boolean checked = mSelectedThemeId.equals(otherRadio.getKey());

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				Editor editor= preferences.edit();
				
				editor.putBoolean(otherRadio.getKey(),  checked).apply();
				editor.commit();
				otherRadio.setChecked(checked);
			}
		}

	}

	/**
	 * An inner, non-static class so it can use the activity's findPreference and getString.
	 * doInBackground does the network fetch off the UI thread, and onPostExecute updates
	 * setting_appinfo on the UI thread.
	 */
	public class VersionCheckTask extends AsyncTask<Void, Void, String> {
		String storeVersion;
		String installedVersion;
		String updateMessage = "";
		String summaryText = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches the store page with Jsoup and keeps the text of the last ".content" element
		 * whose itemprop is softwareVersion. An IOException returns null. If no element matches,
		 * storeVersion is returned as it stands.
		 */
		protected String fetchStoreVersion(Void... params) {
			String newVersion = null;
			try {
				Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + MainActivity.getInstance().getPackageName()).get();
				Elements element = document.select(".content");
				for (Element ele : element) {
					if (ele.attr("itemprop").equals("softwareVersion")) {
						storeVersion = ele.text();
					}
				}

				return storeVersion;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newVersion;
		}

		/**
		 * Compares the scraped string with the installed PackageInfo versionName. When they differ
		 * and the scrape succeeded, the summary reads update_string(recent_version : X), where X
		 * is the store version. For example, installed 0.6.3 and store 0.6.4 shows an update
		 * summary, and the click listener opens the store through the setting_appinfo case. The
		 * title uses the fixed getAppVersion string.
		 */
		protected void applyVersionResult(String result) {
			PackageInfo pinfo = null;
			try {
				pinfo = MainActivity.getInstance().getPackageManager().getPackageInfo(MainActivity.getInstance().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			installedVersion = pinfo.versionName;
			String newVersion = result;

			storeVersion = newVersion;

			Preference preference = findPreference("setting_appinfo");
			preference.setTitle(getString(R.string.app_name) + " v" + getAppVersion());
			// no store version means the check failed, so no update is offered
			if (storeVersion != null && !installedVersion.equals(storeVersion)) {
				summaryText = getString(R.string.update_string) + "(" + getString(R.string.recent_version) + " : " + result + ")";
				preference.setOnPreferenceClickListener(clickListener);
			}
			preference.setSummary(summaryText);

			super.onPostExecute(result);
		};

		@Override
		protected String doInBackground(Void... params) {
			return fetchStoreVersion(params);
		}

		@Override
		protected void onPostExecute(String result) {
			applyVersionResult(result);
		}
	}

	/**
	 * Most cases only log an analytics event, leaving the preference's own toggle or list dialog
	 * to proceed. The others open screens, dialogs or the sync. Every key switched on comes from
	 * the clickKeys list in onPostCreate, so the key is non-null. It always returns true.
	 */
	final boolean onPreferenceClicked(Preference preference) {
		Application app = getApplication();
		CoreLog.debug("valuevaluevaluevaluevalue1");
		String key = preference.getKey();
		switch (key) {
		case "setting_onscreen_show_order": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_onscreen_show_order_title);
			break;
		}
		case "setting_onscreen_expire_time": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_onscreen_expire_time_title);
			break;
		}
		case "setting_main_theme": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_main_theme_title);
			break;
		}
		case "setting_study_mode": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_study_mode);
			break;
		}
		case "setting_swap_side_button": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_swap_side_button_title);
			break;
		}
		case "setting_is_show_datetime": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_is_show_datetime_title);
			break;
		}
		case "setting_reset_progress": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_reset_progress_title);
			showResetProgressDialog();
			break;
		}
		case "setting_share_app": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_share_app_title);
			// The share text ends in the share-specific URL. share_date is only read for the debug
			// log.
			IntentUtil.shareText(this, buildShareMessage(getString(R.string.share_app_short_url_via_recommend)), getString(R.string.select_app_for_share));

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
			Editor editor= preferences.edit();

			CoreLog.debug("share_date =>" + preferences.getString("share_date", ""), "getCurrentTimeStamp =>" + getTodayDate());
			
			break;
		}
		case "setting_voice_of_customer": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_voice_of_customer_title);
			
			IntentUtil.openUrl(this, getString(R.string.url_voice_of_customer));
			break;
		}
		case "setting_go_google_play": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_go_google_play_title);
			IntentUtil.openUrl(this, getString(R.string.url_google_play));
			break;
		}
		case "setting_appinfo": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_appinfo_title);
			IntentUtil.openUrl(this, getString(R.string.url_google_play));
			break;
		}
		case "setting_copy_current_content": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_copy_current_content_title);
			
			SystemUtil.copyToClipboard(this, buildShareMessage(getString(R.string.share_app_short_url_via_copy)), getString(R.string.message_after_copy));
			break;
		}
		case "setting_is_show_concise_definition": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_is_show_concise_definition_title);
			break;
		}
		case "setting_is_show_toeic_explanation": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_is_show_toeic_explanation_title);
			break;
		}
		case "setting_reset_all_favorite": {
			AnalyticsUtil.sendEvent(app, R.string.ga_cateogry_setting, R.string.setting_reset_all_favorite_title);
			showResetFavoriteDialog();
			break;
		}
		case "setting_move_to_word_setting": {
			// Started with startActivity, so its result never comes back to onActivityResult.
			Intent settingIntent = new Intent(this, SettingWordActivity.class);
			startActivity(settingIntent);
			break;
		}

		case "setting_guide": {
			final Intent guideIntent = new Intent(this, GuideActivity.class);
			// SINGLE_TOP reuses the guide screen if it is already on top, rather than stacking a
			// second copy.
			guideIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(guideIntent);
			break;
		}

		case "setting_move_to_talk_setting": {
			Navigator.startPhraseSize(this);
			break;
		}

		case "setting_move_to_bookmarks": {

			final Intent bookmarkIntent = new Intent(this, BookmarkActivity.class);
			bookmarkIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Bookmarks, the know list and the wrong-answer list all use request code 200.
			// onActivityResult looks only at the result code, so the code does not distinguish
			// them.
			startActivityForResult(bookmarkIntent, 200);
			break;
		}

		case "setting_done_setting": {
			final Intent knowIntent = new Intent(this, KnowActivity.class);
			knowIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(knowIntent, 200);
			break;
		}
		
		// Runs a database update on a background thread behind a spinner that cannot be cancelled.
		case "setting_dbsync": {
			syncDatabase() ;
			break;
		}
		case "setting_note_setting": {

			final Intent wrongIntent = new Intent(this, WrongActivity.class);
			wrongIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(wrongIntent, 200);
			break;
		}

		case "setting_note_delete_setting": {
			// Checks for wrong-answer entries first, and shows a toast instead of the dialog when
			// there are none.
			showResetWrongProgressDialog();
			break;
		}

		}
		return true;
	}
	/**
	 * Key of the selected text-to-speech radio. It is set from the stored booleans in
	 * onPostCreate, changed by onThemeSelected and read by updateThemeRadios.
	 */
	private String mSelectedThemeId;
	/**
	 * Tries the market: scheme first. If no installed app handles it, ActivityNotFoundException
	 * triggers the web store URL instead. It returns false, so the click is reported as not
	 * handled.
	 */
	final boolean openTtsPlayStore(Preference preference) {

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.tts")));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.tts")));
		}

		return false;
	}
	
	/**
	 * Ice Cream Sandwich and later open the platform's text-to-speech settings through an action.
	 * Older versions name the Settings component directly. NEW_TASK is set in both cases, and the
	 * method returns false like openTtsPlayStore.
	 */
	@SuppressLint("InlinedApi")
	final boolean openTtsSettings(Preference preference) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Intent intent = new Intent();
			intent.setAction("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TextToSpeechSettings"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return false;
	}
	
	/**
	 * One instance is shared by every key in clickKeys and by VersionCheckTask when it offers an
	 * update.
	 */
	private Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			return onPreferenceClicked(preference);
		}
	};

	
	
	/**
	 * 동기화
	 */
	private void syncDatabase() {
		// The dialog is shown before the task starts and dismissed in onComplete, which also
		// toasts SUCCESS or Fail from the boolean result. The data source is closed in a finally
		// block, so it is released even if the alter call throws.
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		new CompatAsyncTask<Void, String, Boolean>() {
			@Override
			protected Boolean runInBackground(Void... params) {
				// The ABC-order flag and MainActivity's study mode are passed to
				// BookmarkDataSource to pick which store it opens.
				SharedPreferences read = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
				boolean isABCOrder = read.getBoolean("setting_is_word_position_abc", false);
				boolean alterColumnDeleteFlagNoEnc;
				
				BookmarkDataSource dataSource = new BookmarkDataSource(SettingActivity.this, isABCOrder, MainActivity.getInstance().studyMode);
				try {
					alterColumnDeleteFlagNoEnc = dataSource.alterColumnDeleteFlagNoEnc();
				} finally {
					dataSource.close();
				}
				
				return alterColumnDeleteFlagNoEnc;
			}

			@Override
			protected void onComplete(Boolean result) {
				CoreLog.debug("alterColumnDeleteFlagNoEnc =>  "+result);
				progressDialog.dismiss();
				if( result){
					ToastUtil.showTopToast("SUCCESS", Toast.LENGTH_SHORT);
				}else{
					ToastUtil.showTopToast("Fail", Toast.LENGTH_SHORT);
				}
				super.onComplete(result);
			}
		}.executeTask();
	}
	
	/**
	 * Handler for a negative button. AlertDialog dismisses itself after any button, so nothing
	 * more is needed.
	 */
	private static void ignoreNeutralDialog(DialogInterface dialog, int which) {
		// intentionally ignored
	}

	private static void ignoreDialogCancel(DialogInterface dialog, int which) {
		// intentionally ignored
	}

	private static void ignoreDialogOk(DialogInterface dialog, int which) {
		// intentionally ignored
	}

	/**
	 * Runs after the user confirms in showResetProgressDialog. It clears the study log and both
	 * counters, then re-reads them into the header views so the zeros show at once.
	 */
	final void onResetProgressConfirmed(DialogInterface dialog, int which) {
		StudyLog.getInstance().reset();

		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("total_study_count", 0).putInt("max_combo_count", 0).apply();
		editor.commit();
		updateStudyStats();

	}
	/**
	 * Deletes every item in the favorite folder, fetched in position order. BookmarkDb.release()
	 * sits in a finally block, so the shared instance is released even if the delete throws.
	 */
	final void onResetFavoriteConfirmed(DialogInterface dialog, int which) {
		
		BookmarkDb wordStore = BookmarkDb.getInstance();
		try {
			wordStore.deleteItems( wordStore.getItems(wordStore.getFavoriteFolderId(), "position"));
		} finally {
			BookmarkDb.release();
		}

	}

	/**
	 * Same pattern as onResetFavoriteConfirmed, applied to WrongDb's items.
	 */
	final void onResetWrongConfirmed(DialogInterface dialog, int which) {
		
		WrongDb wordStore = WrongDb.getInstance();
		try {
			wordStore.deleteItems( wordStore.getItems(wordStore.getFavoriteFolderId(), "position"));
		} finally {
			WrongDb.release();
		}

	}

	/**
	 * Result codes -5 and -6 from a child screen are handed to this screen's caller, and this
	 * screen finishes. For example, a child returning -5 makes this screen call setResult(-5,
	 * data) and finish. Any other code leaves it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CoreLog.debug(">> onActivityResult requestCode=>  "+requestCode +" resultCode=> "+resultCode);
		SharedPreferences read = PreferenceManager.getDefaultSharedPreferences(this);
		if(resultCode == -5){
			setResult(resultCode, data);  
			finish();
		}
		if(resultCode == -6){
			setResult(-6, data);
			finish();
		}
	}

	/**
	 * Joins the prefix, the postfix, a space and the given URL, with no separator between prefix
	 * and postfix.
	 */
	String buildShareMessage(String appPageUrl) {
		return getString(R.string.share_message_prefix) + getString(R.string.share_message_postfix) + " " + appPageUrl;
	}

	/**
	 * Fixed string shown in the app-info title, both at setup and after the version check.
	 */
	protected String getAppVersion() {
		return "0.6.4";
	}

	/**
	 * Must run after setContentView, because it looks up the three header TextViews. Today's count
	 * is keyed by the yyyy-MM-dd date. Total and max combo default to 0 when never stored.
	 * NumberFormat applies the default locale's digit grouping, so 12345 becomes "12,345" under an
	 * English locale.
	 */
	public void updateStudyStats() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
		
		TextView todayStudyCount = null;
		
		{
			
			int todayStudyCnt =  StudyLog.getInstance().getStudyCount(getTodayDate());
			todayStudyCount = (TextView) findViewById(R.id.txt_today_study);
			todayStudyCount.setText(String.valueOf(NumberFormat.getInstance().format(todayStudyCnt)));
		}
		
		{
			int totalCountCount = preferences.getInt("total_study_count", 0);
			todayStudyCount = (TextView) findViewById(R.id.txt_total_study);
			todayStudyCount.setText(String.valueOf(NumberFormat.getInstance().format(totalCountCount)));
		}
		
		{
			int combo_count = preferences.getInt("max_combo_count", 0);
			CoreLog.debug("combo_countcombo_countcombo_count=>" + combo_count);
			todayStudyCount = (TextView) findViewById(R.id.txt_combo);
			todayStudyCount.setText(String.valueOf(NumberFormat.getInstance().format(combo_count)));
		}


	}


	/**
	 * The positive button triggers onResetProgressConfirmed, and cancel only closes the dialog.
	 */
	public void showResetProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.setting_reset_progress_dialog_title).setMessage(R.string.setting_reset_progress_dialog_description).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {
				onResetProgressConfirmed(dialog, id);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				ignoreDialogCancel(dialog, id);
			}
		}).setIcon(R.drawable.setting_refresh_icon).show();
	}

	/**
	 * A temporary data source is opened only to count entries, and it is closed in both branches
	 * before any dialog appears. A count equal to BookmarkDataSource.NONE shows the error toast
	 * and no dialog.
	 */
	public void showResetWrongProgressDialog() {
		int reason=0;
		reason = BookmarkDataSource.NONE;
		BookmarkDataSource wordStoreTemp = new BookmarkDataSource(SettingActivity.this, true, MainActivity.getInstance().studyMode);

		if (wordStoreTemp.getWrongCount() == reason) {
			ToastUtil.showTopToast(R.string.error_reset_favorite, Toast.LENGTH_SHORT);
			wordStoreTemp.close();
		} else {

			wordStoreTemp.close();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.setting_reset_all_wrong_dialog_title).setMessage(R.string.setting_reset_all_wrong_dialog_description).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int id) {
					onResetWrongConfirmed(dialog, id);
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ignoreDialogOk(dialog, id);
				}
			}).setIcon(R.drawable.setting_refresh_icon).show();
		}
	}

	/**
	 * Same flow as showResetWrongProgressDialog, but it counts bookmarks and confirms through
	 * onResetFavoriteConfirmed.
	 */
	public void showResetFavoriteDialog() {
		int reason=0;
		reason = BookmarkDataSource.NONE;
		BookmarkDataSource wordStoreTemp = new BookmarkDataSource(SettingActivity.this, true, MainActivity.getInstance().studyMode);

		if (wordStoreTemp.getBookmarkCount() == reason) {
			ToastUtil.showTopToast(R.string.error_reset_favorite, Toast.LENGTH_SHORT);
			wordStoreTemp.close();
		} else {

			wordStoreTemp.close();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.setting_reset_all_favorite_dialog_title).setMessage(R.string.setting_reset_all_favorite_dialog_description).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int id) {
					onResetFavoriteConfirmed(dialog, id);
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ignoreNeutralDialog(dialog, id);
				}
			}).setIcon(R.drawable.setting_refresh_icon).show();

		}
	}

	/**
	 * Zeroes the time of day and then adds one day, so the result is always after now.
	 * Calendar.add rolls over month and year, so 31 December gives 1 January.
	 */
	Date getNextMidnight() {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		midnight.add(Calendar.DATE, 1);
		Date time = midnight.getTime();
		return time;
	}

	/**
	 * Formats today's date as yyyy-MM-dd with the default time zone. The result is the StudyLog
	 * key used by updateStudyStats. A new formatter is built on each call.
	 */
	public String getTodayDate() {
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date();

		return outputFormat.format(dt);
	}

	/**
	 * Back does not call super. It clicks the close button instead, so back and close share the
	 * same analytics event, flag reset and -999 result.
	 */
	@Override
	public void onBackPressed() {
		View closeButton = findViewById(android.R.id.closeButton);
		closeButton.performClick();
	}

	/**
	 * The locale is applied before super.onCreate so resources loaded afterwards resolve for
	 * Russian.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Locale mLocale = new Locale("ru","RU");
		LocaleUtil.setAppLocale(this, mLocale);
		
		super.onCreate(savedInstanceState);
		
		apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

		progressDialog = new ProgressDialog(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Setup happens here, after onCreate. The order matters: the theme is set before its attribute
	 * is resolved, and setContentView runs before findViewById. The change listeners run with
	 * initialized false, which is then flipped near the end.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) 
	@Override
	@SuppressWarnings("deprecation")
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Lets the settings screen appear over the lock screen and dismiss the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		addPreferencesFromResource(R.xml.preference_setting);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

		String SettingThemeName = ThemePrefs.getThemeName(this);
        
        // If MainActivity or its theme name fails, the outer catch applies blue and
        // SettingThemeName keeps the ThemePrefs value. If only the style lookup fails, the inner
        // catch applies blue. Either way, the button styling below keys off SettingThemeName.
        try {
        	SettingThemeName = MainActivity.getInstance().getThemeName();
        	CoreLog.debug("SettingThemeName=>3"+SettingThemeName);
			try {
				setTheme( ThemePrefs.getThemeResId(SettingActivity.this, SettingThemeName));
			} catch (Exception e) {
				setTheme(R.style.AppTheme_Main_blue);
			}
		} catch (Exception e) {
			setTheme(R.style.AppTheme_Main_blue);
		}
        
		// apply attributes with getTheme()
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = getTheme();
		// The resolved band colour becomes the status-bar colour further down.
		theme.resolveAttribute(R.attr.ref_band_background_color, typedValue, true);
		final int color = typedValue.data;
		
		setContentView(R.layout.activity_setting);
		
		applyStatusBarColor(this, color);

		TextView closeButton = (TextView) findViewById(android.R.id.closeButton);
		closeButton.setClickable(true);
		
		
		// The network result arrives later and may overwrite the app-info title and summary that
		// are set below.
		new VersionCheckTask().execute(); // 버전채크~!
		
		
		
		// These preferences get their summaries from saved values while initialized is still
		// false.
		String[] stringKeys = new String[] { "setting_onscreen_show_order", "setting_onscreen_expire_time", "setting_main_theme", "setting_study_mode" };
		for (String key : stringKeys) {
			Preference preference = findPreference(key);
			initStringPreference(preference);
		}

		// Each key must exist in the preference XML. findPreference returns null for an unknown
		// key, and the next call would then throw NullPointerException.
		String[] clickKeys = new String[] { "setting_onscreen_show_order", "setting_share_app", "setting_voice_of_customer", "setting_go_google_play", "setting_guide", "setting_move_to_bookmarks", "setting_done_setting", "setting_appinfo", "setting_is_show_concise_definition", "setting_onscreen_expire_time", "setting_main_theme", "setting_default_lock_enable", "setting_is_show_datetime", "setting_reset_progress","setting_note_setting","setting_move_to_word_setting","setting_move_to_talk_setting","setting_is_word_position_abc", "setting_swap_side_button", "setting_is_show_toeic_explanation", "setting_reset_all_favorite", "setting_copy_current_content", "setting_dbsync", "setting_note_delete_setting" };
		for (String key : clickKeys) {
			Preference prefButton = (Preference) findPreference(key);
			prefButton.setOnPreferenceClickListener(clickListener);
		}
		
		 // The white background is the default, and only the black theme variants switch it to
		 // black. A theme name not listed below gets the blue button drawable.
		 RelativeLayout rl = (RelativeLayout)findViewById(R.id.setting_bg);  

			rl.setBackgroundColor(Color.parseColor("#ffffff"));
			
			if ( SettingThemeName.equals("AppTheme.Main.red")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_red));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.green")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_green));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.violet")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_violet));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.mint")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_mint));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.pink")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_pink));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.gold")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_gold));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.indigo")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_indigo));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.gray")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_gray));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.blue")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blue));	
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.blackblue")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blackblue));	
				rl.setBackgroundColor(Color.parseColor("#000000"));
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.blackgray")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blackgray));	
				rl.setBackgroundColor(Color.parseColor("#000000"));
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.blackmint")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blackmint));	
				rl.setBackgroundColor(Color.parseColor("#000000"));
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.blackpink")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blackpink));	
				rl.setBackgroundColor(Color.parseColor("#000000"));
			}
			
			else if ( SettingThemeName.equals("AppTheme.Main.blackgold")){
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blackgold));	
				rl.setBackgroundColor(Color.parseColor("#000000"));
			}
			
			else{
				Resources res = getResources();
				closeButton.setBackgroundDrawable(res.getDrawable(R.drawable.dialog_action_button_blue));				
			}

		Preference appInfo = (Preference) findPreference("setting_appinfo");

		// Preference.setIcon needs Honeycomb or later, so older versions keep no icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			appInfo.setIcon(R.drawable.ic_launcher);
		}
		appInfo.setTitle(getString(R.string.app_name) + " v" + getAppVersion());

		// An expiry value without "per", including the absent "" default, is removed, because a
		// null string value deletes the key. Only per-minute choices survive to the next visit.
		// This runs after that visit's summary was already rendered.
		if (!preferences.getString("setting_onscreen_expire_time", "").contains("per")) {
			preferences.edit().putString("setting_onscreen_expire_time", null).apply();
		}
		
		{
			// Both lookups are cast to RadioButtonPreference2, so the XML must declare these keys
			// with that type.
			themePreferences.add((RadioButtonPreference2) getPreferenceManager().findPreference("setting_default_system_tts"));
			themePreferences.add((RadioButtonPreference2) getPreferenceManager().findPreference("setting_default_web_tts"));
			
			// Both reads default to true and the second assignment wins. Web TTS is therefore
			// chosen when both are true or unset, and system TTS only when web is stored false and
			// system true.
			if (preferences.getBoolean("setting_default_system_tts", true) ) mSelectedThemeId = "setting_default_system_tts";
			if (preferences.getBoolean("setting_default_web_tts", true) ) mSelectedThemeId = "setting_default_web_tts";

			
			for (final RadioButtonPreference2 other : themePreferences) {
				// Tapping either radio goes through onThemeSelected, which unchecks the other.
				other.setListener(preference -> onThemeSelected(preference));
			}
		}
		{

			// These calls set each radio's checked state from storage, with false and true as the
			// defaults when the keys are absent.
			initBooleanPreference(getPreferenceManager().findPreference("setting_default_system_tts"), false);
			initBooleanPreference(getPreferenceManager().findPreference("setting_default_web_tts"), true);

			// Opens the device text-to-speech settings screen.
			findPreference("setting_default_system_tts_choice").setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {
						public boolean onPreferenceClick(Preference preference) {
							return openTtsSettings(preference);
						}
					}
			);

			// Opens the store page for the Google text-to-speech engine.
			findPreference("setting_default_system_tts_install").setOnPreferenceClickListener(
					new Preference.OnPreferenceClickListener() {
						public boolean onPreferenceClick(Preference preference) {
							return openTtsPlayStore(preference);
						}
					}
			);
		}
		
		
		
		// Every direct listener call above has already run. From here on, changes come from the
		// user and are treated as real edits.
		initialized = true;
		findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClicked(v);
			}
		});
		
		// Fills the three counters now that the layout is inflated.
		updateStudyStats();

		MainActivity.getInstance();
		// studyMode is a static field, read only after MainActivity.getInstance() has been called.
		savedMainString =  MainActivity.studyMode;
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onStart() {

		super.onStart();
		// The client is connected before AppIndex start uses it. onStop ends the view before
		// disconnecting, in the reverse order.
		apiClient.connect();
		
		// Reports the start of this screen to Google Analytics, paired with reportActivityStop in
		// onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		Action viewAction = Action.newAction(Action.TYPE_VIEW,
				"Setting Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://net.lannovik.enru/http/host/path")
				);
		AppIndex.AppIndexApi.start(apiClient, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		// Uses the same action as onStart, so end() closes the view that start() opened.
		Action viewAction = Action.newAction(Action.TYPE_VIEW,
                "Setting Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://net.lannovik.enru/http/host/path")
		);
		AppIndex.AppIndexApi.end(apiClient, viewAction);
		apiClient.disconnect();
	}
}
