/*
 * Keeps folders and items in "wrong.db" through one shared helper built on first use. It uses the
 * same tables and 40000-step positions as the bookmark store, and its item row 0 in folder 1 holds
 * favoriteItemId. The constructor reads that id from Navigator.getApp().getRows() and rewrites row
 * 0 when the stored value differs. onCreate seeds folder 1 and row 0, and onUpgrade adds row 0 to
 * version-1 files.
 */
package lib.lannovik.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import lib.page.core.app.AppContext;
import lib.page.core.util.CursorJson;
import lib.page.core.util.LibLog;
import lib.wordbit.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class WrongDb extends SQLiteOpenHelper {
	/**
	 * Lazily created by getInstance and kept even after release closes its database.
	 */
	static WrongDb instance = null;
	/**
	 * Passed to SQLiteOpenHelper; a file at version 1 runs the step in onUpgrade.
	 */
	static int version = 2;

	/**
	 * Value written into item row 0; it is -1 until the constructor runs.
	 */
	public static int favoriteItemId = -1;
	/**
	 * Added to a folder's highest item position by createBookmark; createFolder uses a literal
	 * 40000.
	 */
	public int positionStep = 40000;
	
	/**
	 * Notified by every getInstance call, not only when the helper is first built.
	 */
	public static Listener listener = null;
	/**
	 * Raised by each getInstance call; release leaves it unchanged.
	 */
	static int openCount = 0;
	private WrongDb (Context context) {
		super(context, "wrong.db", null, version);
		// Set before the database is first touched below, so a create or upgrade triggered there
		// seeds row 0 with this value.
		favoriteItemId = Navigator.getApp().getRows();
		LibLog.logInfo("FAVORITE_ITEM_ID =>"+favoriteItemId);
		try {
			// Any failure in this lookup or the update is printed and ignored, so the helper is
			// still constructed.
			JSONObject obj = CursorJson.queryJsonObject(this, String.format(Locale.US, "SELECT id, item_id FROM %s WHERE id = %d", "item_bookmarks", 0));
			int _itemId = Integer.valueOf(obj.optInt("item_id"));
			// Example: a stored 3 with getRows() now 8 updates row 0 to 8; matching values leave
			// it alone.
			if (_itemId != favoriteItemId){
				CursorJson.execute(this, String.format(Locale.US, "UPDATE %s SET item_id = %d WHERE id = %d", "item_bookmarks", favoriteItemId, 0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    /**
     * Synchronized so that only one helper is built even if the first calls race.
     */
    public synchronized static WrongDb getInstance() {
    	if ( instance == null )
    		instance = new WrongDb(AppContext.getContext());
    	openCount++;
    	if( listener != null ) listener.onChanged();
    	return instance;
    }
    
    /**
     * Rows for one folder in created_at order, oldest first; the caller closes the Cursor.
     */
    public Cursor queryItemsByFolder(int folderId) {
		return getReadableDatabase().rawQuery("SELECT * FROM item_bookmarks WHERE folder_id = " + folderId + " ORDER BY created_at ASC", null);
	}
	
    /**
     * Runs on a missing file; an exception is logged and swallowed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	try {
			db.execSQL(String.format(Locale.US, "CREATE TABLE folders (id INTEGER PRIMARY KEY, position INTEGER, name TEXT, count INTEGER, created_at INTEGER, updated_at INTEGER);" ));
			db.execSQL(String.format(Locale.US, "CREATE TABLE item_bookmarks (id INTEGER PRIMARY KEY, folder_id INTEGER,word TEXT, position INTEGER, item_id INTEGER, item_type INTEGER, created_at INTEGER);" ));
			
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_on_item_bookmarks            ON item_bookmarks (folder_id);" ));
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_position_on_item_bookmarks   ON item_bookmarks (folder_id, position);" ));
			// Covers (folder_id, item_id), matching the filter in createBookmark's duplicate
			// check.
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_word_on_item_bookmarks       ON item_bookmarks (folder_id, item_id);" ));
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_created_at_on_item_bookmarks ON item_bookmarks (folder_id, created_at);" ));
			db.execSQL(String.format(Locale.US, "CREATE INDEX position_on_folders ON folders (position);" ));
			
			// As the first row of a new table this folder gets id 1 and position 40000, which the
			// favorite item row then references.
			db.execSQL("INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (?,?, 0, strftime('%s','now'), strftime('%s','now'));", new Object[]{40000, "favorite"});
			
			// favorite
			db.execSQL("INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%s','now'));", new Object[]{0, 1, "Favorite", 0, favoriteItemId, 1});
		} catch (Exception e) {
			LibLog.logError( e.getLocalizedMessage());
		}
    }
    
    /**
     * Version-1 files get row 0 in folder 1, then folder 1's count is reset to its row count, so
     * two rows give 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if( oldVersion < 2 ) {
    		db.execSQL("INSERT INTO item_bookmarks (id , folder_id, word, position, item_id, item_type, created_at) VALUES (?,?,?,?,?,?, strftime('%s','now'));", new Object[]{0, 1, "favorite", 0, favoriteItemId, 1});
    		db.execSQL(String.format(Locale.US, "UPDATE folders SET count = (SELECT count(*) AS count FROM item_bookmarks WHERE folder_id = 1) WHERE id = 1;"));
    	}
    }
    
    public JSONObject createFolder(String name) {
    	Integer position = getLastPosition();
    	// %%s is formatted down to the %s strftime expects, and the name is quoted by
    	// sqlEscapeString. A last position of 40000 makes this folder 80000.
    	String sql = String.format(Locale.US, "INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (%d,%s, 0, strftime('%%s','now'), strftime('%%s','now'));", position + 40000, DatabaseUtils.sqlEscapeString(name));
    	// Insert errors are only logged, so the folder returned afterwards may be an older one.
    	try {
    		SQLiteDatabase db = getWritableDatabase();
    		db.execSQL( sql );
		} catch (Exception e) {
			LibLog.logError("c ==>" + e.getLocalizedMessage());
		}
    	return getLastFolder();
    }
    
    /**
     * Returns 0 with no folders, so the first folder lands at 40000.
     */
    public Integer getLastPosition() {
    	JSONObject folder = getLastFolder();
    	if ( folder != null) return folder.optInt("position");
    	else return 0;
    }
    
    public JSONObject getLastFolder(){
    	return CursorJson.queryJsonObject(this, String.format(Locale.US, "SELECT %s FROM folders ORDER BY position DESC LIMIT 1", "id, position, name, count"));
    }
    
    public Integer getFavoriteFolderId() {
    	// Finds "favorite" by name, creating it when missing; the id comes from optInt, which
    	// gives 0 if absent.
    	JSONObject folder = CursorJson.queryJsonObject(this, String.format(Locale.US, "SELECT id FROM %s WHERE name = %s", "folders", DatabaseUtils.sqlEscapeString("favorite")));
    	if ( folder == null  ) {
    		folder = createFolder("favorite");
    	}
    	return folder.optInt("id");
    }

    /**
     * Rows of the folder, ordered by "word" when orderCol is "word" and by position otherwise.
     */
    public JSONArray getItems(int folderId, String orderCol) {
    	// Restricts ORDER BY to two fixed names; any other orderCol, null included, means
    	// position.
    	String order = "word".equals(orderCol) ? "word" : "position";
    	return CursorJson.queryJsonArray(getReadableDatabase(), "SELECT * FROM item_bookmarks WHERE folder_id = ? ORDER BY " + order, new String[]{String.valueOf(folderId)});
    }

    /**
     * Adds the item after the last row of the folder. Returns the new row, or null when the item
     * is already in the folder.
     */
    public JSONObject createBookmark(int folderId, String word, int itemId, int itemType) {
    	// Shared by the existing-row check and the read-back after the insert.
    	String[] args = new String[]{String.valueOf(folderId), String.valueOf(itemId)};
    	if (CursorJson.queryJsonArray(getReadableDatabase(), "SELECT id FROM item_bookmarks WHERE folder_id = ? AND item_id = ?", args).length() > 0) {
    		return null;
    	}
    	// The subquery gives MAX(position) + positionStep for the folder: no rows gives 40000, and
    	// a top of 120000 gives 160000.
    	getWritableDatabase().execSQL("INSERT INTO item_bookmarks (folder_id, word, position, item_id, item_type, created_at) VALUES (?, ?, (SELECT IFNULL(MAX(position), 0) + ? FROM item_bookmarks WHERE folder_id = ?), ?, ?, strftime('%s','now'))",
    			new Object[]{folderId, word, positionStep, folderId, itemId, itemType});
    	JSONArray rows = CursorJson.queryJsonArray(getReadableDatabase(), "SELECT * FROM item_bookmarks WHERE folder_id = ? AND item_id = ?", args);
    	return rows.optJSONObject(0);
    }

    /**
     * The first row of the item in any folder, or null.
     */
    public JSONObject findByItem(int itemId) {
    	JSONArray rows = CursorJson.queryJsonArray(getReadableDatabase(), "SELECT * FROM item_bookmarks WHERE item_id = ?", new String[]{String.valueOf(itemId)});
    	return rows.optJSONObject(0);
    }

    /**
     * Removes the item from every folder.
     */
    public void deleteByItem(int itemId) {
    	// Passing favoriteItemId also removes the seeded row 0.
    	getWritableDatabase().execSQL("DELETE FROM item_bookmarks WHERE item_id = ?", new Object[]{itemId});
    }

    /**
     * Removes the given rows (by their "id").
     */
    public void deleteItems(JSONArray rows) {
    	for (int i = 0; i < rows.length(); i++) {
    		// Issues one DELETE per element; a missing "id" turns into 0 and hits row 0, and a
    		// non-object element gives null and throws.
    		getWritableDatabase().execSQL("DELETE FROM item_bookmarks WHERE id = ?", new Object[]{rows.optJSONObject(i).optInt("id")});
    	}
    }

    /**
     * Closes the shared helper's database; the next use opens it again.
     */
    public synchronized static void release() {
    	// Leaves instance set, so getInstance goes on returning this helper.
    	if (instance != null) instance.close();
    }

	/**
	 * Fired by getInstance on each call, with no detail about what changed.
	 */
	public interface Listener {
        void onChanged();
    }
}
