/*
 * Parcelable carrier for a quiz result, holding the correct count, the category item and three
 * display strings so they can travel inside an intent.
 */
package alib.wordcommon.quiz;

import alib.word.model.CategoryItem;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultData implements Parcelable {
    public int correctCount;
    public CategoryItem categoryItem;
    public String title, subtitle, message;

    public ResultData(int correct,  CategoryItem categoryItem, String title, String subtitle, String message) {
        this.correctCount = correct;
        this.categoryItem = categoryItem;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
    }
    public ResultData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel exactly: int, category item value, then title,
        // subtitle and message.
        dest.writeInt(correctCount);
        dest.writeValue(categoryItem);

        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(message);
    }


    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ResultData createFromParcel(Parcel in) {
            return new ResultData(in);
        }

        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };
    private void readFromParcel(Parcel in) {

        correctCount = in.readInt();
        // readValue is given CategoryItem's class loader so the stored item can be rebuilt.
        categoryItem = (CategoryItem) in.readValue(CategoryItem.class.getClassLoader());

        title = in.readString();
        subtitle = in.readString();
        message = in.readString();
    }
}
