/*
 * Shows a paged list of car sale results fetched through WebCallManager, and lets the user check
 * rows to build a selection whose summary is requested from the server. onActivityCreated creates
 * the manager, asks for page 1 and wires the list. The manager reports back through success or
 * failure, and success routes each reply by its type to the list, the summary bar or the
 * full-screen image viewer. The selection, isCheckedAll and the static summaryModel and popup are
 * shared by the checkbox listener, the adapter and the summary click. onCreateView reuses the view
 * saved in onPause, so the list and its bindings survive going back to this screen.
 */
package com.priralio.csatoday.Fragments;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.FullScreenImageViewer;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.ModelDetails;
import com.priralio.csatoday.model.Result.ResultModel;
import com.priralio.csatoday.model.Result.ResultRequest;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.service.ResultService;
import com.priralio.csatoday.utils.CustomComparator;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.ui.CustomPopupItem;
import com.priralio.csatoday.utils.ui.CustomPopupWindow;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;

import java.util.ArrayList;

public class ResultFragment extends AbstractFragment implements WebCallManager.ResultStatus, AbsListView.OnScrollListener, CustomPopupWindow.OnPopupItemClickListener {
    private static String SCREEN_NAME = "Results Activity";
    public static final String TAG =  "result_fragment";
    ActionBar actionBar;
    boolean selctionCheck;
    View listFooter;
    ListView resultList;
    CheckBox selectionBox;
    Switch imageVisibility;
    /**
     * Holds stock numbers, and its meaning depends on isCheckedAll: in normal mode these are the
     * checked rows, while in select-all mode index 0 is "All" and the rest are rows the user
     * unchecked. fetchSummaryDetails sends it as the stock-exclude value either way.
     */
    ArrayList<String> selection = new ArrayList<>();
    /**
     * Holds the checked cars as model objects, updated alongside selection by selectionListener.
     */
    ArrayList<CarDetailsModel> selectedCars = new ArrayList<>();
    LinearLayout summaryView;
    TextView summaryCount;
    TextView summaryAsvValue;
    TextView refineBack;
    TextView sortingList;
    ResultRequest resultRequest;
    ResultAdapter adapter;
    /**
     * One-based page sent with each result request. onScroll raises it, failure lowers it again
     * after a failed load-more, and refreshUI resets it to 1.
     */
    int pageNumber = 1;
    WebCallManager manager;
    ProgressDialog mProgressDialog;

    boolean imageCheck = true;

    /**
     * Static, so it is shared by every instance of this fragment; onDestroy dismisses it and sets
     * it to null.
     */
    public static CustomPopupWindow popup;

    boolean isScrolling = false;
    ResultModel resultModel;
    /**
     * Static, so it outlives the view; onResume redraws the summary bar from it and onDestroy
     * clears it.
     */
    static SummaryModel summaryModel;
    ImageCacheHelper imageHelper;
    /**
     * Turned off by fetchingResultDetails once the last page is in, which blocks any further page
     * requests; refresh and a new sort turn it back on.
     */
    boolean isCallRequired = true;
    boolean isCheckedAll = false;
    boolean isRefreshing;
    /**
     * The popup item id of the current sort; createPopupItem highlights the matching item, and
     * refreshUI sets it back to sold date descending.
     */
    int selectedSortItemId = R.id.sold_date_desc;
    boolean popupFlag = false;

    CheckBoxSelection isSelection;

    public enum CheckBoxSelection {
        SELECT_ALL,
        SELECT_NONE,
        SELECT_SOME
    }

