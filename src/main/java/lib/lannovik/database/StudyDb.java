/*
 * Opens "study.db" at schema version 2, which holds per-date study counts and a log of studied
 * item ids with indexes on date and item_id.
 */
package lib.lannovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@Deprecated
public class StudyDb extends SQLiteOpenHelper {

	public StudyDb(Context context) {
		super(context, "study.db", null, 2);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		db.execSQL("CREATE TABLE tbl_study_log  (idx INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, scount INTEGER)");
		db.execSQL("CREATE TABLE tbl_recent_log  (idx INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER, date TEXT)");
		db.execSQL("CREATE INDEX tbl_study_log_index             ON tbl_study_log (date);");
		db.execSQL("CREATE INDEX tbl_recent_log_index            ON tbl_recent_log (item_id);");
		db.execSQL("CREATE INDEX tbl_recent_log_date_index            ON tbl_recent_log (date);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version-1 file gets the date index here; onCreate already builds it for new
		// files.
		if( oldVersion < 2 ) {
			db.execSQL("CREATE INDEX tbl_recent_log_date_index            ON tbl_recent_log (date);");
		}

	}

}
