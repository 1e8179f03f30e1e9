/*
 * One branch, with the Text shown and searched in the list and the Value holding "||"-separated
 * fields.
 */
package com.priralio.csatoday.Fragments.Eva;

import com.google.gson.annotations.SerializedName;

public class IAABranchModel{
    @SerializedName("Text")
    public String Text;
    @SerializedName("Value")
    public String Value;
    }
