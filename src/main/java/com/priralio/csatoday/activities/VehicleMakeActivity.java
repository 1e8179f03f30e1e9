package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.priralio.csatoday.Fragments.Eva.VehicleMakeFragment;

/**
 * Hosts VehicleMakeFragment; the "bundle_extra" bundle (is_make_string, salvage_Type, model_year,
 * make_code, make_name) becomes its arguments. The fragment sets the title and finishes this
 * activity once a make or model is chosen.
 */
public class VehicleMakeActivity extends AbstractActivity {
    private static String SCREEN_NAME = VehicleMakeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getIntent().getBundleExtra("bundle_extra");
        VehicleMakeFragment fragment = new VehicleMakeFragment();
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        setFragmentContentView(fragment, savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
