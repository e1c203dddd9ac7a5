/*
 * Keeps a key-value text cache in a SQLite table, where each row carries an expiry time stored as
 * a UTC ISO-8601 string. One shared helper is handed out by getInstance. put turns a minute count
 * into an expiry and hands off to putUntil, which deletes any row for the key before inserting the
 * new one. putJson stores a JSONObject's text the same way.
 */
package lib.page.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.page.core.util.DateFormats;
import lib.page.core.util.LibLog;

import org.json.JSONObject;

public class CacheDatabase extends SQLiteOpenHelper {

	static CacheDatabase instance = null;

	/**
	 * 캐쉬 데이터의 디폴트 유효 기간 (분단위)
	 */
	static int defaultExpireMinutes = 60 * 24 * 365 * 10;
	static int version = 1;
	static int refCount = 0;

	/**
	 * Built on the application context, so the shared instance does not hold an Activity; each
	 * call adds one to refCount.
	 */
	public static synchronized CacheDatabase getInstance(Context context) {
		if(instance == null) {
			instance = new CacheDatabase(context.getApplicationContext());
		}
		refCount ++;
		return instance;
	}

	private CacheDatabase(Context context) {
		super(context, "cache.db", null, version);
	}

	/**
	 * 캐쉬를 삭제한다.
	 */
	public synchronized CacheDatabase remove(String key) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("DELETE FROM items where key = ?", new String[] { key });
		} finally {
			db.close();
		}
		return this;
	}

	/**
	 * 데이터를 삽입한다.
	 *
	 * @param minutes
	 *            The number of minutes data is valid
	 */
	public CacheDatabase put(String key, String data, int minutes) {
		if (key == null) return this;

		// Expiry is counted from the current UTC time; for example, minutes = 60 at 12:00 UTC
		// gives an expire_at of 13:00 UTC.
		Calendar cal = Calendar.getInstance(DateFormats.UTC);
		cal.add(Calendar.MINUTE, minutes);

		return putUntil(key, data, cal.getTime());
	}

	/**
	 * 데이터를 삽입한다.
	 *
	 * @param until
	 *            valid until
	 */
	public synchronized CacheDatabase putUntil(String key, String data, Date until) {
		if (key == null) return this;

		/* remove existing items */
		remove(key);

		SQLiteDatabase db = getWritableDatabase();
		SimpleDateFormat isoFormat = DateFormats.newIsoFormat();
		try {
			db.execSQL("INSERT INTO items (key, data, expire_at) VALUES (?,?,?);", new String[] { key, data,
					isoFormat.format(until) });
		} finally {
			db.close();
		}

		return this;
	}

	/**
	 * Uses the default span of 60*24*365*10 = 5,256,000 minutes, roughly ten 365-day years, which
	 * still fits in an int.
	 */
	public void putJson(String key, JSONObject jo) {
		putJson(key, jo, defaultExpireMinutes);
	}

	public void putJson(String key, JSONObject jo, int minutes) {
		String jsonString = jo.toString();
		if (jsonString != null) {
			put(key, jsonString, minutes);
		} else {
			LibLog.logError("JSONObject serialization falied key:" + key);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
						"CREATE TABLE items(                        " +
						"id INTEGER PRIMARY KEY AUTOINCREMENT,    " +
						"key TEXT NOT NULL,                       " +
						"data TEXT NOT NULL,                      " +
						"expire_at TEXT NOT NULL,                 " +
						"refreshed_count INTEGER DEFAULT 0      " +
						");                                       ");

		db.execSQL("CREATE INDEX items_key ON items (key);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so all cached rows are lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS items");
		onCreate(db);
	}
}
