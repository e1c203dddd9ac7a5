/*
 * Models a join row that links one Item to one Category, with the item's orderings inside that
 * category, and holds the linked Category and Item objects beside their ids. fromJson chooses a
 * "categories_items_" key prefix and builds the linked objects in one of two ways: from values
 * already held under "category" and "item", or by parsing the same flat row when it carries
 * "categories_id" or "items_id". writeToParcel and readFromParcel share one field order and nest
 * both linked objects, and toJson writes them as nested JSON objects.
 */
package alib.wordcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryItem implements Parcelable {

    // =====================================================================================================================================
    // static methonds
    // =====================================================================================================================================

    public static final Parcelable.Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        public CategoryItem createFromParcel(Parcel source) {
            return new CategoryItem(source);
        }

        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };

    public static CategoryItem fromJson(JSONObject json) {
        // A null json gives a null result rather than an exception; the two-argument overload does
        // no null check.
        CategoryItem ret = null;
        if (json != null) {
            String prefix = (json.has("categories_items_id")) ? "categories_items_" : "";
            ret = fromJson(json, prefix);
        }
        return ret;
    }

    public static CategoryItem fromJson(JSONObject json, String prefix) {
        // Only values that are already Category or Item instances are taken from these keys; any
        // other value, such as a nested JSONObject, yields null here.
        Category category = (json.opt("category") instanceof Category) ? (Category) json.opt("category") : null;
        Item item = (json.opt("item") instanceof Item) ? (Item) json.opt("item") : null;

        // Flat-row parsing wins over any object found above. When "items_id" is present,
        // Item.fromJson reads the whole row with its own "items_" prefix, and Category.fromJson
        // does the same for "categories_id".
        item = (json.has("items_id")) ? Item.fromJson(json) : item;
        category = (json.has("categories_id")) ? Category.fromJson(json) : category;
        return new CategoryItem(json, prefix, category, item);
    }

    // =====================================================================================================================================
    // values
    // =====================================================================================================================================

    public int id;                      //  '조인테이블 ID',                sc
    public int category_id;             //  '카테고리 ID',                  sc
    /**
     * Read with optLong and parcelled with writeLong, so masks beyond the int range survive JSON
     * and Parcel round trips.
     */
    public long category_mask;          //  '카테고리 비트값',               sc
    public int item_id;                 //  'ITEM ID',                     sc
    public int position_in_category;    //  '카테고리에서의 순서 (작을수록 상위)',    sc
    public int position;                //  '등록 순서 ( 1~카테고리갯수 )',         sc
    public int position_abc_in_category;//  '카테고리에서의 순서ABC (작을수록 상위)',  sc
    public int position_abc;            //  '등록 순서ABC ( 1~카테고리갯수 )',         sc

    public Category category;
    public Item item;

    // =====================================================================================================================================
    // constructors
    // =====================================================================================================================================

    public CategoryItem() {
        super();
    }

    protected CategoryItem(Parcel source) {
        super();
        readFromParcel(source);
    }

    private CategoryItem(JSONObject json, String prefix, Category category, Item item) {
        super();
        // Absent keys become 0 through optInt and optLong.
        id = json.optInt(prefix + "id");
        category_id = json.optInt(prefix + "category_id");
        category_mask = json.optLong(prefix + "category_mask");
        item_id = json.optInt(prefix + "item_id");
        position_in_category = json.optInt(prefix + "position_in_category");
        position = json.optInt(prefix + "position");
        position_abc_in_category = json.optInt(prefix + "position_abc_in_category");
        position_abc = json.optInt(prefix + "position_abc");

        this.category = category;
        this.item = item;
    }

    // =====================================================================================================================================
    // Parcelable methonds
    // =====================================================================================================================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(category_id);
        dest.writeLong(category_mask);
        dest.writeInt(item_id);
        // position and position_abc are written before the two in-category positions, unlike the
        // field declaration order. readFromParcel follows this same order, so both must change
        // together.
        dest.writeInt(position);
        dest.writeInt(position_abc);
        dest.writeInt(position_in_category);
        dest.writeInt(position_abc_in_category);

        // writeValue accepts null, so a missing category or item comes back as null.
        dest.writeValue(category);
        dest.writeValue(item);
    }

    private void readFromParcel(Parcel source) {
        id = source.readInt();
        category_id = source.readInt();
        category_mask = source.readLong();
        item_id = source.readInt();
        position = source.readInt();
        position_abc = source.readInt();
        position_in_category = source.readInt();
        position_abc_in_category = source.readInt();

        // The class loaders of Category and Item let readValue find those classes' CREATORs when
        // it rebuilds the nested objects.
        category = (Category) source.readValue(Category.class.getClassLoader());
        item = (Item) source.readValue(Item.class.getClassLoader());
    }

    // =====================================================================================================================================
    // methonds
    // =====================================================================================================================================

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

            // A null category or item passes null to putOpt, which leaves the key out rather than
            // writing JSON null.
            json.putOpt("category", category != null ? category.toJson() : null);
            json.putOpt("item", item != null ? item.toJson() : null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
