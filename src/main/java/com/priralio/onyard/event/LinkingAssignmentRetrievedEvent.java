package com.priralio.onyard.event;

import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;

import java.util.ArrayList;

/**
 * Posted by CheckPFLinkImageTask with the photo-first images that could be linked to the new
 * assignment.
 */
public class LinkingAssignmentRetrievedEvent {
    private final ArrayList<PhotoFirstStagingInfo> mPFListForLinking;

    public LinkingAssignmentRetrievedEvent(ArrayList<PhotoFirstStagingInfo> pfListForLinking) {
        mPFListForLinking = pfListForLinking;
    }

    public ArrayList<PhotoFirstStagingInfo> getmPFListForLinking() {
        return mPFListForLinking;
    }
}