    /**
     * Handles the two header buttons. back_refiner hands control to the activity's back handling.
     * sorting_list works as a toggle: a tap dismisses the popup if it is showing, and otherwise
     * builds a new popup with the current sort marked.
     */
    View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view.getId() == R.id.back_refiner){
                mHomeActivity.onBackPressed();
            }else if (view.getId() ==  R.id.sorting_list){
                if ((popup !=null) && (popup.isShowing())) {
                     popup.dismiss();
                }else {
                    popup = new CustomPopupWindow(mHomeActivity, CustomPopupWindow.PopupType.TEXT_WITH_IMAGE_ITEM);
                    popup.setOnPopupItemClickListener(ResultFragment.this);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                    createSortingList(popup);
                    popup.show(view);
                }
            }
        }
    };



    /**
     * Opens the details screen for the tapped car.
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("List Clicked", "List Clicked");
            // Positions at or past the car count belong to the loading footer; with 20 cars, the
            // footer sits at position 20 and a tap on it is ignored.
            if(position >= resultModel.carsDetails.size()){
                return;
            }
            CarDetailsFragment fragment = new CarDetailsFragment();
            Bundle b = new Bundle();
            b.putParcelable("car_details", resultModel.carsDetails.get(position));
            fragment.setArguments(b);
            mHomeActivity.changeFragment(fragment);

        }
    };


    /**
     * Keeps selection, selectedCars and the header checkbox's look in step for both the select-all
     * box and each row's box. It asks for a new summary after every change.
     */
    private CompoundButton.OnCheckedChangeListener selectionListener= new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if(compoundButton.getId() == R.id.select_all){
                if( resultModel != null){
                    if(resultModel.carsDetails != null){
                        // Checking the header resets the selection to just "All" and selects every
                        // loaded car. Unchecking it empties both lists and restores the normal
                        // checkbox drawable.
                        if(b){

                            isCheckedAll = b;
                            isSelection = CheckBoxSelection.SELECT_ALL;
                            selection.clear();
                            selection.add(0, "All");
                            selectedCars.clear();
                            selectedCars.addAll(resultModel.carsDetails);


                        }else{
                            isCheckedAll = b;
                            isSelection = CheckBoxSelection.SELECT_NONE;
                            selection.clear();
                            selectedCars.clear();
                            selectionBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_selector));
                        }

                        // With an empty selection this only hides the summary bar; the redraw
                        // makes every row's box follow the header.
                        fetchSummaryDetails();

                        adapter.notifyDataSetChanged();
                    }
                }
            }else{
                // getView tags each row checkbox with its car, which is how this listener knows
                // which row changed.
                CarDetailsModel details = (CarDetailsModel) compoundButton.getTag();
                String key = details.stockNo;
                if (b) {
                    // In select-all mode, checking a row removes it from the exclusions. Once only
                    // "All" is left, the header goes back to a plain checked look.
                    if(isCheckedAll){
                        selection.remove(key);
                        selectedCars.add(details);
                        if(selection.size() == 1){
                            selectionBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_selector));
                        }
                    }else{
                        selection.add(key);
                        selectedCars.add(details);
                    }

                } else if (isCheckedAll) {
                    selection.add(key);
                    selectionBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_selector_intermidiate));
                    if(selectedCars.contains(details)){
                        selectedCars.remove(details);
                    }else {
                        selectedCars.add(details);
                    }
                    if(selectedCars.size() == 0){
                        selectionBox.setChecked(false);
                    }

                } else {
                    selection.remove(key);
                    selectedCars.remove(details);
                }

                fetchSummaryDetails();

            }
        }
    };


    /**
     * Builds the list of selected cars and opens the summary details screen with it. The bundle
     * also carries the raw selection, the whole result and the select-all flag.
     */
    View.OnClickListener summaryDetails = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle b = new Bundle();
            b.putParcelable("summary_destail", summaryModel);
            // Works on a clone so the removals below do not change resultModel's own list.
            ArrayList<CarDetailsModel> list = (ArrayList<CarDetailsModel>) resultModel.carsDetails.clone();

            if(isCheckedAll){
                // A size above 1 means there are exclusions besides "All", and those stock numbers
                // are removed from the copy.
                if(selection.size() > 1){
                    for (int i = 0; i < selection.size(); i++ ){
                        for (int x = 0 ; x < list.size(); x++){
                            if(list.get(x).stockNo.equals(selection.get(i))){
                                list.remove(x);
                            }
                        }
                    }
                }
            }else{
                // In normal mode the list is rebuilt in the order of selection by matching stock
                // numbers against the loaded cars.
                list.clear();
                for(int i = 0; i < selection.size(); i++){
                    for ( int x = 0; x < resultModel.carsDetails.size(); x++){
                        if(resultModel.carsDetails.get(x).stockNo.equals(selection.get(i))){
                            list.add(resultModel.carsDetails.get(x));
                        }

                    }
                }
            }

            b.putParcelableArrayList("result_details", list);
            b.putStringArrayList("selecation_cars", selection);
            b.putParcelable("result_object", resultModel);
            b.putBoolean("SELECTION", isCheckedAll);
            // Stores the request on the application object, with its current page, sort and
            // exclusion values.
            csaApplication.setResultRequest(resultRequest);
            SummaryDetailsFragment fragment = new SummaryDetailsFragment();
            fragment.setArguments(b);
            mHomeActivity.changeFragment(fragment);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // resultRequest must be set here, before onActivityCreated, because every fetch writes
        // into it.
        resultRequest = csaApplication.getResultReqest();

    }


    /**
     * Set in onPause. When it is present, the old view is returned without inflating or binding
     * again, so the list, adapter and bound fields stay as they were.
     */
    View finalView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if(finalView != null){
            view = finalView;
        }else{
            view = inflater.inflate(R.layout.activity_result, container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences prefs =  getActivity().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        // Defaults to showing images when the preference has never been written.
        this.imageCheck = prefs.getBoolean("image_check", true);
        // A null resultModel means this is the first load, so the manager is created and page 1
        // requested before initilise builds the adapter and footer. A fragment that already has
        // data only gets its title back.
        if (resultModel == null) {
            manager = new WebCallManager(this);
            fetchingResultDetails(pageNumber, null);
            initilise();
        } else {
            mActionBar.setTitle(resultModel.totalRows + " Results");
        }
        // The image switch has no listener yet at this point (onResume attaches it), so restoring
        // its state here does not write the preference again.
        imageVisibility.setChecked(imageCheck);
        selectionBox.setOnCheckedChangeListener(selectionListener);
        refineBack.setOnClickListener(navigationListener);
        sortingList.setOnClickListener(navigationListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ResultFragment", "On Destroy Call");
        // Clears the static state so that the next instance starts with no summary and no popup.
        summaryModel = null;
        if(popup != null && popup.isShowing()){
            popup.dismiss();
        }
        popup = null;
    }

    @Override
    public void onResume(){
        Log.d("ResultFragment", "On Resume Call");
        super.onResume();
        selectionBox.setOnCheckedChangeListener(selectionListener);
        // Writes the choice to the preferences at once and redraws the rows, so images are shown
        // or hidden without another fetch.
        imageVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    imageCheck = b;
                } else {
                    imageCheck = b;
                }
                getActivity().getSharedPreferences("prefrences", Context.MODE_PRIVATE).edit().putBoolean("image_check", b).commit();
                adapter.notifyDataSetChanged();
            }
        });

        adapter.notifyDataSetChanged();
        // Restores the summary bar from the static model. With a count of 15 out of 40 total rows,
        // the header takes its partial look; a count of 0 unchecks the header and hides the bar.
        if(summaryModel != null){
            if(summaryModel.vehicleCount > 0){
                settingSummaryModel(summaryModel);
                if(summaryModel.vehicleCount < resultModel.totalRows){
                    selectionBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_selector_intermidiate));
                }

            }else{
                selectionBox.setChecked(false);
                summaryView.setVisibility(View.GONE);
            }



        }
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches both listeners so the state restored when this view is reused cannot fire them
        // before onResume attaches them again.
        imageVisibility.setOnCheckedChangeListener(null);
        selectionBox.setOnCheckedChangeListener(null);
        finalView = getView();
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_refresh:
                // Refresh turns fetching back on and clears all state through refreshUI, so the
                // request goes out for page 1.
                isCallRequired = true;
                refreshUI();
                fetchingResultDetails(pageNumber, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Resets paging, sorting, the selection and the summary, and clears the manager's stored
     * result. isRefreshing makes the next result reattach the adapter rather than just notify it.
     */
    public void refreshUI() {
        pageNumber = 1;
        selectedSortItemId = R.id.sold_date_desc;
        resultModel = null;
        summaryModel = null;
        manager.clearResultModel();
        selection.clear();
        selectedCars.clear();
        isRefreshing = true;
        // The listener is taken off around setChecked(false) so the reset does not fire
        // selectionListener and its summary request.
        selectionBox.setOnCheckedChangeListener(null);
        selectionBox.setChecked(false);
        selectionBox.setOnCheckedChangeListener(selectionListener);
        isCheckedAll = false;
        isSelection = CheckBoxSelection.SELECT_NONE;
        // Removes the loading footer; settingResultModel adds it back when the new page is full.
        resultList.removeFooterView(listFooter);
        summaryView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds 16 items in eight descending/ascending pairs, one pair per sortable column, each pair
     * with a down or up arrow.
     */
    private void createSortingList(CustomPopupWindow popupWindow){
        popupWindow.addPopupItem(createPopupItem(R.id.sold_date_desc, R.drawable.down_arrow, R.string.sorting_sold_date));
        popupWindow.addPopupItem(createPopupItem(R.id.sold_date_asc, R.drawable.up_arrow, R.string.sorting_sold_date));

        popupWindow.addPopupItem(createPopupItem(R.id.sale_preice_desc, R.drawable.down_arrow, R.string.sorting_sale_price));
        popupWindow.addPopupItem(createPopupItem(R.id.sale_preice_asc, R.drawable.up_arrow, R.string.sorting_sale_price));

        popupWindow.addPopupItem(createPopupItem(R.id.odometer_desc, R.drawable.down_arrow, R.string.sorting_odometer));
        popupWindow.addPopupItem(createPopupItem(R.id.odometer_asc, R.drawable.up_arrow, R.string.sorting_odometer));

        popupWindow.addPopupItem(createPopupItem(R.id.primary_damage_desc, R.drawable.down_arrow, R.string.sorting_priamry_damage));
        popupWindow.addPopupItem(createPopupItem(R.id.primary_damage_asc, R.drawable.up_arrow, R.string.sorting_priamry_damage));

        popupWindow.addPopupItem(createPopupItem(R.id.loss_type_desc, R.drawable.down_arrow, R.string.sorting_loss_type));
        popupWindow.addPopupItem(createPopupItem(R.id.loss_type_aes, R.drawable.up_arrow, R.string.sorting_loss_type));

        popupWindow.addPopupItem(createPopupItem(R.id.acv_desc, R.drawable.down_arrow, R.string.sorting_acv));
        popupWindow.addPopupItem(createPopupItem(R.id.acv_asc, R.drawable.up_arrow, R.string.sorting_acv));

        popupWindow.addPopupItem(createPopupItem(R.id.branch_desc, R.drawable.down_arrow, R.string.sorting_branch));
        popupWindow.addPopupItem(createPopupItem(R.id.branch_asc, R.drawable.up_arrow, R.string.sorting_branch));

        popupWindow.addPopupItem(createPopupItem(R.id.year_desc, R.drawable.down_arrow, R.string.sorting_year));
        popupWindow.addPopupItem(createPopupItem(R.id.year_asc, R.drawable.up_arrow, R.string.sorting_year));

    }

    private CustomPopupItem createPopupItem(int itemid, int drawableID, int titleId ){
        CustomPopupItem popupItem = new CustomPopupItem(mHomeActivity);
        popupItem.setItemId(itemid);
        popupItem.setTitleText(titleId);
        popupItem.setDrawableId(drawableID);
        // The current sort is shown checked, and its arrow is swapped for the inverse variant.
        if(selectedSortItemId == itemid){

            popupItem.setChecked(true);
            if(drawableID == R.drawable.up_arrow){
                popupItem.setDrawableId(R.drawable.up_arrow_invers);
            }else{
                popupItem.setDrawableId(R.drawable.down_arrow_invers);
            }
        }

        return popupItem;
    }



    /**
     * Set by onScroll while a page request is in flight so further scroll events do not start
     * duplicate requests; success and failure clear it.
     */
    boolean loading;
    /**
     * Runs once, on first load. The footer is added here and the adapter is only set when the
     * first result arrives.
     */
    private void initilise() {
        adapter = new ResultAdapter();
        resultList.setOnScrollListener(this);
        listFooter = LayoutInflater.from(mHomeActivity).inflate(R.layout.list_loading_row, null, false);
        resultList.addFooterView(listFooter);
        resultList.setOnItemClickListener(listListener);
        imageHelper = ImageCacheHelper.getInstance();
        summaryView.setOnClickListener(summaryDetails);
        IntentFilter filter = new IntentFilter("com.priralio.intent.action.DOWNLOAD_IAMGE");
    }



    /**
     * Called when a sort item is picked. refreshUI clears everything, including the sort id, so
     * the new id is stored after it. The comparator's sort string goes to fetchingResultDetails,
     * which splits it on "~" into column and order.
     */
    @Override
    public void onItemClick(int id, String orderSelection) {
        CustomComparator customComparator = new CustomComparator(id);
        String orderParma = customComparator.getSortingFor();
        Log.d("TAG", orderParma);
        isCallRequired = true;
        refreshUI();
        selectedSortItemId = id;
        fetchingResultDetails(pageNumber, orderParma);
        sortingList.setText(orderSelection);
        // The header label shows an up arrow for ascending and a down arrow for descending.
        if(customComparator.gertSortingType() == CustomComparator.ShortingFor.ASC){
            sortingList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
        }else{
            sortingList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When all rows fit on screen there is nothing to scroll to, so no further page is
        // requested.
        if (visibleItemCount == totalItemCount) {return;}
        // The count includes the footer. With 20 cars plus the footer (21 items), first visible 10
        // and 11 visible gives 21 ≥ 21, so page 2 is requested.
        boolean loadmore = (firstVisibleItem + visibleItemCount >= totalItemCount);
        if (!loading && loadmore) {
            loading = true;
            pageNumber ++;
            fetchingResultDetails(pageNumber, null);
        }
    }


    @Override
    public void success(Object object) {

        if(mProgressDialog != null) {
            if(mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Routes the reply by its type: a result fills the list, a summary fills the bar, and car
        // details open the image viewer.
        if(object instanceof ResultModel){
            settingResultModel(object);
        }else if (object instanceof  SummaryModel){
            settingSummaryModel(object);
        }else if(object instanceof  ModelDetails){
            openFullScreenActivity(object);
        }else{
            // Replies of any other type return early and leave the loading flag as it was.
            return;
        }
        loading = false;
    }

    @Override
    public void failure(String message) {
        if(mProgressDialog != null) {
            if(mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        Toast.makeText(mHomeActivity, message, Toast.LENGTH_SHORT).show();
        // Undoes the page step of a failed load-more. If onScroll moved from page 2 to 3 and the
        // call failed, pageNumber goes back to 2, so the next scroll asks for page 3 again.
        if(loading){
            loading = false;
            pageNumber--;
        }
    }



    private void settingResultModel(Object object){
        resultModel = (ResultModel) object;
        int totalRecords = resultModel.carsDetails.size();
        // The footer stays only while the loaded count is a multiple of 20, taken here as meaning
        // more pages may follow. 40 cars keep it, 47 remove it, and 0 also keeps it.
        if(totalRecords%20 == 0){
            if(resultList.getFooterViewsCount() == 0){
                resultList.addFooterView(listFooter);
            }
        }else{
            resultList.removeFooterView(listFooter);
        }

        mActionBar.setTitle(resultModel.totalRows + " Results");
        // The adapter is attached on the first result or after a refresh; otherwise the list is
        // only told that its data changed.
        if(resultList.getAdapter() != null && isRefreshing == false){
            adapter.notifyDataSetChanged();
        }else{
            resultList.setAdapter(adapter);
        }
        isRefreshing = false;
        loading = false;
    }

    /**
     * Takes an Object because success passes on the raw reply; onResume also calls it with the
     * static model.
     */
    public void settingSummaryModel(Object object){
        summaryModel = (SummaryModel) object;
        summaryView.setVisibility(View.VISIBLE);
        summaryCount.setText(""+summaryModel.vehicleCount);
        summaryAsvValue.setText(floatToCurrency(summaryModel.averageSale));
    }

    static class ViewHolder{
        ImageView carImage;
        CheckBox selectionButton;
        TextView headerTitle;
        TextView priceTitle;
        TextView percentageTitle;
        TextView dateTitle;
        TextView damageTitle;
        TextView millageTitle;
        /**
         * Holds the pending image load so a recycled row can cancel it before it requests another
         * car's image.
         */
        ImageLoader.ImageContainer imageContainer;
    }

    /**
     * Reads straight from resultModel, so it is empty until the first result arrives. getItem and
     * getItemId are unused because listListener works by position.
     */
    public class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(resultModel != null){
                return resultModel.carsDetails.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }



        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mHomeActivity).inflate(R.layout.row_result_display, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.selectionButton = (CheckBox) view.findViewById(R.id.selection_status);
                viewHolder.carImage = (ImageView) view.findViewById(R.id.result_image);
                viewHolder.headerTitle = getTextViewFromRowView(view, R.id.title_header);
                viewHolder.priceTitle = getTextViewFromRowView(view, R.id.title_cost);
                viewHolder.percentageTitle = getTextViewFromRowView(view, R.id.title_percentange);
                viewHolder.damageTitle = getTextViewFromRowView(view, R.id.title_damage);
                viewHolder.millageTitle = getTextViewFromRowView(view, R.id.title_milage);
                viewHolder.dateTitle = getTextViewFromRowView(view, R.id.title_sale_date);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final CarDetailsModel carDetails = getModel(i);
            viewHolder.selectionButton.setTag(carDetails);
            viewHolder.selectionButton.setVisibility(View.VISIBLE);
            // The image URL is stored as the image view's tag so the view can be found by URL.
            viewHolder.carImage.setTag(carDetails.imageUrl);
            viewHolder.headerTitle.setText(carDetails.year + " " + carDetails.make + " " + carDetails.model + " " + carDetails.series);
            viewHolder.priceTitle.setText(floatToCurrency(carDetails.saleAmt));
            viewHolder.percentageTitle.setText(carDetails.perofAcv + " of " + floatToCurrency(carDetails.acvAmt));
            viewHolder.damageTitle.setText(carDetails.lossType + " / " + carDetails.damageType);
            viewHolder.millageTitle.setText(carDetails.mileage + " mi");
            String date = DateHelper.convertFormat(carDetails.saleDate, "MM/dd/yyyy", "MM/dd/yy");
            viewHolder.dateTitle.setText(date + " " + carDetails.branchNm);
            if(imageCheck){
                viewHolder.carImage.setVisibility(View.VISIBLE);
                // A recycled row may still be loading the previous car's image, so that request is
                // cancelled first. Otherwise it could finish later and show the wrong picture.
                if(viewHolder.imageContainer != null){
                    viewHolder.imageContainer.cancelRequest();
                }
                // Shows no_image as the default image, and 0 means no separate error image.
                viewHolder.imageContainer  = CSATodayApplication.mImageLoader.get(carDetails.imageUrl, ImageLoader.getImageListener(viewHolder.carImage,  R.drawable.no_image, 0));
            }else{
                viewHolder.carImage.setVisibility(View.GONE);
            }
            // The listener is removed while the box is set from the model, so drawing a row never
            // counts as a user selection or sends a summary request.
            viewHolder.selectionButton.setOnCheckedChangeListener(null);
            // Select-all with no exclusions checks every row. With "All" plus exclusions, a row is
            // checked unless its stock number is excluded. In normal mode, a row is checked only
            // if its stock number was picked: for ["All","A1"], row A1 is unchecked and row B2 is
            // checked.
            if(isCheckedAll && selection.size() == 1){
                viewHolder.selectionButton.setChecked(true);
            }else if(selection.contains("All")){
                if(selection.contains(carDetails.stockNo)){
                    viewHolder.selectionButton.setChecked(false);
                }else{
                    viewHolder.selectionButton.setChecked(true);
                }
            }else{
                if(selection.contains(carDetails.stockNo)){
                    viewHolder.selectionButton.setChecked(true);
                }else{
                    viewHolder.selectionButton.setChecked(false);
                }
            }
            viewHolder.selectionButton.setOnCheckedChangeListener(selectionListener);
            // Shows a progress dialog and asks the manager for this car's details; success passes
            // the reply to openFullScreenActivity.
            viewHolder.carImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading");
                    manager.getCarDetails(mHomeActivity, carDetails.salvageId);
                }
            });
            view.setTag(viewHolder);
            return view;
        }


        private CarDetailsModel getModel(int position) {
            return ResultFragment.this.resultModel.carsDetails.get(position);
        }


        public TextView getTextViewFromRowView(View rowView, int viewID) {
            return (TextView) rowView.findViewById(viewID);
        }
    }


    /**
     * Formats with grouping and the space flag in the default locale, so 12500 becomes "$ 12,500"
     * and -300 becomes "$-300".
     */
    private String floatToCurrency(int value){

        return String.format("$% ,d", value);
    }

    private void fetchingResultDetails(int page_num, String sortColAndOrderString){

        try {

            // The page number comes back as a string and is compared with the total as text:
            // pageNum "5" with totalPages 5 means the last page is loaded, so the footer goes and
            // all later calls are skipped.
            if(resultModel != null && resultModel.pageNum.equals("" + resultModel.totalPages)){
                isCallRequired = false;
                listFooter.setVisibility(View.GONE);
                resultList.removeFooterView(listFooter);
            }
            if(isCallRequired){
                mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Downloading Data");



                // Only the page is always written. The sort column and order change only when a
                // sort string is given, so a load-more keeps the sort chosen earlier.
                resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_pagenum), page_num + "");
                if(!TextUtils.isEmpty(sortColAndOrderString)){
                    // Expects the form "column~order"; without "~", separated[1] throws, and the
                    // catch below only logs it.
                    String[] separated = sortColAndOrderString.split("~");
                    resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_sortcol), separated[0]);
                    resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_sortorder), separated[1]);
                }
                manager.resultCall(mHomeActivity, csaApplication.getUserName(), csaApplication.getPassword(), resultRequest.getJson());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the selection as a comma-terminated list, so ["All","A1","B2"] becomes "All,A1,B2,".
     * An empty selection sends nothing and hides the summary bar.
     */
    private void fetchSummaryDetails() {

        if(selection.size() > 0){
            String stoskSelection = "";
            for(int i= 0; i < selection.size(); i++) {
                stoskSelection += selection.get(i) + ",";
            }
            try {
                Log.w("Selection String", stoskSelection);
                mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading");
                resultRequest.updateMapValue(mHomeActivity.getString(R.string.refiner_request_stockexclude), stoskSelection);
                manager.getSummaryDetails(mHomeActivity, csaApplication.getUserName(), csaApplication.getPassword(), resultRequest.getJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            summaryView.setVisibility(View.GONE);
        }
    }

    private void getCarImage(String url){
        Bitmap image = imageHelper.getBitmapFromMemCache(url);
        if(image == null) {
            ResultService.getCarImage(mHomeActivity, url);
        }
    }

    private void openFullScreenActivity(Object object){
        ModelDetails detail = (ModelDetails) object;
        // The viewer is opened only when the car has at least one image URL, with a flag saying no
        // download is needed. Otherwise the progress dialog is just dismissed.
        if(detail.vehicleImageUrls.size() > 0){

            Intent imageviewer = new Intent(mHomeActivity, FullScreenImageViewer.class);
            imageviewer.putExtra("download_needed", false);
            imageviewer.putStringArrayListExtra("full_screen_image", detail.vehicleImageUrls);
            mHomeActivity.startActivity(imageviewer);
        }else{
            if(mProgressDialog != null) {
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }
    }

    private BroadcastReceiver imgageDownloadRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String url = b.getString("com.priralio.intent.extra.IMAGE_URL");
            ImageView imageview = (ImageView) resultList.findViewWithTag(url);
            if(imageview != null){
                Bitmap bitmap = imageHelper.getBitmapFromMemCache(url);
                imageview.setImageBitmap(bitmap);
            }
        }
    };

}
