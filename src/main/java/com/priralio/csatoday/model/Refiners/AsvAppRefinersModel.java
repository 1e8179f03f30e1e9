/*
 * Gson-mapped container for the "Refiners" and "ToYears" lists of a refiner response;
 * RefinerRequest.prepareRequest walks the refiners list to build one request parameter per refiner
 * that has values.
 */
package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AsvAppRefinersModel {

    public ArrayList<Refiner> getRefiners() {
        return refiners;
    }

    public void setRefiners(ArrayList<Refiner> refiners) {
        this.refiners = refiners;
    }

    public ArrayList<ToYear> getToYears() {
        return toYears;
    }

    public void setToYears(ArrayList<ToYear> toYears) {
        this.toYears = toYears;
    }

    @SerializedName("Refiners")
    public ArrayList<Refiner> refiners;

    @SerializedName("ToYears")
    public ArrayList<ToYear> toYears;
}
