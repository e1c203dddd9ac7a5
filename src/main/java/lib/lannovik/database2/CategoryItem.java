/*
 * Represents one link between a category and an item, built from a single cursor row. That row
 * also carries the categories_ and items_ columns, so one query yields the link plus its nested
 * Category and Item. The object can be parceled; the nested objects go through writeValue and come
 * back through readValue with their own class loaders. Display positions are picked at call time
 * from SettingDataManager's alphabetical-order setting, choosing between the stored plain and
 * alphabetical positions.
 */
package lib.lannovik.database2;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import lib.lannovik.data.user.SettingDataManager;

public class CategoryItem implements Parcelable {
    /**
     * Holds the object most recently built by fromCursor; each call replaces it, and nothing else
     * in this class reads it.
     */
    private static CategoryItem instance;
    public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel p) {
            return new CategoryItem(p);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
    private final String idColumn = "categories_items_id";
    private final String categoryIdColumn = "categories_items_category_id";
    private final String categoryMaskColumn = "categories_items_category_mask";
    private final String itemIdColumn = "categories_items_item_id";
    private final String positionColumn = "categories_items_position";
    private final String positionInCategoryColumn = "categories_items_position_in_category";
    private final String positionAbcColumn = "categories_items_position_abc";
    private final String positionAbcInCategoryColumn = "categories_items_position_abc_in_category";

    private int id;
    private int categoryId;
    private long categoryMask;
    private int itemId;
    private int position;
    private int positionInCategory;
    private int positionAbc;
    private int positionAbcInCategory;
    private Category category;
    private Item item;

    public CategoryItem(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(idColumn));
        categoryId = cursor.getInt(cursor.getColumnIndex(categoryIdColumn));
        categoryMask = cursor.getLong(cursor.getColumnIndex(categoryMaskColumn));
        itemId = cursor.getInt(cursor.getColumnIndex(itemIdColumn));
        position = cursor.getInt(cursor.getColumnIndex(positionColumn));
        positionInCategory = cursor.getInt(cursor.getColumnIndex(positionInCategoryColumn));
        positionAbc = cursor.getInt(cursor.getColumnIndex(positionAbcColumn));
        positionAbcInCategory = cursor.getInt(cursor.getColumnIndex(positionAbcInCategoryColumn));
        // Both nested objects read this same row, so the query must include every categories_ and
        // items_ column those constructors look up; the Item constructor also decodes and parses
        // the item content.
        category = new Category(cursor);
        item = new Item(cursor);
    }

    protected CategoryItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Builds a new object on every call; the static instance is overwritten, not reused.
     */
    public static CategoryItem fromCursor(Cursor cursor) {
        instance = new CategoryItem(cursor);
        return instance;
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.categoryId = in.readInt();
        this.categoryMask = in.readLong();
        this.itemId = in.readInt();
        this.position = in.readInt();
        this.positionInCategory = in.readInt();
        this.positionAbc = in.readInt();
        this.positionAbcInCategory = in.readInt();
        // readValue needs the class loader of the concrete Parcelable to find its CREATOR; the
        // order of all these reads mirrors writeToParcel.
        this.category = (Category) in.readValue(Category.class.getClassLoader());
        this.item = (Item) in.readValue(Item.class.getClassLoader());
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getDisplayPosition() {
        // The setting is read on each call, so switching the order takes effect without rebuilding
        // the object; with alphabetical order on, an item stored at position 7 with alphabetical
        // position 2 reports 2.
        if (SettingDataManager.INSTANCE.isAbcOrder()) {
            return positionAbc;
        }
        return position;
    }

    /**
     * Same choice as getDisplayPosition, but between the positions counted within the item's own
     * category.
     */
    public int getDisplayPositionInCategory() {
        if (SettingDataManager.INSTANCE.isAbcOrder()) {
            return positionAbcInCategory;
        }
        return positionInCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Category getCategory() {
        return category;
    }

    public Item getItem() {
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.categoryId);
        dest.writeLong(this.categoryMask);
        dest.writeInt(this.itemId);
        dest.writeInt(this.position);
        dest.writeInt(this.positionInCategory);
        dest.writeInt(this.positionAbc);
        dest.writeInt(this.positionAbcInCategory);
        // writeValue records the Parcelable's class before its content, which readFromParcel
        // relies on to rebuild Category and Item.
        dest.writeValue(this.category);
        dest.writeValue(this.item);
    }
}
