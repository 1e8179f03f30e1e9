package com.priralio.onyard.dialog;

import androidx.fragment.app.DialogFragment;

import com.priralio.onyard.application.OnYardApplication;
import com.squareup.otto.Bus;

/**
 * Base of the OnYard dialogs: gives them the application's event bus to post their answer on.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public Bus getEventBus() {
        return ((OnYardApplication) requireActivity().getApplication()).getEventBus();
    }
}
