package net.lannovik.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;

import alib.word.data.ListOrder;
import alib.word.model.Category;
import alib.word.model.CategoryItem;
import alib.word.model.content.WordContent;

import lib.lannovik.database.BookmarkDb;
import lib.lannovik.database.DeleteDb;
import lib.lannovik.database.WrongDb;
import lib.page.core.util.CursorJson;
import lib.wordbit.Navigator;

import net.lannovik.enru.R;

/**
 * The word screens' study list over the word database: the items of the selected categories in
 * the planned or the alphabetical order, and the current one among them. Category 1 holds the
 * favourites (bookmark.db) and category 2 the wrong answers (wrong.db). The selection and the
 * current item are kept in the default preferences, so every screen sees the same ones. Items
 * marked known (delete_flag 0) are left out.
 */
public class BookmarkDataSource {

	public static final int NONE = 0;
	public static final int DEFAULT_FOLDER_ID = 1;
	public static final int DEFAULT_CATEGORY_ID = 0;
	public static final int BOOKMARK_CATEGORY_ID = 1;
	public static final int WRONG_CATEGORY_ID = 2;
	public static final int searchCategoryId = 0;
	public static final int DEFAULT_FLAG = 1;
	public static final int DEFAULT_MODE = 0;
	public static final int PANEL_TYPE = 0;
	public static int mode = 0;
	public static int currentMode = 0;
	public static int sortOrder = 0;

	/**
	 * The bookmark rows that the screens load and share: favourites (and the word ones among
	 * them), wrong answers, and the lists the popup and the history keep.
	 */
	public static JSONArray favoriteItems, favoriteWordItems, wrongItems, wordItems;
	public static JSONArray bookmarks, wordBookmarks, filteredBookmarks;
	public static JSONArray items, filteredItems, positions;

	/**
	 * The category whose list the quiz asks from, and that list.
	 */
	public final long quizId = WRONG_CATEGORY_ID;
	public JSONArray quizWords;

	private static final String SELECTED_KEY = "bookmark_source_categories";
	private static final String CURRENT_KEY = "bookmark_source_current";
	private static final String COLUMNS = columns("categories_items", "id", "category_mask", "category_id", "item_id", "position", "position_in_category", "position_abc", "position_abc_in_category")
			+ "," + columns("categories", "id", "mask", "title", "position", "item_count", "item_type")
			+ "," + columns("items", "id", "item_type", "key", "display", "content_data", "frequency", "main_image", "delete_flag");
	private static final String JOIN = " FROM categories_items INNER JOIN categories ON categories_items.category_id = categories.id"
			+ " INNER JOIN items ON categories_items.item_id = items.id ";

	private final Context context;
	private final boolean abcOrder;
	private final SQLiteAssetHelper helper;
	private final SharedPreferences prefs;
	private List<CategoryItem> studyList;
	private int index;

