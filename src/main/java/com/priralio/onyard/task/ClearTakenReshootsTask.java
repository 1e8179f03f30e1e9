/*
 * Deletes one ImageReshoot row for each given reshoot entry, matched on stock number, image order
 * and image set. Parameters are the entry list followed by a Context; the first exception stops
 * the remaining deletes and is logged.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.ImageReshootInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.ArrayList;

public class ClearTakenReshootsTask extends AsyncTask<Object, Void, Void>
{
    @Override
    protected Void doInBackground(Object... params)
    {
        try
        {
            // Extract parameters
            ArrayList<ImageReshootInfo> reshootingImages =
                    (ArrayList<ImageReshootInfo>) params[0];
            Context ctx = (Context) params[1];

            for (ImageReshootInfo reshootingImage : reshootingImages)
            {
                // Order and set are converted to text to fill the placeholders, in the same order
                // as the selection.
                String[] queryParameters = new String[]{reshootingImage.getStockNumber(),
                        String.valueOf(reshootingImage.getImageOrder()),
                        String.valueOf(reshootingImage.getImageSet())};
                ctx.getContentResolver().delete(
                        OnYardContract.ImageReshoot.CONTENT_URI,
                        "Stock_Number=? AND " +
                                "Image_Order=? AND " +
                                "Image_Set=?",
                        queryParameters);
            }
        } catch (Exception ex)
        {
            // Rereads the Context from params because ctx is scoped to the try block.
            LogHelper.logError((Context) params[1], ex, this.getClass().getSimpleName());
        }

        return null;
    }
}
