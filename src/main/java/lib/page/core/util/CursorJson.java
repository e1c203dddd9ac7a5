/*
 * Runs SQL through SQLite and turns the rows into JSON: each row becomes an object mapping column
 * names to string values, and the objects are gathered into an array. The object variants return
 * only the first row, and execute runs a statement that has no result.
 */
package lib.page.core.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CursorJson {

	public static JSONArray queryJsonArray(
		SQLiteDatabase db,
		String queryString,
		String[] queryArgs
	) {
		Cursor cursor = db.rawQuery(queryString, queryArgs);
		JSONArray jArr = new JSONArray();
		try {
			while (cursor.moveToNext()) {
				JSONObject jObj = new JSONObject();
				String[] columnNames = cursor.getColumnNames();
				for (int i = 0; i < columnNames.length; i++) {
					try {
						// putOpt skips null values, so a column that is NULL in a row is left out
						// of that row's object rather than stored as null.
						jObj.putOpt(columnNames[i], cursor.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				jArr.put(jObj);
			}
			return jArr;
		} finally {
			cursor.close();
		}
	}

	public static JSONObject queryJsonObject(
		SQLiteDatabase db, 
		String queryString
	) {
		JSONArray jArr = queryJsonArray(db, queryString, null);
		if (jArr.length() > 0) {
			try {
				return (JSONObject) jArr.get(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returned when the query yields no rows.
		return null;
	}

	public static JSONObject queryJsonObject(
		SQLiteOpenHelper sqlHelper, 
		String queryString
	) {
		return queryJsonObject(sqlHelper.getReadableDatabase(), queryString);
	}
	

	/**
	 * INSERT, UPDATE, DELETE, and etc without result
	 */
	public static void execute(
		SQLiteOpenHelper sqlHelper, 
		String queryString
	) {
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		db.execSQL(queryString);
	}

}
