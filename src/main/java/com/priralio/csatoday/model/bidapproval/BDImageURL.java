package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Serialization for the data nodes in the JSON
 */
public class BDImageURL {

    @SerializedName("DeepZoomInd")
    public boolean DeepZoomInd;

    /**
     * This is read from the lowercase key "keys" and is null if that key is absent.
     */
    @SerializedName("keys")
    public ArrayList<BDImageURLKeyData> bdImageURLKeyDataArrayList;

}
