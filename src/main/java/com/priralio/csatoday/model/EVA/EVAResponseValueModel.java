/*
 * Describes one control in a response entry: its name, label, question id, error message, the
 * selected text and value, and its validation properties.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

public class EVAResponseValueModel {
    @SerializedName("ControlName")
    public String ControlName;
    @SerializedName("ControlLabel")
    public String ControlLabel;
    @SerializedName("SpqQuestionID")
    public int SpqQuestionID;
    @SerializedName("ErrorMessage")
    public String ErrorMessage;
    @SerializedName("SelectedText")
    public String SelectedText;
    @SerializedName("SelectedValue")
    public String SelectedValue;
    @SerializedName("ValidationProperties")
    public ValidationProperties validationProperties;

    /**
     * Has the same fields as ControlList.ValidationProperties and Value.ValidationProperties but
     * is a separate inner type, so instances cannot be assigned between them and must be copied
     * field by field.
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
