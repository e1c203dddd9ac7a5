/*
 * Holds one entry of a given item_type, with its key, display text and a content_data string, and
 * turns content_data into a typed ItemContent on demand. fromJson detects an items_ key prefix,
 * and the JSON constructor runs key and content_data through StringDecoder before storing them.
 * getContent picks the ItemContent class for itemType() from clazzMap, parses content_data with
 * Gson once and caches the result in content. toJson and the Parcel methods carry only the plain
 * fields and not content, so a copy rebuilt from either parses content_data again when asked.
 */
package alib.word.model;

import alib.word.model.content.ItemContent;
import alib.word.model.content.TalkContent;
import alib.word.model.content.ToeicContent;
import alib.word.model.content.VoiceContent;
import alib.word.model.content.WordContent;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import lib.lannovik.utils.StringDecoder;
import lib.page.core.app.CoreLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Parcelable {
    public int       item_type = 1;
    public int       id;
    public String    key;
    public String    display;
    public String    content_data;
    public int       frequency;
    public int       delete_flag;
    public String    main_image;
    /**
     * Parsed form of content_data, filled lazily by getContent or directly by setContent; it is
     * package-private and is not written to JSON or Parcel output.
     */
    ItemContent       content;

    public Item() {

    }

    /**
     * Field order must match writeToParcel; content is not restored here and stays null until
     * getContent parses content_data.
     */
    protected Item(Parcel in) {
        id = in.readInt();
        item_type = in.readInt();
        key = in.readString();
        display = in.readString();
        content_data = in.readString();
        frequency = in.readInt();
        delete_flag = in.readInt();
        main_image = in.readString();
    }

    private Item(JSONObject json, String prefix) {
        this.id = json.optInt(prefix + "id");
        this.item_type = json.optInt(prefix + "item_type");
        this.key = json.optString(prefix + "key");
        this.display = json.optString(prefix + "display");
        this.content_data = json.optString(prefix + "content_data");

        // key and content_data arrive encoded and are decoded here; the word database keeps
        // display as plain text
        StringDecoder decoder = new StringDecoder();
        try {
            // Empty values skip decoding. key uses the platform default charset, while
            // content_data is read as UTF-8.
            if(this.key != null && this.key.length() > 0)
                this.key = new String(decoder.decode(this.key.toString()));

            if(this.content_data != null && this.content_data.length() > 0)
                this.content_data = new String(decoder.decode(this.content_data.toString()), "UTF-8");

        } catch(Exception e) {
            // A failed decode is only logged: a field assigned before the failure keeps its
            // decoded value, the other keeps its encoded text, and the remaining fields are still
            // read.
            CoreLog.error("EOFEOJFOEJFEF ERROR => " + e.getLocalizedMessage());
        }

        this.frequency = json.optInt(prefix + "frequency");
        this.delete_flag = json.optInt(prefix + "delete_flag");
        this.main_image = json.optString(prefix + "main_image");
    }

    public static Item fromJson(JSONObject json) {

        String prefix = "";

        if (json.has("items_id")) {
            prefix = "items_";
        }

        return new Item(json, prefix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ItemContent getContent() {
        // Parses only when nothing is cached and content_data is non-empty, so after the first
        // parse, or after setContent, later changes to content_data are not seen. Returns null
        // when content_data is empty or no class is registered for the type.
        if (content == null && !TextUtils.isEmpty(content_data)) {
            Class<? extends ItemContent> clazz = clazzMap.get(itemType());
            if (clazz != null) {
                Gson gson = new Gson();
                content = gson.fromJson(content_data, clazz);
            }
        }
        return content;
    }

    public Item setContent(ItemContent itemContent) {
        content = itemContent;
        return this;
    }

    public ItemType itemType() {
        // Maps codes to types: 2 gives TOEIC, 4 TALK and 5 VOICE, and any other value gives WORD,
        // including the default 1, 3, or 0 from a missing JSON key.
        return item_type == 2 ? ItemType.TOEIC : item_type == 4 ? ItemType.TALK : item_type == 5 ? ItemType.VOICE : ItemType.WORD;
    }

    public enum ItemType {
        WORD,
        TOEIC,
        TALK,
        VOICE
    }

    /**
     * Public and mutable, so entries put here at runtime change which class getContent parses
     * into; the static block registers one class for each of the four types.
     */
    public static Map<ItemType, Class<? extends ItemContent>> clazzMap = new HashMap<>();

    static {
        clazzMap.put(ItemType.WORD, WordContent.class);
        clazzMap.put(ItemType.TOEIC, ToeicContent.class);
        clazzMap.put(ItemType.TALK, TalkContent.class);
        clazzMap.put(ItemType.VOICE, VoiceContent.class);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", this.id);
            json.putOpt("item_type", this.item_type);
            // Writes key and content_data as held, which after the JSON constructor is their
            // decoded form.
            json.putOpt("key", this.key);
            json.putOpt("display", this.display);
            json.putOpt("content_data", this.content_data);
            json.putOpt("frequency", this.frequency);
            json.putOpt("delete_flag", this.delete_flag);
            json.putOpt("main_image", this.main_image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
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

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };


}
