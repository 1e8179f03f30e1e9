/*
 * Holds the aggregate figures that come with a result page; ResultModel keeps one of these under
 * the AsvSummaryModel key. Gson fills it, and it is carried across components as a Parcelable. The
 * Parcel constructor and writeToParcel mirror each other field by field, with ints, one float and
 * strings in a fixed order. SummaryModel has nearly the same keys but uses a double for the
 * average percentage.
 */
package com.priralio.csatoday.model.Result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModelSummaryModel implements Parcelable {

    /**
     * Int fields need whole JSON numbers. A fractional value such as 12.5 makes the Gson parse
     * fail instead of truncating.
     */
    @SerializedName("ActualCostValue")
    public int actualCostValue;
    @SerializedName("ActualCostValueForPrint")
    public int actualCostValueForPrint;
    @SerializedName("ActualCostValueSum")
    public int actualCostValueSum;
    /**
     * A float keeps about seven significant digits, so a JSON value with more precision is rounded
     * when parsed. It is written and read with writeFloat/readFloat so that both sides use the
     * same four-byte slot.
     */
    @SerializedName("AverageOfPercent")
    public float qverageOfPercent;
    @SerializedName("AverageOfPercentAmount")
    public String averageOfPercentAmount;
    @SerializedName("AverageSale")
    public int averageSale;
    @SerializedName("EstimatedSalvageValue")
    public int estimateSalvageValue;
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
    /**
     * Gson matches names case-sensitively, so this field is filled only from a key spelled
     * repairEstimate, not RepairEstimate.
     */
    @SerializedName("repairEstimate")
    public String repairEstimate;
    @SerializedName("SumACVAmt")
    public int sumACVAmt;
    @SerializedName("SumSaleAmt")
    public int sumSaleAmt;
    @SerializedName("VehicleCount")
    public int vehicleCount;

    /**
     * Order and types must stay identical to writeToParcel. A single readInt swapped with a
     * readString shifts every later field.
     */
    public ModelSummaryModel(Parcel p) {
        actualCostValue = p.readInt();
        actualCostValueForPrint = p.readInt();
        actualCostValueSum = p.readInt();
        qverageOfPercent = p.readFloat();
        averageOfPercentAmount = p.readString();
        averageSale = p.readInt();
        estimateSalvageValue = p.readInt();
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

    public static final Creator<ModelSummaryModel> CREATOR = new Creator<ModelSummaryModel>() {
        @Override
        public ModelSummaryModel createFromParcel(Parcel parcel) {
            return new ModelSummaryModel(parcel);
        }

        @Override
        public ModelSummaryModel[] newArray(int i) {
            return new ModelSummaryModel[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flag) {
        p.writeInt(actualCostValue);
        p.writeInt(actualCostValueForPrint);
        p.writeInt(actualCostValueSum);
        p.writeFloat(qverageOfPercent);
        p.writeString(averageOfPercentAmount);
        p.writeInt(averageSale);
        p.writeInt(estimateSalvageValue);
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
