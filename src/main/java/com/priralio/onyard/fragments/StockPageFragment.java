package com.priralio.onyard.fragments;

import com.priralio.onyard.session.SessionData;

/**
 * Base of the pages that collect data for one stock. The hosting activity shows its save action
 * only while the page allows saving.
 */
public abstract class StockPageFragment extends PageFragment {

    public abstract boolean isSaveAllowed();

    /**
     * The session of the stock this page works on.
     */
    protected SessionData getSessionData() {
        return SessionData.getActiveSession();
    }
}
