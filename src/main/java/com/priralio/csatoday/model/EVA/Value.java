/*
 * One control's entry within a section collection: its name, label, required flag, question id,
 * validation properties, and the selected text and value.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

public class Value {
    @SerializedName("ControlName")
    public String ControlName;
    @SerializedName("ControlLabel")
    public String ControlLabel;
    @SerializedName("IsEntryRequired")
    public boolean IsEntryRequired;
    @SerializedName("SpqQuestionID")
    public int SpqQuestionID;
    @SerializedName("ValidationProperties")
    public ValidationProperties validationProperties;
    @SerializedName("SelectedText")
    public String SelectedText;
    @SerializedName("SelectedValue")
    public String SelectedValue;

    /**
     * Has the same fields as the ValidationProperties classes in ControlList and
     * EVAResponseValueModel, yet is a separate non-static inner type, so values move between them
     * only by copying each field.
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
}
