/*
 * Models a learning item whose key, display text and type-specific content_data come from a server
 * JSON row or a Parcel. The JSON constructor runs those three strings through TextDecoder.
 * getContent later parses content_data with Gson into the content class that clazzMap pairs with
 * the type from itemType. The parsed content is cached in a package field that neither the Parcel
 * nor toJson carries, so it is rebuilt from content_data after each round trip.
 */
package alib.wordcommon.model;

import alib.wordcommon.codec.TextDecoder;
import alib.wordcommon.model.content.ItemContent;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.ToeicContent;
import alib.wordcommon.model.content.VoiceContent;
import alib.wordcommon.model.content.WordContent;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import lib.core.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Parcelable {

    // =====================================================================================================================================
    // values
    // =====================================================================================================================================

    public static Map<ItemType, Class<? extends ItemContent>> clazzMap = new HashMap<>();

    static {
        // Keyed by the ItemType values from itemType(); getContent returns null for any type
        // missing here. The map is public and mutable, so entries put elsewhere also change which
        // class getContent uses.
        clazzMap.put(ItemType.WORD, WordContent.class);
        clazzMap.put(ItemType.TOEIC, ToeicContent.class);
        clazzMap.put(ItemType.TALK, TalkContent.class);
        clazzMap.put(ItemType.VOICE, VoiceContent.class);
    }

    public int id;               //  '아이템 ID', 
    /**
     * Defaults to 1, which itemType() maps to WORD. The JSON constructor overwrites it, setting 0
     * when the key is absent, which also maps to WORD.
     */
    public int item_type = 1;           //  '아이템 타입', 
    public String key;              //  '키 ',
    public String display;          //  '보여질 단어',
    public String content_data;     //  '기타정보 (json형태)',

    public int frequency;        //  '학습빈도 (랭킹)',
    public int delete_flag;      //  '삭제될 항목 (0 : 정상, 1:삭제)',
    public String main_image;       //  '아이템 메인 이미지',

    // 추가된 항목
    ItemContent content;

    // =====================================================================================================================================
    // methonds
    // =====================================================================================================================================

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public static Item fromJson(JSONObject json) {
        // An "items_id" key marks a joined row whose columns carry an "items_" prefix, as in the
        // rows CategoryItem passes in. Otherwise unprefixed keys, as written by toJson, are read.
        String prefix = (json.has("items_id")) ? "items_" : "";
        return new Item(json, prefix);
    }

    // =====================================================================================================================================
    // constructors
    // =====================================================================================================================================

    public Item() {
        super();
    }

    /**
     * Reads in the exact order writeToParcel writes; the cached content is not included.
     */
    protected Item(Parcel source) {
        super();

        id = source.readInt();
        item_type = source.readInt();
        key = source.readString();
        display = source.readString();
        content_data = source.readString();
        frequency = source.readInt();
        delete_flag = source.readInt();
        main_image = source.readString();
    }

    private Item(JSONObject json, String prefix) {
        super();
        id = json.optInt(prefix + "id");
        item_type = json.optInt(prefix + "item_type");
        key = json.optString(prefix + "key");
        display = json.optString(prefix + "display");
        content_data = json.optString(prefix + "content_data");

        TextDecoder textDecoder = new TextDecoder();
        // One try covers all three decodes, so a failure leaves that field and any later ones
        // among the three undecoded, while the fields below the catch are still read.
        try {
            // Decoding is skipped for empty strings. key and display are turned into text with the
            // platform default charset, while content_data is decoded as UTF-8.
            if (key != null && key.length() > 0) {
                key = new String(textDecoder.decode((key.toString())));
            }
            if (display != null && display.length() > 0) {
                display = new String(textDecoder.decode((display.toString())));
            }
            if (content_data != null && content_data.length() > 0) {
                content_data = new String(textDecoder.decode(content_data.toString()), "UTF-8");
            }

        } catch (Exception e) {
            Logger.error("EOFEOJFOEJFEF ERROR => " + e.getLocalizedMessage());
        }
        frequency = json.optInt(prefix + "frequency");
        delete_flag = json.optInt(prefix + "delete_flag");
        main_image = json.optString(prefix + "main_image");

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
        dest.writeInt(item_type);
        dest.writeString(key);
        dest.writeString(display);
        dest.writeString(content_data);
        dest.writeInt(frequency);
        dest.writeInt(delete_flag);
        dest.writeString(main_image);
    }

    // =====================================================================================================================================
    // methonds
    // =====================================================================================================================================

    public ItemContent getContent() {
        // The result is cached only when parsing produces content. With empty content_data or an
        // unmapped type, null is returned and the lookup is tried again on the next call. A Gson
        // parse error is not caught here.
        if (this.content == null) {
            if (!TextUtils.isEmpty(this.content_data)) {
                Class clazz = clazzMap.get(itemType());
                if (clazz != null) {
                    this.content = (ItemContent) new Gson().fromJson(content_data, clazz);
                }
            }
        }
        return this.content;
    }

    public ItemType itemType() {
        ItemType itemType = ItemType.WORD;
        // Codes 2, 4 and 5 select TOEIC, TALK and VOICE; any other code, such as 1, 3 or 0, gives
        // WORD.
        if (item_type == 2) {
            itemType = ItemType.TOEIC;
        } else if (item_type == 4) {
            itemType = ItemType.TALK;
        } else if (item_type == 5) {
            itemType = ItemType.VOICE;
        } else {
            itemType = ItemType.WORD;
        }
        return itemType;
    }

    /**
     * Replaces the cached content without touching content_data, so toJson and a Parcel still
     * carry the old data. Returns this so calls can be chained.
     */
    public Item setContent(ItemContent content) {
        this.content = content;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("item_type", item_type);
            // putOpt omits null strings, so a null key, display or content_data, as a Parcel can
            // yield, leaves that key out.
            json.putOpt("key", key);
            json.putOpt("display", display);
            json.putOpt("content_data", content_data);
            json.putOpt("frequency", frequency);
            json.putOpt("delete_flag", delete_flag);
            json.putOpt("main_image", main_image);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static enum ItemType {
        WORD, TOEIC, TALK, VOICE
    }
}
