/*
 * Holds one category record and moves it between three forms: a flat JSON row, a JSON object and
 * an Android Parcel. fromJson checks whether the row's keys carry a categories_ prefix, then reads
 * every field through the private JSON constructor. toJson writes unprefixed keys, so its output
 * reads back through fromJson with an empty prefix. writeToParcel and the Parcel constructor share
 * one field order, and CREATOR links them for unparceling.
 */
package alib.word.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.common.util.hash.HashUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

    public String abbreviation;
    public int    id;
    public String mask;
    public String title;
    public int    position;
    public int    item_type = 0;
    public int    item_count = 0;

    public Category() {

    }

    /**
     * Every key is looked up as prefix plus field name; optInt and optString fall back to 0 and an
     * empty string when a key is absent.
     */
    private Category(JSONObject json, String prefix) {
        this.id = json.optInt(prefix + "id");
        this.mask = json.optString(prefix + "mask");
        this.title = json.optString(prefix + "title");
        this.abbreviation = json.optString(prefix + "abbreviation");
        this.position = json.optInt(prefix + "position");
        this.item_type = json.optInt(prefix + "item_type");
        this.item_count = json.optInt(prefix + "item_count");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering only one side puts
     * values into the wrong fields.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        mask = in.readString();
        title = in.readString();
        abbreviation = in.readString();
        position = in.readInt();
        item_type = in.readInt();
        item_count = in.readInt();
    }

    public static Category fromJson(JSONObject json) {
        String prefix = "";
        // The presence of categories_id marks a row whose columns carry the categories_ prefix,
        // e.g. {"categories_id": 3} yields id 3, while {"id": 3} is read with no prefix.
        if (json.has("categories_id")) {
            prefix = "categories_";
        }
        return new Category(json, prefix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Two categories with the same id but different titles hash alike, so a HashSet keeps only
        // one of them.
        return HashUtil.hash(id);
    }

    /**
     * Categories are equal by id, as hashCode is.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", this.id);
            json.putOpt("mask", this.mask);
            json.putOpt("title", this.title);
            json.putOpt("abbreviation", this.abbreviation);
            json.putOpt("position", this.position);
            json.putOpt("item_type", this.item_type);
            json.putOpt("item_count", this.item_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return super.toString() + " id-" + id + ":" + title;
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

    /**
     * Android looks up this static field by name to rebuild Category objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
