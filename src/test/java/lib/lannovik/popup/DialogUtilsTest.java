/*
 * Opens each popup helper over a started main screen and checks how it ends. The one-button alert
 * runs its callback once on OK. The two-button alert closes on cancel without running its
 * callback. The toggle notice hides itself on a timer, and the ad dialog's close button dismisses
 * it. The loading dialog shows its loading drawable. One counter serves both alerts.
 */
package lib.lannovik.popup;

import android.app.Dialog;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import lib.lannovik.R;
import lib.wordbit.MainActivity2_;

import static lib.lannovik.TestViews.closeMain;
import static lib.lannovik.TestViews.idle;
import static lib.lannovik.TestViews.startMain;
import static lib.lannovik.TestViews.tap;
import static lib.lannovik.TestViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's popups over the main screen: one- and two-button alerts, the toggle notice, the ad dialog, the loading icon. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @After
    public void close() {
        closeMain();
    }

    @Test
    public void popupsShowAndCloseAsTheirCallersExpect() throws Exception {
        MainActivity2_ main = startMain();
        // An array so the lambdas can change it; the cancel check later expects the count still to
        // be one from the first alert's OK.
        final int[] confirmed = {0};

        DialogUtils.showOneButtonDialog(main, R.string.dialog_ask_use_app, () -> confirmed[0]++);
        idle();
        Dialog one = ShadowDialog.getLatestDialog();
        assertTrue(texts(one.getWindow().getDecorView()).contains("Показывать слова на экране блокировки?"));
        tap(one.getWindow().getDecorView(), "OK");
        assertEquals(1, confirmed[0]);
        assertFalse(one.isShowing());

        DialogUtils.showTwoButtonDialog(main, R.drawable.setting_delete, R.string.setting_reset_progress_dialog_title,
                R.string.setting_reset_progress_dialog_description, () -> confirmed[0]++);
        idle();
        Dialog two = ShadowDialog.getLatestDialog();
        tap(two.getWindow().getDecorView(), "Отмена");
        assertEquals(1, confirmed[0]);
        assertFalse(two.isShowing());

        DialogUtils.showToggleDialog(main, true);
        Dialog toggle = ShadowDialog.getLatestDialog();
        // idleFor moves the paused main looper's clock rather than waiting: the notice is still up
        // at 600 ms and gone by 800 ms, so its timed dismissal falls between them.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(toggle.isShowing());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(toggle.isShowing());

        DialogUtils.showNativeAdDialog(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The close button must already be enabled right after showing, before any other
        // interaction.
        assertTrue(ad.findViewById(R.id.button_ad_close).isEnabled());
        ad.findViewById(R.id.button_ad_close).performClick();
        assertFalse(ad.isShowing());

        DialogLoading loading = new DialogLoading(main);
        loading.show();
        idle();
        ImageView icon = loading.findViewById(R.id.icon_noti);
        // getCreatedFromResId gives the resource the drawable was made from, so the check holds
        // whatever class the drawable is.
        assertEquals(R.drawable.loading_lit, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
