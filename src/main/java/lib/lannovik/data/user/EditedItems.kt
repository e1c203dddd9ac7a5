/*
 * Keeps an SQLite "edited" table of items filed by level, where level 5 holds favorites and level
 * 6 holds wrong answers. Each of those two levels gets a placeholder row whose item_id comes from
 * Navigator's getColumns() or getRows() and whose update_at is seedTime. createEditedTable builds
 * the table, seeds both placeholders and then copies rows over from BookmarkDb and WrongDb. The
 * delete methods add the placeholders back afterwards, and the query methods return open cursors
 * that the caller must close. Every method is @Synchronized on the instance.
 */
package lib.lannovik.data.user

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import lib.wordbit.Navigator
import lib.lannovik.database.BookmarkDb
import lib.lannovik.database.WrongDb
import lib.lannovik.database2.CategoryItem
import lib.lannovik.utils.Logger
import java.util.Locale

class EditedItems(private val helper: UserDbHelper) {

  /**
   * Marks placeholder rows. upgradeFavoriteWrongItem finds placeholders only by matching this
   * exact update_at value.
   */
  private val seedTime: Long = 4118050800000L

  interface Type {
    companion object {
      val category = 0
      val edited   = 1
    }
  }

  /**
   * The edited view types that the v6 migration gives the old special categories 1 and 2: the
   * favorite and wrong-answer levels.
   */
  interface ViewType {
    companion object {
      val gebsMid  = Level.favoriteLevel
      val gebsHigh = Level.wrongLevel
    }
  }

  interface Level {
    companion object {
      val favoriteLevel = 5
      val wrongLevel    = 6
    }
  }

  interface EditedColumns {
    companion object {
      val _ID         = "_id"
      val ITEM_ID     = "item_id"
      val CATEGORY_ID = "category_id"
      val LEVEL       = "level"
      val WORD        = "word"
      val UPDATE_AT   = "update_at"
      val DISPLAY     = "display"
      val ITEM_TYPE   = "item_type"
    }
  }

  /**
   * Copies the favorite folder of BookmarkDb into level 5, then the favorite folder of WrongDb
   * into level 6. Each copied row gets the current time, and its category_id and display are left
   * unset.
   */
  @Synchronized
  private fun upgradeVer6(db: SQLiteDatabase) {
    Logger.log("EditedItems upgradeVer6()")

    // Migrate favorite words
    BookmarkDb.getInstance().let { bookmarkDb ->
      bookmarkDb.favoriteFolderId.let { favoriteFolderId ->
        bookmarkDb.queryItemsByFolder(favoriteFolderId).let { cursor ->
          Logger.log("upgradeVer6() Favorite count : ${cursor.count}")

          while (cursor.moveToNext()) {
            val itemId   = cursor.getInt(cursor.getColumnIndex("item_id"))
            val word     = cursor.getString(cursor.getColumnIndex("word"))
            val itemType = cursor.getInt(cursor.getColumnIndex("item_type"))

            // skip the favorite placeholder row
            if (itemId == Navigator.getApp().getColumns()) {
              continue
            }

            val values = ContentValues()
            values.put(EditedColumns.ITEM_ID, itemId)
            values.put(EditedColumns.WORD, word)
            values.put(EditedColumns.LEVEL, Level.favoriteLevel)
            values.put(EditedColumns.ITEM_TYPE, itemType)
            values.put(EditedColumns.UPDATE_AT, System.currentTimeMillis())
            db.insert("edited", null, values)
          }
          cursor.close()
        }
      }
    }

    // Migrate wrong words
    WrongDb.getInstance().let { wrongDb ->
      wrongDb.favoriteFolderId.let { favoriteFolderId ->
        wrongDb.queryItemsByFolder(favoriteFolderId).let { cursor ->
          Logger.log("upgradeVer6() Wrong count : ${cursor.count}")

          while (cursor.moveToNext()) {
            val itemId   = cursor.getInt(cursor.getColumnIndex("item_id"))
            val word     = cursor.getString(cursor.getColumnIndex("word"))
            val itemType = cursor.getInt(cursor.getColumnIndex("item_type"))

            // skip the wrong-answer placeholder row
            if (itemId == Navigator.getApp().getRows()) {
              continue
            }

            val values = ContentValues()
            values.put(EditedColumns.ITEM_ID, itemId)
            values.put(EditedColumns.WORD, word)
            values.put(EditedColumns.LEVEL, Level.wrongLevel)
            values.put(EditedColumns.ITEM_TYPE, itemType)
            values.put(EditedColumns.UPDATE_AT, System.currentTimeMillis())
            db.insert("edited", null, values)
          }
          cursor.close()
        }
      }
    }
  }

  @Synchronized
  fun deleteAllItems(): Int {
    // The returned count covers only the delete. Both placeholders are inserted again afterwards,
    // so the table is not left without them.
    helper.getWritableDatabase().let { db ->
      val count = db.delete("edited", "", null)

      initFavoriteInfo(db)
      initWrongInfo(db)

      return count
    }
  }

  @Synchronized
  fun queryEditedItems(level: Int): Cursor {
    // Rows come newest first, sorted on the indexed update_at column. Placeholder rows for this
    // level are included in the result.
    helper.getReadableDatabase().let { db ->
      val query = String.format(
        Locale.US,
        "SELECT * FROM edited WHERE level = $level ORDER BY ${EditedColumns.UPDATE_AT} DESC"
      )

      return db.rawQuery(query, null)
    }
  }

