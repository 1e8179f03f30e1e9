/*
 * Hosts ResidenceFragment and passes it two flags from the starting intent. When "nogps" is set,
 * the toolbar gets the storage facility title. Leaving by Back or Up then opens
 * BusinessStorageFacilityActivity, unless the screen was started with "sell_from_location".
 */
package com.priralio.csatoday.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.priralio.csatoday.Fragments.Eva.ResidenceFragment;
import com.priralio.csatoday.R;

public class ResidenceActivity extends AbstractActivity {
    private static String SCREEN_NAME = ResidenceActivity.class.getSimpleName();
    private boolean isNoGPSToShow = false;
    private boolean isFromSellFromLocation = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residence);

        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        isNoGPSToShow = intent.getBooleanExtra("nogps", false);
        isFromSellFromLocation = intent.getBooleanExtra("sell_from_location", false);
        ResidenceFragment residenceFragment = new ResidenceFragment();
        Bundle bundle = new Bundle();
        if(isNoGPSToShow) {
            toolbar.setTitle(getString(R.string.eva_location_new_storage_facility_title));
        }
        // The fragment receives the second flag under the key "from_sell_from_location", which
        // differs from the intent key.
        bundle.putBoolean("nogps", isNoGPSToShow);
        bundle.putBoolean("from_sell_from_location", isFromSellFromLocation);
        residenceFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.residence_fragment, residenceFragment);
        // The first fragment also goes on the back stack.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override public void onBackPressed() {
        // For example, nogps true with sell_from_location false opens the storage facility screen
        // before this one finishes; any other pair of values only finishes this screen.
        if (!isFromSellFromLocation && isNoGPSToShow) {
            startActivity(new Intent(this, BusinessStorageFacilityActivity.class));
        }
        this.finish();
        super.onBackPressed();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Up follows the same rule as Back and returns true, so the superclass does not handle
            // the event.
            if (!isFromSellFromLocation && isNoGPSToShow) {
                startActivity(new Intent(this, BusinessStorageFacilityActivity.class));
            }
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
