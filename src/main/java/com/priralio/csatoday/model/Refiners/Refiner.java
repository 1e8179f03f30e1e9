/*
 * One refiner group from the response, deserialized by Gson: a display name, a mapped name and its
 * candidate values.
 */
package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Refiner {

    public String getActiveRefinerMap() {
        return activeRefinerMap;
    }

    public void setActiveRefinerMap(String activeRefinerMap) {
        this.activeRefinerMap = activeRefinerMap;
    }

    public String getRefinerName() {
        return refinerName;
    }

    public void setRefinerName(String refinerName) {
        this.refinerName = refinerName;
    }

    public String getRefinerNameMap() {
        return refinerNameMap;
    }

    public void setRefinerNameMap(String refinerNameMap) {
        this.refinerNameMap = refinerNameMap;
    }

    public ArrayList<RefinerValue> getRefinerValues() {
        return refinerValues;
    }

    public void setRefinerValues(ArrayList<RefinerValue> refinerValues) {
        this.refinerValues = refinerValues;
    }

    @SerializedName("ActiveRefinerMap")
    public String activeRefinerMap;

    @SerializedName("refinerName")
    public String refinerName;

    /**
     * RefinerRequest.prepareRequest uses this as the request parameter key, so a null value can't
     * be stored in its TreeMap.
     */
    @SerializedName("refinerNameMap")
    public String refinerNameMap;

    /**
     * prepareRequest joins the selected values with "~"; a null or empty list means this refiner
     * gets no parameter at all.
     */
    @SerializedName("refinerValues")
    public ArrayList<RefinerValue> refinerValues;
}
