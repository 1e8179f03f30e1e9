package com.priralio.onyard.event;

/**
 * Asks the hosting activity to show or hide its progress dialog.
 */
public class ToggleProgressDialogEvent {
    private final boolean mShowDialog;

    public ToggleProgressDialogEvent(boolean showDialog) {
        mShowDialog = showDialog;
    }

    public boolean shouldShowDialog() {
        return mShowDialog;
    }
}
