package com.priralio.csatoday.model.EVA;

public class BSSearchRequestModel {

    public String LatLong;
    public String LocationName;//From select list, if user selects Search without location
    public boolean OffSiteInd;   //If true, include Offsite locations also.  If false, only include Non-Offsite locations.
    public int Page;                //for pagination.  0 is page 1.
    public String SortField;
    public String SortOrder;
    public String AddressLine;
    public String City;
    public String State;
    public String Zip;
    public String PhoneNumber;

}
