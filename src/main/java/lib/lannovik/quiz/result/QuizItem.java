/*
 * Holds one quiz entry (a QuizType, a CategoryItem, display text, a source label, a note and a
 * list of CategoryItems) plus a 0/1 flag, and carries it across Android Parcels. writeToParcel and
 * readFromParcel must keep the same field order, because a Parcel is read back by position.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package lib.lannovik.quiz.result;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lib.lannovik.database2.CategoryItem;
import lib.wordbit.quiz.QuizUtil;

public class QuizItem implements Parcelable {
    /**
     * setFlag only ever stores 0 or 1; the parcel constructor restores whatever int was written.
     */
    private int flag = 0;
    private QuizUtil.QuizType type;
    private CategoryItem word;
    private String text;
    /**
     * No constructor sets this, so a new instance holds "local" and only readFromParcel replaces
     * it.
     */
    private String source = "local";
    private String note;
    /**
     * Initialized here so readTypedList has a list to fill: field initializers run before the
     * constructor body calls readFromParcel.
     */
    protected List<CategoryItem> items = new ArrayList();

    public static final Creator CREATOR = new Creator() {
        public QuizItem createFromParcel(Parcel parcel) {
            return new QuizItem(parcel);
        }

        public QuizItem[] newArray(int size) {
            return new QuizItem[size];
        }
    };

    public QuizItem(QuizUtil.QuizType type, CategoryItem word, String text, String note, List<CategoryItem> items) {
        this.type = type;
        this.word = word;
        this.text = text;
        this.note = note;
        this.items = items;
    }

    public QuizItem(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    private void readFromParcel(Parcel parcel) {
        this.flag = parcel.readInt();
        // The type travels as its ordinal, so both sides depend on QuizType keeping the same
        // constant order; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        this.type = QuizUtil.QuizType.values()[parcel.readInt()];
        this.word = (CategoryItem)parcel.readValue(CategoryItem.class.getClassLoader());
        this.text = parcel.readString();
        this.source = parcel.readString();
        this.note = parcel.readString();
        parcel.readTypedList(this.items, CategoryItem.CREATOR);
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flagged) {
        if (flagged) {
            this.flag = 1;
        } else {
            this.flag = 0;
        }

    }

    public CategoryItem getWord() {
        return this.word;
    }

    public String getText() {
        // Null and empty text both come back as "", so callers need no null check.
        return TextUtils.isEmpty(this.text) ? "" : this.text;
    }

    public String getNote() {
        return this.note;
    }

    public int describeContents() {
        return 0;
    }

    public List<CategoryItem> getItems() {
        return this.items;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.flag);
        // type must be non-null by the time this runs, since its ordinal is read.
        parcel.writeInt(this.type.ordinal());
        parcel.writeValue(this.word);
        parcel.writeString(this.text);
        parcel.writeString(this.source);
        parcel.writeString(this.note);
        parcel.writeTypedList(this.items);
    }
}
