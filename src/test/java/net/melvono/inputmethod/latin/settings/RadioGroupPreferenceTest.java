/*
 * Opens the settings screen and taps the quiz radio button in the study-mode preference row. A
 * warning dialog must show while the stored mode stays "study". Only the dialog's positive button
 * stores "quiz", both in shared preferences and in MainActivity.studyMode.
 */
package net.melvono.inputmethod.latin.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import net.lannovik.enru.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quiz mode over categories on both sides of 2000 asks first, and is stored only when the
 * warning is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioGroupPreferenceTest {

    @Test
    public void quizModeIsStoredOnlyAfterTheWarning() {
        // MainActivity is set up first and provides the context for the preferences and for the
        // settings intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(main, SettingActivity.class)).setup().get();
        // Calling getView with no view to reuse builds the preference row directly, so its radio
        // buttons can be clicked without scrolling the list.
        View row = setting.findPreference("setting_study_mode").getView(null, (ListView) setting.findViewById(android.R.id.list));

        row.findViewById(R.id.radioQuiz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The default passed to getString is also "study", so this holds whether the key is unset
        // or still set to "study".
        assertEquals("study", prefs.getString("setting_study_mode", "study"));

        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("quiz", prefs.getString("setting_study_mode", "study"));
        // The positive button also updates the static mode MainActivity reads, not just the stored
        // preference.
        assertEquals("quiz", MainActivity.studyMode);
    }
}
