package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.priralio.csatoday.Fragments.BidApprovalBranchMainFragment;

/**
 * Opened from a bid-offer notification, or after the login that such a notification started. The
 * offers are managed in the bid-approval screens, so it shows the bid-approval branch list. Without
 * a session it sends the user to LoginActivity instead.
 */
public class ManageOfferActivity extends AbstractActivity {
    private static String SCREEN_NAME = "Manage Offer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loginManager.promptForLoginIfNeed(this, 0)) {
            return;
        }
        setFragmentContentView(new BidApprovalBranchMainFragment(), savedInstanceState);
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
