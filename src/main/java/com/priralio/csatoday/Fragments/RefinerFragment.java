/*
 * Runs a vehicle refiner screen: an accordion list of refiner groups under a header with a year
 * range and a pager of car images, plus a result count and back and forward links. The starting
 * RefinersModel is parsed from JSON in the arguments and used to prepare a RefinerRequest. Group,
 * child, year and odometer picks edit that request and send it through WebCallManager, whose
 * success callback replaces the model and redraws the count, images, list and year. The isRefresh
 * flag records whether the last call was a plain refresh or a refined request, and that choice
 * sets the refresh item's visibility and whether the request is rebuilt. Forward stores the
 * request and model in the application object and opens the results screen.
 */
package com.priralio.csatoday.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.priralio.csatoday.Adapters.RefinerAdapter;
import com.priralio.csatoday.Fragments.Eva.VehicleFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Refiners.Refiner;
import com.priralio.csatoday.model.Refiners.RefinerRequest;
import com.priralio.csatoday.model.Refiners.RefinerValue;
import com.priralio.csatoday.model.Refiners.RefinersModel;
import com.priralio.csatoday.model.Result.ResultRequest;
import com.priralio.csatoday.utils.constants.VehicleConstants;
import com.priralio.csatoday.utils.ui.ActivityHelper;
import com.priralio.csatoday.utils.ui.CirclePageIndicator;
import com.priralio.csatoday.utils.ui.CustomAccordionControl;
import com.priralio.csatoday.utils.ui.CustomPickerDialog;

import java.util.ArrayList;

/**
 * The picker dialogs report back through the SelectionValues methods, and the web calls through
 * success and failure; this fragment is passed as the listener for both.
 */
public class RefinerFragment extends AbstractFragment implements CustomPickerDialog.SelectionValues, WebCallManager.ResultStatus{

    private static String SCREEN_NAME = "Refiners Activity";

    /**
     * The four bound fields must stay visible to the package, because RefinerFragment$$ViewBinder
     * writes them directly.
     */
    @BindView(R.id.accordion_list)CustomAccordionControl accordionList;

    @BindView(R.id.result_count) TextView resultCount;
    @BindView(R.id.back_refiner) TextView refinerBack;
    @BindView(R.id.forward_result)TextView resultsForward;

    /**
     * Starts true, so the refresh item is hidden at first. It is set true after a refresh call and
     * false after a refined call, and both onCreateOptionsMenu and success read it.
     */
    boolean isRefresh = true;

    TextView yearDisplay;

    MenuItem refreshItem;

    RefinersModel refinerModel;
    RefinerRequest request;

    WebCallManager webManager;
    ProgressDialog mProgressDialog;

    RefinerAdapter refinerAdapter;

    String queryText;

    ViewPager carImages;
    CirclePageIndicator pageIndicator;
    ImageAdapter imageAdapter;

    View headerView;
    LinearLayout yearSelection;

    /**
     * Position of the group currently left expanded; it starts at 0 and is used to keep only one
     * group open.
     */
    int lastOpenedGroupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // The fragment needs arguments holding "refiner_text" as a RefinersModel JSON. The request
        // is prepared from that model here, before any view exists, so every listener set up later
        // edits the same request.
        refinerModel = new Gson().fromJson(getArguments().getString("refiner_text"), RefinersModel.class);

        request = new RefinerRequest(mHomeActivity);
        request.prepareRequest(refinerModel);
        // Results of every web call come back to success or failure on this fragment.
        webManager = new WebCallManager(this);
        Log.d("TAG","Boolean value : "+isRefresh);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityHelper.closeSoftKeyboard(mHomeActivity);
        View view = inflater.inflate(R.layout.fragment_refiners,container,false);
        // Binding fills the four annotated fields, and they are first read in onActivityCreated,
        // so that code depends on this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the refresh action, which reloads refiners from this search query instead of
        // the edited request.
        queryText = getArguments().getString("search_query");
        mHomeActivity.getSupportActionBar().setTitle(refinerModel.asvAppStaticModel.selectedMake);
        // The header is added inside initialize before setAdapter, because older ListView versions
        // accept header views only before an adapter is set.
        initialize();
        resultCount.setText(""+refinerModel.asvAppStaticModel.totalCount);
        accordionList.setOnChildClickListener(childClickListenr);
        accordionList.setOnGroupClickListener(groupClickListener);
        accordionList.setOnGroupExpandListener(expandListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // odometerRange is static, so without this reset the last odometer choice would carry over
        // to the next refiner screen.
        RefinerAdapter.odometerRange = "All";
    }


