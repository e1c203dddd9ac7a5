/*
 * Checks the frame around the card on the main screen: the today counter after one move, the
 * favorite toggle and the simple action bar. The counter's expected value is derived from
 * QuizSettings before the move, and the favorite state is checked in EditedDataManager as well as
 * on the button. The simple-action-bar button hides the function bar, shows a bottom bar and
 * stores the choice, and a second press brings the function bar back.
 */
package lib.lannovik.learning;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.lannovik.R;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.EditedItems;
import lib.lannovik.data.user.QuizSettings;
import lib.lannovik.database.Settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The frame around the card: today's count, the favorite and the simple-action-bar buttons. */
@RunWith(RobolectricTestRunner.class)
public class LearningFrameTest {
    private MainScreen screen;

    @After
    public void closeScreen() {
        screen.close();
    }

    @Test
    public void frameCountsMovesTogglesFavoriteAndSimpleActionBar() throws Exception {
        screen = MainScreen.open(100);
        screen.waitFor("apple");
        // getLastBook must hold an integer string; the count expected after one move is that value
        // plus one, so "4" becomes "5".
        String today = String.valueOf(Integer.parseInt(QuizSettings.getInstance().getLastBook()) + 1);
        ((ViewGroup) screen.view(R.id.study_navigator)).getChildAt(1).performClick();
        TextView count = (TextView) screen.view(R.id.text_bubble_today_count);
        MainScreen.waitUntil(() -> count.getText().toString().equals(today));
        assertEquals(today, count.getText().toString());
        assertEquals(View.VISIBLE, screen.view(R.id.bubble_today_count).getVisibility());

        screen.click(R.id.button_favorite);
        assertTrue(screen.view(R.id.button_favorite).isSelected());
        // After one move the card is item 4, so the favorite level gains item 4 and loses it on
        // the second press.
        assertTrue(EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), 4));
        screen.click(R.id.button_favorite);
        assertFalse(EditedDataManager.INSTANCE.isExistItem(EditedItems.Level.Companion.getFavoriteLevel(), 4));

        screen.click(R.id.button_simple_actionbar);
        assertEquals(View.GONE, screen.view(R.id.layout_functions).getVisibility());
        assertEquals(View.VISIBLE, screen.view(R.id.simple_actionbar_bottom).getVisibility());
        // The choice is also stored in Settings2, not only shown.
        assertFalse(Settings2.isShowActionBar());
        screen.click(R.id.button_simple_actionbar);
        assertEquals(View.VISIBLE, screen.view(R.id.layout_functions).getVisibility());
    }
}
