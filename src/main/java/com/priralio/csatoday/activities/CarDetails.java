/*
 * Shows one car's details on screen. It reads the car passed in the intent and asks WebCallManager
 * for that car's model details by salvageId. When success delivers a ModelDetails, it appends a
 * label and value row per field to detailsContainer and attaches the thumbnail pager. A broadcast
 * receiver is registered in initialize and unregistered in onDestroy. When an image download
 * broadcast arrives, it puts the cached bitmap into the pager's ImageView tagged with that URL.
 */
package com.priralio.csatoday.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.priralio.csatoday.Fragments.ImagesPagerFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.ModelDetails;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

public class CarDetails extends AppCompatActivity implements WebCallManager.ResultStatus {
    TextView carTitle;
    ScrollView detailScroll;
    LinearLayout detailsContainer;
    ViewPager imagePager;
    CarDetailsModel carDetails;
    WebCallManager manager;
    ModelDetails modelDetails;
    ImageCacheHelper imageHelper;
    ImageAdapter imageAdapter;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        // Must follow setContentView so the generated binder can find the views by id in the
        // inflated layout.
        ButterKnife.bind(this);

        // Later steps read this car's salvageId, year, model, make, series and engineInfo.
        carDetails = getIntent().getParcelableExtra("car_details");
        fetchingModelDetails();
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initialize.
        unregisterReceiver(imgageDownloadRecevier);
    }

    private void fetchingModelDetails() {
        manager = new WebCallManager(this);
        manager.getCarDetails(this, carDetails.salvageId);
    }

    private void initialize() {
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.screen_car_details);

        imageAdapter = new ImageAdapter();
        imageHelper = ImageCacheHelper.getInstance();
        // Only broadcasts with exactly this action string reach the receiver.
        IntentFilter filter = new IntentFilter("com.priralio.intent.action.DOWNLOAD_IAMGE");
        registerReceiver(imgageDownloadRecevier, filter);

        // Parts are joined with single spaces in the order year, model, make, series.
        carTitle.setText(carDetails.year + " " + carDetails.model + " " + carDetails.make + " " + carDetails.series);
    }

    private BroadcastReceiver imgageDownloadRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The image URL doubles as the view tag, so only a page currently holding a view
            // tagged with that URL is updated directly. The adapter is notified either way.
            String url = intent.getExtras().getString("com.priralio.intent.extra.IMAGE_URL");
            ImageView imageView = (ImageView) imagePager.findViewWithTag(url);
            if (imageView != null) {
                imageView.setImageBitmap(imageHelper.getBitmapFromMemCache(url));
            }
            imageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void success(Object data) {
        // Any other result type is ignored, leaving only the title on screen.
        if (!(data instanceof ModelDetails)) {
            return;
        }

        modelDetails = (ModelDetails) data;
        //Display details onto screens;
        addDetailsRow(R.string.details_series, carDetails.series);
        addDetailsRow(R.string.details_engine_size, carDetails.engineInfo);
        addDetailsRow(R.string.details_odometer, modelDetails.odometer);
        addDetailsRow(R.string.details_loss_type, modelDetails.lossType);
        addDetailsRow(R.string.details_damage_type, modelDetails.damage);
        addDetailsRow(R.string.details_title_type, modelDetails.titleType);
        addDetailsRow(R.string.details_keys_present, modelDetails.keyPresent);
        addDetailsRow(R.string.details_airbags_deployed, modelDetails.airbagsDeployed);
        addDetailsRow(R.string.details_run_n_drive, modelDetails.vehicleRuns);
        addDetailsRow(R.string.details_sale_date, modelDetails.saleDate);
        addDetailsRow(R.string.details_iaa_branch, modelDetails.branchName);
        addDetailsRow(R.string.details_sale_price, modelDetails.salePrice);
        addDetailsRow(R.string.details_acv, modelDetails.acv);
        addDetailsRow(R.string.details_percent_of_acv, modelDetails.percentOfAcv);
        addDetailsRow(R.string.details_repair_estimate, modelDetails.estimatedCostOfRepair);

        // The adapter is attached on the first success. A later success only notifies it, keeping
        // the existing pager and pages.
        if (imagePager.getAdapter() == null)
            imagePager.setAdapter(imageAdapter);
        else
            imageAdapter.notifyDataSetChanged();
    }

    private void addDetailsRow(int key, String value) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing false with the container lets the row get the container's layout params without
        // being attached, since addView adds it below.
        View v = inflater.inflate(R.layout.include_car_details_row, detailsContainer, false);
        TextView keyTxt = (TextView) v.findViewById(R.id.txt_key);
        TextView valueTxt = (TextView) v.findViewById(R.id.txt_value);
        keyTxt.setText(key);
        valueTxt.setText(value);
        detailsContainer.addView(v);
    }

    @Override
    public void failure(String error) {

    }

    /**
     * Reads modelDetails for both count and pages, so it works only once success has stored a
     * ModelDetails.
     */
    class ImageAdapter extends FragmentStatePagerAdapter {
        public ImageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its index and the whole thumbnail list.
            return ImagesPagerFragment.getInstance(CarDetails.this, position, modelDetails.vehicleImageThumbnailUrls);
        }

        // Two thumbnails per page, rounded up
        @Override
        public int getCount() {
            // For example, 4 thumbnails give 4 / 2 = 2 pages, 5 give ceil(2.5) = 3, and 0 give 0.
            return (int) (modelDetails.vehicleImageThumbnailUrls.size() % 2 == 0 ?  modelDetails.vehicleImageThumbnailUrls.size() / 2 : Math.ceil(modelDetails.vehicleImageThumbnailUrls.size()/2.0));
        }
    }

}
