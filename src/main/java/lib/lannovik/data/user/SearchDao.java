/*
 * Stores search keywords in the search table, one row per distinct keyword, with update_at
 * recording its latest use. saveKeyword inserts a new keyword or refreshes the time on an existing
 * one, and getRecentSearches reads the 30 most recently used.
 */
package lib.lannovik.data.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class SearchDao {
    private UserDbHelper dbHelper;

    SearchDao(UserDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public synchronized Cursor getRecentSearches() {
        // The caller must close the cursor; because rows are ordered by update_at, a keyword saved
        // again moves to the front.
        return dbHelper.getReadableDatabase().rawQuery(String.format(Locale.US, "SELECT * FROM %s ORDER BY update_at DESC limit 30",
                "search"), null);
    }

    synchronized void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + "search" + " ( " +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "key_word" + " TEXT, " +
                "update_at" + " INTEGER " +
                ");";

        db.execSQL(sql);
    }

    public synchronized void saveKeyword(String keyword) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("key_word", keyword);
        values.put("update_at", System.currentTimeMillis());

        Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s = ?",
                "search",
                "key_word"), new String[] {
                String.valueOf(keyword)
        });

        // An exact match on key_word decides between insert and update; both use the same values,
        // so an update keeps the text and sets a new update_at.
        if (cursor.getCount() == 0) {
            db.insert("search", null, values);
        } else {
            db.update("search", values, "key_word" + " = ?", new String[] {
                    keyword
            });
        }

        cursor.close();
    }

    public synchronized int clearAll() {
        return dbHelper.getWritableDatabase().delete("search", "", null);
    }

    public synchronized int deleteKeyword(String keyword) {
        return dbHelper.getWritableDatabase().delete("search", "key_word" + " = ?",
                new String[] {
                        keyword
                });
    }
}
