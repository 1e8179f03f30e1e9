/*
 * Counts pending-sync sessions from the OnYard provider and returns the number of image sessions
 * plus check-in sessions. getSyncPendingItem first loads up to 3000 distinct session and app id
 * pairs. It then stores the context's ContentResolver in a static field, resets both static
 * counters and classifies each session by app id. The counters keep their values after the call.
 * getSessionData relies on the resolver that an earlier getSyncPendingItem call stored.
 */
package com.priralio.onyard.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.ArrayList;

public class OnYardSyncPendingItem {
    public static int check_in_count;
    public static int image_count;
    private static ContentResolver mContentResolver;

    /**
     * App 1, app 3 and app 5 sessions (one image, one check-in, one photo-first image) add one
     * each, and other apps add nothing. For example, sessions for apps 1, 3 and 5 give 3.
     */
    public static int getSyncPendingItem(Context context) {
        final ArrayList<PendingSyncSession> sessions = getSessionsToSync(context);
        mContentResolver = context.getContentResolver();
        // Both counters are reset here so each call counts from zero and does not add to the
        // previous totals.
        check_in_count = 0;
        image_count =0;
        for (PendingSyncSession session : sessions) {
            pendingSessionData(session);
        }
        return (image_count+check_in_count) ;
    }

    private static void pendingSessionData(PendingSyncSession session) {
        // Unboxing the Integer app id throws NullPointerException if it is null; an id matched by
        // no case changes neither counter.
        switch (session.getAppId()) {
            case 1:
                image_count++;
                break;
            case 3:
                check_in_count++;
                break;
            case 5:
                image_count++;
                break;
        }
    }
    private static int syncPendingCheckInData(String sessionId) {
        return getSessionData(sessionId).size();
    }
    private static int syncPendingImagerData(String sessionId) {
        return getSessionData(sessionId).size();
    }
    private static int syncPendingPFLinkData(String sessionId) {
        return getSessionData(sessionId).size();
    }
    private static ArrayList<PendingSyncSession> getSessionsToSync(Context context) {
        Cursor cur = null;
        try {
            // Only the two columns are requested, and LIMIT 3000 is appended to the sort order
            // string, which caps how many sessions are read.
            cur = context.getContentResolver().query(OnYardContract.DataPendingSync.CONTENT_URI_DISTINCT,
                    new String[] {
                            "Session_ID",
                            "App_ID" }, null, null, "_id ASC " + "LIMIT "
                            + 3000);

            final ArrayList<PendingSyncSession> sessions = new ArrayList<PendingSyncSession>();

            // A null cursor or an empty result returns the empty list; moveToFirst also places the
            // cursor on the first row for the do-while loop.
            if (cur == null || !cur.moveToFirst()) return sessions;

            do {
                final DataPendingSync vo = new DataPendingSync(cur);
                sessions.add(new PendingSyncSession(vo.getSessionID(), vo.getAppId()));
            } while (cur.moveToNext());

            return sessions;

        } finally {
            // The finally block closes the cursor on the early return, on the normal return and if
            // building a row object throws.
            if (cur != null) cur.close();
        }
    }
    private static ArrayList<DataPendingSync> getSessionData(String sessionId) {
        Cursor cur = null;
        try {
            // The stored resolver must already be set by getSyncPendingItem; rows are matched on
            // Session_ID through a bound argument and read in _id order.
            cur = mContentResolver.query(OnYardContract.DataPendingSync.CONTENT_URI,
                    null, "Session_ID=?", new String[]{sessionId},"_id ASC");

            final ArrayList<DataPendingSync> sessions = new ArrayList<>();

            if (cur == null ) return sessions;

            // A new cursor starts before its first row, so moveToNext visits every row, and an
            // empty cursor skips the loop and yields an empty list.
            while (cur.moveToNext()) {
                final DataPendingSync vo = new DataPendingSync(cur);
                sessions.add(vo);
            }
            return sessions;

        } finally {
            if (cur != null) cur.close();
        }
    }
}
