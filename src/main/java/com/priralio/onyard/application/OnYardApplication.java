package com.priralio.onyard.application;

import android.app.Application;

import com.priralio.onyard.session.PhotoFirstSessionData;
import com.priralio.onyard.utility.LogHelper;
import com.squareup.otto.Bus;

/**
 * Application base of the OnYard part. It holds the one event bus every OnYard screen and task
 * posts on, the salvage provider picked for photo-first capture, and the photo-first session
 * shared by the screens of one capture.
 */
public abstract class OnYardApplication extends Application {

    /**
     * Posts and registrations must happen on the main thread (Otto's default enforcer).
     */
    private final Bus mEventBus = new Bus();

    private String mSelectedProvider = "";
    private int mSelectedProviderID = 0;

    private PhotoFirstSessionData mPFSessionData = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.setLogMode(getOnYardLogMode());
        // The image tasks re-encode with OpenCV: its native library is loaded once, where the app starts.
        nu.pattern.OpenCV.loadLocally();
    }

    public abstract OnYard.LogMode getOnYardLogMode();

    public abstract String getOnYardServiceURLBase();

    public Bus getEventBus() {
        return mEventBus;
    }

    public String getSelectedProvider() {
        return mSelectedProvider;
    }

    public void setSelectedProvider(String selectedProvider) {
        mSelectedProvider = selectedProvider;
    }

    public int getSelectedProviderID() {
        return mSelectedProviderID;
    }

    public void setSelectedProviderID(int selectedProviderID) {
        mSelectedProviderID = selectedProviderID;
    }

    /**
     * The photo-first session created last, or null before the first one.
     */
    public PhotoFirstSessionData getPFSessionData() {
        return mPFSessionData;
    }

    /**
     * Starts a new photo-first session for the given stock ("0" before a stock exists). It posts
     * SessionDataCreatedEvent on the bus once its image data is ready.
     */
    public PhotoFirstSessionData createPFSessionData(String stockNo) {
        mPFSessionData = new PhotoFirstSessionData(stockNo, this, mEventBus, 0);
        return mPFSessionData;
    }

    /**
     * Drops the "000-" prefix of a stock number for display, e.g. "000-12345678" gives
     * "12345678". A text holding such a stock number loses the prefix the same way.
     */
    public static String removeZeroFromStock(String stockNo) {
        if (stockNo == null) {
            return null;
        }
        return stockNo.replaceFirst("000-", "");
    }
}
