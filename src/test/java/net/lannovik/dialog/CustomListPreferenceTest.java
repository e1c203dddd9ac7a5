/*
 * Starts the main screen and then the old settings screen, and opens the theme preference's
 * dialog. It ticks one row's radio button, presses OK and checks the result in three places: the
 * stored preference, the running main screen's theme name, and the style resource id in
 * MainActivity.themeInfo. The main screen is started first because the checks read
 * MainActivity.getInstance().
 */
package net.lannovik.dialog;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import net.lannovik.enru.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The theme list of the old settings: the row picked under its colour icon is the theme that OK
 * stores and applies.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomListPreferenceTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void pickedRowIsTheAppliedTheme() throws Exception {
        // Row 2 carries the red circle.
        SettingActivity settings = pick(2);
        // The same theme name must reach the preferences, the running main screen and the resolved
        // style id.
        assertEquals("AppTheme.Main.red", PreferenceManager.getDefaultSharedPreferences(settings).getString("setting_main_theme", null));
        assertEquals("AppTheme.Main.red", MainActivity.getInstance().getThemeName());
        assertEquals(R.style.AppTheme_Main_red, (int) MainActivity.themeInfo.second);
    }

    @Test
    public void shuffleRowAppliesOneOfTheThemes() throws Exception {
        // Row 0 is the shuffle row. The applied name must not be the shuffle value itself but one
        // entry of setting_main_theme_values.
        SettingActivity settings = pick(0);
        String applied = MainActivity.getInstance().getThemeName();
        assertNotEquals("AppTheme.Main.shuffle", applied);
        assertTrue(Arrays.asList(settings.getResources().getStringArray(R.array.setting_main_theme_values)).contains(applied));
        // getIdentifier resolves the applied name as a style in the app's package, and themeInfo
        // must hold that same id.
        assertEquals(settings.getResources().getIdentifier(applied, "style", settings.getPackageName()), (int) MainActivity.themeInfo.second);
    }

    private SettingActivity pick(int row) throws InterruptedException {
        ui.start(MainActivity.class);
        SettingActivity settings = ui.start(SettingActivity.class);
        CustomListPreference preference = (CustomListPreference) settings.findPreference("setting_main_theme");
        preference.showDialog(null);
        Dialog dialog = preference.getDialog();
        ListView list = dialog.findViewById(android.R.id.list);
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes itself to its content. The
        // 500x5000 layout then leaves room for a child view for each row the tests index.
        list.measure(0, 0);
        list.layout(0, 0, 500, 5000);
        list.getChildAt(row).findViewById(R.id.list_view_row_radio_btn).performClick();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        // settle idles the main looper for about 300 ms, so the theme change is applied before the
        // asserts read it.
        Ui.settle();
        return settings;
    }
}
