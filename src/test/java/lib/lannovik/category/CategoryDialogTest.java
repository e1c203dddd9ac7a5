package lib.lannovik.category;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib.lannovik.R;
import lib.wordbit.MainActivity2_;

import static lib.lannovik.TestViews.idle;
import static lib.lannovik.TestViews.startMain;
import static lib.lannovik.TestViews.tap;
import static lib.lannovik.TestViews.texts;
import static org.junit.Assert.assertTrue;

/** The category dialog, opened from the action bar of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDialogTest {

    @Test
    public void pickedCategoryReloadsTheCards() throws Exception {
        MainActivity2_ main = startMain();
        main.findViewById(R.id.button_category).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CategoryDialog);
        View content = dialog.getWindow().getDecorView();
        String shown = texts(content).toString();
        assertTrue(shown, shown.contains("Экзамен: глаголы (2)"));

        tap(content, "Уровень 1");
        tap(content, "Экзамен: глаголы");
        tap(content, "OK");
        for (int i = 0; i < 30 && !texts(main.getWindow().getDecorView()).contains("achieve"); i++) idle();
        shown = texts(main.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Экзамен: глаголы, (1/2), achieve"));
    }
}
