/*
 * Keeps a learning level for each item in the learnlevel table and passes level changes on to
 * ItemRepository as item status. Rows are looked up and written by item_id: saveItem inserts or
 * updates, and deleteItem, getItemById and getItemInLevels select on it. Level 3 is special:
 * saving to it passes status 0, while deleteItem, deleteByLevel and clearAll pass 1 when they
 * remove level 3 items. Every public method is synchronized on the DAO, and each returned Cursor
 * is left open for the caller to close.
 */
package lib.lannovik.data.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.database.DeleteDb;
import lib.lannovik.utils.Logger;

import java.util.Locale;

public class LearnLevelDao {
    private UserDbHelper dbHelper;

    LearnLevelDao(UserDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Fills level 3 from the DeleteDb favorite folder when the table is first created. It writes
     * only item_id, word, level and update_at, so category_id, display and item_type stay null,
     * and it changes no item status. It writes through the db passed in rather than through
     * dbHelper because it runs inside onCreate, where SQLiteOpenHelper does not allow the database
     * to be requested again.
     */
    private synchronized void copyItemsToLevel3(SQLiteDatabase db) {
        Logger.log("LearnLevel upgradeVer1()" );


        DeleteDb deleteDb = DeleteDb.getInstance();
        int folderId = deleteDb.getFavoriteFolderId();
        Cursor planCursor = deleteDb.queryItemsByFolder(folderId);
        Logger.log("LearnLevel upgradeVer1() DeleteDb count : " + planCursor.getCount());
        while(planCursor.moveToNext()) {
            int itemId = planCursor.getInt(planCursor.getColumnIndex("item_id"));
            String itemKey = planCursor.getString(planCursor.getColumnIndex("word"));
            planCursor.getInt(planCursor.getColumnIndex("created_at"));

            ContentValues values = new ContentValues();
            values.put("item_id", itemId);
            values.put("word", itemKey);
            values.put("level", 3);
            values.put("update_at", System.currentTimeMillis());
            db.insert("learnlevel", null, values);
        }
        planCursor.close();
    }

    /**
     * Status is reset before the delete, because the level 3 ids can no longer be read once the
     * rows are gone.
     */
    public synchronized int clearAll() {
        // level 3 items become addable again
        Cursor cursor = getItemsByLevel(3);
        while(cursor.moveToNext()) {
            int itemId = cursor.getInt(cursor.getColumnIndex("item_id"));
            ItemRepository.setItemStatus(1, itemId);
        }
        cursor.close();

        return dbHelper.getWritableDatabase().delete("learnlevel", "", null);
    }

    public synchronized int deleteItem(int level, int itemId) {
        if (level == 3) {
            ItemRepository.setItemStatus(1, itemId);
        }

        // Matches only item_id, so rows of every level for this item are removed; level only
        // decides whether status is reset.
        return dbHelper.getWritableDatabase().delete("learnlevel",
                "item_id = " + String.valueOf(itemId), null);
    }

    /**
     * Rows come back newest first by update_at; level 2 builds WHERE level = 2, and level 4 builds
     * WHERE level IN (1, 2).
     */
    public synchronized Cursor getItemsByLevel(int level) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // level 4 covers levels 1 and 2
        if (level == 4) {
            return db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s IN (%d, %d) ORDER BY %s DESC",
                    "learnlevel", "level", 1, 2, "update_at"),
                    null);
        } else {
            return db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s = %d ORDER BY %s DESC",
                    "learnlevel", "level", level, "update_at"),
                    null);
        }
    }

    /**
     * levels is inserted into the IN clause as written, so the caller passes a comma-separated
     * list such as "1,2"; LIMIT 1 returns at most one row, so a non-empty cursor means the item is
     * in one of those levels.
     */
    public synchronized Cursor getItemInLevels(String levels, int itemId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s IN (%s) AND %s = '%d' LIMIT 1",
                "learnlevel",
                "level", levels,
                "item_id", itemId),
                null);
    }

    public synchronized void saveItem(int level, CategoryItem initalItem) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s = '%d'",
                "learnlevel",
                "item_id", initalItem.getItemId()), null);

        // With no row for this id a full row is inserted; otherwise only level changes and
        // update_at keeps its first value, so moving an item does not change its order in
        // getItemsByLevel.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("item_id", initalItem.getItemId());
            values.put("category_id", initalItem.getCategoryId());
            values.put("word", initalItem.getItem().getWord());
            values.put("level", level);
            values.put("update_at", System.currentTimeMillis());
            values.put("display", initalItem.getItem().getDisplay());
            values.put("item_type", initalItem.getItem().getItemType());
            db.insert("learnlevel", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("level", level);

            db.update("learnlevel", values, "item_id" + "=" + String.valueOf(initalItem.getItemId()), null);
        }
        cursor.close();

        // Level 3 passes status 0 and any other level passes 1.
        if (level == 3)
            ItemRepository.setItemStatus(0, initalItem.getItemId());
        else
            ItemRepository.setItemStatus(1, initalItem.getItemId());

    }

    synchronized void createTables(SQLiteDatabase db) {
        String sql;
        sql = "CREATE TABLE " + "learnlevel" + " ( " +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "item_id" + " INTEGER, " +
                "category_id" + " INTEGER, " +
                "level" + " INTEGER, " +
                "word" + " TEXT, " +
                "update_at" + " INTEGER, " +
                "display" + " TEXT, " +
                "item_type" + " INTEGER " +
                ");";
        db.execSQL(sql);

        sql = "CREATE INDEX index_item_id_update_at on " + "learnlevel" + "(" + "update_at" + ")";
        db.execSQL(sql);

        // Runs last because copyItemsToLevel3 inserts into the table created above.
        copyItemsToLevel3(db);
    }

    public synchronized Cursor getItemById(int itemId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        return db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s = '%d' LIMIT 1",
                "learnlevel",
                "item_id", itemId), null);
    }

    public synchronized int deleteByLevel(int level) {
        if (level == 3) {
            // level 3 items become addable again
            Cursor cursor = getItemsByLevel(3);
            while (cursor.moveToNext()) {
                int itemId = cursor.getInt(cursor.getColumnIndex("item_id"));
                ItemRepository.setItemStatus(1, itemId);
            }
            cursor.close();
        }

        // Unlike clearAll, this removes only rows of the given level, and the status loop above
        // runs only for level 3.
        return dbHelper.getWritableDatabase().delete("learnlevel", "level" + " = ?",
                new String[] {
                        String.valueOf(level)
                }
                );
    }

}
