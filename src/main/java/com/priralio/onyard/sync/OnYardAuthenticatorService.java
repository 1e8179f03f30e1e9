package com.priralio.onyard.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the OnYard account's authenticator (res/xml/authenticator.xml).
 */
public class OnYardAuthenticatorService extends Service {

    private OnYardAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new OnYardAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
