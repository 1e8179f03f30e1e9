/*
 * One bid on an auction date with a selection flag, filled by Gson or rebuilt from a Parcel. The
 * Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.priralio.csatoday.model.bidapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BidHistory implements Parcelable {

    @SerializedName("AuctionDate")
    public String AuctionDate;

    @SerializedName("BidAmount")
    public String BidAmount;

    @SerializedName("IsSelected")
    public boolean IsSelected;


    protected BidHistory(Parcel in) {
        AuctionDate = in.readString();
        BidAmount = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        IsSelected = in.readByte() != 0;
    }

    public static final Creator<BidHistory> CREATOR = new Creator<BidHistory>() {
        @Override
        public BidHistory createFromParcel(Parcel in) {
            return new BidHistory(in);
        }

        @Override
        public BidHistory[] newArray(int size) {
            return new BidHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay AuctionDate, BidAmount, then the flag byte, matching the Parcel
        // constructor.
        dest.writeString(AuctionDate);
        dest.writeString(BidAmount);
        dest.writeByte((byte) (IsSelected ? 1 : 0));
    }
}
