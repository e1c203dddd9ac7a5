/*
 * Carries one result entry (position, category item, word and meaning) across a Parcel.
 * writeToParcel and readFromParcel must use the same field order, and CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package net.lannovik.fragment;

import alib.word.model.CategoryItem;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultData implements Parcelable {
    public int position;
    public CategoryItem categoryItem;
    public String word;
    public String meaning;

    /**
     * question_number is stored as position and correct_answer as meaning.
     */
    public ResultData(int question_number, CategoryItem item, String word, String correct_answer) {
        this.position = question_number;
        this.categoryItem = item;
        this.word = word;
        this.meaning = correct_answer;
    }

    public ResultData(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The read order must match writeToParcel exactly (int, value, string, string), or fields
     * receive each other's data.
     */
    private void readFromParcel(Parcel parcel) {
        this.position = parcel.readInt();
        // CategoryItem's class loader is passed so readValue can resolve the stored value's class.
        this.categoryItem = (CategoryItem) parcel.readValue(CategoryItem.class.getClassLoader());
        this.word = parcel.readString();
        this.meaning = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(this.position);
        parcel.writeValue(this.categoryItem);
        parcel.writeString(this.word);
        parcel.writeString(this.meaning);
    }


    /**
     * A raw Creator; createFromParcel and newArray delegate to the typed helpers above them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public ResultData createResult(Parcel parcel) {
            return new ResultData(parcel);
        }

        public ResultData[] createResultArray(int size) {
            return new ResultData[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createResult(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createResultArray(size);
        }
    };
}
