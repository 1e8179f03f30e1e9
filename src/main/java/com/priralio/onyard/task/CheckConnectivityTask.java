/*
 * Checks off the main thread whether a network is available and the server answers, then posts the
 * result as a ConnectivityCheckedEvent on the Otto bus given as the second parameter.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.event.ConnectivityCheckedEvent;
import com.priralio.onyard.sync.HTTPHelper;
import com.squareup.otto.Bus;

public class CheckConnectivityTask extends AsyncTask<Object, Void, Boolean> {

    /**
     * Static, so every instance shares it and each run overwrites it before posting.
     */
    private static Bus sBus;

    @Override
    protected Boolean doInBackground(Object... params) {

        try {
            // Extract parameters
            Context ctx = (Context) params[0];
            sBus = (Bus) params[1];

            // The server check runs only when the network check passes, because && short-circuits.
            boolean connectivityOK = HTTPHelper.isNetworkAvailable(ctx) &&
                    HTTPHelper.isServerAvailable(ctx);

            return connectivityOK;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean connectivityOK) {

        // Post the connectivity result to the Otto bus
        if (sBus != null)
            sBus.post(new ConnectivityCheckedEvent(connectivityOK));
    }
}
