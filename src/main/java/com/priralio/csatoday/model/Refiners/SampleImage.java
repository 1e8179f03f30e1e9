/*
 * Gson-mapped description of one sample image, with its stock and branch identifiers and its URL;
 * the getters and setters read and write the public fields directly.
 */
package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

public class SampleImage {

    public String getBrachCd() {
        return brachCd;
    }

    public void setBrachCd(String brachCd) {
        this.brachCd = brachCd;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLnth() {
        return lnth;
    }

    public void setLnth(String lnth) {
        this.lnth = lnth;
    }

    public String getStockNbr() {
        return stockNbr;
    }

    public void setStockNbr(String stockNbr) {
        this.stockNbr = stockNbr;
    }

    public String getStockNbrLasr8() {
        return stockNbrLasr8;
    }

    public void setStockNbrLasr8(String stockNbrLasr8) {
        this.stockNbrLasr8 = stockNbrLasr8;
    }

    /**
     * Gson matches these fields by their annotated keys, so the keys, not the field names, must
     * match the JSON, case included.
     */
    @SerializedName("BrachCd")
    public String brachCd;

    @SerializedName("ImageId")
    public String imageId;

    @SerializedName("ImageUrl")
    public String imageUrl;

    /**
     * The JSON key is "Length" while the field is named lnth; the field can be renamed without
     * changing the JSON mapping as long as the annotation stays.
     */
    @SerializedName("Length")
    public String lnth;

    @SerializedName("StockNbr")
    public String stockNbr;

    @SerializedName("StockNbrLasr8")
    public String stockNbrLasr8;

}
