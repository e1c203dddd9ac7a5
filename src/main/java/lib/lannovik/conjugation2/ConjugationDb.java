/*
 * Looks up a word's stored conjugation table text in a bundled SQLite asset database. A lazily
 * created singleton owns one SQLiteAssetHelper. findConjugation queries through that helper on a
 * background worker, then hands the callback the single table_rows string, or null when no row
 * matches. Queries go through getInstance so they all share that one helper.
 */
package lib.lannovik.conjugation2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import lib.page.core.app.AppContext;
import lib.page.core.ng.text.SpanUtil;

public class ConjugationDb {
	private Context context;
	private SQLiteAssetHelper helper;

	public static int version = 1;
	public static int count = 0;

	private static ConjugationDb instance;

	public ConjugationDb() {
		context = AppContext.getContext();
	}

	/**
	 * Synchronized so that callers racing on first use still end up with a single instance.
	 */
	public static synchronized ConjugationDb getInstance() {
		if (instance == null)
			instance = new ConjugationDb();
		return instance;
	}

	protected synchronized SQLiteAssetHelper getHelper() {

		if (helper == null) {
			// Opens conjugation.db from the app assets at schema version 6. The forced upgrade
			// lets the bundled copy overwrite an older installed database when the version rises,
			// so no upgrade scripts are needed.
			helper = new SQLiteAssetHelper(context, "conjugation.db", null, 6);
			helper.setForcedUpgrade();
		}

		return helper;
	}

	public SQLiteDatabase getReadableDb() {
		return getHelper().getReadableDatabase();
	}

	/**
	 * Runs the lookup through SpanUtil.runInBackground, and the result reaches the callback through
	 * consume. isRegular is bound as its decimal string, so it must match the stored is_regular
	 * text.
	 */
	public static void findConjugation(final String word, final int isRegular,
			final ConjugationCallback callback) {
		SpanUtil.runInBackground(new SpanUtil.BackgroundWorker() {
			@Override
			public Object produce() {
				String tableRows = null;
				SQLiteDatabase db = getInstance().getReadableDb();
				String sql = "SELECT word, is_regular, table_rows FROM items WHERE word = ? and is_regular = ? LIMIT 1";
				Cursor c = db.rawQuery(sql, new String[] { word, String.valueOf(isRegular) });

				try {
					String[] cols = c.getColumnNames();
					// Only column 2 (table_rows) is kept. With LIMIT 1 at most one row is read,
					// and tableRows stays null when nothing matches.
					while (c.moveToNext()) {
						for (int i = 0; i < cols.length; i++)
							if (i == 2)
								tableRows = c.getString(i);
					}
				} finally {
					c.close();
				}
				return tableRows;
			}

			@Override
			public void consume(Object e) {
				String tableRows = null;
				try {
					tableRows = (String) e;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (callback != null)
					callback.onResult(tableRows);

			}
		});
	}

	public interface ConjugationCallback {
		public void onResult(String conjugations);
	}

}
