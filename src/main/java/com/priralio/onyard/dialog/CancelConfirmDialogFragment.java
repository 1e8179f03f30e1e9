/*
 * Asks the user to confirm discarding the data collected for the current stock. OK posts a
 * CancelStockEvent on the event bus supplied by the base fragment, leaving the clearing to
 * whichever subscriber handles it. Cancel only closes the dialog.
 */
package com.priralio.onyard.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.priralio.onyard.event.CancelStockEvent;

public class CancelConfirmDialogFragment extends BaseDialogFragment {

    private static final String DIALOG_MESSAGE = "This action will clear all data that has been collected for this stock. Press OK to continue anyway.";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity())
                .setMessage(DIALOG_MESSAGE)
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getEventBus().post(new CancelStockEvent());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    // The empty handler still adds the button, because AlertDialog closes itself
                    // after any of its buttons is clicked.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss the dialog
                    }
                }).create();
    }
}
