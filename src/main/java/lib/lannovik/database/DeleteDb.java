/*
 * Stores folders and items in "delete.db" through one lazily built shared helper, using the same
 * tables, indexes and 40000-step positions as the bookmark store. Creating this file seeds no
 * folder or item row, and onUpgrade does nothing. The "favorite" folder therefore appears only
 * when getFavoriteFolderId first creates it. Queries return org.json objects built by CursorJson.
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

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class DeleteDb extends SQLiteOpenHelper {
	/**
	 * Created by the first getInstance call and never cleared; release only closes its database.
	 */
	static DeleteDb instance = null;
	static int version = 2;

	/**
	 * Step createBookmark adds to a folder's highest item position; folder positions use a literal
	 * 40000 in createFolder.
	 */
	public int positionStep = 40000;
	
	/**
	 * Called from every getInstance call, whether or not a new helper was built.
	 */
	public static Listener listener = null;
	/**
	 * Incremented by each getInstance call; nothing here decrements it.
	 */
	static int openCount = 0;
	private DeleteDb (Context context) {
		super(context, "delete.db", null, version);
    }
	
    /**
     * Synchronized so that two threads making the first call do not build two helpers.
     */
    public synchronized static DeleteDb getInstance() {
    	if ( instance == null )
    		instance = new DeleteDb(AppContext.getContext());
    	openCount++;
    	if( listener != null ) listener.onChanged();
    	return instance;
    }
    
    /**
     * One folder's rows, oldest created_at first; closing the Cursor is up to the caller.
     */
    public Cursor queryItemsByFolder(int folderId) {
		return getReadableDatabase().rawQuery("SELECT * FROM item_bookmarks WHERE folder_id = " + folderId + " ORDER BY created_at ASC", null);
	}
	
    /**
     * Builds tables and indexes only; an exception is logged and not rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	try {
			db.execSQL(String.format(Locale.US, "CREATE TABLE folders (id INTEGER PRIMARY KEY, position INTEGER, name TEXT, count INTEGER, created_at INTEGER, updated_at INTEGER);" ));
			db.execSQL(String.format(Locale.US, "CREATE TABLE item_bookmarks (id INTEGER PRIMARY KEY, folder_id INTEGER,word TEXT, position INTEGER, item_id INTEGER, item_type INTEGER, created_at INTEGER);" ));
			
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_on_item_bookmarks            ON item_bookmarks (folder_id);" ));
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_position_on_item_bookmarks   ON item_bookmarks (folder_id, position);" ));
			// Indexes (folder_id, item_id), the columns createBookmark's duplicate check looks up.
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_word_on_item_bookmarks       ON item_bookmarks (folder_id, item_id);" ));
			db.execSQL(String.format(Locale.US, "CREATE INDEX folder_id_created_at_on_item_bookmarks ON item_bookmarks (folder_id, created_at);" ));
			db.execSQL(String.format(Locale.US, "CREATE INDEX position_on_folders ON folders (position);" ));
		} catch (Exception e) {
			LibLog.logError( e.getLocalizedMessage());
		}
    }
    
    /**
     * Version 2 here needs no migration step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    public JSONObject createFolder(String name) {
    	Integer position = getLastPosition();
    	// After formatting, %%s becomes the literal %s for strftime. Example: an empty table gives
    	// position 0 + 40000 = 40000, and a second folder gets 80000.
    	String sql = String.format(Locale.US, "INSERT INTO folders (position, name, count, created_at, updated_at) VALUES (%d,%s, 0, strftime('%%s','now'), strftime('%%s','now'));", position + 40000, DatabaseUtils.sqlEscapeString(name));
    	LibLog.logInfo("CREAE_FOLDER => " + sql);
    	// A failed insert is only logged; the return value is then whichever existing folder has
    	// the highest position.
    	try {
    		SQLiteDatabase db = getWritableDatabase();
    		db.execSQL( sql );
		} catch (Exception e) {
			LibLog.logError("c ==>" + e.getLocalizedMessage());
		}
    	return getLastFolder();
    }
    
    /**
     * 0 when getLastFolder finds nothing.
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
    	// Because onCreate seeds no folder, the first call on a new file creates "favorite" at
    	// position 40000 with id 1.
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
    	// orderCol itself never reaches the SQL; anything except "word", including null, sorts by
    	// position.
    	String order = "word".equals(orderCol) ? "word" : "position";
    	return CursorJson.queryJsonArray(getReadableDatabase(), "SELECT * FROM item_bookmarks WHERE folder_id = ? ORDER BY " + order, new String[]{String.valueOf(folderId)});
    }

    /**
     * Adds the item after the last row of the folder. Returns the new row, or null when the item
     * is already in the folder.
     */
    public JSONObject createBookmark(int folderId, String word, int itemId, int itemType) {
    	String[] args = new String[]{String.valueOf(folderId), String.valueOf(itemId)};
    	if (CursorJson.queryJsonArray(getReadableDatabase(), "SELECT id FROM item_bookmarks WHERE folder_id = ? AND item_id = ?", args).length() > 0) {
    		return null;
    	}
    	// Position is computed inside the insert as the folder's maximum plus positionStep: no
    	// rows gives 40000, and a top of 40000 gives 80000.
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
    	// Deletes by item_id alone, so one call clears the item from every folder at once.
    	getWritableDatabase().execSQL("DELETE FROM item_bookmarks WHERE item_id = ?", new Object[]{itemId});
    }

    /**
     * Removes the given rows (by their "id").
     */
    public void deleteItems(JSONArray rows) {
    	for (int i = 0; i < rows.length(); i++) {
    		// Each element issues its own DELETE; a missing "id" becomes optInt 0, and a
    		// non-object element yields null and throws.
    		getWritableDatabase().execSQL("DELETE FROM item_bookmarks WHERE id = ?", new Object[]{rows.optJSONObject(i).optInt("id")});
    	}
    }

    /**
     * Closes the shared helper's database; the next use opens it again.
     */
    public synchronized static void release() {
    	// instance stays set, so getInstance keeps handing back this helper.
    	if (instance != null) instance.close();
    }

	/**
	 * Callback that getInstance fires on each call.
	 */
	public interface Listener {
        void onChanged();
    }
}
