/*
 * Offers to link matching images to the current assignment through a custom dialog. newInstance
 * stores the message, control id and salvage provider id as fragment arguments, so they are kept
 * when the fragment is recreated. onCreateDialog reads them back, fills the inflated layout's
 * texts and uses two text views as buttons. Confirming starts a CommitPFLinkImageTask with those
 * values, the current stock number, a local timestamp and the user name, then dismisses.
 * Cancelling only dismisses.
 */
package com.priralio.onyard.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.onyard.task.CommitPFLinkImageTask;
import com.priralio.onyard.utility.DataHelper;

public class LinkImageDialogFragment extends BaseDialogFragment {

    private static final String MESSAGE = "message";
    private static final String CONTROL_ID = "link_control_id";
    private static final String SALVAGE_PROVIDER_ID = "salvage_prd";

    /**
     * Build instances only through this factory, since onCreateDialog reads every value from
     * getArguments() and would fail if no bundle had been set.
     */
    public static LinkImageDialogFragment newInstance(String message, String control_id, int _salvageProviderId)
    {
        LinkImageDialogFragment dialogFragment = new LinkImageDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putString(CONTROL_ID, control_id);
        bundle.putInt(SALVAGE_PROVIDER_ID, _salvageProviderId);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater mInflater = getActivity().getLayoutInflater();
        // The parent is null because the view is handed to the AlertDialog below rather than
        // attached to an existing container.
        View view = mInflater.inflate(R.layout.custom_pf_linking_dialog, null);
        String message = getArguments().getString(MESSAGE);
        // These are final so that the anonymous click listener can capture them.
        final String controlId = getArguments().getString(CONTROL_ID);
        final int salvageProviderId = getArguments().getInt(SALVAGE_PROVIDER_ID);

        TextView txtViewHeader = (TextView) view.findViewById(R.id.txt_dialog_header);
        txtViewHeader.setText("We have found images that are a match for this vehicle.");
        TextView txtViewBody = (TextView) view.findViewById(R.id.txt_dialog_body);
        txtViewBody.setText(message);
        TextView txtViewFooter = (TextView) view.findViewById(R.id.txt_dialog_footer);
        txtViewFooter.setText("Would you like to include those images to this assignment?");

        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_dialog_confirm);
        final CSATodayApplication application = (CSATodayApplication) getActivity().getApplication();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The stock number and timestamp are read when the button is clicked, not when
                    // the dialog is built.
                    new CommitPFLinkImageTask().execute(getActivity(), controlId,Integer.valueOf(application.getEvaApplicationObject().getEvaResponseModel().StockNumber), DataHelper.convertUnixUtcToLocal(DataHelper.getUnixUtcTimeStamp()),application.getUserName(),salvageProviderId);
                    dismiss();
            }
        });
        TextView txtViewCancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);
        txtViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }
}
