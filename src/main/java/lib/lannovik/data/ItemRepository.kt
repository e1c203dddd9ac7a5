package lib.lannovik.data

import android.database.Cursor
import lib.lannovik.data.user.QuizSettings
import lib.lannovik.database2.Category
import lib.lannovik.database2.CategoryItem
import lib.wordbit.Navigator
import org.json.JSONObject
import java.util.NoSuchElementException

/**
 * The one item store over the word database. It keeps the current item; the selected categories
 * and the saved position live in QuizSettings, so the current item is loaded from there when none
 * is kept.
 */
object ItemRepository {

    private var dbHelper: LannoVikDBHelper? = null
    private var currentItem: CategoryItem? = null
    private var categoryMask: Long? = null

    /**
     * The content database is named and versioned by the app config (title, order). One helper at
     * a time: a second one opening the file while the first copies it from the assets sees no tables.
     */
    @Synchronized
    private fun db(): LannoVikDBHelper {
        if (dbHelper == null) {
            val app = Navigator.getApp()!!
            dbHelper = LannoVikDBHelper(app.title, app.order)
        }
        return dbHelper!!
    }

    private fun first(cursor: Cursor?): CategoryItem? {
        if (cursor == null) {
            return null
        }
        val item = if (cursor.moveToFirst()) CategoryItem.fromCursor(cursor) else null
        cursor.close()
        return item
    }

    private fun all(cursor: Cursor): ArrayList<CategoryItem> {
        val items = ArrayList<CategoryItem>()
        while (cursor.moveToNext()) {
            items.add(CategoryItem(cursor))
        }
        cursor.close()
        return items
    }

    private fun categories(cursor: Cursor): List<Category> {
        val list = ArrayList<Category>()
        while (cursor.moveToNext()) {
            list.add(Category(cursor))
        }
        cursor.close()
        return list
    }

    /** The bits of the selected categories, as categories_items.category_mask holds them. */
    private fun mask(): Long {
        if (categoryMask == null) {
            categoryMask = getSelectedCategories().fold(0L) { m, c -> m or c.mask }
        }
        return categoryMask!!
    }

    private fun isSelected(categoryId: Int): Boolean {
        return QuizSettings.getInstance().storedCategory.split(",").any { it.trim() == categoryId.toString() }
    }

    /**
     * The saved item while it is still shown (selected and not learned), else the next one after
     * its position, else the first of the selection.
     */
    private fun load(): CategoryItem? {
        val settings = QuizSettings.getInstance()
        val stored = first(db().queryCategoryItem(settings.storedRangeStart, settings.storedRangeEnd))
        if (stored != null) {
            if (stored.item.deleteFlag == 1 && isSelected(stored.categoryId)) {
                return stored
            }
            first(db().getCategoryItemNextOffset(stored.displayPosition, 0))?.let { return it }
        }
        return first(db().queryFirstCategoryItem(mask()))
    }

    @JvmStatic
    @Synchronized
    fun getCurrentItem(): CategoryItem? {
        if (currentItem == null) {
            currentItem = load()
        }
        return currentItem
    }

    @JvmStatic
    fun getCurrentCategoryItem(): CategoryItem? = getCurrentItem()

    /** Throws NoSuchElementException when the selection has no item left to show. */
    @JvmStatic
    fun current(): CategoryItem = getCurrentItem() ?: throw NoSuchElementException("no item")

    @JvmStatic
    fun setCurrentItem(item: CategoryItem) {
        currentItem = item
    }

    @JvmStatic
    fun moveTo(item: CategoryItem) = setCurrentItem(item)

    private fun step(direction: LannoVikDBHelper.Direction): CategoryItem {
        val item = first(db().findCategoryItemJsonForNextOrPrev(direction, current(), mask()))
                ?: throw NoSuchElementException("no $direction item")
        currentItem = item
        return item
    }

    /** Moves to the item after the current one; NoSuchElementException after the last. */
    @JvmStatic
    fun next(): CategoryItem = step(LannoVikDBHelper.Direction.NEXT)

    /** Moves to the item before the current one; NoSuchElementException before the first. */
    @JvmStatic
    fun previous(): CategoryItem = step(LannoVikDBHelper.Direction.PREV)

    @JvmStatic
    fun getNextItem(): CategoryItem? = next()

    /** The first item of the selection, where a finished category starts again. */
    @JvmStatic
    fun nextItem(): CategoryItem? = first(db().queryFirstCategoryItem(mask()))

    @JvmStatic
    fun random(): CategoryItem {
        val item = first(db().queryCategoryItemByRandom()) ?: throw NoSuchElementException("no item")
        currentItem = item
        return item
    }

