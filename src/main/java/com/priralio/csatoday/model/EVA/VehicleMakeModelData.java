/*
 * Maps a vehicle make and model lookup from JSON: a list of column names, a list of Body rows with
 * make and model names, codes, salvage type and model id, and a HeaderInfo block with response
 * type, status and description.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleMakeModelData {
    @SerializedName("ColumnSchema")
    public ArrayList<String> ColumnSchema;
    @SerializedName("Body")
    public ArrayList<Body> Body;
    @SerializedName("HeaderInfo")
    public HeaderInfo HeaderInfo;


    /**
     * Rows of this type are what EVAApplicationObject stores as its chosen make and model.
     */
    public class Body {
        @SerializedName("MakeName")
        public String MakeName;
        @SerializedName("ModelName")
        public String ModelName;
        @SerializedName("MakeCode")
        public String MakeCode;
        @SerializedName("ModelCode")
        public String ModelCode;
        @SerializedName("SalvageType")
        public String SalvageType;
        @SerializedName("ModelId")
        public int ModelId;
        @SerializedName("ModelUniversalName")
        public String ModelUniversalName;
    }

    public class HeaderInfo {
        @SerializedName("ResponseType")
        public String ResponseType;
        @SerializedName("Status")
        public String Status;
        @SerializedName("Description")
        public String Description;
    }
}
