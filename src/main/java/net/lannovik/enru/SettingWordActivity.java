/*
 * Shows a settings screen where the user picks font sizes for the parts of a word card, with a
 * live sample card in the same layout showing the result. onCreate sets the Russian locale and a
 * theme copied from the main activity, falling back to blue, then picks a matching close-button
 * background and collects the sample views into WordViews. onPostCreate loads the preference XML
 * and binds four list preferences. A list change updates that preference's summary and, once
 * preferenceReady is true, re-applies the sizes after a delay and scrolls to the changed sample.
 * Back and close both finish with RESULT_OK.
 */
package net.lannovik.enru;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import alib.word.font.FontSizes;
import lib.core.inject.InjectView;
import lib.core.inject.InjectWrapper;
import lib.core.inject.Injector;
import lib.core.util.ViewQuery;
import lib.page.core.app.ui.ToastUtil;
import lib.page.core.util.LocaleUtil;
import lib.page.core.widget.DeepScrollView;

public class SettingWordActivity extends PreferenceActivity {

    /**
     * Kept false while bindPreference fires its listener by hand (first binding in onPostCreate,
     * and restoreDefaults), so those calls only update summaries and schedule no delayed refresh
     * or scroll.
     */
    private boolean preferenceReady = false;

    /**
     * Pairs a theme name with its style resource; the name chooses the close-button drawable in
     * onCreate. Being static, the last value set is shared by every instance.
     */
    public static Pair<String, Integer> themeInfo;
    /**
     * Maps a preference key to the sample view to scroll to after that key changes. WordViews
     * fills it, and a key with no entry gives null, which refreshView handles by skipping the
     * scroll.
     */
    Map<String, View> viewsByKey = new HashMap();

	private WordViews views;

    /**
     * Reads the default shared preferences on every call, so it always shows the stored values.
     * The clock is hidden only when setting_is_show_datetime is false; a missing value counts as
     * true.
     */
    private void applyFontSizes() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        
        final boolean isShowDisplayTime = pref.getBoolean("setting_is_show_datetime", true);
        views.clockText.visibleOrGone(isShowDisplayTime);
        
