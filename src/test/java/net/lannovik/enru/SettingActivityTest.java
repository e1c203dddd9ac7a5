/*
 * Starts the main screen, then the old settings screens with an Intent from it, and drives
 * preferences the way the UI does. It goes through their change listeners, through row views from
 * getView, or through click, which finds a preference's position in the root adapter and clicks
 * that position on the screen. Results are read from the default shared preferences,
 * MainActivity's static fields, the databases or the next started activity. The last test clears
 * MainActivity.themeInfo to check that the word settings screen still builds without it.
 */
package net.lannovik.enru;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import alib.word.model.CategoryItem;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.WrongDb;
import net.lannovik.data.BookmarkDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old settings screen as the study screen opens it: study stats, the lock-screen off timer,
 * the study-mode radios, the speech radios, the lists and screens it opens, the favourites and wrong notes resets,
 * and close with -999; and the word-card font screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsStoreChoicesAndOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The maximum combo is written before the settings screen is built, so its stats header
        // must show "7".
        prefs.edit().putInt("max_combo_count", 7).commit();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(main, SettingActivity.class)).setup().get();
        assertEquals("7", ((TextView) setting.findViewById(R.id.txt_combo)).getText().toString());

        Preference expire = setting.findPreference("setting_onscreen_expire_time");
        // The change listener is called directly, and "per30min" must leave 29 in the minute
        // timeout.
        expire.getOnPreferenceChangeListener().onPreferenceChange(expire, "per30min");
        assertEquals(29, prefs.getInt("setting_onscreen_timeout_minute", 0));

        ListView rows = setting.findViewById(android.R.id.list);
        // getView with the ListView as parent inflates the preference's row, so its radio button
        // can be clicked without scrolling the list.
        View modeRow = setting.findPreference("setting_study_mode").getView(null, rows);
        modeRow.findViewById(R.id.radioBoard).performClick();
        assertEquals("board", prefs.getString("setting_study_mode", null));
        // The choice must reach both the preferences and MainActivity's static studyMode.
        assertEquals("board", MainActivity.studyMode);

        // Clicking the system-speech row sets its flag and clears the web-speech flag, so the two
        // act as a pair of radios.
        setting.findPreference("setting_default_system_tts").getView(null, rows).performClick();
        assertTrue(prefs.getBoolean("setting_default_system_tts", false));
        assertTrue(!prefs.getBoolean("setting_default_web_tts", true));

        // Each pair is a preference key and the simple name of the screen it must start. The key
        // is the assertion message, so a failure names the row.
        String[][] opens = { { "setting_move_to_word_setting", "SettingWordActivity" }, { "setting_guide", "GuideActivity" },
                { "setting_move_to_bookmarks", "BookmarkActivity" }, { "setting_done_setting", "KnowActivity" },
                { "setting_note_setting", "WrongActivity" } };
        for (String[] open : opens) {
            click(setting, open[0]);
            assertEquals(open[0], "net.lannovik.enru." + open[1], shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        CategoryItem item = new BookmarkDataSource(main, false, "study").current();
        BookmarkDb favourites = BookmarkDb.getInstance();
        // Seeds a favourite so the reset has something to remove. A null findByItem afterwards
        // shows the positive button cleared it.
        favourites.createBookmark(favourites.getFavoriteFolderId(), item.item.key, item.item.id, item.item.item_type);
        click(setting, "setting_reset_all_favorite");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BookmarkDb.getInstance().findByItem(item.item.id));
        WrongDb wrong = WrongDb.getInstance();
        // Same pattern for the wrong notes: the seeded entry must be gone after confirming the
        // reset.
        wrong.createBookmark(wrong.getFavoriteFolderId(), item.item.key, item.item.id, item.item.item_type);
        click(setting, "setting_note_delete_setting");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WrongDb.getInstance().findByItem(item.item.id));

        setting.findViewById(android.R.id.closeButton).performClick();
        assertEquals(-999, shadowOf(setting).getResultCode());
    }

    @Test
    public void offTimerInMinutesStoresAnExpiryStampAndZeroClearsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The minute timeout starts at 29, so the test can see the minute path reset it to 0.
        prefs.edit().putInt("setting_onscreen_timeout_minute", 29).commit();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(main, SettingActivity.class)).setup().get();
        Preference expire = setting.findPreference("setting_onscreen_expire_time");
        // before is read ahead of the call and the upper bound after it. For "180" the stamp must
        // lie between before + 181 minutes and now + 181 minutes, where 181 × 60000 = 10,860,000
        // ms.
        long before = System.currentTimeMillis();
        expire.getOnPreferenceChangeListener().onPreferenceChange(expire, "180");
        long stamp = prefs.getLong("setting_onscreen_expire_time_stamp", 0);
        assertTrue(stamp >= before + 181 * 60000L && stamp <= System.currentTimeMillis() + 181 * 60000L);
        assertEquals(0, prefs.getInt("setting_onscreen_timeout_minute", -1));
        // A set timer leaves a non-empty summary. "0" then clears the stamp to 0 and the summary
        // to empty.
        assertTrue(expire.getSummary().length() > 0);

        expire.getOnPreferenceChangeListener().onPreferenceChange(expire, "0");
        assertEquals(0, prefs.getLong("setting_onscreen_expire_time_stamp", -1));
        assertEquals("", expire.getSummary().toString());
    }

    @Test
    public void wordSettingsResizeThePreviewAndRestoreDefaults() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Turning off setting_is_show_datetime before the screen starts must leave
        // promoVerticalClock GONE.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("setting_is_show_datetime", false).commit();
        SettingWordActivity word = Robolectric.buildActivity(SettingWordActivity.class, new Intent(main, SettingWordActivity.class)).setup().get();
        TextView preview = word.findViewById(R.id.wd_word_text);
        // getTextSize is in pixels and is compared with a tolerance of 0.1.
        assertEquals(30f, preview.getTextSize(), 0.1f);
        assertEquals(View.GONE, word.findViewById(R.id.promoVerticalClock).getVisibility());

        // As the list's dialog does on a choice: the listener first, then the stored value.
        ListPreference size = (ListPreference) word.findPreference("setting_word_word_font_size");
        assertTrue(size.getOnPreferenceChangeListener().onPreferenceChange(size, "24"));
        size.setValue("24");
        // Idling 500 ms after setValue lets the preview pick up the new size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(24f, preview.getTextSize(), 0.1f);

        // Restore must bring the preview back to its starting 30.
        click(word, "setting_word_restore_setting");
        assertEquals(30f, preview.getTextSize(), 0.1f);
    }

    @Test
    public void wordSettingsOpenWithoutTheMainScreensTheme() {
        // Nulls the static theme, and no main screen is started here, so the word screen must
        // build without any theme left by MainActivity.
        MainActivity.themeInfo = null;
        SettingWordActivity word = Robolectric.buildActivity(SettingWordActivity.class).setup().get();
        assertTrue(word.findViewById(android.R.id.closeButton).isClickable());
    }

    /** Taps the preference's row, as the list does. */
    static void click(PreferenceActivity setting, String key) {
        // Looks up the key's position among the root adapter's rows and clicks that position with
        // a null parent and view; the click works from the position alone. An unknown key fails
        // with the key as the message.
        PreferenceScreen screen = setting.getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError(key);
    }
}