  @Synchronized
  fun queryItemById(level: Int, itemId: Int): Cursor {
    // LIMIT 1 keeps the cursor to at most one row, even if duplicates exist for this level and
    // item.
    helper.getReadableDatabase().let { db ->

      val query = String.format(
        Locale.US,
        "SELECT * FROM edited WHERE level = $level AND ${EditedColumns.ITEM_ID} = '$itemId' LIMIT 1"
      )

      return db.rawQuery(query, null)
    }
  }

  @Synchronized
  fun addItem(level: Int, categoryItem: CategoryItem) {
    // Inserts a full row when no row matches this level and item. Otherwise it only writes the
    // same level back, so the existing row keeps its update_at and its place in the
    // queryEditedItems order.
    helper.getWritableDatabase().let { db ->

      val query = String.format(
        Locale.US,
        "SELECT * FROM edited WHERE level = $level AND ${EditedColumns.ITEM_ID} = '${categoryItem.itemId}'"
      )

      db.rawQuery(query, null).let { cursor ->
        if (cursor.count == 0) {
          val values = ContentValues()
          values.put(EditedColumns.ITEM_ID, categoryItem.itemId)
          values.put(EditedColumns.CATEGORY_ID, categoryItem.categoryId)
          values.put(EditedColumns.WORD, categoryItem.item.key)
          values.put(EditedColumns.LEVEL, level)
          values.put(EditedColumns.UPDATE_AT, System.currentTimeMillis())
          values.put(EditedColumns.DISPLAY, categoryItem.item.display)
          values.put(EditedColumns.ITEM_TYPE, categoryItem.item.itemType)
          db.insert("edited", null, values)
        } else {
          val values = ContentValues()
          values.put(EditedColumns.LEVEL, level)
          db.update(
            "edited",
            values,
            "level = $level AND ${EditedColumns.ITEM_ID}=${categoryItem.itemId}",
            null
          )
        }

        cursor.close()
      }
    }
  }

  @Synchronized
  fun createEditedTable(db: SQLiteDatabase) {
    // The steps run in order: table, index, placeholders, then migration. For example, a favorite
    // folder with 3 rows, one of them the placeholder id, yields 2 copied rows plus 1 placeholder
    // at level 5.
    db.execSQL(
      "CREATE TABLE edited ( " +
              "${EditedColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
              "${EditedColumns.ITEM_ID} INTEGER, " +
              "${EditedColumns.CATEGORY_ID} INTEGER, " +
              "${EditedColumns.LEVEL} INTEGER, " +
              "${EditedColumns.WORD} TEXT, " +
              "${EditedColumns.UPDATE_AT} INTEGER, " +
              "${EditedColumns.DISPLAY} TEXT, " +
              "${EditedColumns.ITEM_TYPE} INTEGER );"
    )

    db.execSQL("CREATE INDEX index_edited_items_update_at on edited(update_at)")
    initFavoriteInfo(db)
    initWrongInfo(db)

    // migrate favorite and wrong item after created edited table.
    upgradeVer6(db)
  }

  @Synchronized
  fun upgradeFavoriteWrongItem(): Int {
    // Removes every row stamped with seedTime, then inserts one placeholder per level, so repeated
    // placeholders collapse to one each. For example, with two favorite placeholders and one wrong
    // placeholder, it deletes and returns 3 and leaves 2.
    helper.getWritableDatabase().let { db ->
      val count = db.delete(
        "edited",
        "${EditedColumns.UPDATE_AT} = $seedTime",
        null
      )

      initFavoriteInfo(db)
      initWrongInfo(db)

      return count
    }
  }

  @Synchronized
  fun deleteItemsIn(level: Int): Int {
    // The level is passed as a bound argument. Only levels 5 and 6 get their placeholder back; any
    // other level is left empty.
    helper.getWritableDatabase().let { db ->
      val count = db.delete(
        "edited",
        "${EditedColumns.LEVEL} = ?",
        arrayOf(level.toString())
      )

      if (level == Level.favoriteLevel) {
        initFavoriteInfo(db)
      } else if (level == Level.wrongLevel) {
        initWrongInfo(db)
      }

      return count
    }
  }

  @Synchronized
  fun deleteItem(level: Int, itemId: Int): Int {
    // No placeholder is added back here, so an itemId equal to a placeholder id removes that
    // placeholder for good, until another method re-seeds it.
    helper.getWritableDatabase().let { db ->
      return db.delete(
        "edited",
        "${EditedColumns.LEVEL} = $level AND ${EditedColumns.ITEM_ID} = $itemId",
        null
      )
    }
  }

  @Synchronized
  internal fun initFavoriteInfo(db: SQLiteDatabase) {
    ContentValues().let { values ->
      values.put(EditedColumns.ITEM_ID, Navigator.getApp().getColumns())
      values.put(EditedColumns.WORD, "favorite")
      values.put(EditedColumns.LEVEL, Level.favoriteLevel)
      values.put(EditedColumns.ITEM_TYPE, 1)
      values.put(EditedColumns.UPDATE_AT, seedTime)
      db.insert("edited", null, values)
    }
  }

  @Synchronized
  internal fun initWrongInfo(db: SQLiteDatabase) {
    ContentValues().let { values ->
      values.put(EditedColumns.ITEM_ID, Navigator.getApp().getRows())
      values.put(EditedColumns.WORD, "wrong answer")
      values.put(EditedColumns.LEVEL, Level.wrongLevel)
      values.put(EditedColumns.ITEM_TYPE, 1)
      values.put(EditedColumns.UPDATE_AT, seedTime)
      db.insert("edited", null, values)
    }
  }
}
