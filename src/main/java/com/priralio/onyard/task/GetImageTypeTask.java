/*
 * Finds the image type row whose name matches the one SyncHelper reads from the database, falling
 * back to the row named Standard, and hands the resulting ImageTypeInfo and the Context to a
 * listener. params[0] must be a Context and params[1] a GetImageTypeByNameListener. Both are held
 * through weak references, so the task does not keep them reachable.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.listener.GetImageTypeByNameListener;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.ImageTypeInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.lang.ref.WeakReference;

public class GetImageTypeTask extends AsyncTask<Object, Void, ImageTypeInfo> {
    private WeakReference<GetImageTypeByNameListener> mWeakListener;
    private WeakReference<Context> mContext;

    @Override
    protected ImageTypeInfo doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            mContext = new WeakReference<>((Context) params[0]);
            mWeakListener = new WeakReference<>((GetImageTypeByNameListener) params[1]);

            String imageType = SyncHelper.getImageTypeFromDb(mContext.get());

            // A null cursor and an empty result are both treated as no match.
            cursor = mContext.get().getContentResolver().query(OnYardContract.ImageType.CONTENT_URI, null,
                    "Image_Type_Name=?", new String[] { imageType }, null);
            if (cursor == null || !cursor.moveToFirst()) {
                // Fall back to the standard image type
                if (cursor != null) {
                    // The first cursor is closed here because the variable is reassigned and
                    // finally only closes the last one.
                    cursor.close();
                }
                cursor = mContext.get().getContentResolver()
                        .query(OnYardContract.ImageType.CONTENT_URI, null, "Image_Type_Name=?",
                                new String[] { "Standard" }, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    // If neither name is found, the listener receives null, while the error path
                    // below gives it an empty ImageTypeInfo.
                    return null;
                }
            }

            ImageTypeInfo imageTypeInfo = new ImageTypeInfo(cursor);
            return imageTypeInfo;

        } catch (Exception e) {
            LogHelper.logError((Context) params[0], e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Return an empty ImageTypeInfo instead of null on error
        return new ImageTypeInfo();
    }

    @Override
    protected void onPostExecute(ImageTypeInfo imageType) {
        // The fields stay null if doInBackground failed before assigning them; the Context passed
        // on may be null once it has been collected.
        if (mWeakListener != null && mContext != null) {
            GetImageTypeByNameListener listener = mWeakListener.get();
            if (listener != null)
                listener.onImageTypeRetrieved(imageType, mContext.get());
        }
    }
}
