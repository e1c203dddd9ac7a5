package net.lannovik.enru;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import alib.word.model.CategoryItem;
import lib.lannovik.database.BookmarkDb;
import net.lannovik.data.BookmarkDataSource;
import net.lannovik.fragment.ResultData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result popup as the quiz opens it (a ResultData under "bundle"/"options"): a wrong answer
 * masks the word, the star saves it to the favourites, replay reveals it with its meaning, and "next" records the answer and closes
 * with -11.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPushActivityTest {

    @Test
    public void wrongAnswerMasksWordReplayRevealsNextCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryItem item = new BookmarkDataSource(main, false, "quiz").current();
        Bundle args = new Bundle();
        args.putParcelable("options", new ResultData(0, item, "", "local"));
        Intent intent = new Intent(main, PopupPushActivity.class).putExtra("bundle", args);

        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, intent).setup().get();
        TextView word = popup.findViewById(R.id.wd_word_text);
        assertEquals("?", word.getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_x).getVisibility());

        popup.findViewById(R.id.bookmark_button).performClick();
        assertNotNull(BookmarkDb.getInstance().findByItem(item.item.id));

        popup.findViewById(R.id.btnReplay).performClick();
        assertEquals(item.item.key, word.getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.wd_concise_text)).getText().length() > 0);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_o).getVisibility());

        popup.findViewById(R.id.btnConfirm).performClick();
        assertEquals(-11, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
    }
}
