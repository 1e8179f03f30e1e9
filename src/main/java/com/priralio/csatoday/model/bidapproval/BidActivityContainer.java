/*
 * Groups one auction date's bid activity: download and availability flags, message, amount and
 * BidActivityList entries.
 */
package com.priralio.csatoday.model.bidapproval;

import java.util.ArrayList;

public class BidActivityContainer {

    public String auctionDate;

    public boolean  isBidActivityDownloaded;


    public boolean isBidActivityAvailable;

    public String BidHistroyMessage;

    public ArrayList<BidActivityList> bidActivityListArrayList;

    public String BidAmount;

}
