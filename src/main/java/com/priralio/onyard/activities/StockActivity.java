/*
 * Hosts one stock page fragment, chosen by the check-in/imager mode from SinglePageActivity: mode
 * 1 gets a check-in page and any other mode an imager page. The save menu item follows the
 * fragment's isSaveAllowed(). Otto subscriber methods rebuild the menu when save conditions
 * change, and also handle cancel and progress-spinner events. Results from activities started by
 * the fragment are held in onActivityResult and replayed to the check-in fragment in
 * onResumeFragments. Back or up with unsaved session data asks for confirmation first. Saving
 * commits the session, sets a mode-specific result and finishes.
 */
package com.priralio.onyard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.priralio.csatoday.R;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.dialog.CancelConfirmDialogFragment;
import com.priralio.onyard.event.CancelStockEvent;
import com.priralio.onyard.event.SaveConditionsChangedEvent;
import com.priralio.onyard.event.ToggleProgressDialogEvent;
import com.priralio.onyard.fragments.StockCheckinPageFragment;
import com.priralio.onyard.fragments.StockImagerPageFragment;
import com.priralio.onyard.fragments.StockPageFragment;
import com.priralio.onyard.utility.ImageDirHelper;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

public class StockActivity extends SinglePageActivity {

    /**
     * Set in onActivityResult and cleared in onResumeFragments, so each held result is delivered
     * once.
     */
    private boolean mReturningWithResult;
    /**
     * The request code with the fragment bits removed, paired with mResultCode and mData until
     * onResumeFragments replays them.
     */
    private int mRequestCode;
    private int mResultCode;
	private Intent mData;
	/**
	 * Taken from the launching intent (defaulting to -1) and echoed back unchanged in the save
	 * result.
	 */
	private int come_from;

