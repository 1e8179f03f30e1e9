/*
 * Shows a paged list of car results with per-row selection, an image on/off switch, sorting and a
 * summary bar. WebCallManager reports back through success and failure. success dispatches by
 * runtime type to settingResultModel or settingSummaryModel, and the adapter reads resultModel
 * directly. Selection lives in two parallel lists whose meaning flips while isCheckedAll is set:
 * they then hold excluded cars rather than chosen ones. Rows show a placeholder until an image is
 * cached. Missing images are requested while the list is idle, and a broadcast receiver pushes
 * cached bitmaps into the row tagged with the url.
 */
package com.priralio.csatoday.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.ResultModel;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.service.ResultService;
import com.priralio.csatoday.utils.CustomComparator;
import com.priralio.csatoday.utils.ui.CustomPopupItem;
import com.priralio.csatoday.utils.ui.CustomPopupWindow;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ResultActivity extends AppCompatActivity implements WebCallManager.ResultStatus, AbsListView.OnScrollListener, CustomPopupWindow.OnPopupItemClickListener {

    /**
     * These six fields are written by ResultActivity$$ViewBinder from the same package during
     * ButterKnife.bind, so they must stay non-private.
     */
    ListView resultList;

    CheckBox selectionBox;

    Switch imageVisibility;

    LinearLayout summaryView;

    TextView summaryCount;

    TextView summaryAsvValue;

    ResultAdapter adapter;
    ImageCacheHelper imageHelper;
    View listFooter;
    ActionBar actionBar;
    /**
     * Mirrors the imageVisibility switch; populateData hides every row image while it is false.
     */
    boolean imageCheck = true;
    /**
     * True while the list is not idle; populateData then skips image requests and leaves them to
     * onScrollStateChanged.
     */
    boolean isScrolling = false;
    /**
     * loading is set when onScroll requests a page and cleared in success or failure, so only one
     * page load is pending at a time. isRefreshing makes settingResultModel set the adapter again.
     * isCallRequired turns false once the last page is reached, and only a refresh sets it back.
     */
    boolean loading, isRefreshing, isCallRequired = true;
    /**
     * While true, selection starts with the "All" marker and both lists record cars the user
     * unchecked rather than cars the user checked.
     */
    boolean isCheckedAll = false;
    boolean selctionCheck;
    WebCallManager manager;
    CustomPopupWindow popup;
    ResultModel resultModel;
    SummaryModel summaryModel;

    /**
     * Starts at 1. onScroll increments it, failure rolls it back if a load was pending, and
     * refresh resets it.
     */
    int pageNumber = 1;
    /**
     * selection holds stock numbers and selectedCars the matching models; selectionListener adds
     * to and removes from both in step.
     */
    ArrayList<String> selection = new ArrayList<>();
    ArrayList<CarDetailsModel> selectedCars = new ArrayList<>();
    ProgressDialog mProgressDialog;

    //This listener is added to open details of an individual car
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            Log.d("List Clicked", "List Clicked");
            // The loading footer counts as a list position, so a click on it gives pos equal to
            // the number of cars. For example, with 20 cars the footer is pos 20 and is ignored.
            if (pos >= resultModel.carsDetails.size()) {
                return;
            }
            Intent intent = new Intent(ResultActivity.this, CarDetails.class);
            intent.putExtra("car_details", resultModel.carsDetails.get(pos));
            startActivity(intent);
        }
    };
    /*
    This Receiver will be called with a image url once the image has been downloaded,
    and shows the cached image in the row tagged with that url
    */
    private BroadcastReceiver imgageDownloadRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //The URL is used as the view tag and as the cache key of the image
            String url = intent.getExtras().getString("com.priralio.intent.extra.IMAGE_URL");
            // populateData tags each row image with its url. A row that was recycled for another
            // car or scrolled away no longer matches, and the lookup returns null.
            ImageView imageTeview = resultList.findViewWithTag(url);
            if (imageTeview != null) { // Make sure you get a valid image view
                imageTeview.setImageBitmap(imageHelper.getBitmapFromMemCache(url));
            }
        }
    };
    //Listener for selection checkbox
    private CompoundButton.OnCheckedChangeListener selectionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // One listener serves both the header select_all box and every row checkbox. Row boxes
            // are told apart by id and carry their CarDetailsModel as the tag.
            if (buttonView.getId() == R.id.select_all) {
                if (isChecked) {
                    isCheckedAll = isChecked;
                    selection.clear();
                    selectedCars.clear();
                    // Toggling the header starts both lists afresh, so earlier per-row choices are
                    // dropped in either direction.
                    selection.add(0, "All");   //To indicate User Choose to View all Results
                } else {
                    isCheckedAll = isChecked;
                    selection.clear();    //To Deslect all cars  and diiscard its stockNo
                    selectedCars.clear();
                }
                fetchSummaryDetails();
                adapter.notifyDataSetChanged();
            } else {
                CarDetailsModel tag = (CarDetailsModel) buttonView.getTag();
                String stockNo = tag.stockNo;
                if (isChecked) {
                    // In select-all mode the lists are exclusions. Unchecking car A gives
                    // selection ["All", "A"], and checking it again gives ["All"].
                    if (isCheckedAll) {
                        selection.remove(stockNo);  //If Select all option was choosen before and then only one element should be discarded
                        selectedCars.remove(tag);
                    } else {
                        selection.add(stockNo);    //Adding the StockNo of checked car
                        selectedCars.add(tag);
                    }
                } else {
                    if (isCheckedAll) {
                        selection.add(stockNo);
                        selectedCars.add(tag);
                    } else {
                        selection.remove(stockNo);
                        selectedCars.remove(tag);
                    }
                }
                // Every row toggle asks for a new summary of the current selection.
                fetchSummaryDetails();
            }
        }
    };
    View.OnClickListener summaryDetails = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ResultActivity.this, SummaryDetailsActivity.class);
            intent.putExtra("summary_destail", summaryModel);
            // In select-all mode selectedCars holds only the excluded cars, so the full loaded
            // list is sent instead.
            if (isCheckedAll) {
                intent.putParcelableArrayListExtra("result_details", resultModel.carsDetails);
            } else {
                intent.putParcelableArrayListExtra("result_details", selectedCars);
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Views must be bound before any other step touches them. fetchingResultDetails runs
        // before initilise, while listFooter is still null, which is harmless only because
        // resultModel is also null and the footer branch is skipped.
        ButterKnife.bind(this);
        actionBar = getSupportActionBar();
        manager = new WebCallManager(this);
        fetchingResultDetails(pageNumber);
        initilise();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_refresh:
                // Refresh returns all paging, selection and summary state to how it was at startup
                // before requesting page 1 again.
                pageNumber = 1;
                resultModel = null;
                summaryModel = null;
                manager.clearResultModel();
                selection.clear();
                selectedCars.clear();
                isRefreshing = true;
                isCallRequired = true;
                // Footer is shown again because the last-page check may have hidden it;
                // settingResultModel re-adds it after this removal.
                listFooter.setVisibility(View.VISIBLE);
                // The listener is detached while unchecking the header box, so this programmatic
                // change does not run selectionListener and start a summary fetch.
                selectionBox.setOnCheckedChangeListener(null);
                selectionBox.setChecked(false);
                selectionBox.setOnCheckedChangeListener(selectionListener);
                isCheckedAll = false;
                resultList.removeFooterView(listFooter);
                summaryView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                fetchingResultDetails(pageNumber);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Edit /Add option to the sorting in this method
     *
     * @param customPopupWindow popup in which sorting item will be added
     */

    private void createSortingList(CustomPopupWindow customPopupWindow) {
        // Each sort field gets an ascending and a descending entry. The popup returns the chosen
        // item id through onItemClick, and CustomComparator sorts by that id.
        customPopupWindow.addPopupItem(createPopupItem(R.id.sold_date_asc, R.drawable.down_arrow, R.string.sorting_sold_date));
        customPopupWindow.addPopupItem(createPopupItem(R.id.sold_date_desc, R.drawable.up_arrow, R.string.sorting_sold_date));
        customPopupWindow.addPopupItem(createPopupItem(R.id.sale_preice_asc, R.drawable.down_arrow, R.string.sorting_sale_price));
        customPopupWindow.addPopupItem(createPopupItem(R.id.sale_preice_desc, R.drawable.up_arrow, R.string.sorting_sale_price));
        customPopupWindow.addPopupItem(createPopupItem(R.id.odometer_asc, R.drawable.down_arrow, R.string.sorting_odometer));
        customPopupWindow.addPopupItem(createPopupItem(R.id.odometer_desc, R.drawable.up_arrow, R.string.sorting_odometer));
        customPopupWindow.addPopupItem(createPopupItem(R.id.primary_damage_asc, R.drawable.down_arrow, R.string.sorting_priamry_damage));
        customPopupWindow.addPopupItem(createPopupItem(R.id.primary_damage_desc, R.drawable.up_arrow, R.string.sorting_priamry_damage));
        customPopupWindow.addPopupItem(createPopupItem(R.id.loss_type_aes, R.drawable.down_arrow, R.string.sorting_loss_type));
        customPopupWindow.addPopupItem(createPopupItem(R.id.loss_type_desc, R.drawable.up_arrow, R.string.sorting_loss_type));
        customPopupWindow.addPopupItem(createPopupItem(R.id.acv_asc, R.drawable.down_arrow, R.string.sorting_acv));
        customPopupWindow.addPopupItem(createPopupItem(R.id.acv_desc, R.drawable.up_arrow, R.string.sorting_acv));
        customPopupWindow.addPopupItem(createPopupItem(R.id.branch_asc, R.drawable.down_arrow, R.string.sorting_branch));
        customPopupWindow.addPopupItem(createPopupItem(R.id.branch_desc, R.drawable.up_arrow, R.string.sorting_branch));
        customPopupWindow.addPopupItem(createPopupItem(R.id.year_asc, R.drawable.down_arrow, R.string.sorting_year));
        customPopupWindow.addPopupItem(createPopupItem(R.id.year_desc, R.drawable.up_arrow, R.string.sorting_year));
    }

    private CustomPopupItem createPopupItem(final int itemId, final int drawableId, final int titleId) {
        CustomPopupItem item = new CustomPopupItem(this);
        item.setItemId(itemId);
        item.setTitleText(titleId);
        item.setDrawableId(drawableId);
        return item;
    }

    private void initilise() {
        adapter = new ResultAdapter();
        resultList.setOnScrollListener(this);
        // Inflated without a parent because addFooterView attaches it to the list.
        listFooter = LayoutInflater.from(this).inflate(R.layout.list_loading_row, null, false);
        // The footer is added before any adapter is set, which older Android versions require for
        // addFooterView.
        resultList.addFooterView(listFooter); //This will be only removed if no more element was there to show
        resultList.setOnItemClickListener(listListener); //For click of a particular row in the list
        imageHelper = ImageCacheHelper.getInstance(); //A cache holder for image
        selectionBox.setOnCheckedChangeListener(selectionListener);
        summaryView.setOnClickListener(summaryDetails);
        IntentFilter filter = new IntentFilter(
                "com.priralio.intent.action.DOWNLOAD_IAMGE");

        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        registerReceiver(imgageDownloadRecevier, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(imgageDownloadRecevier);
    }

    /**
     * @param pageNumber page to be loaded
     * @description Removes the loading footer once the last page is reached, otherwise shows the loading dialog
     */
    @SuppressWarnings("ConstantConditions")
    private void fetchingResultDetails(int pageNumber) {
        try {
            // pageNum is text and totalPages is compared as text. For example, pageNum "5" with
            // totalPages 5 matches "5", so paging stops and the footer is removed.
            if (resultModel != null && resultModel.pageNum.equals(resultModel.totalPages + "")) {
                isCallRequired = false;
                listFooter.setVisibility(View.GONE);
                resultList.removeFooterView(listFooter);
            }
            if (isCallRequired) {
                // Any exception raised here, such as while showing the dialog, is only printed.
                mProgressDialog = ProgressDialog.show(this, "", "Downloading Data");// This will show a animationg default android icon on screen untill we got our response
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchSummaryDetails() {
        // Builds a comma-terminated list. ["A1", "B2"] becomes "A1,B2," and select-all alone
        // becomes "All,". An empty selection only hides the summary bar.
        if (selection.size() > 0) {
            String str = "";
            for (int i = 0; i < selection.size(); i++) {
                str += selection.get(i) + ",";
            }
            try {
                Log.w("Selection String", str);
                mProgressDialog = ProgressDialog.show(this, "", "Loading");// This will show a animationg default android icon on screen untill we got our response
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch listener is attached here and detached in onPause, so the switch refreshes
        // the list only while the activity is in the foreground.
        imageVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    imageCheck = isChecked;
                } else {
                    imageCheck = isChecked;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageVisibility.setOnCheckedChangeListener(null);
    }

    @Override
    public void success(Object output) {

        // Any pending dialog is closed before dispatch. Output of an unknown type returns early
        // and leaves loading unchanged.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        if (output instanceof ResultModel) {
            settingResultModel(output);

        } else if (output instanceof SummaryModel) {
            settingSummaryModel(output);
        } else {

            return;
        }
        loading = false;

    }

    private void settingResultModel(Object result) {
        resultModel = (ResultModel) result;
        // Refresh removed the footer, so it is put back whenever the list has none.
        if (resultList.getFooterViewsCount() <= 0) {
            resultList.addFooterView(listFooter);
        }
        actionBar.setTitle(resultModel.totalRows + " Results");
        // On first load or after a refresh the adapter is set again, which also resets the list
        // position. Otherwise the existing rows are just redrawn from the new model.
        if (resultList.getAdapter() == null || isRefreshing) {
            resultList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isRefreshing = false;
        loading = false;
    }

    /**
     * The summary bar stays hidden until a summary arrives and is shown from then on, until a
     * refresh or an empty selection hides it.
     */
    public void settingSummaryModel(Object result) {
        summaryModel = (SummaryModel) result;
        summaryView.setVisibility(View.VISIBLE);
        summaryCount.setText(summaryModel.vehicleCount + "");
        summaryAsvValue.setText("ASV " + summaryModel.averageSale);
    }

    @Override
    public void failure(String error) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        // A failed page load rolls the counter back so the next scroll retries the same page. For
        // example, a failed request for page 3 sets pageNumber to 2, and the next scroll asks for
        // 3 again.
        if (loading) {
            loading = false;
            pageNumber--;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Once scrolling stops, images are requested for each visible row whose url is not cached.
        // The footer row has no result_image view and is skipped by the null check.
        if (scrollState == SCROLL_STATE_IDLE) {
            // Load All pending images
            isScrolling = false;
            for (int i = 0; i < view.getChildCount(); i++) {
                ImageView imageView = (ImageView) view.getChildAt(i).findViewById(R.id.result_image); //View Trough which the image will be accessible
                if (imageView != null) {
                    String url = (String) imageView.getTag();
                    if (url != null) {
                        if (imageHelper.getBitmapFromMemCache(url) == null) {

                            getCarImage(url);

                        }
                    }
                }
            }
        } else {
            isScrolling = true;
        }
    }

    /**
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     *        This method is for Pagination
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When every item fits on screen nothing further is requested. totalItemCount includes the
        // footer.
        if (visibleItemCount == totalItemCount) {
            return;
        }
        int lastInScreen = firstVisibleItem + visibleItemCount;
        // For example, firstVisibleItem 15 and visibleItemCount 6 give 21, which is at least a
        // totalItemCount of 21, so the next page is requested.
        boolean loadingCheck = (lastInScreen >= totalItemCount);
        if (!loading && loadingCheck) {
            loading = true;
            pageNumber++;
            fetchingResultDetails(pageNumber);

        }
    }

    private void getCarImage(String url) {
        // Checks the cache again so that a url already loaded is not requested from ResultService
        // a second time.
        if (imageHelper.getBitmapFromMemCache(url) == null) {
            ResultService.getCarImage(this, url);
        }
    }

    @Override
    public void onItemClick(int itemId, String item) {

        // Sorts the loaded cars in place, and later positions used by listListener follow the new
        // order.
        Collections.sort(resultModel.carsDetails, new CustomComparator(itemId));
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads resultModel at call time, so replacing the model and calling notifyDataSetChanged is
     * enough to show new data. Clicks read cars by position from resultModel, not through getItem.
     */
    public class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;
            if (resultModel != null) {
                count = resultModel.carsDetails.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertedView, ViewGroup viewGroup) {
            View rowView = convertedView;

            ViewHolder viewHolder;
            // Only a freshly inflated row looks up its views; recycled rows reuse the ViewHolder
            // stored as the row tag.
            if (rowView == null) {
                rowView = LayoutInflater.from(ResultActivity.this).inflate(R.layout.row_result_display, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.selectionButton = (CheckBox) rowView.findViewById(R.id.selection_status);
                viewHolder.carImage = (ImageView) rowView.findViewById(R.id.result_image);
                viewHolder.headerTitle = getTextViewFromRowView(rowView, R.id.title_header);
                viewHolder.priceTitle = getTextViewFromRowView(rowView, R.id.title_cost);
                viewHolder.percentageTitle = getTextViewFromRowView(rowView, R.id.title_percentange);
                viewHolder.damageTitle = getTextViewFromRowView(rowView, R.id.title_damage);
                viewHolder.millageTitle = getTextViewFromRowView(rowView, R.id.title_milage);
                viewHolder.dateTitle = getTextViewFromRowView(rowView, R.id.title_sale_date);

            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            viewHolder = populateData(viewHolder, getModel(pos));
            rowView.setTag(viewHolder);
            return rowView;
        }

        private CarDetailsModel getModel(final int pos) {

            return resultModel.carsDetails.get(pos);
        }

        private ViewHolder populateData(ViewHolder viewHolder, CarDetailsModel resultDetails) {

            // The checkbox tag gives selectionListener the car. The image tag is the url that the
            // receiver and onScrollStateChanged match against.
            viewHolder.selectionButton.setTag(resultDetails);
            viewHolder.selectionButton.setVisibility(View.VISIBLE);
            viewHolder.carImage.setTag(resultDetails.imageUrl);
            viewHolder.headerTitle.setText(resultDetails.year + " " + resultDetails.make + " "
                    + resultDetails.model + " " + resultDetails.series);
            viewHolder.priceTitle.setText(resultDetails.saleAmt + "");
            viewHolder.percentageTitle.setText(resultDetails.perofAcv + " of " + resultDetails.acvAmt);
            viewHolder.damageTitle.setText(resultDetails.lossType + " / " + resultDetails.damageType);
            viewHolder.millageTitle.setText(resultDetails.mileage + " mi");
            viewHolder.dateTitle.setText(resultDetails.saleDate + " " + resultDetails.branchNm);
            // A cached bitmap is shown at once. Otherwise a placeholder is set, and the download
            // is requested now or left until scrolling stops.
            if (imageHelper.getBitmapFromMemCache(resultDetails.imageUrl) != null) {
                viewHolder.carImage.setImageBitmap(imageHelper.getBitmapFromMemCache(resultDetails.imageUrl));
            } else {
                viewHolder.carImage.setImageResource(R.drawable.no_image);
                if (!isScrolling) {
                    getCarImage(resultDetails.imageUrl);
                }
            }
            if (imageCheck) {
                viewHolder.carImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.carImage.setVisibility(View.GONE);
            }
            // The listener is detached while restoring the checked state, so a recycled row does
            // not fire selectionListener and change the selection.
            viewHolder.selectionButton.setOnCheckedChangeListener(null);
            if (isCheckedAll) {
                // In select-all mode a row is checked unless its stock number is listed as an
                // exclusion.
                viewHolder.selectionButton.setChecked(!selection.contains(resultDetails.stockNo));
            } else {
                if (selection.contains(resultDetails.stockNo)) {
                    viewHolder.selectionButton.setChecked(true);
                } else {
                    viewHolder.selectionButton.setChecked(false);
                }
            }

            viewHolder.selectionButton.setOnCheckedChangeListener(selectionListener);
            return viewHolder;
        }


        public TextView getTextViewFromRowView(View rowView, int resultId) {
            return (TextView) rowView.findViewById(resultId);
        }
    }

    static class ViewHolder {
        CheckBox selectionButton;
        ImageView carImage;
        TextView headerTitle;
        TextView priceTitle;
        TextView percentageTitle;
        TextView damageTitle;
        TextView millageTitle;
        TextView dateTitle;


    }
}