	public BookmarkDataSource(Context context, boolean abcOrder, String studyMode) {
		this.context = context;
		this.abcOrder = abcOrder;
		this.helper = new SQLiteAssetHelper(context, Navigator.getApp().getTitle(), null, Navigator.getApp().getOrder());
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/**
	 * Makes sure items carry delete_flag, then takes the known words (delete.db) out of study.
	 */
	public boolean alterColumnDeleteFlagNoEnc() {
		try {
			getDatabase().execSQL("ALTER TABLE items ADD COLUMN delete_flag INTEGER DEFAULT 1");
		} catch (Exception e) {
			// the column is there already
		}
		DeleteDb known = DeleteDb.getInstance();
		JSONArray rows = known.getItems(known.getFavoriteFolderId(), "position");
		for (int i = 0; i < rows.length(); i++) {
			setKnown(rows.optJSONObject(i).optInt("item_id"), 0);
		}
		return true;
	}

	/**
	 * 0 takes the item out of study (known), 1 brings it back.
	 */
	public void setKnown(int itemId, int flag) {
		getDatabase().execSQL("UPDATE items SET delete_flag = ? WHERE id = ?", new Object[]{flag, itemId});
	}

	public ListOrder.Type getOrder() {
		return abcOrder ? ListOrder.Type.ABC : ListOrder.Type.PLANNED;
	}

	public boolean isPositionOrder() {
		return getOrder() == ListOrder.Type.PLANNED;
	}

	// ---- categories

	/**
	 * Favourites and wrong answers first, then the database's categories in their order, each
	 * with the number of items it has in study.
	 */
	public List<Category> getCategories() {
		loadBookmarkLists();
		List<Category> categories = new ArrayList<Category>();
		Category favorite = listCategory(BOOKMARK_CATEGORY_ID, R.string.favorite_text, 0);
		favorite.item_count = listItems(favorite).size();
		categories.add(favorite);
		Category wrong = listCategory(WRONG_CATEGORY_ID, R.string.wrong_text, 0);
		wrong.item_count = listItems(wrong).size();
		categories.add(wrong);
		JSONArray rows = query("SELECT categories.id AS id, categories.mask AS mask, categories.title AS title, categories.position AS position, categories.item_type AS item_type,"
				+ " (SELECT COUNT(*) FROM categories_items INNER JOIN items ON categories_items.item_id = items.id WHERE categories_items.category_id = categories.id AND items.delete_flag = 1) AS item_count"
				+ " FROM categories ORDER BY position", null);
		for (int i = 0; i < rows.length(); i++) {
			categories.add(Category.fromJson(rows.optJSONObject(i)));
		}
		return categories;
	}

	public Category getCategory(int categoryId) {
		for (Category category : getCategories()) {
			if (category.id == categoryId) {
				return category;
			}
		}
		return null;
	}

	/**
	 * The first of the database's categories.
	 */
	public Category getDefaultCategory() {
		return getCategories().get(2);
	}

	public Set<Category> getDefaultCategories() {
		Set<Category> categories = new LinkedHashSet<Category>();
		categories.add(getDefaultCategory());
		return categories;
	}

	public Set<Category> getSelectedCategories() {
		Set<Category> selected = new LinkedHashSet<Category>();
		List<String> ids = java.util.Arrays.asList(prefs.getString(SELECTED_KEY, "").split(","));
		for (Category category : getCategories()) {
			if (ids.contains(String.valueOf(category.id))) {
				selected.add(category);
			}
		}
		return selected.isEmpty() ? getDefaultCategories() : selected;
	}

	/**
	 * The id of the first selected category.
	 */
	public long getSelectedId() {
		return getSelectedCategories().iterator().next().id;
	}

	public int countItems(Category category) {
		return listItems(category).size();
	}

	/**
	 * The label of the group that the category opens, or null.
	 */
	public String getGroupTitle(Category category) {
		Cursor cursor = getDatabase().rawQuery("SELECT " + columns("categories", "id", "mask", "title", "position", "item_count", "item_type")
				+ " FROM categories WHERE id = ?", new String[]{String.valueOf(category.id)});
		try {
			return cursor.moveToFirst() ? Navigator.getApp().labelFor(new lib.lannovik.database2.Category(cursor)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Studies the given categories from their first item on.
	 */
	public BookmarkDataSource withCategories(Set<Category> categories) {
		List<String> ids = new ArrayList<String>();
		for (Category category : categories) {
			ids.add(String.valueOf(category.id));
		}
		prefs.edit().putString(SELECTED_KEY, TextUtils.join(",", ids)).remove(CURRENT_KEY).apply();
		return refresh();
	}

	/**
	 * Reads the selected categories' items again; the current item stays where it is while it is
	 * still in the list. The cards read the current item on a background thread, so the list and
	 * its position change under this object's lock.
	 */
	public synchronized BookmarkDataSource refresh() {
		favoriteItems = null;
		wrongItems = null;
		loadBookmarkLists();
		quizWords = wrongItems;
		studyList = new ArrayList<CategoryItem>();
		for (Category category : getSelectedCategories()) {
			studyList.addAll(listItems(category));
		}
		index = 0;
		String current = prefs.getString(CURRENT_KEY, "");
		for (int i = 0; i < studyList.size(); i++) {
			if (current.equals(key(studyList.get(i)))) {
				index = i;
			}
		}
		return this;
	}

	// ---- the study list

	public synchronized CategoryItem current() {
		List<CategoryItem> list = getStudyList();
		if (list.isEmpty()) {
			throw new NoSuchElementException("no item in the selected categories");
		}
		return list.get(index);
	}

	public synchronized void setCurrent(CategoryItem categoryItem) {
		List<CategoryItem> list = getStudyList();
		for (int i = 0; i < list.size(); i++) {
			if (key(list.get(i)).equals(key(categoryItem))) {
				moveTo(i);
			}
		}
	}

	public boolean hasNext() {
		return index + 1 < getStudyList().size();
	}

	public boolean hasPrevious() {
		return index > 0;
	}

	/**
	 * Throws NoSuchElementException at the last item.
	 */
	public synchronized CategoryItem next() {
		if (!hasNext()) {
			throw new NoSuchElementException("last item");
		}
		moveTo(index + 1);
		return current();
	}

	/**
	 * Throws NoSuchElementException at the first item.
	 */
	public synchronized CategoryItem previous() {
		if (!hasPrevious()) {
			throw new NoSuchElementException("first item");
		}
		moveTo(index - 1);
		return current();
	}

	/**
	 * Moves to a random item of the list.
	 */
	public synchronized BookmarkDataSource shuffled() {
		int size = getStudyList().size();
		if (size > 0) {
			moveTo(new Random().nextInt(size));
		}
		return this;
	}

	/**
	 * The list that random order steps through: a random item of it is current.
	 */
	public BookmarkDataSource getListSource() {
		return shuffled();
	}

	public Integer findCurrentPosition() {
		getStudyList();
		return index;
	}

	/**
	 * The list's items, one row each: _id, id, category_id, item_id, bookmark type, review level,
	 * (unused), write level, word, alternative text.
	 */
	public Cursor getItemsCursor() {
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "id", "category_id", "item_id", "bookmark_type", "review_level", "unused", "write_level", "word", "alt"});
		List<CategoryItem> list = getStudyList();
		for (int i = 0; i < list.size(); i++) {
			CategoryItem item = list.get(i);
			cursor.addRow(new Object[]{i, item.id, item.category_id, item.item_id, 0, 0, 0, 0, item.item.key, item.item.display});
		}
		return cursor;
	}

	// ---- lookups

	/**
	 * The item under its first category, known or not; without a category (the fixed favourite
	 * row's item) when it is in none; null when the database lacks it.
	 */
	public CategoryItem findItem(int itemId) {
		JSONArray rows = query("SELECT " + COLUMNS + " FROM items LEFT JOIN categories_items ON categories_items.item_id = items.id"
				+ " LEFT JOIN categories ON categories_items.category_id = categories.id WHERE items.id = ? LIMIT 1", new String[]{String.valueOf(itemId)});
		return rows.length() == 0 ? null : CategoryItem.fromJson(rows.optJSONObject(0));
	}

	/**
	 * The item as the given category lists it (the favourites and the wrong answers included).
	 */
	public CategoryItem findItem(int categoryId, int itemId) {
		if (categoryId == BOOKMARK_CATEGORY_ID || categoryId == WRONG_CATEGORY_ID) {
			for (CategoryItem item : listItems(getCategory(categoryId))) {
				if (item.item_id == itemId) {
					return item;
				}
			}
			return null;
		}
		JSONArray rows = query("SELECT " + COLUMNS + JOIN + "WHERE categories_items.category_id = ? AND categories_items.item_id = ? LIMIT 1",
				new String[]{String.valueOf(categoryId), String.valueOf(itemId)});
		return rows.length() == 0 ? null : CategoryItem.fromJson(rows.optJSONObject(0));
	}

	/**
	 * Three wrong answers for a word quiz: the first concise meaning of other words, from the
	 * given category first.
	 */
	public String[] getChoices(String key, int categoryId) {
		JSONArray rows = query("SELECT " + COLUMNS + JOIN + "WHERE items.item_type = 1 ORDER BY categories_items.category_id = ? DESC, RANDOM() LIMIT 20",
				new String[]{String.valueOf(categoryId)});
		List<String> choices = new ArrayList<String>();
		for (int i = 0; i < rows.length() && choices.size() < 3; i++) {
			CategoryItem other = CategoryItem.fromJson(rows.optJSONObject(i));
			if (other.item.key.equals(key)) {
				continue;
			}
			String meaning = ((WordContent) other.item.getContent()).conciseForDisplay().split("\n")[0]
					.replaceAll("([\u2460\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468])", "");
			if (!choices.contains(meaning)) {
				choices.add(meaning);
			}
		}
		return choices.toArray(new String[0]);
	}

	/**
	 * The number of favourites.
	 */
	public int getBookmarkCount() {
		BookmarkDb db = BookmarkDb.getInstance();
		return db.getItems(db.getFavoriteFolderId(), "position").length();
	}

	/**
	 * The number of wrong answers.
	 */
	public int getWrongCount() {
		WrongDb db = WrongDb.getInstance();
		return db.getItems(db.getFavoriteFolderId(), "position").length();
	}

	// ----

	private List<CategoryItem> getStudyList() {
		if (studyList == null) {
			refresh();
		}
		return studyList;
	}

	private void moveTo(int position) {
		index = position;
		prefs.edit().putString(CURRENT_KEY, key(studyList.get(position))).apply();
	}

	private static String key(CategoryItem item) {
		return item.category_id + "/" + item.item_id;
	}

	private void loadBookmarkLists() {
		String order = abcOrder ? "word" : "position";
		if (favoriteItems == null) {
			BookmarkDb favorites = BookmarkDb.getInstance();
			favoriteItems = favorites.getItems(favorites.getFavoriteFolderId(), order);
		}
		if (wrongItems == null) {
			WrongDb wrong = WrongDb.getInstance();
			wrongItems = wrong.getItems(wrong.getFavoriteFolderId(), order);
		}
	}

	private Category listCategory(int id, int titleRes, int count) {
		Category category = new Category();
		category.id = id;
		category.title = context.getString(titleRes);
		category.position = id;
		category.item_count = count;
		return category;
	}

	/**
	 * The category's items in study, in the list order. The favourites and the wrong answers
	 * follow their bookmark rows; rows whose item the database lacks are skipped.
	 */
	private List<CategoryItem> listItems(Category category) {
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		if (category.id == BOOKMARK_CATEGORY_ID || category.id == WRONG_CATEGORY_ID) {
			loadBookmarkLists();
			JSONArray rows = category.id == BOOKMARK_CATEGORY_ID ? favoriteItems : wrongItems;
			for (int i = 0; i < rows.length(); i++) {
				CategoryItem item = findItem(rows.optJSONObject(i).optInt("item_id"));
				if (item != null && item.item.delete_flag != 0) {
					item.category = category;
					item.category_id = category.id;
					item.position_in_category = list.size() + 1;
					item.position_abc_in_category = list.size() + 1;
					list.add(item);
				}
			}
			return list;
		}
		String order = abcOrder ? "categories_items.position_abc" : "categories_items.position";
		JSONArray rows = query("SELECT " + COLUMNS + JOIN + "WHERE categories_items.category_id = ? AND items.delete_flag = 1 ORDER BY " + order,
				new String[]{String.valueOf(category.id)});
		for (int i = 0; i < rows.length(); i++) {
			list.add(CategoryItem.fromJson(rows.optJSONObject(i)));
		}
		return list;
	}

	private JSONArray query(String sql, String[] args) {
		return CursorJson.queryJsonArray(getDatabase(), sql, args);
	}

	private static String columns(String table, String... names) {
		List<String> columns = new ArrayList<String>();
		for (String name : names) {
			columns.add(table + "." + name + " AS " + table + "_" + name);
		}
		return TextUtils.join(",", columns);
	}
}
