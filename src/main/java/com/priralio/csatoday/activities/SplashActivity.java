/*
 * Shows the launch screen through RoboGuice's splash activity, opening the suggestions data source
 * once and closing it again, and then starts LoginActivity when the base class asks for the next
 * activity.
 */
package com.priralio.csatoday.activities;

import android.content.Intent;
import android.os.Bundle;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.SQLiteDataBaseUtils.SQLiteAssetException;
import com.priralio.csatoday.utils.SQLiteDataBaseUtils.SuggestionsDataSource;

import roboguice.activity.RoboSplashActivity;

public class SplashActivity extends RoboSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // If open() throws SQLiteAssetException, the stack trace is printed and startup continues;
        // close() runs whether or not opening succeeded.
        SuggestionsDataSource dataSource = new SuggestionsDataSource(this);
        try {
            dataSource.open();
        } catch (SQLiteAssetException e) {
            dataSource.close();
            e.printStackTrace();
        }

        dataSource.close();
    }

    @Override
    protected void startNextActivity() {
        Intent mainActivity = new Intent(this, LoginActivity.class);
        // SINGLE_TOP reuses a LoginActivity that is already on top of the stack instead of
        // stacking a second copy.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivity);

    }
}
