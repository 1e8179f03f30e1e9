/*
 * The screen for choosing the branch to deliver to. It puts the fragment into the base class's
 * content pane, titles the bar, and closes itself on the Up arrow.
 */
package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.priralio.csatoday.Fragments.Eva.DeliverToIAABranchFragment;
import com.priralio.csatoday.R;

/**
 * Hosts DeliverToIAABranchFragment, which lists the branches and finishes this activity once one
 * is chosen.
 */
public class DeliverToIAABranchActivity extends AbstractActivity {
    private static String SCREEN_NAME = DeliverToIAABranchActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before getSupportActionBar, because it installs a toolbar as the action
        // bar when the theme gives none; otherwise the title call could meet null.
        setFragmentContentView(new DeliverToIAABranchFragment(), savedInstanceState);
        getSupportActionBar().setTitle(R.string.eva_location_deliver_to_iaa);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
