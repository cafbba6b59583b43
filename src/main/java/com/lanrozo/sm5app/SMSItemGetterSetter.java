/*
 * Holds one status and makes it Parcelable. writeToParcel writes name, HTML description and
 * large-image name as three strings, and CREATOR passes the Parcel to the private constructor,
 * which reads them back in that order.
 */
package com.lanrozo.sm5app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status: its title, its HTML text and the large image name (empty for every post so far).
 */
public class SMSItemGetterSetter implements Parcelable {
    private String itemName;
    private String itemDesc;
    private String largeImage;

    public SMSItemGetterSetter(String itemName, String itemDesc, String thumbImage, String largeImage, String itemUrl) {
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.largeImage = largeImage;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both, or values shift into the wrong fields.
     */
    private SMSItemGetterSetter(Parcel in) {
        itemName = in.readString();
        itemDesc = in.readString();
        largeImage = in.readString();
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getLargeImage() {
        return largeImage;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeString(itemDesc);
        dest.writeString(largeImage);
    }

    public static final Parcelable.Creator<SMSItemGetterSetter> CREATOR = new Parcelable.Creator<SMSItemGetterSetter>() {
        public SMSItemGetterSetter createFromParcel(Parcel in) {
            return new SMSItemGetterSetter(in);
        }

        public SMSItemGetterSetter[] newArray(int size) {
            return new SMSItemGetterSetter[size];
        }
    };
}
