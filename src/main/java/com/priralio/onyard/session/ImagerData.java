package com.priralio.onyard.session;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.classes.PhotoFirstField;
import com.priralio.onyard.event.SaveConditionsChangedEvent;
import com.priralio.onyard.listener.CreateImagerDataListener;
import com.priralio.onyard.task.ClearTakenReshootsTask;
import com.priralio.onyard.task.CommitImagerMetricsTask;
import com.priralio.onyard.task.CommitImagesTask;
import com.priralio.onyard.task.CommitPFStagingTask;
import com.priralio.onyard.task.CommitPhotoFirstImagesTask;
import com.priralio.onyard.utility.DataHelper;
import com.priralio.onyard.utility.ImageDirHelper;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.ImageCaptionInfo;
import com.priralio.onyardproviderapi.classes.ImageReshootInfo;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The imager's image set for one salvage type and image type: the captions come from the
 * Image_Caption table (loaded in the background; the listener is told when they are in). Taken
 * images are kept as unsaved files until they are committed to the pending sync queue.
 */
public class ImagerData extends OnYardImageData {

    private final Bus mBus;
    private final ArrayList<ImageReshootInfo> mReshoots = new ArrayList<>();
    private long mStartDateTime;

    public ImagerData(int salvageType, int imageTypeId, Context context, Bus bus, CreateImagerDataListener listener) {
        mBus = bus;
        new LoadCaptionsTask(this, listener, salvageType, imageTypeId)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context.getApplicationContext());
    }

    /**
     * The images the server asked to shoot again for this stock.
     */
    public void setReshoots(List<ImageReshootInfo> reshoots) {
        mReshoots.clear();
        if (reshoots != null) {
            mReshoots.addAll(reshoots);
        }
    }

    /**
     * Writes a taken JPEG to a new unsaved file and records it for its image order, replacing (and
     * deleting) an earlier take of the same order.
     */
    public void saveImage(String stockNo, int imageOrder, byte[] jpegData, Context context) throws IOException {
        File file = new File(ImageDirHelper.getUnsavedImageStorageDir(context), ImageDirHelper.getRandomFileName());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(jpegData);
        } finally {
            out.close();
        }
        deleteImage(imageOrder);
        mImagePaths.put(imageOrder, file.getPath());
        if (mStartDateTime == 0) {
            mStartDateTime = DataHelper.getUnixUtcTimeStamp();
        }
        LogHelper.logDebug("Image " + imageOrder + " of " + stockNo + " saved to " + file.getPath());
        if (mBus != null) {
            mBus.post(new SaveConditionsChangedEvent());
        }
    }

    /**
     * The reshoot images must always be taken; with fullSetRequired every image of the set must
     * be taken too.
     */
    public boolean areAllRequiredImagesTaken(boolean fullSetRequired) {
        for (ImageReshootInfo reshoot : mReshoots) {
            if (getImagePath(reshoot.getImageOrder()) == null) {
                return false;
            }
        }
        if (fullSetRequired) {
            for (ImageCaptionInfo caption : mCaptions) {
                if (getImagePath(caption.getImageOrder()) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Queues the taken images of a photo-first capture: a staging row each (shown in the imaging
     * list) and a compressed copy with its pending sync rows. The images then belong to the tasks.
     */
    public void commitPhotoFirstImages(PhotoFirstField photoFirstField, Context context, int imageTypeId) {
        Long createDateTime = DataHelper.getUnixUtcTimeStamp();
        // [0] field, [1] create time, [2] unused, [3] paths, [4] context, [5] position (unused),
        // [6] JPEG qualities, [7] image type id. Both tasks run on the serial executor, so the
        // staging rows are written before the source files are compressed and deleted.
        Object[] params = new Object[]{photoFirstField, createDateTime, null, new HashMap<>(mImagePaths),
                context, 0, getQualities(), imageTypeId};
        new CommitPFStagingTask().execute(params);
        new CommitPhotoFirstImagesTask().execute(params);
        mImagePaths.clear();
        mStartDateTime = 0;
    }

    /**
     * Queues the taken images of a stock and the imaging metrics, and clears the reshoot rows that
     * were shot. Reshoots go into the image set they came from, new images into set 1.
     */
    public void commitStockImages(VehicleInfo vehicle, Context context, int userBranch, String deviceId) {
        Long startDateTime = mStartDateTime;
        Long endDateTime = DataHelper.getUnixUtcTimeStamp();
        int imageSet = mReshoots.isEmpty() ? 1 : mReshoots.get(mReshoots.size() - 1).getImageSet();

        ArrayList<ImageReshootInfo> takenReshoots = new ArrayList<>();
        for (ImageReshootInfo reshoot : mReshoots) {
            if (getImagePath(reshoot.getImageOrder()) != null) {
                takenReshoots.add(reshoot);
            }
        }
        int imageCount = getNumImagesTaken();

        new CommitImagesTask().execute(vehicle, startDateTime, endDateTime, new HashMap<>(mImagePaths),
                context, userBranch, imageSet, getQualities());
        new CommitImagerMetricsTask().execute(vehicle, startDateTime, endDateTime, context, userBranch,
                imageSet, deviceId, imageCount, takenReshoots.size());
        new ClearTakenReshootsTask().execute(takenReshoots, context);

        mReshoots.removeAll(takenReshoots);
        mImagePaths.clear();
        mStartDateTime = 0;
    }

    private HashMap<Integer, Integer> getQualities() {
        HashMap<Integer, Integer> qualities = new HashMap<>();
        for (Integer imageOrder : mImagePaths.keySet()) {
            ImageCaptionInfo caption = getCaptionByOrder(imageOrder);
            qualities.put(imageOrder, caption != null ? caption.getJpegQuality() : 100);
        }
        return qualities;
    }

    /**
     * Reads the captions of the set in sequence order, then tells the listener on the main
     * thread.
     */
    private static class LoadCaptionsTask extends AsyncTask<Context, Void, ArrayList<ImageCaptionInfo>> {
        private final ImagerData mImagerData;
        private final CreateImagerDataListener mListener;
        private final int mSalvageType;
        private final int mImageTypeId;

        LoadCaptionsTask(ImagerData imagerData, CreateImagerDataListener listener, int salvageType, int imageTypeId) {
            mImagerData = imagerData;
            mListener = listener;
            mSalvageType = salvageType;
            mImageTypeId = imageTypeId;
        }

        @Override
        protected ArrayList<ImageCaptionInfo> doInBackground(Context... params) {
            ArrayList<ImageCaptionInfo> captions = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = params[0].getContentResolver().query(OnYardContract.ImageCaption.CONTENT_URI, null,
                        OnYardContract.ImageCaption.COLUMN_NAME_SALVAGE_TYPE + "=? AND "
                                + OnYardContract.ImageCaption.COLUMN_NAME_IMAGE_TYPE_ID + "=?",
                        new String[]{String.valueOf(mSalvageType), String.valueOf(mImageTypeId)},
                        OnYardContract.ImageCaption.COLUMN_NAME_IMAGE_SEQUENCE + " ASC");
                while (cursor != null && cursor.moveToNext()) {
                    captions.add(new ImageCaptionInfo(cursor));
                }
            } catch (Exception e) {
                LogHelper.logError(params[0], e, getClass().getSimpleName());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return captions;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageCaptionInfo> captions) {
            mImagerData.mCaptions.clear();
            mImagerData.mCaptions.addAll(captions);
            if (mListener != null) {
                mListener.onImagerDataCreated();
            }
        }
    }
}
