/*
 * Top-level Gson target for the refiner response: it groups the static model, the current
 * selections, the sample images and the refiners model. RefinerRequest.prepareRequest needs both
 * asvAppStaticModel and asvAppRefinersModel to be non-null.
 */
package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RefinersModel {

    @SerializedName("AsvAppStaticModel")
    public AsvAppStaticModel asvAppStaticModel;

    @SerializedName("AsvRefinerSelection")
    public ArrayList<AsvRefinerSelection> asvRefinerSelection;

    @SerializedName("AsvImageInfoModel")
    public ArrayList<SampleImage> asvImageInfoModel;

    public AsvAppRefinersModel getAsvAppRefinersModel() {
        return asvAppRefinersModel;
    }

    public void setAsvAppRefinersModel(AsvAppRefinersModel asvAppRefinersModel) {
        this.asvAppRefinersModel = asvAppRefinersModel;
    }

    @SerializedName("AsvAppRefinersModel")
    public AsvAppRefinersModel asvAppRefinersModel;
}
