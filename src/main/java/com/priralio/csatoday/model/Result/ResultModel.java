/*
 * Wraps one page of results: a list of CarDetailsModel rows, the ModelSummaryModel totals, and
 * paging and sort fields. Gson fills it, and it is passed between components as a Parcelable. The
 * two nested values travel inside a Bundle that is written first, followed by the plain fields in
 * the order the constructor reads them.
 */
package com.priralio.csatoday.model.Result;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.priralio.csatoday.activities.CarDetails;

import java.util.ArrayList;

public class ResultModel implements Parcelable {

    @SerializedName("AsvReportRepeaterModels")
    public ArrayList<CarDetailsModel> carsDetails;
    @SerializedName("AsvSummaryModel")
    public ModelSummaryModel modelSummary;
    @SerializedName("PageNum")
    public String pageNum;
    @SerializedName("PageSize")
    public int pageSize;
    @SerializedName("SortCol")
    public String sortCol;
    @SerializedName("SortOrder")
    public String shortOrder;
    @SerializedName("TotalPages")
    public int totalPages;
    @SerializedName("TotalRows")
    public int totalRows;

    public ResultModel(Parcel p) {
        // The class loader taken from CarDetails lets the Bundle find the app's CarDetailsModel
        // and ModelSummaryModel classes when it unparcels them. The Bundle must be read before the
        // other fields because writeToParcel writes it first.
        Bundle b = p.readBundle(CarDetails.class.getClassLoader());
        carsDetails = b.getParcelableArrayList("carDetails");
        modelSummary = b.getParcelable("modelSummary");
        pageNum = p.readString();
        pageSize = p.readInt();
        sortCol = p.readString();
        shortOrder = p.readString();
        totalPages = p.readInt();
        totalRows = p.readInt();

    }

    public static final Parcelable.Creator<ResultModel> CREATOR = new Parcelable.Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel parcel) {
            return new ResultModel(parcel);
        }

        @Override
        public ResultModel[] newArray(int i) {
            return new ResultModel[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flag) {
        Bundle b = new Bundle();
        // These keys must match the strings the constructor reads. A null list or summary is
        // stored as null and comes back as null.
        b.putParcelableArrayList("carDetails", carsDetails);
        b.putParcelable("modelSummary", modelSummary);

        p.writeBundle(b);
        p.writeString(pageNum);
        p.writeInt(pageSize);
        p.writeString(sortCol);
        p.writeString(shortOrder);
        p.writeInt(totalPages);
        p.writeInt(totalRows);
    }
}
