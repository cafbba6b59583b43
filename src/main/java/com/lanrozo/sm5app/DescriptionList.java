/*
 * Lets a list of statuses travel inside an Intent or Bundle. writeToParcel writes the elements as
 * one typed list. CREATOR hands the Parcel to the private constructor, which reads them back in
 * the same order.
 */
package com.lanrozo.sm5app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The statuses of one list, parcelable so that FullSMS and the notification receive them in an intent.
 */
public class DescriptionList extends ArrayList<SMSItemGetterSetter> implements Parcelable {

    public DescriptionList() {
    }

    private DescriptionList(Parcel in) {
        // Fills the new, empty list, each element rebuilt by SMSItemGetterSetter.CREATOR, so count
        // and order match what writeToParcel wrote.
        in.readTypedList(this, SMSItemGetterSetter.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    public static final Parcelable.Creator<DescriptionList> CREATOR = new Parcelable.Creator<DescriptionList>() {
        public DescriptionList createFromParcel(Parcel in) {
            return new DescriptionList(in);
        }

        public DescriptionList[] newArray(int size) {
            return new DescriptionList[size];
        }
    };
}
