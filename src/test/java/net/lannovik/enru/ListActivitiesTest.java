/*
 * Builds each list screen with Robolectric directly, without the Ui rule, and seeds its data from
 * the current study item that BookmarkDataSource reports. The favourites and wrong-notes tests
 * write that item and release the database singleton. They then check that the item's key is among
 * the screen's texts, confirm delete all through the newest AlertDialog, and expect an empty store
 * and a finishing screen. The known-and-recent test seeds DeleteDb and StudyLog and reads both
 * screens. The guide test pages to the end and closes.
 */
package net.lannovik.enru;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import alib.word.model.CategoryItem;
import lib.lannovik.TestViews;
import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;
import lib.lannovik.database.StudyLog;
import lib.lannovik.database.WrongDb;
import net.lannovik.data.BookmarkDataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list screens that the settings and the study screens open: favourites and wrong notes (list,
 * edit toggle, delete all), the known and recent words, and the guide pager.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest {

    @Test
    public void favouritesListEditAndDeleteAll() {
        // The main screen is set up first, and its instance serves as the Context for the data
        // source and the Intents.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryItem item = new BookmarkDataSource(main, false, "study").current();
        BookmarkDb db = BookmarkDb.getInstance();
        db.createBookmark(db.getFavoriteFolderId(), item.item.key, item.item.id, item.item.item_type);
        // The favourite is written before the release and before the screen is built, so the list
        // the screen loads must include it.
        BookmarkDb.release();
        new BookmarkDataSource(main, false, "study").refresh();

        BookmarkActivity screen = Robolectric.buildActivity(BookmarkActivity.class, new Intent(main, BookmarkActivity.class)).setup().get();
        // The assertion message is the full list of texts, so a failure shows what the screen did
        // show.
        assertTrue(texts(screen).toString(), texts(screen).contains(item.item.key));
        screen.findViewById(R.id.wd_edit_button).performClick();
        // Tapping edit hides the edit button itself, and GONE is taken as the sign that the screen
        // switched to edit mode.
        assertEquals(View.GONE, screen.findViewById(R.id.wd_edit_button).getVisibility());

        screen.findViewById(R.id.bookmark_note_delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work the positive button posted finish before the
        // database and the data source are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, BookmarkDb.getInstance().getItems(BookmarkDb.getInstance().getFavoriteFolderId(), "word").length());
        // Index 0 of getCategories is expected to be the favourites category, and its count must
        // also be 0.
        assertEquals(0, new BookmarkDataSource(main, false, "study").getCategories().get(0).item_count);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongNotesListAndDeleteAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryItem item = new BookmarkDataSource(main, false, "study").current();
        WrongDb db = WrongDb.getInstance();
        db.createBookmark(db.getFavoriteFolderId(), item.item.key, item.item.id, item.item.item_type);
        WrongDb.release();

        WrongActivity screen = Robolectric.buildActivity(WrongActivity.class, new Intent(main, WrongActivity.class)).setup().get();
        assertTrue(texts(screen).toString(), texts(screen).contains(item.item.key));
        screen.findViewById(R.id.bookmark_note_delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Wrong notes are read back with "position" as the second argument, where the favourites
        // test uses "word".
        assertEquals(0, WrongDb.getInstance().getItems(WrongDb.getInstance().getFavoriteFolderId(), "position").length());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void knownAndRecentWordsShowInTheirHosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryItem item = new BookmarkDataSource(main, false, "study").current();
        DeleteDb known = DeleteDb.getInstance();
        known.createBookmark(known.getFavoriteFolderId(), item.item.key, item.item.id, item.item.item_type);
        // record takes a date string, a number and the item id, and this entry is what the
        // recent-words screen must list.
        StudyLog.getInstance().record("2020-01-01", 1, item.item.id);

        KnowActivity knowScreen = Robolectric.buildActivity(KnowActivity.class, new Intent(main, KnowActivity.class)).setup().get();
        assertTrue(texts(knowScreen).toString(), texts(knowScreen).contains(item.item.key));
        RecentActivity recentScreen = Robolectric.buildActivity(RecentActivity.class, new Intent(main, RecentActivity.class)).setup().get();
        assertTrue(texts(recentScreen).toString(), texts(recentScreen).contains(item.item.key));
        // Clears the known mark, so the shared DeleteDb does not carry it into later tests in the
        // process.
        known.deleteByItem(item.item.id);
    }

    @Test
    public void guidePagesThroughAndOpensTheStudyScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.guide_prev).getVisibility());
        // Five next taps, each followed by an idle, must reach the last page, where next is hidden
        // and previous is shown.
        for (int i = 0; i < 5; i++) {
            guide.findViewById(R.id.guide_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, guide.findViewById(R.id.guide_next).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_prev).getVisibility());
        guide.findViewById(R.id.guide_close).performClick();
        // Close must start the study screen and finish the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Idles first so that posted loads have filled the views, then collects the texts of the whole
     * window through TestViews.
     */
    static List<String> texts(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return TestViews.texts(activity.getWindow().getDecorView());
    }
}