        FontSizes.apply(this, views.wordText, pref, "setting_word_word_font_size", R.string.setting_word_word_font_size_value);
        FontSizes.apply(this, views.voiceEngText, pref, "setting_word_voice_font_size", R.string.setting_word_voice_font_size_value);
        // Both pronunciation views read the same voice key, so they change size together.
        FontSizes.apply(this, views.voiceUsaText, pref, "setting_word_voice_font_size", R.string.setting_word_voice_font_size_value);
        FontSizes.apply(this, views.conciseText, pref, "setting_word_concise_font_size", R.string.setting_word_concise_font_size_value);
        FontSizes.apply(this, views.exampleText, pref, "setting_word_example_font_size", R.string.setting_word_example_font_size_value);
    }
    
    /**
     * Its annotated fields are filled by Injector.inject from the given root, so it must be built
     * after setContentView. As an inner class it writes into the activity's viewsByKey while being
     * constructed.
     */
    public class WordViews {
		
		public WordViews(View root) {
			Injector.inject(root, this);
			
			viewsByKey.put("setting_word_word_font_size", wordText.getView());
			viewsByKey.put("setting_word_display_font_size", displayText.getView());
			// Only the eng pronunciation view is registered for the voice key, so a voice change
			// scrolls to that view.
			viewsByKey.put("setting_word_voice_font_size", voiceEngText.getView());
			viewsByKey.put("setting_word_grammer_font_size", grammarText.getView());
			viewsByKey.put("setting_word_concise_font_size", conciseText.getView());
			viewsByKey.put("setting_word_example_font_size", exampleText.getView());
			viewsByKey.put("setting_word_content_font_size", contentText.getView());
		}
		
		@InjectWrapper(id = R.id.promoVerticalClock) ViewQuery clockText;

		/**
		 * Used both to post the delayed refresh and as the container that scrolls the changed
		 * sample into view.
		 */
		@InjectView(id = R.id.wd_scroll) DeepScrollView scrollView;
		@InjectWrapper(id = R.id.wd_word_text) ViewQuery wordText;
		@InjectWrapper(id = R.id.wd_display_text) ViewQuery displayText;
		@InjectWrapper(id = R.id.wd_voice_usa_text) ViewQuery voiceUsaText;
		@InjectWrapper(id = R.id.wd_voice_eng_text) ViewQuery voiceEngText;
		@InjectWrapper(id = R.id.wd_grammer_text) ViewQuery grammarText;
		@InjectWrapper(id = R.id.wd_concise_text) ViewQuery conciseText;
		@InjectWrapper(id = R.id.wd_example_text) ViewQuery exampleText;
		@InjectWrapper(id = R.id.wd_content_text) ViewQuery contentText;

	}

    /**
     * Close-button handler; it reports the same RESULT_OK with an empty intent as onBackPressed.
     */
    private void finishWithResult(View view) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            return handleListPreferenceChange(preference, newValue);
        }
    };

    /**
     * The summary becomes the entry label whose value equals the new value, or is cleared when
     * findIndexOfValue finds no match (for example the empty string bindPreference sends for a key
     * that has nothing stored). Returning true lets every change be saved. The listener runs
     * before the new value is saved, so reading preferences at once would return the old size;
     * posting with a 500 ms delay lets the save land first.
     */
    boolean handleListPreferenceChange(final Preference preference, final Object newValue) {
        if (preference instanceof ListPreference) {
            String stringValue = newValue.toString();

            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            if (preferenceReady) {
                // Looked up now and captured for the delayed task; it may be null.
                final View view = viewsByKey.get(preference.getKey());
                views.scrollView.postDelayed(new Runnable() {
                    public void run() {
                        refreshView(view);
                    }
                }, 500);
            }
        } else if (preference instanceof CheckBoxPreference) {
        }
        return true;
    }
    
    /**
     * Re-applies every size, not only the changed one, then scrolls to the given sample if there
     * is one.
     */
    private void refreshView(View view) {
        applyFontSizes();
        if(view != null) {
            views.scrollView.scrollToView(view);
        }
    }

    /**
     * Sets the listener and then calls it once with the stored string, so the summary shows the
     * current choice right away. Only string-valued preferences fit, because the value is read
     * with getString.
     */
    private void bindPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);

        changeListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }
    
    private Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return handlePreferenceClick(preference);
        }
    };
    
    /**
     * Only the restore key triggers an action; the font-size keys share this listener but fall
     * through. Returning true marks the click handled.
     */
    private boolean handlePreferenceClick(Preference preference) {

        getApplication();
        
        switch (preference.getKey()) {

            case "setting_word_restore_setting":
            	restoreDefaults();
                break;

        }
        return true;
    }

    /**
     * Writes the default string resource back for each of the four font keys, then calls setValue
     * on each ListPreference so its dialog shows the restored choice and rebinds it to refresh the
     * summary. With preferenceReady off during the rebinding, the screen is refreshed once at the
     * end (scroll to top, apply sizes) instead of once per key.
     */
    private void restoreDefaults() {
        preferenceReady = false;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String[][] keys = {  { "setting_word_word_font_size", getString(R.string.setting_word_word_font_size_value) },
                             { "setting_word_voice_font_size", getString(R.string.setting_word_voice_font_size_value) },
                             { "setting_word_concise_font_size", getString(R.string.setting_word_concise_font_size_value) },
                             { "setting_word_example_font_size", getString(R.string.setting_word_example_font_size_value) } };
        for (String[] row : keys) {
            pref.edit().putString(row[0], row[1]).apply();
        }
        pref.edit().commit();
        for (String[] row : keys) {
            // The cast requires each of these keys to be a ListPreference in the preference XML.
            ListPreference preference = (ListPreference) findPreference(row[0]);
            preference.setValue(row[1]);
            bindPreference(preference);
        }
        preferenceReady = true;
        views.scrollView.scrollTo(0, 0);
        applyFontSizes();
        ToastUtil.showTopToast(R.string.restore_default, Toast.LENGTH_SHORT);
    }
    
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale is set before super.onCreate so that resources loaded afterwards come out in
        // Russian.
        LocaleUtil.setAppLocale(this, new Locale("ru", "RU"));

        super.onCreate(savedInstanceState);

        // Lets this screen show over the lock screen and dismiss the keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        
        // Any exception while reading the main activity's theme, such as no instance being
        // available, falls back to the blue theme. setTheme runs before setContentView so the
        // layout is inflated with it.
        try {
            themeInfo = MainActivity.getInstance().themeInfo;
            setTheme(MainActivity.getInstance().themeInfo.second);
        } catch (Exception e) {
            themeInfo = new Pair<String, Integer>("AppTheme.Main.blue", R.style.AppTheme_Main_blue);
            setTheme(R.style.AppTheme_Main_blue);
        }
        
        setContentView(R.layout.activity_setting_word);
        
        TextView closeButton = (TextView)findViewById(android.R.id.closeButton);
        closeButton.setClickable(true);
        
        // The theme name picks the close-button drawable; a name matching no branch keeps the
        // background from the layout.
        if (themeInfo.first.equals("AppTheme.Main.red")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_red));
        }
        else if (themeInfo.first.equals("AppTheme.Main.green")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_green));
        }
        else if (themeInfo.first.equals("AppTheme.Main.violet")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_violet));
        }
        else if (themeInfo.first.equals("AppTheme.Main.mint")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_mint));
        }
        else if (themeInfo.first.equals("AppTheme.Main.pink")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_pink));
        }
        else if (themeInfo.first.equals("AppTheme.Main.gold")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_gold));
        }
        else if (themeInfo.first.equals("AppTheme.Main.indigo")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_indigo));
        }
        else if (themeInfo.first.equals("AppTheme.Main.gray")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_gray));
        }
        else if (themeInfo.first.equals("AppTheme.Main.blue")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_blue));
        }
        else if (themeInfo.first.equals("AppTheme.Main.blackblue")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_blackblue));
        }
        else if (themeInfo.first.equals("AppTheme.Main.blackmint")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_blackmint));
        }
        else if (themeInfo.first.equals("AppTheme.Main.blackgold")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_blackgold));
        }
        else if (themeInfo.first.equals("AppTheme.Main.blackgray")){
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_blackgray));
        }
        else if (themeInfo.first.equals("AppTheme.Main.blackmint")) {
            closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_action_button_blackmint));
        }
        
        // Built from the root view after setContentView so the injected sample views exist before
        // any preference is bound.
        views = new WordViews(findViewById(android.R.id.content).getRootView());
        findViewById(android.R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithResult(view);
            }
        });
        
    }

    /**
     * Preferences are added here, after onCreate has built views, because the change listener uses
     * views. preferenceReady turns true only after every key has been bound.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

            //noinspection deprecation 
            {
            addPreferencesFromResource(R.xml.preference_setting_word);

            String[] preferenceKeys = {
                    "setting_word_word_font_size",
                    "setting_word_voice_font_size",
                    "setting_word_concise_font_size",
                    "setting_word_example_font_size"
            };

            // Each font key gets both the change listener (summary and refresh) and the click
            // listener.
            for (String key : preferenceKeys) {
                bindPreference(findPreference(key));
                findPreference(key).setOnPreferenceClickListener(clickListener);
            }
            
            String[] preferenceClickKeys = {
                    "setting_word_restore_setting"};
            for (String key : preferenceClickKeys)
                findPreference(key).setOnPreferenceClickListener(clickListener);
        }
        preferenceReady = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies sizes each time the screen returns, so values stored elsewhere show up.
        applyFontSizes();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees when this screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }
}
