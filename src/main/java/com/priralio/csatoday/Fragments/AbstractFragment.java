package com.priralio.csatoday.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.activities.HomeActivity;

/**
 * Base of the app's fragments. It keeps the application, the hosting HomeActivity (null when the
 * host is another activity) and the host's support action bar (null when the host has none).
 */
public abstract class AbstractFragment extends Fragment {

    protected CSATodayApplication csaApplication;
    protected HomeActivity mHomeActivity;
    protected ActionBar mActionBar;

    public abstract String getScreenName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        csaApplication = (CSATodayApplication) activity.getApplication();
        mHomeActivity = activity instanceof HomeActivity ? (HomeActivity) activity : null;
        readActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host may set its toolbar as action bar after attaching the fragments of its layout.
        readActionBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A re-created host sets its toolbar only after restoring its fragments.
        readActionBar();
    }

    private void readActionBar() {
        if (getActivity() instanceof AppCompatActivity) {
            mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
    }
}
