package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable value of a refiner: its display text, request value, number of matching
 * vehicles, hidden field value (model refiners) and whether it is selected.
 */
public class RefinerValue {

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    @SerializedName("text")
    public String text;

    @SerializedName("value")
    public String value;

    @SerializedName("count")
    public int count;

    @SerializedName("hidFieldValue")
    public String hidFieldValue;

    @SerializedName("selected")
    public boolean selected;
}
