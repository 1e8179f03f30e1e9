/*
 * Holds the static part of the refiner response, which Gson deserializes through the
 * @SerializedName keys; those keys, not the field names, must match the JSON keys exactly, case
 * included. RefinerRequest.prepareRequest reads the selected make, model from-year and to-year
 * from here and uses them to overwrite the matching request parameters. The other fields carry
 * status, message and count data.
 */
package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

public class AsvAppStaticModel {
    public boolean isEnableRegionAliasInd() {
        return enableRegionAliasInd;
    }

    public void setEnableRegionAliasInd(boolean enableRegionAliasInd) {
        this.enableRegionAliasInd = enableRegionAliasInd;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getNoRecordsMessege() {
        return noRecordsMessege;
    }

    public void setNoRecordsMessege(String noRecordsMessege) {
        this.noRecordsMessege = noRecordsMessege;
    }

    public String getPeriodText() {
        return periodText;
    }

    public void setPeriodText(String periodText) {
        this.periodText = periodText;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getSelectedMake() {
        return selectedMake;
    }

    public void setSelectedMake(String selectedMake) {
        this.selectedMake = selectedMake;
    }

    public String getSelectedModelFromYear() {
        return selectedModelFromYear;
    }

    public void setSelectedModelFromYear(String selectedModelFromYear) {
        this.selectedModelFromYear = selectedModelFromYear;
    }

    public String getSelectedModelToyear() {
        return selectedModelToyear;
    }

    public void setSelectedModelToyear(String selectedModelToyear) {
        this.selectedModelToyear = selectedModelToyear;
    }

    public String getSelectedSearchString() {
        return selectedSearchString;
    }

    public void setSelectedSearchString(String selectedSearchString) {
        this.selectedSearchString = selectedSearchString;
    }

    /**
     * Primitive fields keep false or 0 when their key is missing from the JSON, so a missing key
     * can't be told apart from an explicit false or 0.
     */
    @SerializedName("EnableRegionAliasInd")
    public boolean enableRegionAliasInd;

    @SerializedName("ErrorMessage")
    public String errorMessage;

    @SerializedName("Locked")
    public boolean locked;

    /**
     * The JSON key is spelled NoRecordsMessege, so the annotation must keep exactly that spelling
     * for the value to be read.
     */
    @SerializedName("NoRecordsMessege")
    public String noRecordsMessege;

    @SerializedName("PeriodText")
    public String periodText;

    @SerializedName("TotalCount")
    public int totalCount;

    /**
     * These four keys start in lower case, unlike the keys above. The make and year values are
     * copied into the request as they are, null included.
     */
    @SerializedName("selectedMake")
    public String selectedMake;

    @SerializedName("selectedModelFromYear")
    public String selectedModelFromYear;

    @SerializedName("selectedModelToyear")
    public String selectedModelToyear;

    @SerializedName("selectedSearchString")
    public String selectedSearchString;

}
