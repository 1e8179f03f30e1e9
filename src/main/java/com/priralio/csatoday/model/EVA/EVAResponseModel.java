/*
 * Maps a result read from JSON: success and duplicate flags, a failure count, the processing
 * branch, an int stock number, any duplicate-assignment matches, and error detail whose section
 * collection groups per-control validation failures under keys.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EVAResponseModel {
    @SerializedName("FailureCount")
    public int FailureCount;
    @SerializedName("IsDuplicate")
    public boolean IsDuplicate;
    @SerializedName("IsNotifyFailureCount")
    public boolean IsNotifyFailureCount;
    @SerializedName("IsSuccess")
    public boolean IsSuccess;
    @SerializedName("ProcessingBranchDetail")
    public EVAResponseProcessingBranchDetail ProcessingBranchDetail;
    /**
     * The JSON key DuplicateAssignment lands in array_duplicateAssignment; renaming the Java field
     * is harmless, but changing the annotation changes which key is read.
     */
    @SerializedName("DuplicateAssignment")
    public ArrayList<DuplicateAssignment> array_duplicateAssignment;
    @SerializedName("StockNumber")
    public int StockNumber;
    @SerializedName("ErrorDetail")
    public ErrorDetail errorDetail;

    /**
     * ErrorDetail and DuplicateAssignment are non-static inner classes; keys absent from the JSON
     * leave their fields null.
     */
    public class ErrorDetail {
        @SerializedName("CustomEvaError")
        public String CustomEvaError;
        @SerializedName("CustomEvaErrorSource")
        public String CustomEvaErrorSource;
        @SerializedName("SectionCollection")
        public ArrayList<EVAResponseValidationFailureModel> array_SectionCollection;
    }

    public class DuplicateAssignment {
        @SerializedName("CurrentVal")
        public String CurrentVal;
        @SerializedName("ControlName")
        public String ControlName;
        @SerializedName("ControlLabel")
        public String ControlLabel;
        @SerializedName("ExistingVal")
        public String ExistingVal;
    }
}
