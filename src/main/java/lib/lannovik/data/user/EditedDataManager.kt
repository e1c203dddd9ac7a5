package lib.lannovik.data.user

import android.database.Cursor
import lib.lannovik.database2.CategoryItem
import java.util.Locale

/**
 * Level values below 5 are read from the learnlevel table and values of 5 or more from the edited
 * table. Every level-based lookup here uses that split. The synchronized methods share this
 * object's lock.
 */
object EditedDataManager {

    private val userDBHelper = UserDbHelper.getInstance()

    // 현재 편집된 아이템 IDs
    private var currentEditedItemIds: MutableList<Int> = mutableListOf()

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // edited 테이블 관련 함수
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 전체 최근 학습/북마크 아이템의 개수를 반환합니다.
     * @return Int : 아이템의 개수
     */
    @Synchronized
    fun getTotalCount(): Int {
        val db = userDBHelper.readableDatabase
        // UNION drops rows that are identical across both tables, so an item counts once only if
        // its rows match column for column. Both tables must have the same column count. The ORDER
        // BY does not change the count.
        val query = String.format(
            Locale.US,
            "SELECT * FROM edited UNION SELECT * FROM learnlevel ORDER BY ${EditedItems.EditedColumns.UPDATE_AT} DESC"
        )

        val cursor = db.rawQuery(query, null)
        val count = if (cursor.count > 0) cursor.count else 0
        cursor.close()

        return count
    }

    /**
     * 입력된 레벨에 속한 아이템의 개수를 반환합니다.
     *
     * @param level : 조회할 레벨 (5 미만은 learnlevel 테이블, 그 외는 edited 테이블에서 조회)
     * @return Int : 아이템의 개수
     */
    @Synchronized
    fun queryEditedItemCount(level: Int): Int {
        // Levels below 5 are read from learnlevel, and 5 or higher from edited.
        val cursor = if (level < 5) {
            userDBHelper.learnLevelDao.getItemsByLevel(level)
        } else {
            userDBHelper.infoDao.queryEditedItems(level)
        }

        val count = cursor.count
        cursor.close()

        return count
    }

    /**
     * 입력된 레벨의 모든 아이템 IDs를 반환합니다.
     *
     * @param: [levelSelection] 레벨
     * @return [MutableList] 아이템 IDs.
     */
    @Synchronized
    fun updateCurrentEditedItemIds(levelSelection: String): MutableList<Int> {
        // 이전값 초기화
        currentEditedItemIds.clear()

        // Throws NumberFormatException if the level string is not an integer. The list is already
        // cleared by then.
        val level = levelSelection.toInt()
        val cursor = if (level < 5) {
            userDBHelper.learnLevelDao.getItemsByLevel(level)
        } else {
            userDBHelper.infoDao.queryEditedItems(level)
        }

        if (cursor.count > 0) {
            while (cursor.moveToNext()) {
                val itemIndex = cursor.getColumnIndex("item_id")
                val itemId = cursor.getInt(itemIndex)
                currentEditedItemIds.add(itemId)
            }
        }

        cursor.close()
        // This returns the shared cached list, not a copy. Later calls clear and refill it under
        // callers that still hold it.
        return currentEditedItemIds
    }

    /**
     * [아썹레벨]LearnLevel에 아이템을 추가합니다.
     *
     * @param level : 아썹레벨
     * @param categoryItem : 아이템
     */
    @Synchronized
    fun addLearnLevelItem(level: Int, categoryItem: CategoryItem) {
        userDBHelper.learnLevelDao.saveItem(level, categoryItem)
    }

    /**
     * 입력된 아이템아이디가 입력된 레벨에 존재하는지 검사합니다.
     *
     * @param level : 레벨 정보 (5 미만은 학습레벨, 그 외는 edited 테이블의 레벨임)
     * @param itemId : 아이템아이디
     * @return TRUE : 존재됨, FALSE : 존재되지 않음
     */
    @Synchronized
    fun isExistItem(level: Int, itemId: Int): Boolean {
        val cursor = if (level < 5) {
            userDBHelper.learnLevelDao.getItemInLevels(level.toString(), itemId)
        } else {
            userDBHelper.infoDao.queryItemById(level, itemId)
        }

        val exist = cursor.count > 0
        cursor.close()

        return exist
    }

    /**
     * 입력된 아이템의 북마크 정보를 갱신합니다.
     *
     * @param categoryItem : 아이템 정보
     * @return : TRUE : 북마크에 추가됨, FALSE : 북마크에서 제거됨.
     */
    @Synchronized
    fun updateFavoriteItem(categoryItem: CategoryItem): Boolean {
        val itemId = categoryItem.itemId
        val cursor = userDBHelper.infoDao.queryItemById(EditedItems.Level.favoriteLevel, itemId)

        // This toggles the favorite. An existing row is deleted, and a missing one is inserted.
        // The check and the write are one step under the object lock.
        return if (cursor.count > 0) {
            userDBHelper.infoDao.deleteItem(EditedItems.Level.favoriteLevel, itemId)
            cursor.close()
            false
        } else {
            userDBHelper.infoDao.addItem(EditedItems.Level.favoriteLevel, categoryItem)
            cursor.close()
            true
        }
    }

    /**
     * 입력된 레벨의 첫 번째 아이템 ID를 반환합니다. 아이템이 없으면 0을 반환합니다.
     *
     * @param levelSelection : 레벨
     * @return 아이템 아이디
     */
    @Synchronized
    fun queryFirstItemIdInEdited(levelSelection: String): Int {
        val level = levelSelection.toInt()
        val cursor: Cursor = if (level < 5) {
            userDBHelper.learnLevelDao.getItemsByLevel(level)
        } else {
            userDBHelper.infoDao.queryEditedItems(level)
        }

        // Zero means the level has no items. An item whose id is really 0 cannot be told apart
        // from that.
        var itemId = 0
        if (cursor.count > 0) {
            cursor.moveToFirst()
            itemId = cursor.getInt(cursor.getColumnIndex("item_id"))
        }
        cursor.close()

        return itemId
    }

