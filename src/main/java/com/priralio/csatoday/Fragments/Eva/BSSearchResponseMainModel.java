/*
 * Gson model of a search response: the JSON "LastPage" number and a "Locations" array of
 * BSSearchResponseModel entries.
 */
package com.priralio.csatoday.Fragments.Eva;

import com.google.gson.annotations.SerializedName;
import com.priralio.csatoday.model.EVA.BSSearchResponseModel;

import java.util.ArrayList;

public class BSSearchResponseMainModel {

    @SerializedName("LastPage")
    public int last_page;

    @SerializedName("Locations")
    public ArrayList<BSSearchResponseModel> bsSearchResponseModelArrayList;
}
