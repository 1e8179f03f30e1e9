/*
 * One named, labeled section whose EvaControlList holds the ControlList entries that belong to it.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionList {
    @SerializedName("SectionName")
    public String SectionName;
    @SerializedName("SectionLabel")
    public String SectionLabel;
    @SerializedName("EvaControlList")
    public ArrayList<ControlList> EvaControlList;
}
