package com.priralio.onyard.event;

import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;

import java.util.ArrayList;

/**
 * Posted by GetPFStagingInfoTask with the unassigned photo-first captures (null on error).
 */
public class PFStagingRetrievedEvent {
    private final ArrayList<PhotoFirstStagingInfo> mPFStagingInfos;

    public PFStagingRetrievedEvent(ArrayList<PhotoFirstStagingInfo> pFStagingInfos) {
        mPFStagingInfos = pFStagingInfos;
    }

    public ArrayList<PhotoFirstStagingInfo> getPFStagingInfos() {
        return mPFStagingInfos;
    }
}
