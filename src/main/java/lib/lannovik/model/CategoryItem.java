/*
 * Links one item to one category. It is built from a JSON row that may also hold the joined
 * category and item columns. fromJson picks a key prefix, and fromJsonWithPrefix builds the nested
 * Category and Item from that same JSON before calling the private constructor. Parceling writes
 * the scalar fields first, then the two nested objects via writeValue, and readFromParcel reads
 * them back in that order.
 */
package lib.lannovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

@Deprecated
public class CategoryItem implements Parcelable {

    public int id;
    public int categoryId;
    public long categoryMask;
    public int itemId;
    public int positionInCategory;
    public int position;
    public int positionAbcInCategory;
    public int positionAbc;
    public Category category;
    public Item item;

    public CategoryItem() {

    }

    public static CategoryItem fromJson(final JSONObject object) {

        // A null JSON object yields null rather than an exception.
        if (object != null) {
            String pre = "";
            if (object.has("categories_items_id")) {
                pre = "categories_items_";
            }
            return fromJsonWithPrefix(object, pre);
        } else {
            return null;
        }
    }

    public static CategoryItem fromJsonWithPrefix(final JSONObject json,
                                                  final String pre) {

        Category category = null;
        Item item = null;

        // A Category object already stored in the JSONObject under "category" is reused as is. The
        // check on "categories_id" below replaces it when the row also holds category columns.
        if (json.opt("category") instanceof Category) {
            category = (Category) json.opt("category");
        }

        // The nested parse reads the same JSON. Item.fromJson sees "items_id" too and reads every
        // item field under the "items_" prefix.
        if (json.has("items_id")) {
            item = Item.fromJson(json);
        }

        // Category.fromJson sees "categories_id" too, so the nested category is read from
        // "categories_"-prefixed keys, and it wins over any object picked up above.
        if (json.has("categories_id")) {
            category = Category.fromJson(json);
        }

        return new CategoryItem(json, pre, category, item);
    }

    private CategoryItem(final JSONObject json, final String pre,
                         final Category category, final Item item) {

        id = json.optInt(pre + "id");
        categoryId = json.optInt(pre + "category_id");
        categoryMask = json.optLong(pre + "category_mask");
        itemId = json.optInt(pre + "item_id");
        positionInCategory = json.optInt(pre + "position_in_category");
        position = json.optInt(pre + "position");
        positionAbcInCategory = json.optInt(pre + "position_abc_in_category");
        positionAbc = json.optInt(pre + "position_abc");

        this.category = category;
        this.item = item;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {

        // id is not part of the parcel, so a restored instance has id 0. The order here (position
        // before positionInCategory) is what readFromParcel expects.
        dest.writeInt(categoryId);
        dest.writeLong(categoryMask);
        dest.writeInt(itemId);
        dest.writeInt(position);
        dest.writeInt(positionAbc);
        dest.writeInt(positionInCategory);
        dest.writeInt(positionAbcInCategory);
        // writeValue accepts null, so a missing category or item comes back as null on read.
        dest.writeValue(category);
        dest.writeValue(item);
    }

    protected CategoryItem(final Parcel in) {

        readFromParcel(in);
    }

    private void readFromParcel(final Parcel in) {
        categoryId = in.readInt();
        categoryMask = in.readLong();
        itemId = in.readInt();
        position = in.readInt();
        positionAbc = in.readInt();
        positionInCategory = in.readInt();
        positionAbcInCategory = in.readInt();

        // The class loaders let readValue rebuild the nested objects through their own CREATOR
        // fields.
        category = (Category) in.readValue(Category.class.getClassLoader());
        item = (Item) in.readValue(Item.class.getClassLoader());
    }

    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        public CategoryItem createFromParcel(final Parcel source) {
            return new CategoryItem(source);
        }

        public CategoryItem[] newArray(final int size) {
            return new CategoryItem[size];
        }
    };
}
