package com.priralio.onyard.event;

import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;

import java.util.ArrayList;

/**
 * Posted by GetPFStagingWithoutDistinctTask with every staging row of one capture (null on error).
 */
public class PFStagingWithoutDistinctRetrievedEvent {
    private final ArrayList<PhotoFirstStagingInfo> mPFStagingInfos;

    public PFStagingWithoutDistinctRetrievedEvent(ArrayList<PhotoFirstStagingInfo> pFStagingInfos) {
        mPFStagingInfos = pFStagingInfos;
    }

    public ArrayList<PhotoFirstStagingInfo> getPFStagingInfos() {
        return mPFStagingInfos;
    }
}
