/*
 * Maps one category row into a value object that can also be passed as a Parcelable. The row's
 * columns carry the categories_ prefix. The cursor constructor and readFromParcel fill the same
 * six fields, and writeToParcel must write them in the order readFromParcel reads them.
 * isSelectable combines the id with a position limit taken from Navigator.
 */
package lib.lannovik.database2;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import lib.wordbit.Navigator;

public class Category implements Parcelable {
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel p) {
            return new Category(p);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    /**
     * Columns are found by name, so the query must alias them exactly as these strings; the prefix
     * keeps them distinct when CategoryItem builds a Category from the same row as itself and
     * Item.
     */
    private final String idColumn = "categories_id";
    private final String maskColumn = "categories_mask";
    private final String titleColumn = "categories_title";
    private final String positionColumn = "categories_position";
    private final String itemCountColumn = "categories_item_count";
    private final String itemTypeColumn = "categories_item_type";

    private int id;
    private long mask;
    private String title;
    private int position;
    private int itemCount;
    private int itemType;

    public Category(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(idColumn));
        mask = cursor.getLong(cursor.getColumnIndex(maskColumn));
        title = cursor.getString(cursor.getColumnIndex(titleColumn));
        position = cursor.getInt(cursor.getColumnIndex(positionColumn));
        itemCount = cursor.getInt(cursor.getColumnIndex(itemCountColumn));
        itemType = cursor.getInt(cursor.getColumnIndex(itemTypeColumn));
    }

    public Category(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.mask = in.readLong();
        this.title = in.readString();
        this.position = in.readInt();
        this.itemCount = in.readInt();
        this.itemType = in.readInt();
    }

    public int getId() {
        return id;
    }

    /**
     * Ids 1 and 2 are the favorite and wrong-answer categories.
     */
    public boolean isSpecialCategory() {
        return id == 1 || id == 2;
    }

    public long getMask() {
        return mask;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * item_type 2: a category of words shown with a picture.
     */
    public boolean isWordImage() {
        return itemType == 2;
    }

    public boolean isSelectable() {
        // Ids 1 and 2 are never selectable, the same ids isSpecialCategory reports.
        if (id == 1 || id == 2) {
            return false;
        }
        // With a limit of 100, position 99 is selectable and position 100 is not.
        if (position >= Navigator.getApp().getLimit()) {
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel exactly, since Parcel data carries no field
        // names.
        dest.writeInt(this.id);
        dest.writeLong(this.mask);
        dest.writeString(this.title);
        dest.writeInt(this.position);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.itemType);
    }
}
