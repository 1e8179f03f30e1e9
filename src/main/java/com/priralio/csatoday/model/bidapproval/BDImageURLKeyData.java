/*
 * Holds the string Gson reads from JSON key K.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

public class BDImageURLKeyData {


    @SerializedName("K")
    public String firstimagekey;

}
