/*
 * One current selection from the response; RefinerRequest.updateYourSelection uses parmType as the
 * request key and appends parmValue to that key's value.
 */
package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

public class AsvRefinerSelection {

    @SerializedName("ActualSearchValue")
    public String actualSearchValue;

    @SerializedName("isRemovable")
    public boolean isRemovable;

    @SerializedName("orderby")
    public int orderby;

    @SerializedName("parmType")
    public String parmType;

    @SerializedName("parmValue")
    public String parmValue;
}
