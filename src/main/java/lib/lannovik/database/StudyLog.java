/*
 * Keeps one shared instance that reads and writes the study tables of study.db. getInstance stores
 * the application Context on every call, and getStudyDb builds its StudyDb from that Context the
 * first time it is used. record raises a date's count and appends the item to the recent log, and
 * getStudyCount and getRecentItems read those tables back.
 */
package lib.lannovik.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.json.JSONArray;

import lib.page.core.app.AppContext;
import lib.page.core.util.CursorJson;

@Deprecated
public class StudyLog {
	String historyOnListKey = "setting_is_history_on_list";
	private static StudyLog instance = new StudyLog();
	private static String studyLogTable = "tbl_study_log";
	private static String recentLogTable = "tbl_recent_log";

	private Context context = null;
	private StudyDb studyDb = null;
	private SQLiteDatabase database = null;

	public static StudyLog getInstance() {
		instance.context = AppContext.getContext();
		return instance;
	}

	public int getStudyCount(String date) {
		// Returns the stored count plus one, or 1 when the date has no row or the read throws; a
		// stored 4 gives 5.
		int ret = 1;

		database = getStudyDb().getReadableDatabase();
		Cursor cursor = database.query(
				StudyLog.studyLogTable, new String[] { "idx", "scount" },
				"date = ?", new String[] { date }, null, null, null, null);
		try {

			if (cursor.moveToFirst()) {
				int idx = cursor.getInt(0);
				if (idx != -1)
					ret = cursor.getInt(1) + 1;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return ret;

	}

	/**
	 * Adds count to the date's study count and logs the item as studied on that date.
	 */
	public void record(String date, int count, int itemId) {
		database = getStudyDb().getWritableDatabase();
		Cursor cursor = database.query(StudyLog.studyLogTable, new String[] { "idx" }, "date = ?", new String[] { date }, null, null, null);
		try {
			// Adds count to the existing row for the date, or starts that date with a new row
			// holding count.
			if (cursor.moveToFirst()) {
				database.execSQL("UPDATE tbl_study_log SET scount = scount + ? WHERE date = ?", new Object[] { count, date });
			} else {
				database.execSQL("INSERT INTO tbl_study_log (date, scount) VALUES (?, ?)", new Object[] { date, count });
			}
		} finally {
			cursor.close();
		}
		// Appended on every call, so an item studied twice on one date gets two rows.
		database.execSQL("INSERT INTO tbl_recent_log (item_id, date) VALUES (?, ?)", new Object[] { itemId, date });
	}

	/**
	 * Clears the study counts of every date.
	 */
	public void reset() {
		getStudyDb().getWritableDatabase().execSQL("DELETE FROM tbl_study_log");
	}

	/**
	 * The most recently studied items, one row ("item_id", "idx") per item, oldest of them first.
	 * Their number is the "setting_is_history_on_list" setting (5 when unset).
	 */
	public JSONArray getRecentItems() {
		String limit = PreferenceManager.getDefaultSharedPreferences(context).getString(historyOnListKey, "5");
		// Example with a limit of "2": log rows (idx 1, item 7), (2, 9), (3, 7) group into item 7
		// with idx 3 and item 9 with idx 2; both are kept and returned as item 9, then item 7.
		return CursorJson.queryJsonArray(getStudyDb().getReadableDatabase(),
				"SELECT * FROM (SELECT item_id, MAX(idx) AS idx FROM tbl_recent_log GROUP BY item_id ORDER BY idx DESC LIMIT ?) ORDER BY idx ASC",
				new String[] { limit });
	}

	/**
	 * Built once, from the Context held at its first use, and reused for every query after that.
	 */
	private StudyDb getStudyDb() {
		if (studyDb == null)
			studyDb = new StudyDb(context);
		return studyDb;
	}

}
