/*
 * Deletes one image file off the main thread by passing the path in params[0] to
 * ImageDirHelper.deleteImage.
 */
package com.priralio.onyard.task;

import android.os.AsyncTask;

import com.priralio.onyard.utility.ImageDirHelper;

public class DeleteImageTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(final Object... params) {

        ImageDirHelper.deleteImage((String) params[0]);

        return null;
    }
}
