/*
 * Pages through full-size images, starting at the index passed in the intent, with a circle
 * indicator kept in step with the pager. onCreate builds the pager from the intent's
 * "full_screen_image" list. success replaces that list with the fetched model's vehicleImageUrls
 * and rebuilds adapter and indicator at the same position. fetchingModelDetails shows a progress
 * dialog that both success and failure dismiss.
 */
package com.priralio.csatoday.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.ButterKnife;

import com.priralio.csatoday.Fragments.FullScreenImageFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Result.ModelDetails;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;
import com.priralio.csatoday.utils.ui.DDViewPager;

import java.util.ArrayList;

public class FullScreenImageViewer extends AbstractActivity implements WebCallManager.ResultStatus {

    DDViewPager imagePager;
    CirclePageIndicator carImageIndicator;
    WebCallManager manager;
    ProgressDialog mProgressDialog;
    int position;
    ArrayList<String> fullScreenImage;
    ModelDetails modelDetails;
    String salvageId;
    boolean downloadNeeded;


    /**
     * Returned through getScreenName to AbstractActivity.
     */
    private static String SCREEN_NAME = "Car Image Carousal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ButterKnife.bind(this);
        manager = new WebCallManager(this);
        // Defaults to page 0 when the extra is absent.
        position = getIntent().getIntExtra("current_position", 0);
        fullScreenImage = getIntent().getStringArrayListExtra("full_screen_image");
        // The pager gets its adapter before the indicator is tied to it, and both then move to the
        // starting page.
        imagePager.setAdapter(new ImageAdapter());
        carImageIndicator.setViewPager(imagePager);
        imagePager.setCurrentItem(position);
        carImageIndicator.setCurrentItem(position);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void success(Object data) {
        // The dialog exists only once fetchingModelDetails has run.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        if (data instanceof ModelDetails) {
            modelDetails = (ModelDetails) data;
        }
        // A result that is not a ModelDetails leaves the previously stored modelDetails in use.
        fullScreenImage = modelDetails.vehicleImageUrls;
        // A fresh adapter makes the pager build its pages from the new list, and the saved
        // position is then restored on both views.
        imagePager.setAdapter(new ImageAdapter());
        carImageIndicator.setViewPager(imagePager);
        imagePager.setCurrentItem(position);
        carImageIndicator.setCurrentItem(position);
    }

    @Override
    public void failure(String error) {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    private void fetchingModelDetails(String salvageId) {
        mProgressDialog = ProgressDialog.show(this, "", "Loading..");
        manager.getCarDetails(FullScreenImageViewer.this, salvageId);
    }

    class ImageAdapter extends FragmentStatePagerAdapter {
        public ImageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {

            return FullScreenImageFragment.getInstance(position, fullScreenImage);
        }

        @Override
        public int getCount() {
            // One page per image URL.
            return fullScreenImage.size();
        }
    }
}
