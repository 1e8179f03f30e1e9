package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the adjuster list. HasMore tells whether a further page exists.
 */
public class AdjusterListModel {
    @SerializedName("DataList")
    public ArrayList<DataList> DataList;
    @SerializedName("HasMore")
    public boolean HasMore;

    public static class DataList {
        @SerializedName("Text")
        public String Text;
        @SerializedName("Value")
        public String Value;
    }
}
