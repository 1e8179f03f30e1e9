package com.priralio.onyard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import com.priralio.csatoday.R;

/**
 * Base for screens that run in check-in mode (1) or imager mode (2).
 */
public abstract class SinglePageActivity extends BaseActivity {
    private int mMode;
    private String mActionBarTitle = "OnYard";
    private int mActionBarColor = R.color.iaa_red;
    private int mActionBarIcon = R.drawable.onyard_icon;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityMode(getIntent());
    }

    /**
     * Sets up the activity mode from the intent, along with the matching action bar
     * title, color and icon.
     */
    private void setActivityMode(Intent intent){
        // With no intent or no "activity_mode" extra, the mode falls back to 2.
        if(intent != null && intent.hasExtra("activity_mode")) {
            mMode = intent.getIntExtra("activity_mode", 2);
        }
        else {
            mMode = 2;
        }
		// Any value other than 1 falls through to the imager settings. Only the title is applied
		// later, in onCreateOptionsMenu.
		switch(mMode) {
			case 1:
				mActionBarColor = R.color.checkin_green;
				mActionBarIcon = R.drawable.ic_action_paste;
				mActionBarTitle = "Check-In";
				break;
			case 2:
			default:
				mActionBarColor = R.color.imager_blue;
				mActionBarIcon = R.drawable.ic_action_camera;
				mActionBarTitle = "Imager";
				break;
		}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each subclass supplies its menu resource through getMenuId.
        getMenuInflater().inflate(getMenuId(), menu);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setTitle(mActionBarTitle);

        return true;
    }

    protected abstract int getMenuId();

    /**
     * Gets the check-in/imager mode this activity is running in.
     * @return The mode, 1 for check-in or 2 for imager.
     */
    protected int getMode() {
        return mMode;
    }
}