    /** Items of the selection still to learn (delete_flag 1). */
    @JvmStatic
    fun count(): Int {
        val cursor = db().querySelectedCtegoryItems()
        val count = cursor.count
        cursor.close()
        return count
    }

    @JvmStatic
    fun getItemById(itemId: Int): CategoryItem? =
        first(db().queryCategoryItem(itemId)) ?: first(db().queryItemInNoCategory(itemId))

    @JvmStatic
    fun itemAt(itemId: Int): CategoryItem? = getItemById(itemId)

    @JvmStatic
    fun find(itemId: Int): CategoryItem? = getItemById(itemId)

    @JvmStatic
    fun getCategoryItem(itemId: Int): CategoryItem? = getItemById(itemId)

    @JvmStatic
    fun getItemByIds(categoryId: Int, itemId: Int): CategoryItem? = first(db().queryCategoryItem(categoryId, itemId))

    /** A word typed or tapped by the user; null when the database has no such word. */
    @JvmStatic
    fun findItem(word: String): CategoryItem? = first(db().getCategoryItemWithWord(word))

    /** count other items of the same category, as quiz distractors. */
    @JvmStatic
    fun getOtherItems(item: CategoryItem, count: Int): List<CategoryItem> = all(db().queryQuizExampleItem(item, count))

    @JvmStatic
    fun getItemsFrom(startPosition: Int, count: Int): List<CategoryItem> = all(db().queryItems(startPosition, count))

    @JvmStatic
    fun getCategoryItems(start: CategoryItem, count: Int): ArrayList<CategoryItem> = all(db().queryItems(start.displayPosition, count))

    /** The item offset places after the display position; null at the end. */
    @JvmStatic
    fun getItemAfter(position: Int, offset: Int): CategoryItem? = first(db().getCategoryItemNextOffset(position, offset))

    /**
     * The rows of the selection as JSON (the joined, prefixed columns); outPosition[0] gets the
     * index of the given item, or stays as it is when the item is not among them.
     */
    @JvmStatic
    fun getItemsJson(categoryId: Int, itemId: Int, outPosition: IntArray): ArrayList<JSONObject> {
        val list = ArrayList<JSONObject>()
        val cursor = db().querySelectedCtegoryItems()
        while (cursor.moveToNext()) {
            val json = JSONObject()
            for (i in 0 until cursor.columnCount) {
                json.put(cursor.getColumnName(i), cursor.getString(i))
            }
            if (json.optInt("categories_items_category_id") == categoryId && json.optInt("categories_items_item_id") == itemId) {
                outPosition[0] = list.size
            }
            list.add(json)
        }
        cursor.close()
        return list
    }

    @JvmStatic
    fun getCategories(): List<Category> = categories(db().queryAllCategories())

    @JvmStatic
    fun getSelectedCategories(): List<Category> = categories(db().queryCurrentCategories(QuizSettings.getInstance().storedCategory))

    @JvmStatic
    fun getCategory(categoryId: Int): Category? = categories(db().queryCurrentCategories(categoryId.toString())).firstOrNull()

    /** Keeps the item as the current one and stores its position. */
    @JvmStatic
    fun save(item: CategoryItem) {
        currentItem = item
        QuizSettings.getInstance().setRange(item)
    }

    @JvmStatic
    fun saveItem(item: CategoryItem) = save(item)

    /** Drops the item from the current set: when it is the current one, the next read reloads. */
    @JvmStatic
    fun removeItem(item: CategoryItem) {
        val current = currentItem
        if (current != null && current.categoryId == item.categoryId && current.itemId == item.itemId) {
            currentItem = null
        }
    }

    /** Forgets the kept item, so it is loaded again from the stored state. */
    @JvmStatic
    fun clearItems() {
        currentItem = null
        categoryMask = null
    }

    /** The selected category ids changed (comma-separated, already stored by QuizSettings). */
    @JvmStatic
    fun setQuestionOrder(order: String) {
        clearItems()
    }

    /** delete_flag of an item: 0 hides a learned item from the card list, 1 shows it again. */
    @JvmStatic
    fun setItemStatus(status: Int, itemId: Int) {
        db().updateDeleteFlag(status, itemId)
    }

    /**
     * A new content database came with this version: reopen it and hide again the items that are
     * learned (learn level 3). It runs in the background while the screen reads the first item, so
     * the old helper is left open to a read in progress, and the kept item is forgotten under the
     * lock that getCurrentItem holds.
     */
    @JvmStatic
    @Synchronized
    fun reset() {
        dbHelper = null
        clearItems()
        db().alterColumnDeleteFlagNoEnc()
    }
}
