/*
 * Switches the app to quiz mode in the default shared preferences before starting the main screen,
 * then waits for the question word. It taps the hint button and settles, then expects the
 * "ad_shown" flag to be set and no fragment left under NativeAdDialogFragment's full class name.
 */
package net.lannovik.dialog;

import android.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The quiz hint's ad popup opens and, with the stand-in's empty ad unit, closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdDialogFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void hintOpensAdPopupThatClosesWithoutAd() throws Exception {
        // commit writes synchronously, so the mode is stored before the activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("setting_study_mode", "quiz").commit();
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("question", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        Ui.click(main, R.id.help_button);
        Ui.settle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ad_shown", false));
        // A null lookup means the popup has already removed itself by the time the settle ends.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NativeAdDialogFragment.class.getName()));
    }
}