	/**
	 * The single page fragment created in initializeFragments. Other methods cast it to the
	 * concrete page type they need.
	 */
	private Fragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			// Any failure during setup shows a fatal error dialog rather than crashing.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_stock);

			Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
			if(toolbar != null) {
				setSupportActionBar(toolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled (true);
				toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
				getSupportActionBar().setHomeButtonEnabled(true);
			}

			come_from = getIntent().getIntExtra("come_from", -1);
			initializeFragments();
			// Clears Picasso's image cache before the page fragment starts showing images.
			PicassoTools.clearCache(Picasso.with(this));
			
		}
		catch(Exception e) {
			showFatalErrorDialog("There was an error initializing OnYard.");
			logError(e);
		}
    }
	@Override
	protected void onResume(){
		try {
			super.onResume();
			// Rebuilds the menu on every resume so the save button reflects the current save
			// conditions.
			invalidateOptionsMenu();
		}
		catch(Exception e) {
			showFatalErrorDialog("There was an error loading the page.");
			logError(e);
		}
	}
    /**
     * Takes care of calling the onActivityResult that should normally be handled by the
     * child fragment.
     */
    @Override
    public void onResumeFragments() {
        try{
            super.onResumeFragments();

            // The held result is handed on only here, after the fragments have resumed, not
            // straight from onActivityResult.
            if(mReturningWithResult) {
                ((StockCheckinPageFragment)mFragment).getOnActivityResultFragment().onActivityResult(mRequestCode, mResultCode, mData);
            }

            // Cleared unconditionally, so a result is never replayed twice.
            mReturningWithResult = false;
        }catch(Exception e)
        {
            logWarning(e);
        }
    }
	protected int getMenuId(){
		return R.menu.menu_stock;
	}

    /**
     * Receives results of activities started by child fragments and keeps them so that
     * onResumeFragments() can pass them on to the right child fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);

            // the upper 16 bits are set when the request came from a fragment
            if(requestCode >> 16 != 0) {
                // For example, requestCode 0x10005 has nonzero upper bits, so it is held with
                // mRequestCode = 5. A plain code such as 5 is left to the superclass only.
                mReturningWithResult = true;
                mRequestCode = requestCode & 0xffff;
                mResultCode = resultCode;
				mData = intent;
            }
        } catch (Exception e) {
            logWarning(e);
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				// In check-in mode the fragment handles back first, and a true return ends
				// handling. Otherwise unsaved session data raises the cancel-confirm dialog.
				// Without either, default back handling applies.
				if ((getMode() == 1 ) && ((StockCheckinPageFragment) mFragment).onBackPressed()) {
					return true;
				} else if (getSessionData().hasUnsavedData()) {
					CancelConfirmDialogFragment dialog = new CancelConfirmDialogFragment();
					dialog.show(getSupportFragmentManager(), "cancel_confirm_dialog");
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		catch(Exception e) {
			logWarning(e);
		}
		// Reached only when an exception was logged, so the key is reported as not handled.
		return false;
	}
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // EVENT SUBSCRIBERS
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Subscribe
    public void onStockCancel(CancelStockEvent csEvent) {
        try {
            // The activity is finished first, then temporary images are deleted. On any error it
            // still finishes.
            cancelStockSelection();
            // Delete temp images if present
            ImageDirHelper.deleteAllUnsavedImages(getApplicationContext());
        }
        catch(Exception e) {
            logError(e);
            finish();
        }
    }

    /**
     * Depending on which mode was used, find the correct mFragment to instantiate and
     * set the fragment frame's fragment.
     */
    private void initializeFragments() {
        // Every mode other than 1, including the default 2, gets the imager page.
        if(getMode() != 1){
            mFragment = new StockImagerPageFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.stock_fragment_frame, mFragment)
                    .commit();
        }
        else {
            mFragment = new StockCheckinPageFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.stock_fragment_frame, mFragment)
                    .commit();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuItem saveButton = menu.findItem(R.id.action_save);


        StockPageFragment mStockFragment = (StockPageFragment) mFragment;

        // This is null in check-in mode, so only the imager grid is told whether saving is
        // allowed.
        StockImagerPageFragment mImager = (mFragment instanceof StockImagerPageFragment) ? ((StockImagerPageFragment)mFragment) : null;


        if (mStockFragment != null) {
            // The save item is shown or hidden each time the menu is rebuilt, which happens on
            // resume and on save-condition events.
            if (mStockFragment.isSaveAllowed()) {
                saveButton.setVisible(true);
                if(mImager != null){
                    // tell the imager grid whether saving is allowed
                    mImager.mImagerGridFragment.checkSaveData(true);
                }
            }
            else {
                saveButton.setVisible(false);
                if(mImager != null){
                    mImager.mImagerGridFragment.checkSaveData(false);
                }
            }
        }

        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (item.getItemId() == R.id.action_save) {
				saveData();
				return true;
			} else if (item.getItemId() == android.R.id.home) {
				hideSoftKeyboard();
				// With unsaved data, up shows the confirmation dialog and returns false instead of
				// finishing.
				if (getSessionData().hasUnsavedData()) {
					CancelConfirmDialogFragment dialog = new CancelConfirmDialogFragment();
					dialog.show(getSupportFragmentManager(), "cancel_confirm_dialog");
					return false;
				} else {
					finish();
				}
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		catch(Exception e) {
			showFatalErrorDialog("There was an error saving data.");
			logError(e);
		}
		return false;
	}
    @Subscribe
    public void onSaveConditionsChanged(SaveConditionsChangedEvent changeEvent) {
        try {
            // Triggers onCreateOptionsMenu again, which re-reads isSaveAllowed() from the
            // fragment.
            invalidateOptionsMenu();
        }
        catch(Exception e) {
            showErrorDialog("There was an error processing check-in data. Please try again.");
            logError(e);
        }
    }

    private void cancelStockSelection() {
        finish();
    }

	/**
	 * Displays or hides the progress spinner dialog, depending on the event.
	 */
	@Subscribe
	public void toggleProgressDialog(ToggleProgressDialogEvent toggleEvent){
		if(toggleEvent.shouldShowDialog()) {
			showProgressDialog();
		}
		else {
			dismissProgressDialog();
		}
	}

    /**
     * Save the session data and return out of the activity
     */
    public void saveData() {
        hideSoftKeyboard();

        // Commits the session before the result intent reads the stock number and flags from it.
        getSessionData().commitData(getApplicationContext());
        Intent mIntent = new Intent();
        mIntent.putExtra("stock_no", getSessionData().getStockNo());
        mIntent.putExtra("has_image", getSessionData().hasImage());
        mIntent.putExtra("check_in", getSessionData().isCheckRequired());
        mIntent.putExtra("come_from", come_from);
        // Imager mode updates the stock status list with 2 as the third argument and returns
        // search_mode 2 with result code 24. Check-in mode uses 1 for both values and result code
        // 22.
        if(getMode() != 1){
			new OnYardPreferences(getApplicationContext()).updateStockStatusList(getSessionData().getStockNo(), 1, 2);
            mIntent.putExtra("search_mode", 2);
            setResult(24, mIntent);
        } else {
			new OnYardPreferences(getApplicationContext()).updateStockStatusList(getSessionData().getStockNo(), 1, 1);
            mIntent.putExtra("search_mode", 1);
            setResult(22, mIntent);
        }

        // Finishing here delivers the result just set to the calling activity.
        cancelStockSelection();
    }
	public void hideSoftKeyboard(){
		// Needs a focused view because the window token comes from it. With nothing focused there
		// is no keyboard to hide.
		if(getCurrentFocus()!=null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
}
