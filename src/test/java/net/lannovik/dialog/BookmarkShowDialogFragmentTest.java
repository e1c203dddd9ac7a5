/*
 * Seeds two favourites, opens the favourites screen and taps the first laid-out row. It checks
 * that the full-size dialog fragment shows "book", then that its next button moves it to "apple".
 * Every wait goes through Ui.until, which fails after its bound instead of hanging.
 */
package net.lannovik.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.lannovik.database.BookmarkDb;

import net.lannovik.Ui;
import net.lannovik.enru.BookmarkActivity;
import net.lannovik.enru.R;

/**
 * A favourite tapped in the list opens full size, and next steps to the row below it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkShowDialogFragmentTest {

    @Rule
    public final Ui ui = new Ui();

    @Test
    public void tappedRowOpensAndStepsToNext() throws Exception {
        BookmarkDb db = BookmarkDb.getInstance();
        // Both rows are written before the screen starts, so its load finds them. Row 0 must turn
        // out to be "book" and the row below it "apple".
        db.createBookmark(db.getFavoriteFolderId(), "apple", 3, 1);
        db.createBookmark(db.getFavoriteFolderId(), "book", 4, 1);
        BookmarkActivity activity = ui.start(BookmarkActivity.class);
        ListView list = activity.findViewById(R.id.list);
        // rowTexts lays out the list on each poll, so once "book" appears, getChildAt(0) is a real
        // row view that can be tapped.
        Ui.until("rows", () -> Ui.rowTexts(list, R.id.word).contains("book"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // settle gives the fragment transaction about 300 ms of looper idling (6 × 50 ms) before
        // the fragment is looked up by its tag.
        Ui.settle();
        BookmarkShowDialogFragment shown = (BookmarkShowDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BookmarkShowDialogFragment");
        View view = shown.getView();
        Ui.until("tapped word", () -> "book".equals(((TextView) view.findViewById(R.id.wd_word_text)).getText().toString()));
        view.findViewById(R.id.next_button).performClick();
        Ui.until("next word", () -> "apple".equals(((TextView) view.findViewById(R.id.wd_word_text)).getText().toString()));
    }
}
