/*
 * Shows a non-cancelable progress dialog inflated from a layout, and holds its Context only
 * weakly. show builds the dialog on first use; hide cancels and drops it, so the next show builds
 * a new one. If the Context has been collected, no dialog is built and show does nothing.
 */
package com.priralio.csatoday.oktasso;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priralio.csatoday.R;

import java.lang.ref.WeakReference;

public class OktaProgressDialog {

    /**
     * The reference is weak, so this object does not keep the Context alive.
     */
    WeakReference<Context> mContext;
    AlertDialog dialog;

    public OktaProgressDialog(Context context) {
        this.mContext = new WeakReference<Context>(context);
    }

    public void show() {
        show(null);
    }

    /**
     * The message only counts when the dialog is built, so show("B") while an earlier dialog
     * exists shows the old text again.
     */
    public void show(String message) {
        if (dialog == null) {
            dialog = createAlertDialog(message);
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    public void hide() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    private AlertDialog createAlertDialog(String message) {

        if (mContext.get() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
            builder.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View progressDialogView = inflater.inflate(R.layout.layout_progress_dialog, null, false);

            // A null message falls back to the progress_dialog_message string resource.
            if (message == null) {
                message = mContext.get().getString(R.string.progress_dialog_message);
            }
            ((TextView) progressDialogView.findViewById(R.id.message_textview)).setText(message);

            builder.setView(progressDialogView);
            return builder.create();
        } else {
            return null;
        }
    }
}
