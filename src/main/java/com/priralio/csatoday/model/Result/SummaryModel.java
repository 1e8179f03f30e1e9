/*
 * Holds aggregate summary figures as a Gson target and a Parcelable. It uses the same JSON keys as
 * ModelSummaryModel, except that RepairEstimate is capitalised here and AverageOfPercent is a
 * double. writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.priralio.csatoday.model.Result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances without calling the Parcel constructor, so absent keys leave the ints at
 * 0, the double at 0.0 and the strings at null.
 */
public class SummaryModel implements Parcelable{

@SerializedName("ActualCostValue")
public int actualCostValue;
@SerializedName("ActualCostValueForPrint")
public int actualCostValueForPrint;
@SerializedName("ActualCostValueSum")
public int actualCostValueSum;
/**
 * Parcelled with writeDouble/readDouble. Switching only one side to a float call would misalign
 * every later field, since a double takes eight bytes and a float four.
 */
@SerializedName("AverageOfPercent")
public double averageOfPercent;
@SerializedName("AverageOfPercentAmount")
public String averageOfPercentAmount;
@SerializedName("AverageSale")
public int averageSale;
@SerializedName("EstimatedSalvageValue")
public int estimatedSalvageValue;
@SerializedName("EstimatedSalvageValueForPrint")
public int estimatedSalvageValueForPrint;
@SerializedName("MaxDate")
public String maxDate;
@SerializedName("MaxSale")
public int maxSale;
@SerializedName("MinDate")
public String minDate;
@SerializedName("MinSale")
public int minSale;
@SerializedName("RepEstForPrint")
public int repEstForPrint;
@SerializedName("RepairEstimate")
public String repairEstimate;
@SerializedName("SumACVAmt")
public int sumACVAmt;
@SerializedName("SumSaleAmt")
public int sumSaleAmt;
@SerializedName("VehicleCount")
public int vehicleCount;

    /**
     * Reads in declaration order, which is also the order writeToParcel uses. Parcel keeps no
     * field names, so both methods must change together when a field is added or moved.
     */
    public SummaryModel(Parcel p) {
        actualCostValue = p.readInt();
        actualCostValueForPrint = p.readInt();
        actualCostValueSum = p.readInt();
        averageOfPercent = p.readDouble();
        averageOfPercentAmount = p.readString();
        averageSale = p.readInt();
        estimatedSalvageValue = p.readInt();
        estimatedSalvageValueForPrint = p.readInt();
        maxDate = p.readString();
        maxSale = p.readInt();
        minDate = p.readString();
        minSale = p.readInt();
        repEstForPrint = p.readInt();
        repairEstimate = p.readString();
        sumACVAmt = p.readInt();
        sumSaleAmt = p.readInt();
        vehicleCount = p.readInt();
    }

    /**
     * Lets Parcel and Bundle rebuild single instances and arrays of the given length.
     */
    public static final Creator<SummaryModel> CREATOR = new Creator<SummaryModel>() {
        @Override
        public SummaryModel createFromParcel(Parcel parcel) {
            return new SummaryModel(parcel);
        }

        @Override
        public SummaryModel[] newArray(int i) {
            return new SummaryModel[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flag is ignored, and null strings round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel p, int flag) {
        p.writeInt(actualCostValue);
        p.writeInt(actualCostValueForPrint);
        p.writeInt(actualCostValueSum);
        p.writeDouble(averageOfPercent);
        p.writeString(averageOfPercentAmount);
        p.writeInt(averageSale);
        p.writeInt(estimatedSalvageValue);
        p.writeInt(estimatedSalvageValueForPrint);
        p.writeString(maxDate);
        p.writeInt(maxSale);
        p.writeString(minDate);
        p.writeInt(minSale);
        p.writeInt(repEstForPrint);
        p.writeString(repairEstimate);
        p.writeInt(sumACVAmt);
        p.writeInt(sumSaleAmt);
        p.writeInt(vehicleCount);
    }
}
