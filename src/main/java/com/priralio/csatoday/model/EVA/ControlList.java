/*
 * Describes one form control as Gson reads it from JSON: its name and label, flags for visibility
 * on load and required entry, a numeric control type, default value and text, a question id, an
 * option list and validation rules.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ControlList {
    @SerializedName("ControlName")
    public String ControlName;
    @SerializedName("ControlLabel")
    public String ControlLabel;
    @SerializedName("IsVisibleOnLoad")
    public boolean IsVisibleOnLoad;
    @SerializedName("IsEntryRequired")
    public boolean IsEntryRequired;
    /**
     * Stored as a bare int; this class gives no names for its values.
     */
    @SerializedName("ControlType")
    public int ControlType;
    @SerializedName("IsSelected")
    public boolean IsSelected;
    @SerializedName("DefaultValue")
    public String DefaultValue;
    @SerializedName("DefaultText")
    public String DefaultText;
    @SerializedName("SpqQuestionID")
    public int SpqQuestionID;
    /**
     * The field shares its name with the inner class DataList, and the generic type here resolves
     * to that inner class, one entry per option.
     */
    @SerializedName("DataList")
    public ArrayList<DataList> DataList;
    @SerializedName("ValidationProperties")
    public ValidationProperties ValidationProperties;

    /**
     * Non-static inner class, so code that builds one with new needs an enclosing ControlList; the
     * same fields also appear as separate types in EVAResponseValueModel and Value, which are not
     * assignable to this one.
     */
    public class ValidationProperties{
        @SerializedName("ValRule")
        public String ValRule;
        @SerializedName("MinLength")
        public int MinLength;
        @SerializedName("InputType")
        public String InputType;
        @SerializedName("HasCheckDigit")
        public boolean HasCheckDigit;
        @SerializedName("MaxLength")
        public int MaxLength;
        @SerializedName("ValExpression")
        public String ValExpression;
        @SerializedName("ValRange")
        public String ValRange;
        @SerializedName("ValFormat")
        public String ValFormat;
    }

    public class DataList{
        @SerializedName("Value")
        public String Value;
        @SerializedName("Text")
        public String Text;
        @SerializedName("Selected")
        public boolean Selected;
    }
}
