/*
 * Models a word category that can be built from a server JSON row, rebuilt from a Parcel, or
 * written back to JSON. fromJson picks a key prefix so that one constructor reads both plain rows
 * and joined rows whose columns carry a "categories_" prefix. The Parcel constructor and
 * writeToParcel must keep one field order. is_beginner_category reads the configured year from
 * AppConfig to choose its position cutoff.
 */
package alib.wordcommon.model;

import alib.wordcommon.AppConfig;

import android.os.Parcel;
import android.os.Parcelable;

import net.common.util.hash.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

    // =====================================================================================================================================
    // static methods
    // =====================================================================================================================================

    public static final Parcelable.Creator<Category> CREATOR = new Creator<Category>() {
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public static Category fromJson(JSONObject json) {
        // A "categories_id" key marks a joined row, so every field is then read as "categories_"
        // plus its name. Otherwise unprefixed keys are used, which is the form toJson writes.
        String prefix = (json.has("categories_id")) ? "categories_" : "";
        return new Category(json, prefix);
    }

    // =====================================================================================================================================
    // values
    // =====================================================================================================================================

    public int id;                   // '카테고리 ID',
    /**
     * Kept as a string here, while CategoryItem holds its own category_mask as a long.
     */
    public String mask;              // '카테고리 비트값',
    public String title;             // '이름',
    public String abbreviation;      // '약어',
    public int position;             // '카테고리 랭킹 (작을수록 상위)',
    public int item_type;            // '아이템 타입',
    public int item_count;           // '카테고리내 항목갯수',

    // =====================================================================================================================================
    // constructors
    // =====================================================================================================================================

    public Category() {
        super();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected Category(Parcel source) {
        super();
        id = source.readInt();
        mask = source.readString();
        title = source.readString();
        abbreviation = source.readString();
        position = source.readInt();
        item_type = source.readInt();
        item_count = source.readInt();
    }

    private Category(JSONObject json, String prefix) {
        super();
        // Missing keys do not throw: optInt yields 0 and optString yields an empty string.
        id = json.optInt(prefix + "id");
        mask = json.optString(prefix + "mask");
        title = json.optString(prefix + "title");
        abbreviation = json.optString(prefix + "abbreviation");
        position = json.optInt(prefix + "position");
        item_type = json.optInt(prefix + "item_type");
        item_count = json.optInt(prefix + "item_count");

    }

    // =====================================================================================================================================
    // Parcelable methods
    // =====================================================================================================================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(mask);
        dest.writeString(title);
        dest.writeString(abbreviation);
        dest.writeInt(position);
        dest.writeInt(item_type);
        dest.writeInt(item_count);
    }

    @Override
    public int hashCode() {
        // Depends on id alone, so two categories with the same id but different titles hash alike.
        return HashUtil.hash(id);

    }

    /**
     * 초중급 과정 여부
     */
    public boolean is_beginner_category() {
        boolean ret = false;
        int year = AppConfig.getInstance().getYear();
        // Ids 1 and 2 are never beginner categories, whatever their position. For other ids the
        // cutoff is 90 when the year is 2020 and 100 otherwise. For example, position 95 is not
        // beginner in 2020 but is beginner in any other year.
        if (id == 1 || id == 2) {
            ret = false;
        } else if (year == 2020) {
            ret = position < 90;
        } else {
            ret = position < 100;
        }
        return ret;
    }

    // =====================================================================================================================================
    // methonds
    // =====================================================================================================================================

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a null mask, title or abbreviation leaves its key out
            // instead of writing JSON null; the int fields are always written.
            json.putOpt("id", id);
            json.putOpt("mask", mask);
            json.putOpt("title", title);
            json.putOpt("abbreviation", abbreviation);
            json.putOpt("position", position);
            json.putOpt("item_type", item_type);
            json.putOpt("item_count", item_count);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // =====================================================================================================================================
    // override methonds
    // =====================================================================================================================================

    @Override
    public String toString() {
        // Keeps the default class-and-hash text and appends the id and title, for example "...
        // id-7:Verbs".
        return super.toString() + " id-" + id + ":" + title;
    }
}