    /**
     * Drops the cached ids, so the next getCurrentEditedItemIds reads them again.
     */
    @Synchronized
    fun clearEditedItems() {
        currentEditedItemIds.clear()
    }

    @Synchronized
    fun getCurrentEditedItemIds(): MutableList<Int> {
        // 초기화 되어 있지 않으면 초기화
        if (currentEditedItemIds.size == 0) {
            val level = QuizSettings.getInstance().getBookName()
            updateCurrentEditedItemIds(level)
        }

        return currentEditedItemIds
    }

    @Synchronized
    fun queryEditedItemIds(level: Int): List<Int> {
        val cursor: Cursor = if (level < 5) {
            userDBHelper.learnLevelDao.getItemsByLevel(level)
        } else {
            userDBHelper.infoDao.queryEditedItems(level)
        }

        // Unlike updateCurrentEditedItemIds, this builds a fresh list and leaves the shared cache
        // untouched.
        val editedItemIds: MutableList<Int> = mutableListOf()
        while (cursor.moveToNext()) {
            val itemIndex = cursor.getColumnIndex("item_id")
            val itemId = cursor.getInt(itemIndex)
            editedItemIds.add(itemId)
        }
        cursor.close()

        return editedItemIds
    }

    /**
     * 입력된 아이템을 오답 목록에 추가합니다. 이미 존재하면 추가하지 않습니다.
     *
     * @param categoryItem 추가할 아이템
     * @return TRUE : 이미 존재함, FALSE : 새로 추가됨
     */
    @Synchronized
    fun addWrongAnswerItem(categoryItem: CategoryItem): Boolean {
        val itemId = categoryItem.itemId
        val cursor =
            userDBHelper.infoDao.queryItemById(EditedItems.Level.wrongLevel, itemId)

        // The return is true when the item was already present and nothing was written.
        var exists = false
        if (cursor.count > 0) {
            exists = true
        } else {
            userDBHelper.infoDao.addItem(EditedItems.Level.wrongLevel, categoryItem)
        }

        cursor.close()

        return exists
    }

    /**
     * edited 테이블에서 입력된 레벨의 아이템을 삭제합니다.
     *
     * @param level : 레벨 정보
     * @param itemId : 아이템아이디
     * @return int : 삭제된 아이템의 개수
     */
    @Synchronized
    fun deleteEditedItem(level: Int, itemId: Int): Int {
        return userDBHelper.infoDao.deleteItem(level, itemId)
    }


    /**
     * edited 테이블에서 입력된 레벨에 속한 아이템을 삭제합니다.
     * @param level : 삭제하고자 하는 아이템 레벨.
     * @return int : 삭제된 아이템의 개수
     */
    @Synchronized
    fun deleteEditedtemsIn(level: Int): Int {
        return userDBHelper.infoDao.deleteItemsIn(level)
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // learnlevel table
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * learnlevel 테이블에서 입력된 아썹레벨의 아이템을 삭제합니다.
     *
     * @param level : 아썹레벨
     * @param itemId : 아이템아이디
     * @return int : 삭제된 아이템의 개수
     */
    @Synchronized
    fun deleteLearnLevelItem(level: Int, itemId: Int): Int {
        return userDBHelper.learnLevelDao.deleteItem(level, itemId)
    }


    /**
     * 모든 편집된 아이템의 리스트를 초기화합니다.
     *
     */
    fun resetEditedList() {
        // edited/learnlevel 리스트 삭제.
        userDBHelper.infoDao.deleteAllItems()
        userDBHelper.learnLevelDao.clearAll()
    }

    /**
     * 즐겨찾기/오답 아이템을 업그레이드합니다.
     */
    fun upgradeFavoriteWrongItem() {
        userDBHelper.infoDao.upgradeFavoriteWrongItem()
    }

    /**
     * learnlevel 테이블에서 입력된 아썹레벨에 속한 아이템을 삭제합니다.
     *
     * @param level : 아썹레벨
     * @return int : 삭제된 아이템의 개수
     */
    @Synchronized
    fun deleteLearnLevelItems(level: Int): Int {
        return userDBHelper.learnLevelDao.deleteByLevel(level)
    }

    /**
     * 해당 아썹레벨의 모든 아이템 id 반환
     *
     * @param level : 아썹레벨
     * @return 아이템ID 리스트
     */
    @Synchronized
    fun queryLearnLevelItemIds(level: Int): List<Int> {


        val cursor = userDBHelper.learnLevelDao.getItemsByLevel(level)
        val editedItemIds: MutableList<Int> = mutableListOf()
        while (cursor.moveToNext()) {
            val itemIndex = cursor.getColumnIndex("item_id")
            val itemId = cursor.getInt(itemIndex)
            editedItemIds.add(itemId)
        }
        cursor.close()

        return editedItemIds
    }

    /**
     * 아이템 아이디에 해당되는 아썹레벨을 반환합니다. 없는 경우, 0을 반환합니다.
     */
    @Synchronized
    fun queryLearnLevelByItemId(itemId: Int): Int {
        val cursor = userDBHelper.learnLevelDao.getItemById(itemId)
        var level = 0
        if (cursor.count > 0) {
            // If an item appears under several levels, the level from the last row returned wins.
            // For rows at levels 1 then 3, the result is 3.
            while (cursor.moveToNext()) {
                level = cursor.getInt(cursor.getColumnIndex("level"))
            }
        }
        cursor.close()

        return level
    }
}
