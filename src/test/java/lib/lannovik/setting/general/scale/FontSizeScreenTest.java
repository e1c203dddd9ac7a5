/*
 * Drives the settings screen under Robolectric into each font-size screen, picks a size in that
 * screen's dialog list, and checks both the stored setting and the preview text. openFromSettings
 * taps a settings row, checks which screen was started and builds that screen from the same
 * intent. pick then finds the dialog just opened, taps the matching list row and presses OK. sp()
 * reads the preview sizes back in sp. Each test ends by pressing the default row and comparing the
 * stored value with what Navigator.getApp() returns.
 */
package lib.lannovik.setting.general.scale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib.lannovik.R;
import lib.lannovik.data.user.SettingDataManager;
import lib.wordbit.Navigator;
import lib.lannovik.setting.SettingActivity2_;
import lib.lannovik.setting.SettingScreenTest;
import lib.lannovik.setting.general.scale.phrase.PhraseSizeActivity_;
import lib.lannovik.setting.general.scale.vocab.VocabSizeActivity_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vocabulary and phrase font-size screens as the settings screen opens them: a size picked in
 * a line's list is stored and the preview line takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSizeScreenTest {

    @After
    public void settle() {
        // Runs the after-test step that SettingScreenTest also uses.
        SettingScreenTest.settle();
    }

    @Test
    public void vocabularyWordSizeIsSavedAndPreviewedAndDefaultRestoresIt() {
        Activity screen = openFromSettings(R.id.item_font_vocb, VocabSizeActivity_.class);
        TextView word = screen.findViewById(R.id.text_main_word);
        assertFalse(word.getText().toString().isEmpty());

        screen.findViewById(R.id.item_word).performClick();
        pick("54");
        assertEquals(54, SettingDataManager.INSTANCE.getVocbFontWord());
        // The preview's text size follows the pick at once: 54 is stored and 54 sp is shown,
        // within 0.01 to allow for float rounding.
        assertEquals(54f, sp(word), 0.01f);

        screen.findViewById(R.id.item_default).performClick();
        // The default row stores the value Navigator.getApp().getHeight() returns, and the preview
        // follows it.
        assertEquals(Navigator.getApp().getHeight(), SettingDataManager.INSTANCE.getVocbFontWord());
        assertEquals(Navigator.getApp().getHeight(), sp(word), 0.01f);
    }

    @Test
    public void phraseDetailSizeIsSavedAndPreviewedAndDefaultRestoresIt() {
        Activity screen = openFromSettings(R.id.item_font_phrase, PhraseSizeActivity_.class);
        // Opens the detail line's size list; 19 is then picked and confirmed, and the reference
        // text is expected to show it.
        screen.findViewById(R.id.item_detail).performClick();
        pick("19");
        assertEquals(19, SettingDataManager.INSTANCE.getPhraseFontDetail());
        assertEquals(19f, sp(screen.findViewById(R.id.text_reference)), 0.01f);
        screen.findViewById(R.id.item_default).performClick();
        assertEquals(Navigator.getApp().getBottom(), SettingDataManager.INSTANCE.getPhraseFontDetail());
    }

    private static Activity openFromSettings(int row, Class<? extends Activity> screen) {
        SettingActivity2_ setting = Robolectric.buildActivity(SettingActivity2_.class).setup().get();
        setting.findViewById(row).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the same intent the settings screen sent, so it sees whatever
        // extras that intent carries; the idle runs work the screen posted while starting.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the size in the open list and confirms it. */
    private static void pick(String size) {
        // Idles first so the dialog that the row click posted is shown before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.list_font), size);
        // Lets the list's click handling finish before OK is pressed, so OK confirms the new
        // choice.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.button_ok).performClick();
    }

    private static boolean click(View view, String text) {
        // Depth-first search in layout order for the first item row whose check text starts with
        // the size; because this is a prefix match, "1" would stop at the first row beginning with
        // that digit.
        if (view.getId() == R.id.layout_item && ((TextView) view.findViewById(R.id.checktext_item)).getText().toString().startsWith(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            // Stops at the first child that handled the click, so at most one row is clicked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static float sp(TextView view) {
        // getTextSize is in pixels, and dividing by scaledDensity gives sp: for example, 108 px at
        // a scaledDensity of 2 gives 54.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }
}
