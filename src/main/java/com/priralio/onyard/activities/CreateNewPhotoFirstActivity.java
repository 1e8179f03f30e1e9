/*
 * Shows the photo-first capture screen: a toolbar and CreateNewPhotoFirstFragment placed in the
 * stock frame. The Save item is shown only while isSaveAllowed holds. Its visibility is worked out
 * again on every resume and on each SaveConditionsChangedEvent, which arrives only while the
 * activity is resumed and registered on the bus. Back and Up both go through confirmLeave. A
 * CancelStockEvent closes the screen and deletes the unsaved images. saveData checks the same
 * conditions again before it builds the PhotoFirstField it commits and returns.
 */
package com.priralio.onyard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.priralio.csatoday.R;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.classes.PhotoFirstField;
import com.priralio.onyard.dialog.CancelConfirmDialogFragment;
import com.priralio.onyard.event.CancelStockEvent;
import com.priralio.onyard.event.SaveConditionsChangedEvent;
import com.priralio.onyard.fragments.CreateNewPhotoFirstFragment;
import com.priralio.onyard.fragments.PhotoFirstTopPanelFragment;
import com.priralio.onyard.session.PhotoFirstSessionData;
import com.priralio.onyard.utility.ImageDirHelper;
import com.squareup.otto.Subscribe;

/**
 * Photo-first capture: hosts CreateNewPhotoFirstFragment (provider and VIN panel above the image
 * grid). Saving commits the images of the photo-first session and returns result 31 with the
 * capture's control id, provider and vehicle.
 */
public class CreateNewPhotoFirstActivity extends SinglePageActivity {

    private CreateNewPhotoFirstFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure while setting up the screen ends in the fatal dialog, whose OK closes the
        // screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_stock);

            Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            mFragment = new CreateNewPhotoFirstFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.stock_fragment_frame, mFragment)
                    .commit();
        } catch (Exception e) {
            showFatalErrorDialog("There was an error initializing OnYard.");
            logError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Images taken or deleted meanwhile change whether saving is allowed.
        invalidateOptionsMenu();
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_stock;
    }

    private PhotoFirstSessionData getPFSessionData() {
        return ((OnYardApplication) getApplication()).getPFSessionData();
    }

    /**
     * Saving needs the images (the fragment's check) and a provider with a VIN or control id (the
     * top panel's check).
     */
    private boolean isSaveAllowed() {
        // Before the fragment has created its top panel, this is false, so Save stays hidden and
        // saveData refuses.
        PhotoFirstTopPanelFragment topPanel = mFragment == null ? null : mFragment.mDetailsFragment;
        return topPanel != null && mFragment.isSaveAllowed() && topPanel.isSavedAllowedTopPanel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        boolean allowed = isSaveAllowed();
        // The menu is rebuilt on each invalidateOptionsMenu, so this visibility always follows the
        // current conditions.
        menu.findItem(R.id.action_save).setVisible(allowed);
        // The grid is told the same result only once its view exists.
        if (mFragment != null && mFragment.mImagerGridFragment != null
                && mFragment.mImagerGridFragment.getView() != null) {
            mFragment.mImagerGridFragment.checkSaveData(allowed);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveData();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            confirmLeave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unsaved images are only dropped after the user confirms.
     */
    private void confirmLeave() {
        PhotoFirstSessionData session = getPFSessionData();
        // With no session, or nothing unsaved, the screen closes at once.
        if (session != null && session.hasUnsavedData()) {
            new CancelConfirmDialogFragment().show(getSupportFragmentManager(), "cancel_confirm_dialog");
        } else {
            finish();
        }
    }

    @Subscribe
    public void onSaveConditionsChanged(SaveConditionsChangedEvent event) {
        invalidateOptionsMenu();
    }

    @Subscribe
    public void onStockCancel(CancelStockEvent event) {
        // The images are deleted through the application context, which stays usable after finish.
        finish();
        ImageDirHelper.deleteAllUnsavedImages(getApplicationContext());
    }

    /**
     * Commits the capture's images under its VIN (when decoded) or control id, and returns the
     * capture to the caller with result 31.
     */
    public void saveData() {
        try {
            if (!isSaveAllowed()) {
                showErrorDialog("Select a provider, enter a VIN or control ID, and take the images before saving.");
                return;
            }
            PhotoFirstTopPanelFragment topPanel = mFragment.mDetailsFragment;
            // A VIN, when present, wins over the control id. With a VIN entered, the VIN is sent
            // as control_id with control_id_vin 1; with no VIN, the typed control id is sent with
            // 0.
            boolean isVin = topPanel.vin.length() > 0;

            PhotoFirstField field = new PhotoFirstField();
            field.setControl_id(isVin ? topPanel.vin : topPanel.control_id);
            field.setControl_id_vin(isVin ? 1 : 0);
            field.setModel_year(topPanel.model_year);
            // A missing make or model becomes an empty string, so the result extras never carry
            // null names.
            field.setMake_name(topPanel.make_name == null ? "" : topPanel.make_name);
            field.setModel_name(topPanel.model_name == null ? "" : topPanel.model_name);
            field.setSalvage_provider_id(topPanel.spid);
            field.setPfcreateuser(new OnYardPreferences(this).getCSATodayUserName());
            getPFSessionData().commitPhotoFirstData(getApplicationContext(), field);

            Intent result = new Intent();
            result.putExtra("control_id", field.getControl_id());
            result.putExtra("provider_id", field.getSalvage_provider_id());
            result.putExtra("control_id_vin", field.getControl_id_vin());
            result.putExtra("year_id", field.getModel_year());
            result.putExtra("make_id", field.getMake_name());
            result.putExtra("model_id", field.getModel_name());
            // The caller reads the capture back from these extras under result code 31.
            setResult(31, result);
            finish();
        } catch (Exception e) {
            // A failed commit shows the fatal dialog, so the screen closes without returning
            // result 31.
            showFatalErrorDialog("There was an error saving data.");
            logError(e);
        }
    }
}
