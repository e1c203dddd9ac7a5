/*
 * On the main screen the test marks "cat" as a favourite, steps to "dog" and taps the recent icon.
 * It expects an intent for RecentActivity, starts that activity with the intent, and checks that
 * the row for "cat" shows the filled favourite icon.
 */
package net.lannovik.fragment;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.lannovik.Ui;
import net.lannovik.enru.MainActivity;
import net.lannovik.enru.R;
import net.lannovik.enru.RecentActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recent list, opened from the study card's recent icon on first use, shows the word just
 * studied, marked as the favourite it was made.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void firstOpenListsTheWordJustStudied() throws Exception {
        MainActivity main = ui.start(MainActivity.class);
        Ui.until("first word", () -> "cat".equals(Ui.text(main, R.id.wd_word_text)));
        // Marking "cat" as a favourite here is what the row's icon is checked against at the end.
        Ui.click(main, R.id.bookmark_button);
        // Moving on to "dog" makes "cat" a word already studied before the recent list opens.
        Ui.click(main, R.id.next_button);
        Ui.until("next word", () -> "dog".equals(Ui.text(main, R.id.wd_word_text)));
        Ui.click(main, R.id.recent_icon);

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentActivity.class.getName(), open.getComponent().getClassName());
        // The recorded intent is not launched by Robolectric, so the test starts RecentActivity
        // itself with it.
        RecentActivity recent = ui.start(RecentActivity.class, open);
        ListView list = recent.findViewById(android.R.id.list);
        Ui.until("studied word", () -> Ui.rowTexts(list, R.id.word).contains("cat"));
        // The word's index in the row texts is used as the list's child index to reach that row's
        // favourite button.
        ImageView favorite = list.getChildAt(Ui.rowTexts(list, R.id.word).indexOf("cat")).findViewById(R.id.favorite_button);
        // The drawable's source resource id tells the filled icon from the empty one.
        assertEquals(R.drawable.main_favorite_icon_done, shadowOf(favorite.getDrawable()).getCreatedFromResId());
    }
}
