package alib.wordcommon.learning;

import alib.word.model.CategoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.EditedDataManager;
import lib.lannovik.data.user.UserDbHelper;
import lib.page.core.util.CursorJson;

/**
 * The learn levels of the words (1 don't know, 2 unsure, 3 learned) as the alib.wordcommon views
 * read and change them: the program's learnlevel table, written through EditedDataManager.
 */
public class LearnService {

    private static final LearnService instance = new LearnService();

    public static LearnService getInstance() {
        return instance;
    }

    /** The store the learn-level buttons write to: this service. */
    public LearnService getStore() {
        return this;
    }

    /** Puts the item on the level; an item the word database lacks is left as it is. */
    public void addItem(int level, CategoryItem item) {
        lib.lannovik.database2.CategoryItem stored = ItemRepository.INSTANCE.getItemById(item.item_id);
        if (stored != null) {
            EditedDataManager.INSTANCE.addLearnLevelItem(level, stored);
        }
    }

    public int removeItem(int level, int itemId) {
        return EditedDataManager.INSTANCE.deleteLearnLevelItem(level, itemId);
    }

    /** The item's learnlevel row ("level", "word", ...), or null when it has no level. */
    public JSONObject getRecord(int itemId) {
        return query("SELECT * FROM learnlevel WHERE item_id = ? LIMIT 1", itemId).optJSONObject(0);
    }

    /** The rows of one level, newest first. */
    public JSONArray getWordsByLevel(int level) {
        return query("SELECT * FROM learnlevel WHERE level = ? ORDER BY update_at DESC", level);
    }

    private JSONArray query(String sql, int arg) {
        return CursorJson.queryJsonArray(UserDbHelper.getInstance().getReadableDatabase(), sql, new String[]{String.valueOf(arg)});
    }
}
