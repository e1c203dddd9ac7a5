/*
 * Holds one category record built from a JSON row or restored from a Parcel. fromJson checks for a
 * "categories_id" key to pick the key prefix, and the private constructor reads every field under
 * that prefix. writeToParcel and the Parcel constructor must move the seven fields in the same
 * order.
 */
package lib.lannovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.common.util.hash.HashUtil;

import org.json.JSONObject;

@Deprecated
public class Category implements Parcelable {

    public int id;
    public String mask;
    public String title;
    public String abbreviation;
    public int position;
    public int itemType;
    public int itemCount;

    public Category() {

    }

    /**
     * Missing keys do not fail: optInt gives 0 and optString gives "" in org.json. So a row
     * without "title" yields an empty title, not null.
     */
    private Category(final JSONObject object, final String pre) {

        this.id = object.optInt(pre + "id");
        this.mask = object.optString(pre + "mask");
        this.title = object.optString(pre + "title");
        this.abbreviation = object.optString(pre + "abbreviation");
        this.position = object.optInt(pre + "position");

        this.itemType = object.optInt(pre + "item_type");
        this.itemCount = object.optInt(pre + "item_count");
    }

    public static Category fromJson(final JSONObject object) {

        String pre = "";
        // Joined rows carry prefixed column names. With "categories_id" present, title is read
        // from "categories_title"; otherwise it is read from plain "title".
        if (object.has("categories_id")) {
            pre = "categories_";
        }

        return new Category(object, pre);
    }

    public int describeContents() {

        return 0;
    }

    @Override
    public int hashCode() {

        // The hash depends only on id, so two instances with the same id but different titles hash
        // alike.
        return HashUtil.hash(id);
    }

    public String toString() {

        return super.toString() + " id-" + this.id + ":" + this.title;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because Parcel values are
     * read back by position and not by name.
     */
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeInt(id);
        dest.writeString(mask);
        dest.writeString(title);
        dest.writeString(abbreviation);
        dest.writeInt(position);
        dest.writeInt(itemType);
        dest.writeInt(itemCount);
    }

    protected Category(final Parcel in) {

        id = in.readInt();
        mask = in.readString();
        title = in.readString();
        abbreviation = in.readString();
        position = in.readInt();
        itemType = in.readInt();
        itemCount = in.readInt();
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel source) {

            return new Category(source);
        }

        public Category[] newArray(int size) {

            return new Category[size];
        }
    };
}
