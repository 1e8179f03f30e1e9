package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.priralio.csatoday.Fragments.Eva.BusinessStorageFragment;
import com.priralio.csatoday.R;

/**
 * Hosts BusinessStorageFragment, passing the "sell_from_location" extra on as its argument of the
 * same name. The fragment finishes this activity once a location is chosen.
 */
public class BusinessStorageFacilityActivity extends AbstractActivity {
    private static String SCREEN_NAME = BusinessStorageFacilityActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isSellFromLocation = getIntent().getBooleanExtra("sell_from_location", false);
        BusinessStorageFragment fragment = new BusinessStorageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("sell_from_location", isSellFromLocation);
        fragment.setArguments(bundle);
        setFragmentContentView(fragment, savedInstanceState);
        getSupportActionBar().setTitle(isSellFromLocation ? R.string.eva_location_sell_from_location
                : R.string.eva_location_business_storage_facility);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * The fragment asks for the location permission on this activity (request code 2), so the
     * answer is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_pane);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
