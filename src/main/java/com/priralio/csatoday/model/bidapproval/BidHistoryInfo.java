/*
 * Bundles a bid-history list, a bid-activity list, a final-settlement flag and a message, filled
 * by Gson from the annotated keys or moved through a Parcel. Both lists use the CREATOR of their
 * element type. writeToParcel and the Parcel constructor must process the four fields in the same
 * order.
 */
package com.priralio.csatoday.model.bidapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BidHistoryInfo implements Parcelable {

    @SerializedName("BidActivityList")
    public ArrayList<BidActivityList> bidActivityLists;


    @SerializedName("BidHistory")
    public ArrayList<BidHistory> bidHistory;

    @SerializedName("IsFinalSettlement")
    public boolean IsFinalSettlement;

    @SerializedName("BidHistoryMessage")
    public String BidHistoryMessage;


    /**
     * Reads bidHistory before bidActivityLists, the reverse of the field declarations but the same
     * order writeToParcel uses, so that order is what must be kept.
     */
    protected BidHistoryInfo(Parcel in) {
        // A list written as null by writeTypedList comes back null here rather than empty.
        bidHistory = in.createTypedArrayList(BidHistory.CREATOR);
        bidActivityLists = in.createTypedArrayList(BidActivityList.CREATOR);
        // The flag is one byte, 1 for true and 0 for false; any nonzero value reads as true.
        IsFinalSettlement = in.readByte() != 0;
        BidHistoryMessage = in.readString();
    }

    public static final Creator<BidHistoryInfo> CREATOR = new Creator<BidHistoryInfo>() {
        @Override
        public BidHistoryInfo createFromParcel(Parcel in) {
            return new BidHistoryInfo(in);
        }

        @Override
        public BidHistoryInfo[] newArray(int size) {
            return new BidHistoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bidHistory);
        dest.writeTypedList(bidActivityLists);
        dest.writeByte((byte) (IsFinalSettlement ? 1 : 0));
        dest.writeString(BidHistoryMessage);
    }
}
