/*
 * Holds one item's id, category name, type code, word, concise and example strings, and passes
 * them between components as a Parcelable. writeToParcel and readFromParcel use one field order.
 * word_tag lives only in the instance that was constructed with it.
 */
package alib.wordcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductData implements Parcelable {

    /**
     * Each createFromParcel call builds a new ProductData through the public Parcel constructor.
     */
    public static final Parcelable.Creator<ProductData> CREATOR = new Creator<ProductData>() {
        public ProductData createFromParcel(Parcel source) {
            return new ProductData(source);
        }

        public ProductData[] newArray(int size) {
            return new ProductData[size];
        }
    };

    // ================================================================================
    // values
    // ================================================================================

    private int item_id;
    private String category;
    private int item_type;
    private String example;
    private String concise;
    private String word;
    /**
     * Set only by the seven-argument constructor and has no setter, so after the six-argument
     * constructor or a Parcel round trip it stays null.
     */
    private String word_tag;

    // ================================================================================
    // constructors
    // ================================================================================

    public ProductData(int item_id, String category, int item_type, String example, String concise, String word) {

        this.item_id = item_id;
        this.category = category;
        this.item_type = item_type;
        this.example = example;
        this.concise = concise;
        this.word = word;
    }

    /**
     * A search hit also carries the word with its display tags; it is not parcelled.
     */
    public ProductData(int item_id, String category, int item_type, String example, String concise, String word, String word_tag) {
        this(item_id, category, item_type, example, concise, word);
        this.word_tag = word_tag;
    }

    /**
     * Reads through readFromParcel in the same order writeToParcel writes: id, category, type,
     * example, concise, word.
     */
    public ProductData(Parcel source) {
        super();
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        item_id = source.readInt();
        category = source.readString();
        item_type = source.readInt();
        example = source.readString();
        concise = source.readString();
        word = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    // ================================================================================
    // methods
    // ================================================================================

    public String getConcise() {
        return concise;
    }

    public String getExample() {
        return example;
    }

    public int getItem_id() {
        return item_id;
    }

    /**
     * Returns null unless this instance came from the seven-argument constructor.
     */
    public String getTaggedWord() {
        return word_tag;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getWord() {
        return word;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConcise(String concise) {
        this.concise = concise;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel exactly; word_tag is left out, so a rebuilt copy has
        // none.
        dest.writeInt(item_id);
        dest.writeString(category);
        dest.writeInt(item_type);
        dest.writeString(example);
        dest.writeString(concise);
        dest.writeString(word);
    }
}
