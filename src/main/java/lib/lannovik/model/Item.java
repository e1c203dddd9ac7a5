/*
 * Holds one item built from a JSON row or a Parcel. The JSON constructor reads plain fields, then
 * runs key, display and contentData through StringDecoder, then reads the rest. A decoding failure
 * is logged and does not abort the constructor. writeToParcel and the Parcel constructor move the
 * eight fields in the same order.
 */
package lib.lannovik.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import lib.page.core.util.LibLog;
import lib.lannovik.utils.StringDecoder;

@Deprecated
public class Item implements Parcelable {

    public int id;
    /**
     * The default of 1 only holds for the no-argument constructor. The JSON constructor overwrites
     * it, with 0 when "item_type" is missing.
     */
    public int itemType = 1;
    public String key;
    public String display;
    public String contentData;
    public int frequency;
    public int deleteFlag;
    public String mainImage;

    public Item() {

    }

    private Item(final JSONObject json, final String pre) {

        id = json.optInt(pre + "id");
        itemType = json.optInt(pre + "item_type");
        key = json.optString(pre + "key");
        display = json.optString(pre + "display");
        contentData = json.optString(pre + "content_data");
        // Each of the three fields is decoded only when it is non-empty, so an empty "" stays as
        // is. key and display use new String with no charset, while contentData is decoded as
        // UTF-8.
        StringDecoder decoder = new StringDecoder();
        // The three decodes share one try block. If display fails, key keeps its decoded value
        // while display and contentData keep the raw JSON text.
        try {
            if (key != null && key.length() > 0)
                key = new String(decoder.decode(key.toString()));
            if (display != null && display.length() > 0)
                display = new String(decoder.decode(display.toString()));
            if (contentData != null && contentData.length() > 0)
                contentData = new String(decoder.decode(contentData.toString()), "UTF-8");
        } catch (Exception e) {
            LibLog.logError("EOFEOJFOEJFEF ERROR => " + e.getLocalizedMessage());
        }
        // These reads come after the try block, so they still run when decoding threw.
        frequency = json.optInt(pre + "frequency");
        deleteFlag = json.optInt(pre + "delete_flag");
        mainImage = json.optString(pre + "main_image");
    }

    public static Item fromJson(final JSONObject object) {

        String pre = "";
        // The prefix is chosen by the presence of "items_id". When CategoryItem passes a joined
        // row, id is read from "items_id", key from "items_key", and so on.
        if (object.has("items_id")) {
            pre = "items_";
        }

        return new Item(object, pre);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order must match the Parcel constructor, which reads values back by position.
        dest.writeInt(id);
        dest.writeInt(itemType);
        dest.writeString(key);
        dest.writeString(display);
        dest.writeString(contentData);
        dest.writeInt(frequency);
        dest.writeInt(deleteFlag);
        dest.writeString(mainImage);
    }

    protected Item(final Parcel in) {

        id = in.readInt();
        itemType = in.readInt();
        key = in.readString();
        display = in.readString();
        contentData = in.readString();
        frequency = in.readInt();
        deleteFlag = in.readInt();
        mainImage = in.readString();
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

}
