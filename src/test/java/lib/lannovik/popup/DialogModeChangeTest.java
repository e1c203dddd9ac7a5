/*
 * Checks the study-mode dialog on a started main screen: the settings button must open a
 * DialogModeChange, and choosing the cover option then OK must store "cover", close the dialog and
 * restart MainActivity2_ showing a fragment from a cover package. The stored mode is process-wide,
 * so it is read first and written back in a finally block.
 */
package lib.lannovik.popup;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lib.lannovik.R;
import lib.lannovik.data.user.SettingDataManager;
import lib.wordbit.MainActivity2_;

import static lib.lannovik.TestViews.closeMain;
import static lib.lannovik.TestViews.idle;
import static lib.lannovik.TestViews.startMain;
import static lib.lannovik.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mode dialog, opened from the main screen's action bar: the chosen mode is saved and the main screen restarts in it. */
@RunWith(RobolectricTestRunner.class)
public class DialogModeChangeTest {

    @After
    public void close() {
        closeMain();
    }

    @Test
    public void chosenModeIsSavedAndMainScreenRestartsInIt() throws Exception {
        MainActivity2_ main = startMain();
        String mode = SettingDataManager.INSTANCE.getStudyMode();
        try {
            chooseCover(main);
        } finally {
            SettingDataManager.INSTANCE.setStudyMode(mode);
        }
    }

    private void chooseCover(MainActivity2_ main) throws Exception {
        main.findViewById(R.id.button_setting).performClick();
        // idle runs the click's posted work so the dialog exists before getLatestDialog is asked
        // for it.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogModeChange);
        tap(dialog.getWindow().getDecorView(), "Закрытые карточки");
        tap(dialog.getWindow().getDecorView(), "OK");

        assertEquals("cover", SettingDataManager.INSTANCE.getStudyMode());
        assertTrue(!dialog.isShowing());
        // The restart is an Intent that Robolectric records rather than launches, so the test
        // builds the second activity from it by hand.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), restart.getComponent().getClassName());
        ActivityController<MainActivity2_> again = Robolectric.buildActivity(MainActivity2_.class, restart).setup();
        idle();
        String shown = again.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getName();
        // The rebuilt activity is torn down before the last assertion, so a failure there leaves
        // nothing running.
        again.pause().stop().destroy();
        assertTrue(shown, shown.contains(".cover."));
    }
}
