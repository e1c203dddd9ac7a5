/*
 * Reads word-origin records from the bundled o.db asset database and turns them into JSON.
 * loadOrigins builds one IN query from the given uid keys and decodes the origin, explain and root
 * columns of each hit with StringDecoder. It passes the resulting array to the callback before
 * returning, on the caller's thread. getDatabase opens the readable database once and keeps it in
 * a static field that later calls reuse.
 */
package lib.lannovik.conjugation2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import lib.page.core.app.AppContext;
import lib.lannovik.utils.StringDecoder;

public class OriginDb {
	private Context context;
	private SQLiteAssetHelper helper;

	private static String cipherKey = "YOUR_ORIGIN_CIPHER_KEY";
	private static String cipherSalt = "YOUR_ORIGIN_CIPHER_SALT";
	private static SQLiteDatabase db;

	public OriginDb() {
		context = AppContext.getContext();
	}

	public static void loadOrigins(ArrayList<String> wordKeys, OriginCallback callback) {

		JSONArray results = new JSONArray();
		SQLiteDatabase db = getDatabase();

		// Keys are pasted into the SQL as they stand, so each must already be a numeric uid
		// literal; for keys 12 and 7 the query ends in uid in (12,7).
		String query = "SELECT * FROM origins WHERE uid in (";
		for (int i = 0; i < wordKeys.size(); i++) {
			String wordKey = wordKeys.get(i);
			if (i == 0) {
				query += wordKey;
			} else {
				query += ",";
				query += wordKey;
			}
		}
		query += ")";

		Cursor cursor = db.rawQuery(query, null);
		while (cursor.moveToNext()) {
			JSONObject wordInfo;
			try {
				int uid = cursor.getInt(cursor.getColumnIndex("uid"));

				String originEnc = cursor.getString(cursor.getColumnIndex("origin"));
				byte[] originDec = StringDecoder.decode(originEnc, cipherSalt, cipherKey);
				String origin = new String(originDec);

				String explainEnc = cursor.getString(cursor.getColumnIndex("explain"));
				byte[] explainDec = StringDecoder.decode(explainEnc, cipherSalt, cipherKey);
				// Newlines are stripped from explain and root but kept in origin.
				String explain = new String(explainDec).replace("\n", "");

				String rootEnc = cursor.getString(cursor.getColumnIndex("root"));
				byte[] rootDec = StringDecoder.decode(rootEnc, cipherSalt, cipherKey);
				String root = new String(rootDec).replace("\n", "");

				wordInfo = new JSONObject();
				wordInfo.put("uid", uid);
				wordInfo.put("origin", origin);
				wordInfo.put("root", root);
				wordInfo.put("explain", explain);

				results.put(wordInfo);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();

		if (callback != null)
			callback.onOriginsLoaded(results);
	}

	public static SQLiteDatabase getDatabase() {
		if (db == null) {
			OriginDb instance = new OriginDb();
			db = instance.getHelper().getReadableDatabase();
		}
		return db;
	}

	protected synchronized SQLiteAssetHelper getHelper() {

		if (helper == null) {
			helper = new SQLiteAssetHelper(AppContext.getContext(), "o.db", null, 1);
		}

		return helper;
	}

	public interface OriginCallback {
		public void onOriginsLoaded(JSONArray origins);
	}

}
