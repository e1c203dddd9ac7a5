/*
 * Opens the main screen through MainScreen with a category selected and checks the action bar
 * above the card. It reads the category title with its position and waits for the clock to show
 * hh:mm. It then presses each action-bar button and checks what opens: the search drawer, the mode
 * dialog, the category dialog (whose OK changes the card) and the settings screen, which also
 * finishes the main screen.
 */
package lib.lannovik.learning;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import lib.lannovik.R;
import lib.lannovik.category.CategoryDialog;
import lib.lannovik.popup.DialogModeChange;
import lib.lannovik.setting.SettingActivity2_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The action bar above the card: clock, category title with position, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {
    private MainScreen screen;

    @After
    public void closeScreen() {
        screen.close();
    }

    @Test
    public void actionBarShowsClockAndCategoryAndOpensItsScreens() throws Exception {
        screen = MainScreen.open(600);
        List<String> texts = screen.waitFor("achieve");
        // The title and the position "(1/4)" appear as separate texts on screen.
        assertTrue(texts.toString(), texts.contains("Экзамен: глаголы") && texts.contains("(1/4)"));
        TextView clock = (TextView) screen.view(R.id.text_clock);
        // The clock can be filled after the screen appears, so this waits up to about 5 s for two
        // digits, a colon and two digits.
        MainScreen.waitUntil(() -> clock.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d\\d:\\d\\d"));

        DrawerLayout drawer = (DrawerLayout) screen.view(R.id.layout_drawer_layout);
        screen.click(R.id.button_search);
        // One second of looper time lets the drawer's slide animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that the host draws after the slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(screen.view(R.id.drawer_inset)));
        // Closes the search drawer through the activity, so later clicks reach the action bar.
        screen.activity.showSearch(false);

        screen.click(R.id.button_setting);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogModeChange);
        ShadowDialog.getLatestDialog().dismiss();

        screen.click(R.id.button_category);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CategoryDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Rows are matched by prefix, because each category label continues after " (" with more
        // text.
        MainScreen.clickText(dialog, "Экзамен: глаголы (");
        MainScreen.clickText(dialog, "Животные в картинках (");
        dialog.findViewById(R.id.button_ok).performClick();
        // After OK the card shows "cat" under the second category's title.
        assertTrue(screen.waitFor("cat").contains("Животные в картинках"));

        screen.click(R.id.button_change_mode);
        assertEquals(SettingActivity2_.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        // Changing the mode starts the settings screen and finishes the main screen.
        assertTrue(screen.activity.isFinishing());
    }
}
