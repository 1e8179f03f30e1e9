/*
 * Gson fills these two string fields from the JSON keys StatusCode and Suggestions.
 */
package com.priralio.csatoday.model.suggestions;

import com.google.gson.annotations.SerializedName;

public class Suggestion {

    @SerializedName("StatusCode")
    public String statusCode;

    @SerializedName("Suggestions")
    public String suggeston;
}
