/*
 * Links one Item to one Category through their ids, a long category mask and four position values,
 * and can also carry the linked Category and Item objects themselves. fromJson uses a
 * categories_items_ key prefix when one is present. When the same flat row also holds items_id or
 * categories_id columns, fromJson builds the nested objects from it, so one joined row can yield
 * all three objects. toJson nests the linked objects as JSON under "category" and "item". The
 * Parcel path writes the scalar fields first and the two objects last, and readFromParcel reads
 * them back in that order.
 */
package alib.word.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItem implements Parcelable {

    public Category category;
    public long      category_mask;
    public int       category_id;
    public int       id;
    public int       item_id;
    public Item      item;
    public int       position;
    public int       position_abc;
    public int       position_in_category;
    public int       position_abc_in_category;

    public CategoryItem() {
    }

    protected CategoryItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Stores the given category and item as passed; the scalar fields come from prefixed keys,
     * with optInt and optLong giving 0 for any absent key.
     */
    private CategoryItem(JSONObject json, String prefix, Category category, Item item) {
        this.id = json.optInt(prefix + "id");
        this.category_id = json.optInt(prefix + "category_id");
        this.category_mask = json.optLong(prefix + "category_mask");
        this.item_id = json.optInt(prefix + "item_id");
        this.position_in_category = json.optInt(prefix + "position_in_category");
        this.position = json.optInt(prefix + "position");
        this.position_abc_in_category = json.optInt(prefix + "position_abc_in_category");
        this.position_abc = json.optInt(prefix + "position_abc");
        this.category = category;
        this.item = item;
    }

    public static CategoryItem fromJson(JSONObject json) {

        String prefix = "";

        // categories_items_id marks a joined row, e.g. {"categories_items_id": 7,
        // "categories_items_item_id": 12} yields id 7 and item_id 12.
        if (json.has("categories_items_id")) {
            prefix = "categories_items_";
        }

        return fromJson(json, prefix);
    }

    /**
     * Values under "category" and "item" are used only if they are already Category or Item
     * instances; a nested JSONObject such as toJson writes does not match and leaves the field
     * null. Flat-row columns are checked afterward, so they replace any instance found this way.
     */
    public static CategoryItem fromJson(JSONObject json, String prefix) {
        Category category = null;
        Item item = null;

        if (json.opt("category") instanceof Category) {
            category = (Category) json.opt("category");
        }

        if (json.opt("item") instanceof Item) {
            item = (Item) json.opt("item");
        }

        // The nested Item and Category are read from the same row; Item.fromJson and
        // Category.fromJson each detect their own items_ or categories_ prefix.
        if (json.has("items_id")) {
            item = Item.fromJson(json);
        }

        if (json.has("categories_id")) {
            category = Category.fromJson(json);
        }
        return new CategoryItem(json, prefix, category, item);
    }

    /**
     * This must mirror writeToParcel field for field.
     */
    private void readFromParcel(Parcel parcel) {

        id = parcel.readInt();
        category_id = parcel.readInt();
        category_mask = parcel.readLong();
        item_id = parcel.readInt();
        position = parcel.readInt();
        position_abc = parcel.readInt();
        position_in_category = parcel.readInt();
        position_abc_in_category = parcel.readInt();

        // readValue pairs with writeValue, which tags each value with its type, so a null category
        // or item is written and read back as null.
        category = (Category) parcel.readValue(Category.class.getClassLoader());
        item = (Item) parcel.readValue(Item.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.putOpt("id", id);
            json.putOpt("category_id", category_id);
            json.putOpt("category_mask", category_mask);
            json.putOpt("item_id", item_id);
            json.putOpt("position", position);
            json.putOpt("position_abc", position_abc);
            json.putOpt("position_in_category", position_in_category);
            json.putOpt("position_abc_in_category", position_abc_in_category);

            // putOpt does nothing for a null value, so a missing category or item leaves its key
            // out instead of writing JSON null.
            json.putOpt("category"
                            , category != null ? category.toJson() : null);
            json.putOpt("item"
                            , item != null ? item.toJson() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(category_id);
        dest.writeLong(category_mask);
        dest.writeInt(item_id);
        dest.writeInt(position);
        dest.writeInt(position_abc);
        dest.writeInt(position_in_category);
        dest.writeInt(position_abc_in_category);

        // Written after the eight scalars so the byte order matches readFromParcel; writeValue
        // records each object as a Parcelable or as null.
        dest.writeValue(category);
        dest.writeValue(item);
    }

    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };

}
