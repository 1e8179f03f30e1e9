/*
 * Shows one vehicle's details, fetched by its salvage id, as labelled rows and an image pager.
 * onActivityCreated reads a CarDetailsModel parcel from the arguments, starts the request behind a
 * progress dialog, and then calls initialize. initialize sets the title, creates the pager adapter
 * and registers an image-download receiver on the host activity. success stores the ModelDetails,
 * adds the rows, attaches or refreshes the pager and its indicator, or swaps the pager for a
 * placeholder image when there are no thumbnails. onDestroyView unregisters the receiver.
 */
package com.priralio.csatoday.Fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.ModelDetails;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

/**
 * A fragment showing the details of a selected vehicle.
 */
public class CarDetailsFragment extends AbstractFragment implements WebCallManager.ResultStatus {

    public static String SCREEN_NAME = "Car Details Activity";

    WebCallManager manager;
    /**
     * Null until success stores a result; the pager adapter reads it, so pages can only exist
     * after success.
     */
    ModelDetails modelDetails;
    /**
     * Read from the arguments, it supplies the title, the series and engine rows, and the salvage
     * id for the request.
     */
    CarDetailsModel carDetails;
    ProgressDialog mProgressDialog;
    ImageAdapter imageAdapter;
    ImageCacheHelper imageHelper;

    ImageView patchImage;

    LinearLayout pagerContainer;

    TextView carTitle;

    ScrollView detailScroll;

    LinearLayout detailsContainer;

    ViewPager imagePager;

    CirclePageIndicator pageIndicator;


    public CarDetailsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_car_details, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        // Pairs with the registration in initialize; both use the host activity, so the receiver
        // lives from onActivityCreated until the view is destroyed.
        mHomeActivity.unregisterReceiver(imgageDownloadRecevier);

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The caller must supply a Parcelable under the "car_details" key.
        carDetails = getArguments().getParcelable("car_details");

        // The request starts before initialize runs, so success must not arrive until initialize
        // has created imageAdapter.
        fetchingModelDetails();

