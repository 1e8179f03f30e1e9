/*
 * Immutable pair of a session id and an app id, built from a pending-sync row and classified by
 * its app id when pending items are counted.
 */
package com.priralio.onyard.sync;

/**
 * Value object holding a pending sync session.
 */
public class PendingSyncSession {
    private final String mSessionId;
    private final Integer mAppId;

    public PendingSyncSession(String mSessionId,Integer mAppId) {
        this.mSessionId = mSessionId;
        this.mAppId = mAppId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public Integer getAppId() { return mAppId;}
}
