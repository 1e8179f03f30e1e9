/*
 * Shows the adjuster layout with a toolbar as the action bar, an up arrow and white title text,
 * and closes when the up arrow is pressed. If the logged-in user's security model has
 * VRDAssignments set, the title becomes the contact label. The chained null checks keep the
 * default title when the login data is missing.
 */
package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;

public class AdjusterActivity extends AbstractActivity {

    private ActionBar mActionBar;
    private static String SCREEN_NAME = AdjusterActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjuster);

        Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar);

        if (tool_bar != null) {
            setSupportActionBar(tool_bar);
            mActionBar = getSupportActionBar();
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            tool_bar.setTitleTextColor(getResources().getColor(R.color.iaa_white));

            CSATodayApplication mApp = (CSATodayApplication) getApplication();
            if (mApp.getLoginModel() != null && mApp.getLoginModel().SecutityModel != null && mApp.getLoginModel().SecutityModel.VRDAssignments) {

                this.getSupportActionBar().setTitle(R.string.lbl_contact);
            }
        }


        // mActionBar is set only when the toolbar exists, so this repeats the up-arrow setting
        // only in that case.
        if (mActionBar != null)
            mActionBar.setDisplayHomeAsUpEnabled(true);


    }


    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Other menu items go to the base class. Home finishes the activity and reports the event
        // as handled.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }


}
