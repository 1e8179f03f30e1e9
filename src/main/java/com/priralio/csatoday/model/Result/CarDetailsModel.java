/*
 * Holds one vehicle row of a result list. Gson fills it from the JSON keys named in the
 * @SerializedName annotations, and Android components pass it between each other as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two bodies together define one wire format.
 * Amounts and the year are ints. Most other values, including several that look numeric such as
 * mileage, stay as strings exactly as the JSON gives them.
 */
package com.priralio.csatoday.model.Result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.priralio.csatoday.utils.ParceUtils;

/**
 * Gson can build instances even though the only constructor takes a Parcel. It then never runs
 * that constructor, so keys missing from the JSON leave the int fields at 0, included at false and
 * the strings at null.
 */
public class CarDetailsModel implements Parcelable {

    @SerializedName("AcvAmt")
    public int acvAmt;
    @SerializedName("AcvSum")
    public String acvSum;
    @SerializedName("AirbagsDeployed")
    public String airbagsDeployed;
    @SerializedName("AvgAcv")
    public String avgAcv;
    @SerializedName("AvgPrcAcv")
    public String avgPrcAcv;
    @SerializedName("BranchCd")
    public String branchCd;
    @SerializedName("BranchNm")
    public String branchNm;
    @SerializedName("ClaimNo")
    public String claimNo;
    @SerializedName("Damage")
    public String damage;
    @SerializedName("DamageType")
    public String damageType;
    @SerializedName("EngineInfo")
    public String engineInfo;
    @SerializedName("EstCostRepair")
    public int estCostRepair;
    @SerializedName("Included")
    public boolean included;
    @SerializedName("LossDt")
    public String lossDt;
    @SerializedName("LossType")
    public String lossType;
    @SerializedName("Make")
    public String make;
    @SerializedName("Mileage")
    public String mileage;
    @SerializedName("Model")
    public String model;
    @SerializedName("PerofAcv")
    public String perofAcv;
    @SerializedName("PolicyNo")
    public String policyNo;
    @SerializedName("SaleAmt")
    public int saleAmt;
    @SerializedName("SaleDate")
    public String saleDate;
    @SerializedName("SalvageId")
    public String salvageId;
    @SerializedName("Series")
    public String series;
    @SerializedName("StockNo")
    public String stockNo;
    @SerializedName("TitleType")
    public String titleType;
    @SerializedName("TotByAcv")
    public String totByAcv;
    @SerializedName("VehKey")
    public String vehKey;
    @SerializedName("VehRun")
    public String vehRun;
    @SerializedName("Vin")
    public String vin;
    @SerializedName("Year")
    public int year;
    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel values carry no names, so
     * adding, removing or reordering a line here without the same change there shifts every later
     * field. For example, a string would then be read where an int was written.
     */
    public CarDetailsModel(Parcel p) {
        acvAmt = p.readInt();
        acvSum = p.readString();
        airbagsDeployed = p.readString();
        avgAcv = p.readString();
        avgPrcAcv = p.readString();
        branchCd = p.readString();
        branchNm = p.readString();
        claimNo = p.readString();
        damage = p.readString();
        damageType = p.readString();
        engineInfo = p.readString();
        estCostRepair = p.readInt();
        // The boolean goes through ParceUtils rather than a Parcel method. It must be read with
        // ParceUtils.readBoolean so that it matches ParceUtils.writeBoolean at the same position
        // in writeToParcel.
        included = ParceUtils.readBoolean(p);
        lossDt = p.readString();
        lossType = p.readString();
        make = p.readString();
        mileage = p.readString();
        model = p.readString();
        perofAcv = p.readString();
        policyNo = p.readString();
        saleAmt = p.readInt();
        saleDate = p.readString();
        salvageId = p.readString();
        series = p.readString();
        stockNo = p.readString();
        titleType = p.readString();
        totByAcv = p.readString();
        vehKey = p.readString();
        vehRun = p.readString();
        vin = p.readString();
        year = p.readInt();
        imageUrl = p.readString();
    }

    /**
     * Parcel and Bundle use this to rebuild single instances and arrays of the requested length.
     * ResultModel relies on it when it reads its list of rows back from a Bundle.
     */
    public static final Creator<CarDetailsModel> CREATOR = new Creator<CarDetailsModel>() {
        @Override
        public CarDetailsModel createFromParcel(Parcel p) {
            return new CarDetailsModel(p);
        }

        @Override
        public CarDetailsModel[] newArray(int i) {
            return new CarDetailsModel[i];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. A null string is written as Parcel's null marker and comes back as null
     * from readString, so absent JSON text survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(acvAmt);
        p.writeString(acvSum);
        p.writeString(airbagsDeployed);
        p.writeString(avgAcv);
        p.writeString(avgPrcAcv);
        p.writeString(branchCd);
        p.writeString(branchNm);
        p.writeString(claimNo);
        p.writeString(damage);
        p.writeString(damageType);
        p.writeString(engineInfo);
        p.writeInt(estCostRepair);
        ParceUtils.writeBoolean(p, included);
        p.writeString(lossDt);
        p.writeString(lossType);
        p.writeString(make);
        p.writeString(mileage);
        p.writeString(model);
        p.writeString(perofAcv);
        p.writeString(policyNo);
        p.writeInt(saleAmt);
        p.writeString(saleDate);
        p.writeString(salvageId);
        p.writeString(series);
        p.writeString(stockNo);
        p.writeString(titleType);
        p.writeString(totByAcv);
        p.writeString(vehKey);
        p.writeString(vehRun);
        p.writeString(vin);
        p.writeInt(year);
        p.writeString(imageUrl);
    }
}
