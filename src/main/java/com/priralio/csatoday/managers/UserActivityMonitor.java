package com.priralio.csatoday.managers;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.priralio.csatoday.service.SessionTimerService;

import roboguice.util.Ln;

/**
 * This class keeps track of user activity, caring about being timeout or not.
 */
@Singleton
public class UserActivityMonitor {

    private final Application application;
    @Inject
    LoginManager loginManager;

    @Inject
    UserActivityMonitor(Provider<Application> applicationProvider) {

        application = applicationProvider.get();
    }

    public void startTimer() {

        Ln.d("Starting timer");
        application.startService(new Intent(application, SessionTimerService.class));
    }

    public void stopTimer() {

        // A failure to stop the service is swallowed, so checkin always continues.
        try{
        Ln.d("Stopping timer");
        application.stopService(new Intent(application, SessionTimerService.class));
        } catch (Exception e) {

        }
    }

    /**
     * Checkout user from the system and activate timer if user is logged in.
     */
    public void checkout() {

        // The departure time is recorded and the timer started only while a session token exists.
        if (loginManager.isLoggedIn()) {
            loginManager.setLastActionTimestampToNow();
            startTimer();
        }
    }

    /**
     * Checkin user into the system and deactivate timer.
     * <p/>
     * Return false if the logged-in user's session has timed out.
     */
    public boolean checkin() {

        // The timer is stopped first, whatever the outcome of the timeout check.
        stopTimer();
        boolean isOK = true;

        if (loginManager.isLoggedIn()) {
            if (loginManager.isTimeout()) {
                Ln.d("Timeout.");
                isOK = false;
                loginManager.timeout();
            }
        }

        // This runs in every case, so a later checkin without a checkout never measures from a
        // stale time.
        loginManager.clearLastActionTimestamp();
        return isOK;
    }
}
