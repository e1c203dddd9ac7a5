package net.lannovik.dialog;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import net.lannovik.enru.SettingActivity;

import static org.junit.Assert.assertEquals;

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
        ui.start(MainActivity.class);
        SettingActivity settings = ui.start(SettingActivity.class);
        CustomListPreference preference = (CustomListPreference) settings.findPreference("setting_main_theme");
        preference.showDialog(null);
        Dialog dialog = preference.getDialog();
        ListView list = dialog.findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 500, 5000);
        // Row 2 carries the red circle.
        list.getChildAt(2).findViewById(R.id.list_view_row_radio_btn).performClick();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        Ui.settle();
        assertEquals("AppTheme.Main.red", PreferenceManager.getDefaultSharedPreferences(settings).getString("setting_main_theme", null));
        assertEquals("AppTheme.Main.red", MainActivity.getInstance().getThemeName());
        assertEquals(R.style.AppTheme_Main_red, (int) MainActivity.themeInfo.second);
    }
}
