/*
 * Checks that UserDbHelper takes over the stores of older versions on two paths. First it fills
 * the bookmark, wrong-answer and delete stores and opens a newly made user database: favourites
 * and wrong answers must become edited rows at levels 5 and 6, and deleted words learn level 3
 * rows. Then it records today's study count and the old learn level settings and replaces user.db
 * with a version-1 file that holds only an empty learnlevel table. It opens the database again so
 * that the upgrade path imports them.
 */
package lib.lannovik.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.lannovik.data.user.UserDbHelper;
import lib.lannovik.prefs.Preferences;
import lib.page.core.app.Prefs;

import static org.junit.Assert.assertEquals;

/**
 * The stores of older versions (bookmark.db, wrong.db, delete.db, study.db, the old settings) as the
 * user database reads them when it is made anew, and when it is upgraded from its first version.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderStoresTest {

    @Test
    public void userDatabaseTakesOverTheOlderStores() {
        Context context = RuntimeEnvironment.getApplication();
        BookmarkDb bookmarks = BookmarkDb.getInstance();
        // Each store gets one row whose word and item id the user database rows must carry.
        bookmarks.createBookmark(bookmarks.getFavoriteFolderId(), "book", 4, 1);
        WrongDb wrongs = WrongDb.getInstance();
        wrongs.createBookmark(wrongs.getFavoriteFolderId(), "answer", 6, 1);
        DeleteDb deleted = DeleteDb.getInstance();
        deleted.createBookmark(deleted.getFavoriteFolderId(), "apple", 3, 1);

        // made anew: favourites and wrong answers become edited rows, deleted words learned ones
        SQLiteDatabase db = new UserDbHelper(context).getReadableDatabase();
        // Favourites become edited rows at level 5 and wrong answers at level 6.
        assertEquals("book", one(db, "SELECT word FROM edited WHERE level = 5 AND item_id = 4"));
        assertEquals("answer", one(db, "SELECT word FROM edited WHERE level = 6 AND item_id = 6"));
        assertEquals("apple", one(db, "SELECT word FROM learnlevel WHERE level = 3 AND item_id = 3"));
        db.close();

        // upgraded from version 1: today's study count and the old learn level go over too
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Read before recording, since the study log may already hold a count for today; the
        // expectation is this count plus 7.
        int studied = StudyLog.getInstance().getStudyCount(today);
        StudyLog.getInstance().record(today, 7, 3);
        // The old learn level settings, which the upgrade must write into the progress row as
        // data2, data3 and data4, checked below as 1|4|3.
        Prefs.putInt("setting_category_learnlevel", 2);
        Prefs.putLong("setting_category_learnlevel_item_index", 4);
        Preferences.getPreferences(context).edit().putString("current_category_item",
                "{\"id\":3,\"category_id\":100,\"item_id\":3}").commit();
        // Replaces user.db with a version-1 file, so that the next helper runs its upgrade instead
        // of creating the database anew.
        context.deleteDatabase("user.db");
        SQLiteDatabase old = context.openOrCreateDatabase("user.db", 0, null);
        old.execSQL("CREATE TABLE learnlevel (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER, category_id INTEGER,"
                + " level INTEGER, word TEXT, update_at INTEGER, display TEXT, item_type INTEGER)");
        old.setVersion(1);
        old.close();
        db = new UserDbHelper(context).getReadableDatabase();
        assertEquals(String.valueOf(studied + 7), one(db, "SELECT data1 FROM info WHERE mime_type = 'mime_today_count'"));
        assertEquals("1|4|3", one(db, "SELECT data2 || '|' || data3 || '|' || data4 FROM info WHERE mime_type = 'mime_progress_edited' AND data4 = '3'"));
        // The bookmark store's favourite is also imported on the upgrade path.
        assertEquals("book", one(db, "SELECT word FROM edited WHERE level = 5 AND item_id = 4"));
        db.close();
    }

    private static String one(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            // Returns null when no row matches, so a failed assertion shows the missing value as
            // null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
