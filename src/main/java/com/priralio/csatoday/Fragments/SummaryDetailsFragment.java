/*
 * Shows the summary of the cars chosen on the previous screen: a header with aggregate prices from
 * the static ResultFragment.summaryModel, a swipeable list of car rows, and a PDF action.
 * onActivityCreated hands the fragment's arguments to initialize, which builds the header, footer
 * and a SummaryAdapter over selectedCars. Scrolling to the end requests the next page through
 * WebCallManager, and deleting a row requests a new summary with that stock number in the
 * exclusion list. Both answers come back through success or failure, which update selectedCars,
 * the header and the arguments bundle, while loading, pageNumber and isCallRequired gate the
 * paging.
 */
package com.priralio.csatoday.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.PdfViewActivity;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.ResultModel;
import com.priralio.csatoday.model.Result.ResultRequest;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.service.ResultService;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;
import com.priralio.csatoday.utils.ui.swipeListView.BaseSwipeListViewListener;
import com.priralio.csatoday.utils.ui.swipeListView.SwipeListView;

import java.util.ArrayList;

/**
 * @description: this class holds the views and values to display the summary of the selected cars
 */

public class SummaryDetailsFragment extends AbstractFragment implements
        AbsListView.OnScrollListener, WebCallManager.ResultStatus {

    /**
     * Screen name returned by getScreenName
     */
    private static String SCREEN_NAME = "Sumamry Details Activity";

    boolean isScrolling = false;

    /**
     * value maintains the service call in progress
     */
    boolean loading;

    /**
     * initialize view
     */
    SwipeListView summaryList;

    /*
    * instance value
    * */
    SummaryModel summaryModel;

    /*
    * service handler
    * */
    WebCallManager manager;

    /*
    * progess dialog
    * * */
    ProgressDialog mProgressDialog;

    /*
    * Image loader manager
    * * */
    ImageCacheHelper imageHelper;

    /*
    * Header view of the summary list
    * */
    View headerView;
    /*
    * Reference edittext
    * */
    EditText refrenceNumber;

    Button pdfCreate;

    /*initialize value*/
    TextView resultBack, newSearch;

    /*to know scrolling need*/
    boolean isCheckedAll;

    /*
    * loading footer of the list* */
    View listFooter;

    /*
    * data adapter
    * * */
    SummaryAdapter adapter;

    /*
    * whether car images are shown*/
    boolean isImageDisplay;

    /*Page number to request*/
    int pageNumber = 1;
    /*
    * boolean value to allow scrolling request
    * */
    boolean isCallRequired = true;

    /*
    * Request Creator
    * */
    ResultRequest resultRequest;

    /*
    * selcted value details from previous screen
    * */
    ArrayList<String> selection;
    /**
     * Backing list of the adapter; settingListData grows it page by page and onDismiss removes
     * rows, each change followed by notifyDataSetChanged.
     */
    ArrayList<CarDetailsModel> selectedCars;
    /**
     * Last page response; its pageNum and totalPages decide in fetchingResultDetails whether
     * another page is requested.
     */
    ResultModel resultModel;


    /**
     * lifecycle method
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // The request object is held by the application, so the page, sort and exclusion updates
        // below change that shared request.
        resultRequest = csaApplication.getResultReqest();
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * lifecycle method
     *
     * @return
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_summary_details, container, false);
        // Fills summaryList, resultBack and newSearch through the generated binder; initialize
        // uses them, so it must run after this.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * @param view,savedInstanceState
     * @description: sets the screen title
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setTitle(R.string.title_summary_screen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = new WebCallManager(this);
        // Image display defaults to on when the "image_check" preference was never stored; it is
        // read before initialize so the first getView already knows it.
        isImageDisplay = getActivity().getSharedPreferences("prefrences", 0).getBoolean("image_check", true);
        imageHelper = ImageCacheHelper.getInstance();
        // Needs non-null arguments carrying the keys read in initialize; success and
        // settingListData rewrite the same bundle so a recreated fragment starts from the updated
        // data.
        initialize(getArguments());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * initialization of all the fields/views
     *
     * @param bundle
     */
    private void initialize(Bundle bundle) {
        adapter = new SummaryAdapter();
        selectedCars = bundle.getParcelableArrayList("result_details");
        // Stores the summary in ResultFragment's static field, which loadAllHeaderValues,
        // createPdf and success read or replace.
        ResultFragment.summaryModel = bundle.getParcelable("summary_destail");

        Log.d("TAG", ResultFragment.summaryModel.toString());


        selection = bundle.getStringArrayList("selecation_cars");
        resultModel = bundle.getParcelable("result_object");
        // True enables paging: the loading footer is added and onScroll may request more pages.
        isCheckedAll = bundle.getBoolean("SELECTION");
        if (!isCheckedAll) {
            summaryList.removeFooterView(listFooter);
        }
        headerView = LayoutInflater.from(mHomeActivity).inflate(R.layout.include_summary_header, null, false);
        loadAllHeaderValues();
        listFooter = LayoutInflater.from(mHomeActivity).inflate(R.layout.list_loading_row, null, false);
        if (isCheckedAll) {
            summaryList.addFooterView(listFooter);
        }
        // Header and footer are added before setAdapter; the single header shifts every list
        // position by one, which the click listeners subtract.
        summaryList.addHeaderView(headerView);
        summaryList.setAdapter(adapter);
        summaryList.setOnItemClickListener(listListener);
        summaryList.setSwipeListViewListener(listClickListener);
        summaryList.setSwipeMode(3);
        summaryList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        summaryList.setOffsetLeft(leftOffset(80f));
        // The fragment does its paging check first and then passes both scroll callbacks on to the
        // swipe list's own scroll listener.
        summaryList.setOnScrollListener(this);
        resultBack.setOnClickListener(navigationListener);
        newSearch.setOnClickListener(navigationListener);
    }


    /*
    * Navigation button listener
    * */
    View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both navigation views, told apart by view id.
            if (v.getId() == R.id.back_result) {
                mHomeActivity.onBackPressed();
            } else if (v.getId() == R.id.new_search) {
                mHomeActivity.openSearchFragment();
            }
        }
    };

    /**
     * Converts dp to pixels with densityDpi / 160 and subtracts that from the screen width, e.g.
     * 1080 pixels wide at 480 dpi gives 1080 - 80 * 3 = 840.
     */
    public int leftOffset(float dp) {
        DisplayMetrics metrics = mHomeActivity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels - dp * (metrics.densityDpi / 160f));
    }

    /**
     * This method is define to load the static values Summary screen
     */

    private void loadAllHeaderValues() {

        ((TextView) headerView.findViewById(R.id.txt_asv_sum)).setText(getString(R.string.summary_asv_sum, floatToCurrency(ResultFragment.summaryModel.averageSale)));
        ((TextView) headerView.findViewById(R.id.txt_selected_vehicel)).setText(getString(R.string.summary_selected_vehicel, ResultFragment.summaryModel.vehicleCount));
        ((TextView) headerView.findViewById(R.id.txt_highest_price_value)).setText(floatToCurrency(ResultFragment.summaryModel.maxSale));
        ((TextView) headerView.findViewById(R.id.txt_lowest_price_value)).setText(floatToCurrency(ResultFragment.summaryModel.minSale));
        ((TextView) headerView.findViewById(R.id.txt_avg_asv_value)).setText(floatToCurrency(ResultFragment.summaryModel.actualCostValueSum));
        ((TextView) headerView.findViewById(R.id.txt_avg_asv_percent_value)).setText(ResultFragment.summaryModel.averageOfPercentAmount);
        // success calls this method again after a new summary arrives, so every header value is
        // rewritten from the current model; the reference field is looked up again each time, and
        // createPdf reads its text.
        refrenceNumber = (EditText) headerView.findViewById(R.id.refrence_edit);
        ((RelativeLayout) headerView.findViewById(R.id.summary_pdf)).setOnClickListener(pdfCreatorButtonListener);


    }

    /*
    * Create pdf button listener
    * * */
    private View.OnClickListener pdfCreatorButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            createPdf();
        }
    };

    /**
     * Passes the current summary, the cars still in the list and the typed reference to
     * PdfViewActivity, so cars removed by swiping are not sent.
     */
    private void createPdf() {

        Intent intent = new Intent(mHomeActivity, PdfViewActivity.class);
        intent.putExtra("summary_destail", ResultFragment.summaryModel);
        intent.putParcelableArrayListExtra("result_details",selectedCars);
        intent.putExtra("reference_number",refrenceNumber.getText().toString());
        startActivity(intent);

    }

    /**
     * Row views cached in each row's tag, plus the pending image request so it can be cancelled
     * when the row is reused.
     */
    static class ViewHolder {

        ImageView carImage;
        CheckBox selectionButton;
        ImageLoader.ImageContainer imageContainer;
        TextView headerTitle, priceTitle, percentageTitle, damageTitle,
                millageTitle, dateTitle;
        Button deleteButton;
    }


    /**
     * @param imagePath
     * @Description: Requests the car image when it is not in the memory cache
     */
    private void getCarImage(String imagePath) {
        Bitmap bitmap = imageHelper.getBitmapFromMemCache(imagePath);
        if (bitmap == null) {
            ResultService
                    .getCarImage(mHomeActivity, imagePath);
        }
    }

    /**
     * ListView onItem click Listener
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // Ignores taps on the header and the footer: with one header, list positions 1..size
            // map to cars 0..size-1, so with 20 cars the footer at position 21 is rejected.
            if (position < summaryList.getHeaderViewsCount() || position > selectedCars.size()) {
                return;
            }
            CarDetailsFragment fragment = new CarDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("car_details", selectedCars.get(position - 1));
            fragment.setArguments(bundle);
            mHomeActivity.changeFragment(fragment);

        }
    };

    /**
     * Swipe list listener
     */
    private BaseSwipeListViewListener listClickListener = new BaseSwipeListViewListener() {

        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);

            CarDetailsFragment fragment = new CarDetailsFragment();
            Bundle bundle = new Bundle();
            // Same header offset as the item-click listener: list position p opens selectedCars[p
            // - 1].
            bundle.putParcelable("car_details", selectedCars.get(position - 1));
            fragment.setArguments(bundle);
            mHomeActivity.changeFragment(fragment);
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            super.onDismiss(reverseSortedPositions);

            for (int position : reverseSortedPositions) {

                selectedCars.remove(position);
            }

            // The adapter reads selectedCars directly, so it has to be told after the removals.
            adapter.notifyDataSetChanged();

        }

    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        summaryList.getScrollListener().onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // No paging while every item already fits on screen.
        if (visibleItemCount == totalItemCount) {
            return;
        }
        // True once the last visible row reaches the end, e.g. first 12 plus 8 visible >= 20
        // total.
        boolean loadMore =
                firstVisibleItem + visibleItemCount >= totalItemCount;
        // Pre-increments pageNumber, so page 2 is the first extra request; failure decrements it
        // again if that request fails.
        if (!loading && loadMore && isCheckedAll) {
            loading = true;
            fetchingResultDetails(++pageNumber, null);

        } else {
            // Any scroll that does not start a page load removes the loading footer;
            // settingListData adds it back when the merged size is a multiple of 20.
            summaryList.removeFooterView(listFooter);
        }
        summaryList.getScrollListener().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * @param pageNumber,sortBy
     * @Description: Result fetching for each page number
     */
    private void fetchingResultDetails(int pageNumber, String sortBy) {

        try {

            // pageNum is a string, so totalPages is turned into one for the comparison, e.g. "5"
            // equals 5 + ""; on the last page paging stops and the footer is removed.
            if (resultModel != null && resultModel.pageNum.equals(resultModel.totalPages+"")) {
                isCallRequired = false;
                listFooter.setVisibility(View.GONE);
                summaryList.removeFooterView(listFooter);
            }


            // Stays false after the last page until settingListData sets it back to true on a page
            // response.
            if (isCallRequired) {
                mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Downloading Data");
                // Without a sort key only the page number changes; otherwise the key is split on
                // '~' into sort column and order, so "a~b" sets column a and order b, and a key
                // without '~' fails at index 1 and ends in the catch.
                if (TextUtils.isEmpty(sortBy)) {
                    resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_pagenum), "" + pageNumber);
                } else {
                    String[] sortValues = sortBy.split("~");
                    resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_sortcol), sortValues[0]);
                    resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_sortorder), sortValues[1]);
                }

                // The body is the whole shared request as JSON; the answer comes back through
                // success or failure.
                manager.resultCallFromSummary(mHomeActivity,
                        csaApplication.getUserName(),
                        csaApplication.getPassword(),
                        resultRequest.getJson());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param position, Id
     * @Description: Fetching summary details for non selected cars
     */

    private void fetchSummary(int position, String id) {

        // Nothing is sent when the selection list is empty.
        if (selection.size() <= 0) {
            return;
        }

        // The "All" marker decides whether the tapped stock number is added to or taken out of the
        // list that is sent as the stock-exclude value.
        if (selection.contains("All")) {
            selection.add(id);
        } else {
            selection.remove(id);
        }


        // Joins with a trailing comma: ["All", "123"] becomes "All,123,".
        String selectionQuery = "";
        for (int i = 0; i < selection.size(); i++) {
            selectionQuery += selection.get(i) + ",";

        }

        try {
            // The new summary comes back in success, which rewrites the header from it.
            mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading");
            resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_stockexclude), selectionQuery);
            manager.getSummaryDetails(mHomeActivity,
                    csaApplication.getUserName(),
                    csaApplication.getPassword(), resultRequest.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The row is dismissed right away, without waiting for the response, and any swiped-open
        // rows are closed.
        summaryList.dismiss(position);
        summaryList.closeOpenedItems();
    }

    /**
     * @param value
     * @Description: Webservice success response will receive under this method call in run time polymorphism
     */

    @Override
    public void success(Object value) {
        // Page and summary requests share one dialog, so it is closed before the result type is
        // checked.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (value instanceof SummaryModel) {
            // A summary replaces the static model, is saved in the arguments so initialize reads
            // it after recreation, and refreshes the header.
            ResultFragment.summaryModel = (SummaryModel) value;
            getArguments().putParcelable("summary_destail", ResultFragment.summaryModel);
            Log.d("TAG", ResultFragment.summaryModel.toString());
            loadAllHeaderValues();
        } else if (value instanceof ResultModel) {
            settingListData(value);
        }
        // Runs for either result type so the rows match the current data.
        adapter.notifyDataSetChanged();
    }


    /*
    * Merge data set both first call and pagination request one value
    *
    * */

    private void settingListData(Object value) {


        // The new page's list becomes the backing list, with the cars already shown inserted in
        // front, so earlier pages stay first.
        ResultModel model = (ResultModel) value;

        ArrayList<CarDetailsModel> detailsModels = model.carsDetails;

        if (selectedCars != null) {
            detailsModels.addAll(0, selectedCars);
        }
        selectedCars = detailsModels;

        // Clearing loading and setting isCallRequired lets the next scroll to the end ask for the
        // following page.
        loading = false;
        isCallRequired = true;
        resultModel = model;
        // Kept in the arguments so a recreated fragment starts from all pages loaded so far.
        getArguments().putParcelableArrayList("result_details", selectedCars);
        getArguments().putParcelable("result_object", resultModel);

        // A size that is a multiple of 20 keeps the loading footer, adding it only if none is
        // attached; any other size removes it, e.g. 40 keeps it and 37 removes it.
        if (selectedCars.size() % 20 == 0) {
            if (summaryList.getFooterViewsCount() == 0) {
                summaryList.addFooterView(listFooter);


            }
        } else {
            summaryList.removeFooterView(listFooter);
        }



    }


    /**
     * @param errMessage
     * @description: Service fail response will receive under this method
     */
    @Override
    public void failure(String errMessage) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Only a failed page load rolls back the page number, so the next scroll retries the same
        // page; a failed summary request leaves it unchanged.
        if (loading) {
            loading = false;
            pageNumber--;
        }
    }

    /**
     * Formats whole dollars with grouping and the space flag, which pads non-negative values:
     * 12345 becomes "$ 12,345" in a locale that groups with commas.
     */
    private String floatToCurrency(int value) {
        return String.format("$% ,d", value);
    }


    /**
     * @type Data adapter to display the List
     */
    public class SummaryAdapter extends BaseAdapter {

        /**
         * Counts only cars; the header and footer are added by the list around these rows.
         */
        @Override
        public int getCount() {
            return selectedCars.size();
        }

        @Override
        public CarDetailsModel getItem(int position) {
            return getModel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            //if convertView is null then initialize the contents
            if (convertView == null) {
                // A new row gets a fresh holder filled from its views; a recycled row reuses the
                // holder from its tag, which is set at the end of every call.
                convertView = LayoutInflater.from(mHomeActivity).inflate(
                        R.layout.row_summary_display, parent, false);
                holder = new ViewHolder();
                holder.carImage = (ImageView) convertView
                        .findViewById(R.id.result_image);
                holder.headerTitle = getTextViewFromRowView(convertView, R.id.title_header);
                holder.priceTitle = getTextViewFromRowView(convertView, R.id.title_cost);
                holder.percentageTitle = getTextViewFromRowView(convertView, R.id.title_percentange);
                holder.damageTitle = getTextViewFromRowView(convertView, R.id.title_damage);
                holder.millageTitle = getTextViewFromRowView(convertView, R.id.title_milage);
                holder.dateTitle = getTextViewFromRowView(convertView, R.id.title_sale_date);
                holder.deleteButton = (Button) convertView.findViewById(R.id.delete_row);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            summaryList.recycle(convertView, position);

            Log.d("Position ", summaryList.isChecked(position) + " : Position : " + position);

            final CarDetailsModel carDetails = getItem(position);

            holder.carImage.setTag(carDetails.imageUrl);

            if (isImageDisplay) {
                holder.carImage.setVisibility(View.VISIBLE);
                // A recycled row may still be loading the previous car's image, so that request is
                // cancelled first; no_image is shown while the new one loads.
                if (holder.imageContainer != null) {
                    holder.imageContainer.cancelRequest();
                }
                holder.imageContainer = CSATodayApplication.mImageLoader.get(carDetails.imageUrl,
                        ImageLoader.getImageListener(holder.carImage, R.drawable.no_image, 0));
            } else {
                holder.carImage.setVisibility(View.GONE);
            }

            holder.headerTitle.setText(carDetails.year + " " + carDetails.make + " " + carDetails.model + " " + carDetails.series);

            holder.priceTitle.setText(floatToCurrency(carDetails.saleAmt));

            // perofAcv is printed as it is, followed by the formatted amount, e.g. acvAmt 10000
            // gives "<perofAcv> of $ 10,000".
            String percentageValue = carDetails.perofAcv + " of " + floatToCurrency(carDetails.acvAmt);

            holder.percentageTitle.setText(percentageValue);

            holder.damageTitle.setText(carDetails.lossType + " / " + carDetails.damageType);

            holder.millageTitle.setText(carDetails.mileage + " mi");

            // Shortens the year in the sale date from four digits to two.
            String saleDate = DateHelper.convertFormat(carDetails.saleDate, "MM/dd/yyyy", "MM/dd/yy");

            holder.dateTitle.setText(saleDate + " " + carDetails.branchNm);


            // Each bind sets a new listener that captures this row's position and stock number, so
            // a recycled row deletes the car it now shows.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchSummary(position, carDetails.stockNo);
                }
            });


            convertView.setTag(holder);

            return convertView;
        }

        private CarDetailsModel getModel(int position) {
            return selectedCars.get(position);
        }

        public TextView getTextViewFromRowView(View view, int id) {

            return (TextView) view.findViewById(id);
        }

    }
}
