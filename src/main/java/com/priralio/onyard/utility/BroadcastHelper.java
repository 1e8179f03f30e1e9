package com.priralio.onyard.utility;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the sync broadcasts the home and menu screens listen for (pending counts, sync progress,
 * sync end).
 */
public final class BroadcastHelper {

    public static final String ACTION_UPDATE_SYNC_INFO = "com.priralio.onyard.UPDATE_SYNC_INFO";
    public static final String ACTION_SYNC_COMPLETED = "com.priralio.onyard.SYNC_COMPLETED";

    public static final String EXTRA_SYNC_STARTED = "sync_started";
    public static final String EXTRA_SYNC_IS_ERROR = "sync_is_error";
    public static final String EXTRA_SYNC_ERROR_MSG = "sync_error_msg";
    public static final String EXTRA_SYNC_SUCCESSFUL = "sync_successful";
    /**
     * True on the last update of a commit, false on the updates sent per saved item.
     */
    public static final String EXTRA_COMMIT_COMPLETE = "commit_complete";

    private BroadcastHelper() {
    }

    /**
     * The pending-sync rows changed: receivers recount them.
     */
    public static void sendUpdatePendingSyncInfoBroadcast(Context context, boolean commitComplete) {
        Intent intent = new Intent(ACTION_UPDATE_SYNC_INFO);
        intent.putExtra(EXTRA_COMMIT_COMPLETE, commitComplete);
        send(context, intent);
    }

    /**
     * A sync has started.
     */
    public static void sendSyncStartedBroadcast(Context context) {
        Intent intent = new Intent(ACTION_UPDATE_SYNC_INFO);
        intent.putExtra(EXTRA_SYNC_STARTED, true);
        send(context, intent);
    }

    /**
     * A sync failed with the given message, which the pending-sync pop-up shows.
     */
    public static void sendSyncErrorBroadcast(Context context, String errorMessage) {
        Intent intent = new Intent(ACTION_UPDATE_SYNC_INFO);
        intent.putExtra(EXTRA_SYNC_IS_ERROR, true);
        intent.putExtra(EXTRA_SYNC_ERROR_MSG, errorMessage);
        send(context, intent);
    }

    /**
     * A sync has ended, successfully or not.
     */
    public static void sendSyncCompletedBroadcast(Context context, boolean successful) {
        Intent intent = new Intent(ACTION_SYNC_COMPLETED);
        intent.putExtra(EXTRA_SYNC_SUCCESSFUL, successful);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        // Only this app's receivers get it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
