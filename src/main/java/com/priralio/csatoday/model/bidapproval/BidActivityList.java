/*
 * One bid-activity entry of four Strings, filled by Gson from the annotated keys or rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor handle the fields in the same order, which the
 * round trip depends on.
 */
package com.priralio.csatoday.model.bidapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BidActivityList implements Parcelable {

    @SerializedName("BidAmount")
    public String BidAmount;

    @SerializedName("BidItem")
    public String BidItem;

    @SerializedName("BidType")
    public String BidType;

    @SerializedName("Location")
    public String Location;

    /**
     * No-arg constructor for code or Gson creating an entry directly rather than from a Parcel.
     */
    public BidActivityList() {
    }


    /**
     * Reads the four strings in exactly the order writeToParcel writes them; swapping either side
     * would put values in the wrong fields.
     */
    protected BidActivityList(Parcel in) {
        BidAmount = in.readString();
        BidItem = in.readString();
        BidType = in.readString();
        Location = in.readString();
    }

    /**
     * Used by Parcel, including BidHistoryInfo's typed-list reads, to rebuild single entries and
     * arrays.
     */
    public static final Creator<BidActivityList> CREATOR = new Creator<BidActivityList>() {
        @Override
        public BidActivityList createFromParcel(Parcel in) {
            return new BidActivityList(in);
        }

        @Override
        public BidActivityList[] newArray(int size) {
            return new BidActivityList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BidAmount);
        dest.writeString(BidItem);
        dest.writeString(BidType);
        dest.writeString(Location);
    }
}
