/*
 * One negotiation event of four Strings, used as the CounterBidHistory entries of
 * BASummaryStockInfo. Gson fills it from the annotated keys, or it is rebuilt from a Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.priralio.csatoday.model.bidapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DNBidHistory implements Parcelable {

    @SerializedName("EventDateTime")
    public String EventDateTime;

    @SerializedName("EventDescription")
    public String EventDescription;
    @SerializedName("NegotiationAmount")
    public String NegotiationAmount;
    @SerializedName("SourceDescription")
    public String SourceDescription;

    /**
     * Reads the four strings in the same order writeToParcel writes them: date-time, description,
     * amount, source.
     */
    protected DNBidHistory(Parcel in) {
        EventDateTime = in.readString();
        EventDescription = in.readString();
        NegotiationAmount = in.readString();
        SourceDescription = in.readString();
    }

    /**
     * Lets Parcel create single events and arrays, and typed lists of this class.
     */
    public static final Creator<DNBidHistory> CREATOR = new Creator<DNBidHistory>() {
        @Override
        public DNBidHistory createFromParcel(Parcel in) {
            return new DNBidHistory(in);
        }

        @Override
        public DNBidHistory[] newArray(int size) {
            return new DNBidHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, or values land in the wrong fields.
        dest.writeString(EventDateTime);
        dest.writeString(EventDescription);
        dest.writeString(NegotiationAmount);
        dest.writeString(SourceDescription);
    }
}