        initialize();
    }

    private void initialize() {

        mActionBar.setTitle(R.string.screen_car_details);

        imageAdapter = new ImageAdapter();

        imageHelper = ImageCacheHelper.getInstance();

        IntentFilter filter = new IntentFilter();

        // Broadcast senders must use exactly this action string for the receiver to see them.
        filter.addAction("com.priralio.intent.action.DOWNLOAD_IAMGE");

        mHomeActivity.registerReceiver(imgageDownloadRecevier, filter);

        // Year, make and model are joined with single spaces. Make and model are trimmed first, so
        // a make of "Ford " and a model of "Focus" give "2010 Ford Focus" for the year 2010.
        carTitle.setText(carDetails.year + " " + carDetails.make.trim() + " " + carDetails.model.trim());

    }

    @Override
    public void success(Object obj) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }

        // Results of any other type are dropped after the dialog closes.
        if (!(obj instanceof ModelDetails)) {

            return;
        }

        modelDetails = (ModelDetails) obj;

        // Rows are appended to the container, never replaced, in the order of these calls.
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

        // Sale price and ACV are cut at their decimal point, so "1250.75" is shown as "1250".
        addDetailsRow(R.string.details_sale_price, removeDecimalPoints(modelDetails.salePrice));

        addDetailsRow(R.string.details_acv, removeDecimalPoints(modelDetails.acv));

        addDetailsRow(R.string.details_percent_of_acv, modelDetails.percentOfAcv);

        addDetailsRow(R.string.details_repair_estimate, modelDetails.estimatedCostOfRepair);

        // The first result attaches the adapter; later results only tell the existing adapter to
        // refresh.
        if (imagePager.getAdapter() == null) {

            imagePager.setAdapter(imageAdapter);

        } else {

            imageAdapter.notifyDataSetChanged();
        }

        //Page count: half the thumbnail count, rounded up.
        int indicatorCount = (int) (modelDetails.vehicleImageThumbnailUrls.size() % 2 == 0 ?
                modelDetails.vehicleImageThumbnailUrls.size() / 2 : Math.ceil((double) modelDetails.vehicleImageThumbnailUrls.size() / (double) 2));

        // For example, 5 thumbnails give 3 pages and 4 give 2. Only an empty list reaches 0, which
        // shows patchImage and hides the pager container.
        if (indicatorCount <= 0) {

            patchImage.setVisibility(View.VISIBLE);

            pagerContainer.setVisibility(View.GONE);

        }

        // The indicator is attached after the pager has its adapter, so it can read the page
        // count.
        pageIndicator.setViewPager(imagePager);

        pageIndicator.setPageColor(getResources().getColor(R.color.iaa_pure_white));
    }

    /**
     * Cuts the text at its first dot without rounding: "99.99" gives "99", and text with no dot
     * comes back unchanged. The value must not be null.
     */
    public String removeDecimalPoints(String value) {

        int dotIndex = value.indexOf(".");

        return dotIndex < 0 ? value : value.substring(0, dotIndex);
    }

    @Override
    public void failure(String msg) {

        // Failure only closes the dialog, so no detail rows are added.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }

    }

    private void fetchingModelDetails() {
        // This fragment is the callback target, so the result arrives in success or failure.
        manager = new WebCallManager(this);
        mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading..");
        // The request is keyed only by the salvage id from the parcelled car details.
        manager.getCarDetails(mHomeActivity, carDetails.salvageId);
    }

    /**
     * To add details row
     *
     * @param rowTitle
     */

    private void addDetailsRow(int rowTitle, String rowValueStr) {

        View view = null;

        TextView txtKey, txtValue;

        // Inflates with the container as parent for layout params but without attaching, then adds
        // the row explicitly below.
        LayoutInflater inflater = LayoutInflater.from(mHomeActivity);

        view = inflater.inflate(R.layout.include_car_details_row, detailsContainer, false);

        txtKey = (TextView) view.findViewById(R.id.txt_key);

        txtValue = (TextView) view.findViewById(R.id.txt_value);

        // rowTitle is a string resource id, so setText(int) resolves it to the label text.
        txtKey.setText(rowTitle);

        txtValue.setText(rowValueStr);

        //Adding car details to container.
        detailsContainer.addView(view);

    }

    /**
     * Handles image-download broadcasts. It reads the image URL extra, finds the pager view tagged
     * with that URL, sets its bitmap from the memory cache and then refreshes the adapter.
     */
    private BroadcastReceiver imgageDownloadRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle data = intent.getExtras();

            String url = data.getString("com.priralio.intent.extra.IMAGE_URL");

            // The tag search covers only views the pager has already created, so images for pages
            // that were never built find no view.
            ImageView mImageView = (ImageView) imagePager.findViewWithTag(url);

            if (mImageView != null) {

                mImageView.setImageBitmap(imageHelper.getBitmapFromMemCache(url));
            }

            // The adapter refreshes on every broadcast, including when no tagged view was found.
            imageAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Pages come from this fragment's child fragment manager. The page count must stay equal to the
     * indicator count computed in success.
     */
    class ImageAdapter extends FragmentStatePagerAdapter {
        public ImageAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is built from its position, with the full image URL list passed in both
            // list arguments.
            return ImagesPagerFragment.getInstance(mHomeActivity, position
                    , modelDetails.vehicleImageUrls, modelDetails.vehicleImageUrls, true);


        }

        @Override
        public int getCount() {

            // This reads modelDetails, which is why the adapter is only attached inside success
            // after that field is set.
            return (int) (modelDetails.vehicleImageThumbnailUrls.size() % 2 == 0 ?
                    modelDetails.vehicleImageThumbnailUrls.size() / 2 : Math.ceil((double) modelDetails.vehicleImageThumbnailUrls.size() / (double) 2));


        }
    }
}
