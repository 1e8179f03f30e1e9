package com.priralio.onyard.event;

/**
 * Posted by DeleteOldPFImagesTask once old photo-first staging rows are purged.
 */
public class DeletedImagesRowRetrievedEvent {
    private final String mNumOfRowsDeleted;

    public DeletedImagesRowRetrievedEvent(String numOfRowsDeleted) {
        mNumOfRowsDeleted = numOfRowsDeleted;
    }

    public String getNumOfRowsDeleted() {
        return mNumOfRowsDeleted;
    }
}
