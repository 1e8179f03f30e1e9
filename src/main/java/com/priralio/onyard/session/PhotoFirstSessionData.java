/*
 * Tracks the photo session for one stock number. The constructor starts a background image type
 * lookup. Its callback builds an ImagerData with the resolved type id, and ImagerData's creation
 * callback then posts a SessionDataCreatedEvent on the bus. Until that chain finishes, mImagerData
 * is null, so saving, commit checks and unsaved checks all behave as if no images were taken.
 */
package com.priralio.onyard.session;

import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.classes.PhotoFirstField;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.listener.CreateImagerDataListener;
import com.priralio.onyard.listener.GetImageTypeByNameListener;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.task.GetImageTypeTask;
import com.priralio.onyardproviderapi.classes.ImageTypeInfo;
import com.squareup.otto.Bus;

import java.io.IOException;

public class PhotoFirstSessionData implements GetImageTypeByNameListener, CreateImagerDataListener {
    /**
     * Static, so it is shared by all instances, and each constructor overwrites it; events from
     * any instance go to the bus passed most recently.
     */
    private static Bus sBus;  // use the 'active' event bus
    private String stock_no;  // id of the active item

    private ImagerData mImagerData = null;

    private boolean mIsImagerDataPopulated = false;
    private boolean mWasImagerCommitted = false;

    private int mImageTypeId;

    /**
     * Create a new instance of PhotoFirstSessionData
     * @param stockno
     * @param context
     * @param bus
     */
    public PhotoFirstSessionData(String stockno, Context context, Bus bus, int dummy) {
        sBus = bus;
        stock_no = stockno;

        // Get the image type asynchronously
        GetImageTypeTask task = new GetImageTypeTask();
        // Runs on the shared thread pool, so the constructor returns before the image type is
        // known; this instance receives the result in onImageTypeRetrieved.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, this);
    }

    @Override
    public void onImageTypeRetrieved(ImageTypeInfo imageTypeInfo, Context context) {

        // If imageTypeInfo comes back as null, default to image type 1
        if (imageTypeInfo != null) {
            mImageTypeId = imageTypeInfo.getImageTypeId();
        } else {
            mImageTypeId = 1;
        }

        // Passing this as the listener makes ImagerData call onImagerDataCreated, which finishes
        // the creation chain.
        mImagerData = new ImagerData(1, mImageTypeId, context, sBus, this);
    }

    /**
     * Every mode gets mImagerData, which is still null if the image type lookup has not finished.
     */
    public OnYardImageData getOnYardImageData(OnYard.ImageMode imageMode) {
        switch(imageMode) {
            case STANDARD:
                return mImagerData;
        }
        return mImagerData;
    }

    public void setImagerData(ImagerData imagerData) {
        mImagerData = imagerData;
    }

    /**
     * Only STANDARD mode stores the image; any other mode, or a null mImagerData, drops it without
     * an exception.
     */
    public void saveImage(int id, byte[] jpegData, Context context, com.squareup.otto.Bus bus, OnYard.ImageMode imageMode) throws IOException {
        switch(imageMode) {
            case STANDARD:
                if (mImagerData != null) {
                    mImagerData.saveImage(stock_no, id, jpegData, context);
                }
                break;
        }
    }

    public boolean isImagerCommitAllowed()
    {
        boolean allowed = false;
        if (mImagerData != null && mImagerData.getNumImagesTaken() > 0)
        {
            if (mImagerData.areAllRequiredImagesTaken(false))
            {
                allowed = true;
            }
        }

        return allowed;
    }

    /**
     * True only when some images exist but commit is not allowed, for example when images were
     * taken but not all required ones; with zero images it returns false.
     */
    public boolean isImagerIncomplete()
    {
        boolean incomplete = false;

        boolean allImagesTaken = isImagerCommitAllowed();
        if (allImagesTaken)
        {
            return incomplete;
        } else
        {
            if (mImagerData != null && mImagerData.getNumImagesTaken() > 0)
            {
                incomplete = true;
            }
        }

        return incomplete;
    }

    public boolean wasImagerCommitted() { return mWasImagerCommitted; }

    /**
     * Images are committed only when commit is allowed, but the on-demand sync is requested every
     * time, even when nothing was committed.
     */
    public void commitPhotoFirstData(Context context, PhotoFirstField photoFirstField) {
        if (mImagerData != null && isImagerCommitAllowed()) {
            if (mImagerData.getNumImagesTaken() > 0) {
                mImagerData.commitPhotoFirstImages(photoFirstField, context, mImageTypeId);
                mWasImagerCommitted = true;
            }
        }

        // Request an on-demand sync
        SyncHelper.requestOnDemandSync(context);
    }

    public boolean hasUnsavedData() {
        boolean unsaved = false;

        if (mImagerData != null && mImagerData.getNumImagesTaken() > 0) {
            unsaved = true;
        }
        return unsaved;
    }

    private void onSessionDataCreated() {
        if (sBus != null) {
            SessionDataCreatedEvent event = new SessionDataCreatedEvent();
            event.stockno = stock_no;
            sBus.post(event);
        }
    }

    /**
     * Last step of the constructor's asynchronous chain, after which the session announces itself
     * on the bus.
     */
    @Override
    public void onImagerDataCreated() {
        mIsImagerDataPopulated = true;
        onSessionDataCreated();
    }
}
