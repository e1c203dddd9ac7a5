/*
 * Builds and runs SQL over an asset-packaged SQLite database of categories, items and the
 * categories_items join table, returning open Cursors for the caller to read and close. Each item
 * query joins the three tables and selects allColumns, in which every column is aliased as
 * table_column, so callers read results by those aliases. In two lookups the category filter comes
 * from QuizSettings' stored category id list when Navigator's app is loaded, and from a category
 * bit mask otherwise; the position column comes from the ABC-order setting through orderColumn.
 * Most item queries keep only rows with delete_flag=1, a column the migration adds and
 * updateDeleteFlag changes.
 */
package lib.lannovik.data

import android.database.Cursor
import android.database.DatabaseUtils
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper
import lib.page.core.app.AppContext
import lib.wordbit.Navigator
import lib.lannovik.data.user.EditedDataManager
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.database2.CategoryItem
import lib.lannovik.utils.Logger
import lib.lannovik.utils.StringDecoder
import rx.Observable
import rx.functions.Func1
import rx.observables.StringObservable
import java.util.Locale

/**
 * Opens the named asset database at the given version through SQLiteAssetHelper, with the app
 * context and no cursor factory.
 */
internal class LannoVikDBHelper(dbName: String, dbVer: Int)
    : SQLiteAssetHelper(AppContext.getContext(), dbName, null, dbVer) {


    /**
     * The four column lists are filled in init from createPrefixColumns; allColumns is their
     * concatenation in categories_items, categories, items order.
     */
    private val categoryItemColumns: String
    private val categoryColumns: String
    private val itemColumns: String
    private val allColumns: String
    private val categoryItemTable = "categories_items"
    private val categoryTable = "categories"
    private val itemTable = "items"

    /**
     * Both joins are inner joins, so a categories_items row whose category or item is missing
     * appears in no query that uses them.
     */
    private val joinCategories = " INNER JOIN categories ON categories_items.category_id = categories.id "
    private val joinItems = " INNER JOIN items ON categories_items.item_id = items.id "
    private var databaseName = ""

    internal enum class Direction {
        NEXT, PREV
    }

    enum class Order {
        PLANNED, ABC
    }

    /**
     * This block must stay below the table-name properties: Kotlin runs initializers in
     * declaration order, so those names are set before createPrefixColumns reads them.
     */
    init {
        this.categoryItemColumns = createPrefixColumns(categoryItemTable, "id, category_mask, category_id,item_id, position, position_in_category, position_abc, position_abc_in_category")
        this.categoryColumns = createPrefixColumns(categoryTable, "id, mask, title, position, item_count, item_type")
        this.itemColumns = createPrefixColumns(itemTable, "id, item_type, key, display, content_data,frequency,main_image,delete_flag ")
        // Aliasing keeps same-named columns such as id, position and item_type apart, for example
        // categories_items_id, categories_id and items_id.
        this.allColumns = categoryItemColumns + "," + categoryColumns + "," + itemColumns
    }

    /**
     * categories_itmes와 item 정보를 얻는다.
     */
    @Synchronized
    fun findCategoryItemJsonForNextOrPrev(direction: Direction, categoryItem: CategoryItem, categoryMask: Long): Cursor {
        val db = readableDatabase
        // NEXT pairs > with ASC and PREV pairs < with DESC, so LIMIT 1 yields the nearest
        // neighbour: from displayPosition 10 with positions 8, 9, 11, 12, NEXT returns 11 and PREV
        // returns 9. With no neighbour the cursor is empty.
        val op = if (Direction.NEXT == direction) ">" else "<"
        val sortOrder = if (Direction.NEXT == direction) "ASC" else "DESC"
        val column = if (!SettingDataManager.isAbcOrder()) "categories_items.position" else "categories_items.position_abc"
        val displayPosition = categoryItem.displayPosition
        var sql: String
        val cursor: Cursor
        // When loaded, storedCategory is pasted into IN ( ) as an id list; otherwise category_mask
        // & mask is true for any shared bit, so mask 6 matches a row mask of 4 but not 1.
        if (Navigator.getApp()!!.isLoaded) {
            sql = "SELECT %s  FROM " + categoryItemTable + joinCategories + joinItems + "  WHERE %s %s %d AND " + categoryItemTable + ".category_id in ( %s )  AND delete_flag=1  ORDER BY %s %s   LIMIT 1"
            cursor = db.rawQuery(String.format(Locale.US, sql, allColumns, column, op, displayPosition, QuizSettings.getInstance().storedCategory, column, sortOrder), null)
        } else {
            sql = "SELECT %s  FROM " + categoryItemTable + joinCategories + joinItems + "  WHERE %s %s %d AND " + categoryItemTable + ".category_mask & %d AND delete_flag=1  ORDER BY %s %s   LIMIT 1"
            cursor = db.rawQuery(String.format(Locale.US, sql, allColumns, column, op, displayPosition, categoryMask, column, sortOrder), null)
        }

        return cursor
    }

    /**
     * Picks up to count random rows from notItem's category whose key differs from notItem's; a
     * small category yields fewer rows, and delete_flag is not checked.
     */
    @Synchronized
    fun queryQuizExampleItem(notItem: CategoryItem, count: Int): Cursor {
        val item = notItem.item
        // items.key holds the encoded key, so the item's key is compared in that form.
        val word = StringDecoder().encode(item.key)
        val query = ("SELECT " + allColumns + "  FROM " + categoryItemTable + " "
                + joinCategories + joinItems
                + " WHERE " + itemTable + ".key"
                + " != %s  and category_id=%d  order by random()"
                + "  LIMIT " + count)
        val db = readableDatabase
        // sqlEscapeString wraps the encoded key in single quotes and doubles any inner quote, so
        // it can stand in the %s slot.
        return db.rawQuery(String.format(Locale.US, query, DatabaseUtils.sqlEscapeString(word), notItem.categoryId), null)
    }

    /**
     * Returns one random visible row from the stored categories, or an empty cursor if none
     * qualify.
     */
    @Synchronized
    fun queryCategoryItemByRandom(): Cursor {
        val db = readableDatabase
        val sql = "SELECT " + allColumns + "  FROM " + categoryItemTable + " " + joinCategories + joinItems + " WHERE " + categoryItemTable + ".category_id in ( " + QuizSettings.getInstance().storedCategory + " ) and delete_flag=1  ORDER BY RANDOM() LIMIT 1"
        return db.rawQuery(String.format(Locale.US, sql), null)
    }

    /**
     * 단어장 카테고리의 처음 item 얻어오기. delete_flag = 1
     */
    @Synchronized
    fun queryFirstCategoryItem(categoryMask: Long): Cursor {
        // Same loaded/mask split as findCategoryItemJsonForNextOrPrev, but takes the lowest value
        // of the current order column.
        val sql: String
        val cursor: Cursor
        if (Navigator.getApp()!!.isLoaded) {
            sql = "SELECT %s  FROM " + categoryItemTable + "  " + joinCategories + joinItems + " WHERE " + categoryItemTable + ".category_id in ( %s ) and delete_flag=1  ORDER BY %s  ASC LIMIT 1"
            cursor = readableDatabase.rawQuery(String.format(Locale.US, sql, allColumns, QuizSettings.getInstance().storedCategory, orderColumn()), null)
        } else {
            sql = "SELECT %s  FROM " + categoryItemTable + "  " + joinCategories + joinItems + " WHERE " + categoryItemTable + ".category_mask & %d and delete_flag=1  ORDER BY %s   ASC LIMIT 1"
            cursor = readableDatabase.rawQuery(String.format(Locale.US, sql, allColumns, categoryMask, orderColumn()), null)
        }

        return cursor
    }

    /**
     * itemId에 해당하는 categories_items의 row를 반환
     */
    @Synchronized
    fun queryCategoryItem(itemId: Int): Cursor {
        // Matches by item id alone; an item listed in several categories yields whichever row
        // SQLite returns first.
        val sql = " SELECT " + allColumns + "  FROM " + categoryItemTable + joinCategories + joinItems + " WHERE " + categoryItemTable + ".item_id = " + itemId + " LIMIT 1"
        return readableDatabase.rawQuery(String.format(Locale.US, sql), null)
    }

    /**
     * The item in no category (the favorite and wrong placeholders, BaseSettings columns and rows),
     * with its category columns empty but for the item id, which comes from the item itself.
     */
    @Synchronized
    fun queryItemInNoCategory(itemId: Int): Cursor {
        // Starts from items and uses LEFT JOINs, so the item row comes back even with no
        // categories_items row. The replace turns "categories_items.item_id AS
        // categories_items_item_id" into "items.id AS categories_items_item_id", so that alias is
        // never null here.
        val sql = " SELECT " + allColumns.replace("categories_items.item_id AS", "items.id AS") + "  FROM " + itemTable + " LEFT JOIN categories_items ON categories_items.item_id = items.id LEFT JOIN categories ON categories_items.category_id = categories.id WHERE items.id = ? LIMIT 1"
        return readableDatabase.rawQuery(sql, arrayOf(itemId.toString()))
    }

    /**
     * itemId 하나랑 매칭되는 categories_items의 row 리턴
     */
    @Synchronized
    fun queryCategoryItem(categoryId: Int, itemId: Int): Cursor {
        val db = readableDatabase

        // Both ids are formatted as %d, so the pair selects at most one row.
        val sql = ("SELECT %s  FROM " + categoryItemTable + " " + joinCategories
                + joinItems + " WHERE " + categoryItemTable + ".category_id = %d AND " + categoryItemTable + ".item_id = %d LIMIT 1")

        return db.rawQuery(String.format(Locale.US, sql, allColumns, categoryId, itemId), null)
    }

    /**
     * read category_items and item table
     */
    @Synchronized
    fun getCategoryItemNextOffset(position: Int, offset: Int): Cursor {
        // direction is fixed to NEXT, so op is always > and sortOrder always ASC.
        val direction = Direction.NEXT
        val op = if (Direction.NEXT == direction) ">" else "<"
        val sortOrder = if (Direction.NEXT == direction) "ASC" else "DESC"
        // OFFSET skips that many nearer rows: from position 10 with positions 11, 12, 13 and
        // offset 2, the row at 13 is returned.
        val query = (" SELECT " + allColumns + "  FROM " + categoryItemTable + joinCategories + joinItems
                + " WHERE %s %s %d AND " + categoryItemTable + ".category_id"
                + " in ( %s )  AND delete_flag=1  ORDER BY %s %s LIMIT 1  OFFSET %d")
        val db = readableDatabase

        return db.rawQuery(String.format(Locale.US, query, orderColumn(), op, position, QuizSettings.getInstance().storedCategory, orderColumn(), sortOrder, offset), null)
    }

    /**
     * 검색 기능 : word와 items 테이블의 key를 비교한다.
     */
    fun getCategoryItemWithWord(word: String): Cursor? {
        // Returns null when encoding throws or gives null; otherwise a cursor that may still be
        // empty.
        val db = readableDatabase

        var encodedWord: String? = null
        try {
            encodedWord = StringDecoder().encode(word)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (encodedWord == null) {
            return null
        }

        // Only category ids of 100 or more and item_type 1 are searched, and the key is bound as
        // an argument rather than formatted in.
        val query = ("SELECT %s FROM " + categoryItemTable
                + joinCategories + joinItems + "  WHERE " + categoryItemTable + ".category_id >= 100 "
                + "AND " + itemTable + ".item_type = 1 "
                + "AND " + itemTable + ".key = ?   "
                + " LIMIT 1 ")
        var cursor = db.rawQuery(String.format(Locale.US, query, allColumns), arrayOf(encodedWord))
        // The first cursor is closed before being replaced so it is not leaked.
        if (cursor.count <= 0) {
            // retry with the first half of the key
            cursor.close()
            // For an encoded key of length 9, length / 2 is 4, so the retry compares keys equal to
            // its first 4 characters.
            val lastHalfWord = encodedWord.substring(0, encodedWord.length / 2)
            cursor = db.rawQuery(String.format(Locale.US, query, allColumns), arrayOf(lastHalfWord))
        }

        return cursor
    }

    /**
     * position 이후의 count 갯수 만큼 가져옴
     */
    @Synchronized
    fun queryItems(startPos: Int, count: Int): Cursor {
        // The bound is inclusive (>=), so the row at startPos itself is the first of up to count
        // rows.
        var query = ("SELECT " + allColumns + "  FROM " + categoryItemTable + joinCategories
                + joinItems + " WHERE (%s >= %d)  " + "AND " + categoryItemTable + ".category_id in ( %s )  AND delete_flag=1  ORDER BY " + "%s ASC LIMIT %d ")
        query = String.format(Locale.US, query,
                orderColumn(), startPos, QuizSettings.getInstance().storedCategory, orderColumn(), count)
        val db = readableDatabase
        return db.rawQuery(query, null)
    }

    /**
     * 카테고리의 첫번째 아이템 반환<br></br>
     * 주의 : delete_flag = 1<br></br>
     */
    fun queryFirstItem(categoryId: Int): Cursor {
        // categoryId is a single %d inside IN ( ), so only that one category is read.
        val query = ("SELECT " + allColumns + "  FROM " + categoryItemTable + " " + joinCategories
                + joinItems + " WHERE " + categoryItemTable + ".category_id"
                + " in " + " ( %d ) and " + "delete_flag=1  ORDER BY "
                + " %s " + " ASC LIMIT 1")

        return readableDatabase.rawQuery(String.format(Locale.US, query, categoryId,
                orderColumn()), null)
    }

    /**
     * Reads the setting on every call, so a change of order applies to the next query without
     * rebuilding this helper.
     */
    internal fun orderColumn(): String {
        var order: Order

        if (SettingDataManager.isAbcOrder()) {
            order = Order.ABC
        } else {
            order = Order.PLANNED
        }

        val orderColumn = if (Order.ABC == order) "categories_items.position_abc" else "categories_items.position"

        return orderColumn
    }

    /**
     * 단어장 리스트 카테고리 목록 얻어오기.
     */
    fun queryAllCategories(): Cursor {
        // Reads only category columns, ordered by categories.position.
        val sql = "SELECT " + categoryColumns + "  FROM " + categoryTable + "  ORDER BY position ASC"
        val db = readableDatabase
        return db.rawQuery(String.format(Locale.US, sql), null)
    }

    fun queryCurrentCategories(selection: String): Cursor {
        val db = readableDatabase
        // selection is placed verbatim inside IN ( ), so it must be a comma-separated id list such
        // as "1,2,5".
        val sql = "SELECT " + categoryColumns + "  FROM " + categoryTable + "  WHERE id IN ( " + selection + " )"
        return db.rawQuery(String.format(Locale.US, sql), null)
    }

    /**
     * 단어장 카테고리의 모든 item 얻어오기.<br></br>
     */
    @Synchronized
    fun querySelectedCtegoryItems(): Cursor {
        // Returns every visible row of the stored categories in the current order, with no limit.
        val query = ("SELECT " + allColumns + "  FROM " + categoryItemTable + joinCategories + joinItems
                + " WHERE " + categoryItemTable + ".category_id in ( %s )  AND delete_flag=1  ORDER BY " + "%s ASC")
        val db = readableDatabase
        return db.rawQuery(String.format(Locale.US,
                query, QuizSettings.getInstance().storedCategory, orderColumn()), null)
    }

    /**
     * Returns true when the transaction commits and false when any step inside it throws.
     */
    @Synchronized
    fun alterColumnDeleteFlagNoEnc(): Boolean {
        val db = readableDatabase

        Logger.log("alterColumnDeleteFlagNoEnc()")

        try {
            // The default of 1 makes existing rows visible; if the column already exists the ALTER
            // throws, is logged, and the method goes on.
            db.execSQL("ALTER TABLE " + itemTable + " ADD COLUMN delete_flag int default 1;")
        } catch (e: Exception) {
            Logger.error("alterColumnDeleteFlagNoEnc() table update exception")
        }

        try {
            // Until setTransactionSuccessful runs, endTransaction in finally rolls back, so a
            // failure part way leaves no delete_flag rows changed.
            db.beginTransaction()
            Logger.info("alterColumnDeleteFlagNoEnc() beginTransaction")
            Logger.info("call loadProgressInfo() in alterColumnDeleteFlagNoEnc")
            QuizSettings.getInstance().loadState()
            EditedDataManager.clearEditedItems()

            // clear delete_flag of items at learn level 3
            val itemIds = EditedDataManager.queryLearnLevelItemIds(3)
            // Each item id at learn level 3 is set to 0, hiding it from the delete_flag=1 queries.
            for (itemId in itemIds) {
                db.execSQL(String.format(Locale.US, "Update items set delete_flag=0 where id=%d", itemId))
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.error("alterColumnDeleteFlagNoEnc() Exception during update LearnLevel : " + e.message)
            return false
        } finally {
            db.endTransaction()
            Logger.info("alterColumnDeleteFlagNoEnc() endTransaction")
        }
        return true
    }

    /**
     * Hides (0) or shows again (1) one item in the delete_flag=1 queries above.
     */
    @Synchronized
    fun updateDeleteFlag(flag: Int, itemId: Int) {
        // Both values are bound, so flag and itemId are passed as arguments, not formatted into
        // the SQL.
        writableDatabase.execSQL("UPDATE " + itemTable + " SET delete_flag = ? WHERE id = ?", arrayOf<Any>(flag, itemId))
    }

    companion object {

        /**
         * Example: prefix "categories" with "id, mask" gives "categories.id AS
         * categories_id,categories.mask AS categories_mask". The split tolerates spaces around
         * commas, dropLastWhile removes trailing empty tokens, and toBlocking().single() waits for
         * the one joined string.
         */
        internal fun createPrefixColumns(prefix: String, csvColumns: String): String {
            return StringObservable.join(Observable.from(csvColumns.split(("\\s*,\\s*").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray<String>()).
                    map(object : Func1<String, String> {
                        fun prefixedAlias(rawColumn: String): String {
                            return String.format("%s.%s AS %s_%s",
                                    prefix, rawColumn, prefix, rawColumn)
                        }

                        override fun call(o: String): String {
                            return prefixedAlias(o)
                        }
                    }), ",").toBlocking().single()
        }
    }

}
