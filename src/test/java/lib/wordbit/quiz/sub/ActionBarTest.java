/*
 * Checks the quiz screen's top bar on the activity that QuizTestSupport starts. It waits for the
 * clock and date to fill in, compares the category text with the repository's title for the
 * current item, then taps each button in turn. For each tap it checks the dialog, the drawer or
 * the started screen that follows. Dialog buttons go through dialogOf, which dismisses each dialog
 * before the next tap. The mode-change tap comes last, since the screen is finishing after it.
 */
package lib.wordbit.quiz.sub;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lib.lannovik.R;
import lib.lannovik.category.CategoryDialog;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.popup.DialogModeChange;
import lib.lannovik.quiz.QuizTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz screen's top bar: clock, category, and the buttons that open dialogs and screens. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest extends QuizTestSupport {

    @Test
    public void barShowsTimeAndCategoryAndItsButtonsOpenTheirDialogsAndScreens() {
        CategoryItem item = startQuiz().getCurrentItem();
        // This is a bounded wait of at most 50 main-looper idles, and it stops as soon as the date
        // text is non-empty. If the clock never ticks, the asserts below fail instead of the test
        // hanging.
        for (int i = 0; i < 50 && text(R.id.text_date).isEmpty(); i++) idle(); // the clock's first tick
        assertFalse(text(R.id.text_clock).isEmpty());
        assertFalse(text(R.id.text_date).isEmpty());
        assertEquals(ItemRepository.getCategory(item.getCategoryId()).getTitle(), text(R.id.text_category));

        assertTrue(dialogOf(R.id.button_category) instanceof CategoryDialog);
        assertTrue(dialogOf(R.id.button_setting) instanceof DialogModeChange);
        assertTrue(shown(R.id.button_repeat));
        assertEquals("RepeatSettingDialog", dialogOf(R.id.button_repeat).getClass().getSimpleName());
        click(R.id.button_search);
        // Each of the 20 rounds draws the window into a 320x470 bitmap and advances the main
        // looper by 50 ms, so the drawer gets 1000 ms of time and frames before it is checked
        // open.
        for (int i = 0; i < 20; i++) {
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.layout_drawer_layout)).isDrawerOpen(GravityCompat.START));

        click(R.id.button_wronglist);
        // getNextStartedActivity hands back the start recorded by this tap, so the class compared
        // here is the wrong-list screen's, matched as a plain string.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals("lib.lannovik.editedlist.EditedListActivity_", list.getComponent().getClassName());
        // The extra's default is 0, so the check fails if the extra is missing, unless the wrong
        // level itself is 0.
        assertEquals(EditedItems.Level.Companion.getWrongLevel(), list.getIntExtra("edit_level", 0));
        click(R.id.button_change_mode);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().contains("SettingActivity2_"));
        assertTrue(main.isFinishing());
    }

    /**
     * Clicks the button, takes the newest dialog Robolectric recorded, asserts it is showing and
     * dismisses it. The caller can still check its class, and the next click starts with no dialog
     * left on top.
     */
    private Dialog dialogOf(int buttonId) {
        click(buttonId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return dialog;
    }
}
