package com.priralio.onyard.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the sync manager the OnYard sync adapter (res/xml/syncadapter.xml); one adapter serves
 * every bind.
 */
public class OnYardSyncService extends Service {

    private static final Object sLock = new Object();
    private static OnYardSyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (sLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new OnYardSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