    private void initialize() {
        loadHeaderValues();
        refinerAdapter = new RefinerAdapter(mHomeActivity, refinerModel.asvAppRefinersModel.getRefiners());
        accordionList.setAdapter(refinerAdapter);
    }


    private void loadHeaderValues() {
        headerView = LayoutInflater.from(mHomeActivity).inflate(R.layout.include_refiner_header, null, false);
        accordionList.addHeaderView(headerView);
        yearSelection = (LinearLayout) headerView.findViewById(R.id.year_selection);
        yearSelection.setOnClickListener(yearSelectionListener);

        yearDisplay = (TextView) headerView.findViewById(R.id.year_dipaly);
        updateYearValue();

        carImages = (ViewPager)headerView.findViewById(R.id.car_iamges);
        imageAdapter = new ImageAdapter();
        carImages.setAdapter(imageAdapter);

        pageIndicator = (CirclePageIndicator)headerView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(carImages);

        refinerBack.setOnClickListener(navigationListener);
        resultsForward.setOnClickListener(navigationListener);
    }

    /**
     * One listener serves both bottom links and picks the action by view id. Forward turns the
     * current refiner request into a ResultRequest and stores it, with the current model, in
     * csaApplication before switching fragments.
     */
    View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_refiner)
                mHomeActivity.onBackPressed();
            else if (v.getId() == R.id.forward_result) {
                ResultFragment resultFragment = new ResultFragment();
                ResultRequest resultsFRequest = new ResultRequest(mHomeActivity);
                resultsFRequest.createResultRequest(request);
                csaApplication.setRefinersModel(refinerModel);
                csaApplication.setResultRequest(resultsFRequest);
                mHomeActivity.changeFragment(resultFragment);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refiner_result, menu);
        refreshItem = menu.findItem(R.id.action_refresh);
        // success later shows or hides the item through the stored refreshItem, so the menu must
        // exist before a response arrives.
        if(isRefresh) {
            refreshItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        // Only the refresh item is handled; returning false for any other item leaves it to other
        // handlers.
        switch(item.getItemId()) {
            case R.id.action_refresh:
                returnValue = true;
                callRefreshRefiners(queryText);
                break;
        }
        return returnValue;
    }

    private void updateYearValue() {
        // The text changes only when both years are present, for example 2010 and 2015 give "2010
        // - 2015"; otherwise the previous text stays.
        if (refinerModel.asvAppStaticModel.selectedModelFromYear != null && refinerModel.asvAppStaticModel.selectedModelToyear != null) {
            yearDisplay.setText(refinerModel.asvAppStaticModel.selectedModelFromYear+" - "+refinerModel.asvAppStaticModel.selectedModelToyear);
        }
    }

    private View.OnClickListener yearSelectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapses the open group and resets the tracker to 0, so the next expansion only
            // collapses group 0.
            accordionList.collapseGroup(lastOpenedGroupId);
            lastOpenedGroupId = 0;
            if (refinerModel.asvAppStaticModel.selectedModelFromYear != null && refinerModel.asvAppStaticModel.selectedModelToyear != null) {
                // The picker opens only when both years are known; it starts at the current range
                // and returns the choice through selectedYear.
                CustomPickerDialog pickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.YEAR_PICKER, RefinerFragment.this);
                pickerDialog.setYear(refinerModel.asvAppStaticModel.selectedModelFromYear, refinerModel.asvAppStaticModel.selectedModelToyear);
                pickerDialog.show(mHomeActivity.getFragmentManager(), "yearPicker");
            }
        }
    };

    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
            // Every group click, even one that only expands or collapses, sets RefinerType to the
            // group's map name; a later child click may overwrite it with activeRefinerMap.
            Refiner selectedRefiner = refinerAdapter.getGroup(groupPosition);

            request.updateMapValue("RefinerType",selectedRefiner.refinerNameMap);

            if (selectedRefiner.refinerName.equalsIgnoreCase("Odometer")) {
                CustomPickerDialog pickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.NUMBER_PICKER, RefinerFragment.this);
                pickerDialog.odometerSelection = RefinerAdapter.odometerRange;
                // The odometer picker is seeded with the static range label, and its result
                // arrives in odometerRange. Returning false keeps the normal expand and collapse.
                pickerDialog.show(mHomeActivity.getFragmentManager(), "odometerDialog");
            }
            return false;
        }
    };

    ExpandableListView.OnChildClickListener childClickListenr = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Refiner selectedRefiner = refinerAdapter.getGroup(groupPosition);
            RefinerValue selectedRefinerValue = refinerAdapter.getChild(groupPosition, childPosition);

            String activeValueText = "";


            /* Groups with at most one value are not processed. */
            if (selectedRefiner.refinerValues.size() <= 1) {
                return false;
            } else if (selectedRefiner.refinerValues.size() == 1) {
                for (int i=0; i<selectedRefiner.refinerValues.size(); i++) {
                    RefinerValue value = selectedRefiner.refinerValues.get(i);
                    if (value.selected) {
                        if (value.getValue() == selectedRefinerValue.getValue()) {
                            return false;
                        }
                    }
                }
            }

            // An "All" or "99" value clears the active refiners and is sent in lower case, so
            // "All" becomes "all".
            if ((selectedRefinerValue.getValue().equalsIgnoreCase("All")) || selectedRefinerValue.getValue().equalsIgnoreCase("99")) {
                activeValueText = selectedRefinerValue.getValue().toLowerCase();
                request.removeActiveRefiners();

            } else {

                /* Without an active refiner map the clicked value is sent as it is. */
                if (TextUtils.isEmpty(selectedRefiner.activeRefinerMap)) {
                    request.removeActiveRefiners();
                    activeValueText = selectedRefinerValue.getValue();

                } else {
                    /* If the map exists, check whether the map value is "ModelRefinerText". */
                    if ((selectedRefiner.activeRefinerMap.equalsIgnoreCase("ModelRefinerText"))) {
                        /* Each hidden field value is marked with 1 (selected) or 0 (not selected);
                         * clicking a selected value deselects it and vice versa. */
                        request.removeActiveRefiners();
                        // Each value appends its hidFieldValue followed by 1 or 0 and '#', and
                        // values that end up selected are added to activeValueText with '~'. For
                        // example, with A selected (h1), B and C unselected (h2, h3) and B
                        // clicked, the result is "h11#h21#h30#" and "A~B~". A selected value with
                        // an empty hidFieldValue adds nothing, while an unselected one still
                        // reaches the 0# append.
                        String activeText = "";
                        for (int i=0; i < selectedRefiner.refinerValues.size(); i++) {
                            RefinerValue refinerValue = selectedRefiner.refinerValues.get(i);
                            if (refinerValue.selected) {
                                if (!TextUtils.isEmpty(refinerValue.hidFieldValue)) {
                                    if (selectedRefinerValue.getValue().equalsIgnoreCase(refinerValue.getValue())) {
                                        activeText +=  refinerValue.hidFieldValue +"0#";
                                        continue;
                                    } else {
                                        activeText +=  refinerValue.hidFieldValue +"1#";
                                        activeValueText += refinerValue.getValue()+"~";
                                    }
                                }

                            } else {
                                if (TextUtils.isEmpty(refinerValue.hidFieldValue)) {

                                } else {
                                    if (selectedRefinerValue.getValue().equalsIgnoreCase(refinerValue.getValue())) {
                                        activeText += refinerValue.hidFieldValue + "1#";
                                        activeValueText += refinerValue.getValue()+"~";
                                        continue;
                                    }
                                }
                                activeText += refinerValue.hidFieldValue +"0#";
                            }
                        }
                        // This branch hands the encoded text to addModelRefinerText, while the
                        // other active-map branch uses updateRefinerState.
                        request.addModelRefinerText(activeText);

                    } else {
                        /* Other active refiners: build the refiner state, skipping the "All"/"99" entries. */
                        request.addActiveRefiners();

                        // The same 1/0 encoding as above, except that unselected "All" or "99"
                        // entries add nothing to the state text.
                        String activeRefinerText = "";
                        activeValueText = "";
                        for (int i=0; i<selectedRefiner.refinerValues.size(); i++) {
                            RefinerValue refinerValue = selectedRefiner.refinerValues.get(i);
                            if (refinerValue.selected) {
                                if (!TextUtils.isEmpty(refinerValue.hidFieldValue)) {
                                    if (selectedRefinerValue.getValue().equalsIgnoreCase(refinerValue.getValue())) {
                                        activeRefinerText += refinerValue.hidFieldValue +"0#";
                                        continue;
                                    } else {
                                        activeRefinerText += refinerValue.hidFieldValue +"1#";
                                        activeValueText += refinerValue.getValue()+"~";
                                    }
                                }

                            } else {
                                if (refinerValue.getValue().equalsIgnoreCase("All")
                                        || refinerValue.getValue().equalsIgnoreCase("99")) {
                                    activeRefinerText = "" +activeRefinerText;

                                } else {
                                    if (TextUtils.isEmpty(refinerValue.hidFieldValue)) {

                                    } else {
                                        if (selectedRefinerValue.getValue().equalsIgnoreCase(refinerValue.getValue())) {
                                            activeValueText +=  refinerValue.getValue()+"~";
                                            activeRefinerText += refinerValue.hidFieldValue +"1#";
                                            continue;
                                        }
                                    }
                                    activeRefinerText += refinerValue.hidFieldValue +"0#";
                                }
                            }
                        }

                        // Replaces the RefinerType set on group click with the group's
                        // activeRefinerMap, and then stores the encoded state.
                        request.updateMapValue("RefinerType", selectedRefiner.activeRefinerMap);
                        request.updateRefinerState(activeRefinerText);

                    }
                }
            }

            // If no value is left selected, for example after deselecting the only selected one,
            // the group falls back to its default: "99" for Regions and "All" for every other
            // group.
            if (TextUtils.isEmpty(activeValueText)) {
                if (selectedRefiner.refinerNameMap.equalsIgnoreCase("Regions")) {
                    activeValueText = "99";
                } else {
                    activeValueText = "All";
                }
            }

            // The '~'-terminated value list is stored under the group's map name before the call,
            // because callRefinerService sends the request's JSON.
            request.updateMapValue(selectedRefiner.refinerNameMap, activeValueText);
            callRefinerService(selectedRefiner.refinerNameMap, selectedRefinerValue);
            return false;
        }
    };

    ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Keeps one group open. For example, with group 2 open, expanding group 4 collapses 2
            // and stores 4.
            if ((lastOpenedGroupId >= 0) && groupPosition != lastOpenedGroupId) {
                accordionList.collapseGroup(lastOpenedGroupId);
            }
            lastOpenedGroupId = groupPosition;
        }
    };

    private void callRefreshRefiners(String searchText) {
        try {
            // A refresh clears the static odometer range and sends the search query rather than
            // the request JSON. Setting isRefresh true makes success hide the refresh item and
            // rebuild the request from the new model. Exceptions are only printed.
            RefinerAdapter.odometerRange = "All";
            mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading...");
            webManager.getFreshRefiners(mHomeActivity, csaApplication.getUserName(), csaApplication.getPassword(), searchText);
            isRefresh = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callRefinerService(String refinerKeyValue, RefinerValue refinerValue) {
        // The log shows the JSON as it is before updateYourSelection runs below.
        Log.d("Request Parameter", ""+request.getJson());
        try {
            mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading...");
            // refinerValue is null for the year and odometer calls; the current model's
            // asvRefinerSelection is passed along with the key.
            request.updateYourSelection(refinerKeyValue, refinerValue, refinerModel.asvRefinerSelection);
            webManager.getFreshRefiners(mHomeActivity, csaApplication.getUserName(), csaApplication.getPassword(), request.getJson());
            // False makes success show the refresh item and keep the request as edited.
            isRefresh = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(Object response) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // The model is replaced only when the response is a RefinersModel; otherwise the old model
        // is redrawn.
        if (response instanceof RefinersModel) {
            refinerModel = (RefinersModel) response;
        }

        if (!isRefresh) {
            refreshItem.setVisible(true);
        } else {
            refreshItem.setVisible(false);
            // After a refresh the request is rebuilt from the fresh model, so earlier selections
            // are dropped.
            request.prepareRequest(refinerModel);
        }
        resultCount.setText(""+refinerModel.asvAppStaticModel.totalCount);
        // A new adapter is needed because ImageAdapter copies the image URLs in its constructor.
        imageAdapter = new ImageAdapter();
        carImages.setAdapter(imageAdapter);

        // The adapter's own notifyDataSetChanged overload receives the new refiner list.
        refinerAdapter.notifyDataSetChanged(refinerModel.asvAppRefinersModel.refiners);
        updateYearValue();
    }

    @Override
    public void failure(String error) {
        // On failure the error is shown, and the model, list and request stay as they were.
        Toast.makeText(mHomeActivity, error, Toast.LENGTH_SHORT).show();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void selectedYear(int fromYear, int toYear) {
        // Both years are stored as text under keys taken from string resources. The active
        // refiners are then cleared, and "year" is sent with no value.
        request.updateMapValue(mHomeActivity.getString(R.string.refiner_request_vehfromyear), fromYear+"");
        request.updateMapValue(mHomeActivity.getString(R.string.refiner_request_vehtoyear), toYear+"");
        request.removeActiveRefiners();
        callRefinerService("year", null);
    }

    @Override
    public void odometerRange(String odometerFrom, String odometerTo, String odometerRange) {
        Log.d("OdoMeter Range", "from : "+odometerFrom +" ToValue : "+odometerTo+ " Range : "+odometerRange);
        // From and to are joined with '^', so "0" and "50000" become "0^50000". The range label is
        // stored statically so the odometer picker reopens with it.
        request.updateMapValue(mHomeActivity.getString(R.string.refiner_request_asvOdoMeterRange), odometerFrom+"^"+odometerTo);
        RefinerAdapter.odometerRange = odometerRange;
        callRefinerService(mHomeActivity.getString(R.string.refiner_request_asvOdoMeterRange), null);
    }

    /**
     * This screen reacts only to year and odometer picks; the remaining picker callbacks are left
     * empty.
     */
    @Override
    public void selectedDate(int fromYear, int fromMonth, int toYear, View view) {

    }

    @Override
    public void stringSelection(String odometerFrom, VehicleConstants odometerTo, VehicleFragment.VehicleType type) {

    }

    @Override
    public void stringSelection(String odometerRange, String selection) {

    }


    /**
     * Pages through the car images with the child fragment manager. The URL list is copied from
     * the model when the adapter is built, and a null image list gives an empty one.
     */
    class ImageAdapter extends FragmentStatePagerAdapter {

        ArrayList<String> imageUrls = new ArrayList<>();
        public ImageAdapter() {
            super(getChildFragmentManager());
            if (refinerModel.asvImageInfoModel != null) {
                for (int i=0; i < refinerModel.asvImageInfoModel.size(); i++) {
                    if (refinerModel.asvImageInfoModel != null)
                        imageUrls.add(refinerModel.asvImageInfoModel.get(i).imageUrl);
                }
            }

        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its position and the whole URL list.
            return ImagesPagerFragment.getInstance(mHomeActivity, position, imageUrls);
        }

        @Override
        public int getCount() {
            if (refinerModel.asvImageInfoModel == null) {
                return 0;
            } else {
                // Half the image count, rounded up: 4 images give 2 pages, and 5 give ceil(2.5) =
                // 3.
                if (refinerModel.asvImageInfoModel.size() == 0)
                    return 0;

                else
                    return (int) ((refinerModel.asvImageInfoModel.size() % 2 == 0) ? refinerModel.asvImageInfoModel.size() / 2 : Math.ceil(refinerModel.asvImageInfoModel.size() / 2.0));
            }
        }

        /**
         * Rebuilds the URL list from the current model; unlike the constructor it needs
         * asvImageInfoModel to be non-null.
         */
        public void updateImagesList() {
            imageUrls = new ArrayList<>();
            for (int i=0; i < refinerModel.asvImageInfoModel.size(); i++) {
                imageUrls.add(refinerModel.asvImageInfoModel.get(i).imageUrl);
            }
        }
    }
}
