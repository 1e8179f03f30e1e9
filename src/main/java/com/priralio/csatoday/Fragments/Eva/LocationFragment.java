/*
 * Drives the location step of a vehicle assignment pager. The user picks a pickup location kind,
 * and each pick opens a separate activity. The chosen location lives in the application's shared
 * EVA object; this fragment shows it and turns it into key/value entries of the
 * "LocationInformation" request section. For business storage it also collects advance charges (an
 * authorize-to-pay switch, a maximum amount, and daily-rate or flat-rate fields) whose dollar
 * texts are parsed into a running total. onActivityCreated wires the retained view, onResume shows
 * a selection made in another activity, and setUserVisibleHint fills dates on show and validates
 * and saves on hide, with two flags deciding when errors are highlighted.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.AbstractFragment;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.BusinessStorageFacilityActivity;
import com.priralio.csatoday.activities.DeliverToIAABranchActivity;
import com.priralio.csatoday.activities.ResidenceActivity;
import com.priralio.csatoday.model.EVA.BSSearchResponseModel;
import com.priralio.csatoday.model.EVA.EvaSectionModel;
import com.priralio.csatoday.segmented.SegmentedRadioGroup;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.constants.VehicleConstants;
import com.priralio.csatoday.utils.ui.CustomPickerDialog;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Receives date picker results through CustomPickerDialog.SelectionValues and date-field taps
 * through View.OnClickListener. Both are registered on this fragment itself in updateIncludeFields
 * and onClick.
 */
public class LocationFragment extends AbstractFragment implements EvaValidationInterface , CustomPickerDialog.SelectionValues , View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView from the IDs in each annotation. These fields
     * stay null until then.
     */
    @BindView(R.id.location_main_menu) LinearLayout location_main_menu;
    @BindView(R.id.location_selected_layout) RelativeLayout location_selected_layout;
    @BindView(R.id.advance_charges_layout) RelativeLayout advance_charges_layout;
    @BindView(R.id.authorize_to_pay_main_layout) LinearLayout authorize_to_pay_main_layout;
    @BindView(R.id.location_header_value) TextView locationheader;
    @BindView(R.id.sale_location_icon) ImageView salelocationicon;

    /**
     * Parent pager fragment, cast in onCreate, so a parent of any other class fails there.
     * checkSelectedLocation and the remove button also reach the sibling pick-up fragment through
     * it.
     */
    VehicleAssignmentFragment vehicleAssignmentFragment;
    /**
     * Inflated once and then returned again on later onCreateView calls. Entered values and
     * attached listeners therefore survive when the fragment's view is recreated.
     */
    private View rootView;
    private String SCREEN_NAME = "Vehicle Assignment location screen";
    private NoSwappableViewPager viewPager;
    /**
     * Set when the user taps a location option or when a remembered location is loaded. The save
     * on hide, validateUIAndUpdateRequestObject and the error backgrounds only act once it is
     * true. resetAllLocationData clears it.
     */
    private boolean isUserInteractWithUI = false;
    /**
     * Set once the page has been hidden or validated. Tab error icons and red option backgrounds
     * appear only after that, so a first visit shows no errors.
     */
    private boolean isLocationPageSwipe = false;
    /**
     * True while the flat-rate segment is checked. It chooses which field set getTotalValue,
     * updateTotalValue and createLocationEVAObject read.
     */
    private boolean isFaltRate = false;
    /**
     * Mirrors the authorize switch. It starts true because setAdvanceChargeUI checks the switch
     * initially, and resetAdvanceChargeUI sets both back together.
     */
    private boolean isAuthorizeToPay = true;
    /**
     * True once the advance charge fields of the retained view have been set up.
     */
    private boolean isAdvanceChargeUISet = false;


    /**
     * Location kind stored in the shared location data. An option tap writes its kind with
     * city/state and address set to null, before the picking activity returns. A kind alone
     * therefore does not mean a complete selection; checkSelectedLocation also needs both texts.
     */
    public enum LocationType {
        NO_SELECTION,
        SELECTED_BUSINESS_STORAGE,
        SELECTED_RESIDENCE,
        SELECTED_IAA_BRANCH,
        SELECTED_SELL_FROM_LOCATION
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The viewPager is read here once and used for every tab status icon this fragment sets.
        vehicleAssignmentFragment = (VehicleAssignmentFragment) getParentFragment();
        viewPager = vehicleAssignmentFragment.viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls rebind ButterKnife to the
        // same retained hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_location_main_layout, container, false);
        }

        //Bind the view using butterknife
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The main and selected panels are rewired on every activity creation. Advance charge
        // fields are set up only once because updateIncludeFields adds a TextWatcher, and
        // repeating it on the retained view would stack a second watcher on each field.
        setLocationMainUI();
        setLocationSelectedUI();
        if (!isAdvanceChargeUISet) {
            setAdvanceChargeUI();
            isAdvanceChargeUISet = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The picking activities write the chosen location into the shared EVA object, so coming
        // back to this fragment re-reads it here.
        checkSelectedLocation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On show, pre-fill values from the EVA object; on hide, save what the user entered.
        if (isVisibleToUser) {
            // A nonzero MaxAuthorizedAmount from the section model overwrites the max-authorized
            // field each time the page becomes visible.
            if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getEvaSectionModel() != null &&
                    csaApplication.getEvaApplicationObject().getEvaSectionModel().MaxAuthorizedAmount != 0) {
                updateMaxAuthorizeAmount();
            }

            // With a pick-up date set, the end date becomes that date when pick-up dates are
            // enabled, and the total is recomputed because the daily count depends on it.
            // Otherwise the end date becomes today without a recompute. A zero pick-up date leaves
            // the end date untouched.
            if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getPick_up_date() != 0) {
                Date dateInString = new Date(csaApplication.getEvaApplicationObject().getPick_up_date());

                if (csaApplication.getEvaApplicationObject().isPickUpDateEnable()) {
                    clearTextValue(R.id.field_end_date, DateHelper.format(dateInString, "MM/dd/yyyy"));
                    updateTotalValue();
                } else {
                    clearTextValue(R.id.field_end_date, DateHelper.format(new Date(), "MM/dd/yyyy"));
                }
            }

            // Start date priority: the theft date, then the date of loss, then today. For example,
            // a theft date of 0 and a nonzero loss date gives the loss date.
            if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getTheft_date() != 0) {
                Date dateInString = new Date(csaApplication.getEvaApplicationObject().getTheft_date());
                clearTextValue(R.id.field_start_date, DateHelper.format(dateInString, "MM/dd/yyyy"));
                updateTotalValue();
            } else if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getDate_of_loss() != 0) {
                Date dateInString = new Date(csaApplication.getEvaApplicationObject().getDate_of_loss());
                clearTextValue(R.id.field_start_date, DateHelper.format(dateInString, "MM/dd/yyyy"));
                updateTotalValue();
            } else {
                clearTextValue(R.id.field_start_date, DateHelper.format(new Date(), "MM/dd/yyyy"));
            }

            if (vehicleAssignmentFragment != null) {
                vehicleAssignmentFragment.updateSummaryCurrentCount();
            }
        } else {
            // The save only runs after interaction, but the page is marked as left either way, so
            // the next visit can show error states.
            if (isUserInteractWithUI) {
                validateUIAndUpdateRequestObject();
            }
            isLocationPageSwipe = true;
        }
    }

    /**
     * Does nothing until the user has interacted. It then marks the page as left and sets the tab
     * icon. It highlights the options when both city/state and address are null, and rebuilds the
     * request section. It dereferences the EVA object and its location data without a check.
     */
    public void validateUIAndUpdateRequestObject() {
        if (isUserInteractWithUI) {
            isLocationPageSwipe = true;
            validateUIFields();
            if (csaApplication.getEvaApplicationObject().getLocationData().getCity_state() == null
                    && csaApplication.getEvaApplicationObject().getLocationData().getAddress() == null) {
                updateLocationMainBackground(true);
            }

            //Create EVA object
            createLocationEVAObject();
        }
    }

    // Create EVA request object
    private void createLocationEVAObject() {
        // Only a complete selection (address, city/state and kind all present) is written.
        // Otherwise nothing is passed to EvaUiHelper.
        if (csaApplication.getEvaApplicationObject() != null &&
                csaApplication.getEvaApplicationObject().getLocationData() != null &&
                csaApplication.getEvaApplicationObject().getLocationData().getAddress() != null
                && csaApplication.getEvaApplicationObject().getLocationData().getCity_state() != null &&
                csaApplication.getEvaApplicationObject().getLocationData().getLocationType() != null) {

            // Each entry pairs a request key and display label with the value built by
            // getSelectedData. The list is handed on whole at the end.
            ArrayList keysValueList = new ArrayList<>();

            // NO_SELECTION matches no case, so an empty list is passed on for it.
            switch (csaApplication.getEvaApplicationObject().getLocationData().getLocationType()) {
                // Business storage and sell-from share the eight location fields taken from the
                // location data. They then differ in pickup code: "S" plus payment fields for
                // storage, "O" for sell-from.
                case SELECTED_BUSINESS_STORAGE:
                case SELECTED_SELL_FROM_LOCATION:
                    keysValueList.add(EvaUiHelper.getValueData("LocationState",
                            "Location State", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationState())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationAddr1",
                            "Location Address 1", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationAddress())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationID",
                            "LocationId", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationID())));
                    keysValueList.add(EvaUiHelper.getValueData("LocationCountry",
                            "Location Country", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationCountry())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationPhone",
                            "Location Phone Number", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationPhone())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationName",
                            "Location Name", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationName())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationZip",
                            "Location Zip", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationZip())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationCity",
                            "Location City", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationCity())));


                    if (csaApplication.getEvaApplicationObject().getLocationData().getLocationType() ==
                            LocationType.SELECTED_BUSINESS_STORAGE) {
                        keysValueList.add(EvaUiHelper.getValueData("VehiclePickupLocation",
                                "Vehicle Pickup Location", EvaUiHelper.getSelectedData("Pickup at a Business Storage Location",
                                        "S")));

                        // With authorization on, "Y", the formatted maximum, and the numeric
                        // maximum stored on the application object are all recorded. The rate
                        // fields sent depend on isFaltRate.
                        if (isAuthorizeToPay) {
                            keysValueList.add(EvaUiHelper.getValueData("IAAAuthorizedToPay",
                                    "IAA Authorized to Pay", EvaUiHelper.getSelectedData("",
                                            "Y")));

                            keysValueList.add(EvaUiHelper.getValueData("MaximumAuthorizedAmount",
                                    "Maximum Authorized Amount", EvaUiHelper.getSelectedData("",
                                            getAdvanceChargesValuesString(R.id.field_authorize_to_pay))));

                            csaApplication.getEvaApplicationObject().setMaxAuthorize_amount(getAdvanceChargesValues(R.id.field_authorize_to_pay));

                            // Flat rate sends the flat field set. The total is read from its
                            // display text with the "$" removed; for example "$125.50" gives
                            // "125.50" and then 125.5 for setTotal_amount.
                            if (isFaltRate) {
                                keysValueList.add(EvaUiHelper.getValueData("StorageFlatRate",
                                        "Storage Flat Rate", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_flat_rate))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceTow",
                                        "Tow", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_flat_tow))));


                                keysValueList.add(EvaUiHelper.getValueData("AdvanceTearDown",
                                        "TearDown", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_flat_teardown))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceAdmin",
                                        "Admin", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_flat_admin))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceOther",
                                        "Other", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_flat_other))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceTotal",
                                        "Total", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesFromTextView(R.id.field_flat_total) + "")));

                                csaApplication.getEvaApplicationObject().setTotal_amount(Double.parseDouble(getAdvanceChargesValuesFromTextView(R.id.field_flat_total)));
                            } else {
                                // Daily rate also sends the start and end dates exactly as
                                // displayed, since getAdvanceChargesValuesFromTextView returns
                                // non-total fields unchanged.
                                keysValueList.add(EvaUiHelper.getValueData("StorageDailyRate",
                                        "Daily Storage Rate", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_rate))));

                                keysValueList.add(EvaUiHelper.getValueData("StorageStartDate",
                                        "Storage Start Date", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesFromTextView(R.id.field_start_date))));

                                keysValueList.add(EvaUiHelper.getValueData("StorageEndDate",
                                        "Storage End Date", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesFromTextView(R.id.field_end_date))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceTow",
                                        "Tow", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_tow))));


                                keysValueList.add(EvaUiHelper.getValueData("AdvanceTearDown",
                                        "TearDown", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_teardown))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceAdmin",
                                        "Admin", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_admin))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceOther",
                                        "Other", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesString(R.id.field_other))));

                                keysValueList.add(EvaUiHelper.getValueData("AdvanceTotal",
                                        "Total", EvaUiHelper.getSelectedData("",
                                                getAdvanceChargesValuesFromTextView(R.id.field_total) + "")));

                                // The parse relies on the total text being a plain number once its
                                // leading "$" is gone, which updateTotalValue's US-formatted
                                // output provides.
                                csaApplication.getEvaApplicationObject().setTotal_amount(Double.parseDouble(getAdvanceChargesValuesFromTextView(R.id.field_total)));
                            }
                        } else {
                            // With authorization off, only "N" is sent. Amounts stored on the
                            // application object by an earlier save are not touched here.
                            keysValueList.add(EvaUiHelper.getValueData("IAAAuthorizedToPay",
                                    "IAA Authorized to Pay", EvaUiHelper.getSelectedData("",
                                            "N")));
                        }
                    } else {
                        keysValueList.add(EvaUiHelper.getValueData("VehiclePickupLocation",
                                "Vehicle Pickup Location", EvaUiHelper.getSelectedData("Sell From Location",
                                        "O")));
                    }
                    break;

                // Residence uses code "R" and the same location fields, except the country is
                // always sent as "US" rather than read from the data.
                case SELECTED_RESIDENCE:
                        keysValueList.add(EvaUiHelper.getValueData("VehiclePickupLocation",
                                "Vehicle Pickup Location", EvaUiHelper.getSelectedData("Pickup at Residence",
                                        "R")));

                    keysValueList.add(EvaUiHelper.getValueData("LocationState",
                            "Location State", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationState())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationAddr1",
                            "Location Address 1", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationAddress())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationID",
                            "LocationId", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationID())));
                    keysValueList.add(EvaUiHelper.getValueData("LocationCountry",
                            "Location Country", EvaUiHelper.getSelectedData("",
                                    "US")));

                    keysValueList.add(EvaUiHelper.getValueData("LocationPhone",
                            "Location Phone Number", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationPhone())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationName",
                            "Location Name", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationName())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationZip",
                            "Location Zip", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationZip())));

                    keysValueList.add(EvaUiHelper.getValueData("LocationCity",
                            "Location City", EvaUiHelper.getSelectedData("",
                                    csaApplication.getEvaApplicationObject().getLocationData().getLocationCity())));
                    break;

                case SELECTED_IAA_BRANCH:
                    // Branch delivery sends code "B" and one branch entry whose selected data
                    // pairs the city/state text with the delivery branch address; no other
                    // location fields are sent.
                    keysValueList.add(EvaUiHelper.getValueData("VehiclePickupLocation",
                            "Vehicle Pickup Location", EvaUiHelper.getSelectedData("It will be delivered to the IAA branch",
                                    "B")));
                    keysValueList.add(EvaUiHelper.getValueData("DeliverToIAABranch",
                            "IAA Branch", EvaUiHelper.getSelectedData(csaApplication.getEvaApplicationObject().getLocationData().getCity_state(),
                                    csaApplication.getEvaApplicationObject().getLocationData().getDeliver_to_branch_address())));
                    break;
            }

            // The finished list is stored under the "LocationInformation" section with no extra
            // section arguments.
            EvaUiHelper.updateEvaRequestObjectSectionCollection(csaApplication, "LocationInformation", null,
                    null, keysValueList);
        }
    }

    /**
     * Writes the section model's MaxAuthorizedAmount into the max-authorized field. The pattern
     * "0.00##" with US symbols gives two to four decimals, for example 1500 gives "$1500.00" and
     * 12.345 gives "$12.345". The cursor moves to the end. The field's TextWatcher leaves this
     * text alone because it is longer than one character and is not just "$".
     */
    private void updateMaxAuthorizeAmount() {
        EvaSectionModel evaSectionModel = csaApplication.getEvaApplicationObject().getEvaSectionModel();
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(R.id.field_authorize_to_pay);
        EditText edt_value = (EditText) include_field.findViewById(R.id.edt_value);
        edt_value.setText("$" + new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.US)).format(evaSectionModel.MaxAuthorizedAmount));
        edt_value.setSelection(edt_value.getText().length());
    }

    // This method checks that any location is selected or not
    private void checkSelectedLocation() {
        if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getLocationData() != null) {
            if (csaApplication.getEvaApplicationObject().getLocationData().getAddress() != null
                    && csaApplication.getEvaApplicationObject().getLocationData().getCity_state() != null &&
                    csaApplication.getEvaApplicationObject().getLocationData().getLocationType() != null) {
                location_main_menu.setVisibility(View.GONE);
                location_selected_layout.setVisibility(View.VISIBLE);

                switch (csaApplication.getEvaApplicationObject().getLocationData().getLocationType()) {
                    case SELECTED_BUSINESS_STORAGE:
                        csaApplication.setIsFromSellFromLocation(false);
                        // Only business storage reveals the advance charges panel; the other kinds
                        // leave its visibility as it was.
                        advance_charges_layout.setVisibility(View.VISIBLE);

                        updateIconAndTextInLocationTable(R.id.selected_header,
                                R.drawable.ic_storage_facility, R.string.eva_location_business_storage_facility);
                        break;

                    case SELECTED_SELL_FROM_LOCATION:
                        // Sell-from sets its own texts and tab icon inside
                        // updateSellFromLocationUI, so the shared steps below skip it.
                        updateSellFromLocationUI();
                        break;

                    case SELECTED_RESIDENCE:
                        csaApplication.setIsFromSellFromLocation(false);
                        updateIconAndTextInLocationTable(R.id.selected_header,
                                R.drawable.ic_residence_loc, R.string.eva_location_residence_text);
                        break;

                    case SELECTED_IAA_BRANCH:
                        csaApplication.setIsFromSellFromLocation(false);
                        updateIconAndTextInLocationTable(R.id.selected_header,
                                R.drawable.ic_iaa_branch, R.string.eva_location_deliver_to_iaa);
                        break;
                }
                if (csaApplication.getEvaApplicationObject().getLocationData().getLocationType()
                        != LocationType.SELECTED_SELL_FROM_LOCATION) {
                    updateSelectedText(csaApplication.getEvaApplicationObject().getLocationData().getCity_state()
                            , csaApplication.getEvaApplicationObject().getLocationData().getAddress());
                    if (isLocationPageSwipe) {
                        EvaUiHelper.updateTabStatusIcon(4, R.drawable.ic_confirmalert, viewPager);
                    }
                }
            } else {
                resetSelectedLocationData(LocationType.NO_SELECTION);
                // Error backgrounds are shown only once the user has interacted and has already
                // left the page once.
                if (isUserInteractWithUI && isLocationPageSwipe) {
                    updateLocationMainBackground(true);
                }
            }
        }
    }

    // Set Location Main menu UI
    private void setLocationMainUI() {
        // Each option tap opens its picking activity, marks interaction, and stores the tapped
        // kind with city/state and address cleared. startActivity returns at once, so the clearing
        // happens before the user chooses, and onResume later finds whatever the activity wrote.
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(R.id.field_business_storage);
        include_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBusinessStorageActivity();
                isUserInteractWithUI = true;
                resetSelectedLocationData(LocationType.SELECTED_BUSINESS_STORAGE);
            }
        });

        // Residence and branch rows get their icon and text here, and the residence row also its
        // middle background. The business storage row keeps what its layout defines.
        include_field = updateIconAndTextInLocationTable(R.id.field_residence, R.drawable.ic_residence_loc,
                R.string.eva_location_residence_text);
        include_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startResidenceActivity();
                isUserInteractWithUI = true;
                resetSelectedLocationData(LocationType.SELECTED_RESIDENCE);
            }
        });

        include_field = updateIconAndTextInLocationTable(R.id.field_deliver_to_iaa, R.drawable.ic_iaa_branch,
                R.string.eva_location_deliver_to_iaa);
        include_field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeliverToIAABranchActivity();
                isUserInteractWithUI = true;
                resetSelectedLocationData(LocationType.SELECTED_IAA_BRANCH);
            }
        });

        //Sell From Location
        RelativeLayout sellFromLocationView = updateIconAndTextInLocationTable(R.id.field_sell_from_location, 0,
                R.string.eva_location_select_location);
        CSATodayApplication app = (CSATodayApplication) getActivity().getApplication();


        // In the mobile-assignment-plus, off-site office mode only the sell-from row is shown and
        // the header switches to the sell-from title. At this point include_field still refers to
        // the branch row, which is hidden here with the residence and business rows.
        if (app.getLoginModel().SecutityModel.mobileAssignmentplus && app.getIsOffsiteOffice()) {
            sellFromLocationView.setVisibility(View.VISIBLE);
            sellFromLocationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSellFromLocationActivity();
                    isUserInteractWithUI = true;
                    resetSelectedLocationData(LocationType.SELECTED_SELL_FROM_LOCATION);
                }
            });

            include_field.setVisibility(View.GONE);
            RelativeLayout include_resedence_field = (RelativeLayout) getView().findViewById(R.id.field_residence);
            include_resedence_field.setVisibility(View.GONE);
            RelativeLayout include_business_field = (RelativeLayout) getView().findViewById(R.id.field_business_storage);
            include_business_field.setVisibility(View.GONE);
            locationheader.setText(R.string.eva_location_sell_from_location);
            salelocationicon.setVisibility(View.VISIBLE);
        } else {
            // In any other mode the sell-from row is hidden and the three standard rows and the
            // main title are shown.
            sellFromLocationView.setVisibility(View.GONE);
            include_field.setVisibility(View.VISIBLE);
            RelativeLayout include_resedence_field = (RelativeLayout) getView().findViewById(R.id.field_residence);
            include_resedence_field.setVisibility(View.VISIBLE);
            RelativeLayout include_business_field = (RelativeLayout) getView().findViewById(R.id.field_business_storage);
            include_business_field.setVisibility(View.VISIBLE);
            salelocationicon.setVisibility(View.GONE);
            locationheader.setText(R.string.eva_location_mainpage_title);
        }
    }

    // Update the Sell From Location UI
    private void updateSellFromLocationUI() {
        csaApplication.setIsFromSellFromLocation(true);

        RelativeLayout header_view = (RelativeLayout) getView().findViewById(R.id.selected_header);
        header_view.setVisibility(View.GONE);
        TextView remove_button = (TextView) getView().findViewById(R.id.remove_button);
        remove_button.setText(R.string.eva_location_change_location);
        CSATodayApplication app = (CSATodayApplication) getActivity().getApplication();
        if (app.getLoginModel().SecutityModel.mobileAssignmentplus && app.getIsOffsiteOffice()) {
            locationheader.setText(R.string.eva_location_sell_from_location);
            salelocationicon.setVisibility(View.VISIBLE);
        } else {
            salelocationicon.setVisibility(View.GONE);
            locationheader.setText(R.string.eva_location_mainpage_title);
        }

        VehicleAssignmentFragment parentFragment = (VehicleAssignmentFragment) getParentFragment();
        if(parentFragment != null && parentFragment.pickUpFragment != null) {
            parentFragment.pickUpFragment.setSellFromLocationViewVisibility();
        }

        updateSelectedText(app.getEvaApplicationObject().getLocationData().getCity_state()
                , app.getEvaApplicationObject().getLocationData().getAddress());
        // The confirm icon appears only after the page has been left once, as in
        // checkSelectedLocation.
        if (isLocationPageSwipe) {
            EvaUiHelper.updateTabStatusIcon(4, R.drawable.ic_confirmalert, viewPager);
        }
    }

    /* Vehicle Assignment plus scenario, Load default address as last location value.
    @param void
    @return a string that contains last location
    */
    private String getLastSelectedLocation() {
        // A missing key returns an empty string, which checkSellFromLocation treats as no
        // remembered location.
        SharedPreferences prefs = getActivity().getSharedPreferences("prefrences", getActivity().MODE_PRIVATE);
        return prefs.getString("remember_lastlocation", "");
    }

    /* Get the address string from reponse model
    @param bsResponse, a BSSearchResponseModel objects
    @return a string that contains address to be displayed on UI
    */
    public String getAddressString(BSSearchResponseModel bsResponse){
        StringBuilder address = new StringBuilder();
        address.append(bsResponse.AddressLine1);
        address.append(", ");
        if (!TextUtils.isEmpty(bsResponse.AddressLine2)){
            address.append(bsResponse.AddressLine2);
            address.append(", ");
        }
        address.append(bsResponse.City)
                .append(", ")
                .append(bsResponse.State)
                .append(", ")
                .append(bsResponse.Zip)
                .append("\n")
                .append(bsResponse.PhoneNumber);

        return address.toString();
    }

    /* Vehicle Assignment plus scenario, update the location from last text
    @param bsString, a string that contains business storage information
    @return void
    */
    private void updateLastSelectedLocation(String bsString) {

        String[] dataArray = bsString.split("~");
        BSSearchResponseModel bsResponse = new BSSearchResponseModel();
        try {
            bsResponse.LocationName = dataArray[0];
            bsResponse.AddressLine1 = dataArray[1];
            bsResponse.AddressLine2 = dataArray[2];
            bsResponse.City = dataArray[3];
            bsResponse.State = dataArray[4];
            bsResponse.Zip = dataArray[5];
            bsResponse.Country = dataArray[6];
            bsResponse.LocationId = dataArray[7];
            bsResponse.PhoneNumber = dataArray[8];
        } catch (ArrayIndexOutOfBoundsException exc){
            exc.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(bsResponse.PhoneNumber)){
                bsResponse.PhoneNumber = "";
            }
        }
        // Location name becomes city/state and the built address text becomes address, and the
        // kind is set to sell-from. Together these make checkSelectedLocation treat the remembered
        // location as a complete selection. Nothing is stored when there is no EVA object.
        if (csaApplication.getEvaApplicationObject() != null ) {

            setLocationDataOnLocationObject(bsResponse);
            csaApplication.getEvaApplicationObject().getLocationData().setCity_state(bsResponse.LocationName);
            String address = getAddressString(bsResponse);
            csaApplication.getEvaApplicationObject().getLocationData().setAddress(address);
            csaApplication.getEvaApplicationObject().getLocationData().setLocationType(LocationType.SELECTED_SELL_FROM_LOCATION);
        }
    }

    /* Set values on location object from BSSearchResponseModel modelbject
    @param bsResponse, a BSSearchResponseModel objects
    @return void
    */
    private void setLocationDataOnLocationObject(BSSearchResponseModel bsResponse){
        csaApplication.getEvaApplicationObject().getLocationData().setLocationName(bsResponse.LocationName);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationState(bsResponse.State);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationCity(bsResponse.City);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationAddress(bsResponse.AddressLine1 +
                ","+bsResponse.AddressLine2);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationPhone(bsResponse.PhoneNumber);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationZip(bsResponse.Zip);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationCountry(bsResponse.Country);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationID(bsResponse.LocationId);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationName(bsResponse.LocationName);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationName(bsResponse.LocationName);
    }

    // update Location Main View Background if Error Occurs
    private void updateLocationMainBackground(boolean isError) {
        RelativeLayout business_storage_view = (RelativeLayout) getView().findViewById(R.id.field_business_storage);
        RelativeLayout Residence_view = (RelativeLayout) getView().findViewById(R.id.field_residence);
        RelativeLayout iaa_branch_view = (RelativeLayout) getView().findViewById(R.id.field_deliver_to_iaa);
        RelativeLayout sellFromLocation = (RelativeLayout) getView().findViewById(R.id.field_sell_from_location);
        if (isError) {
            business_storage_view.setBackgroundResource(R.drawable.et_background_error);
            Residence_view.setBackgroundResource(R.drawable.et_background_error_middle);
            iaa_branch_view.setBackgroundResource(R.drawable.et_background_error);
            sellFromLocation.setBackgroundResource(R.drawable.et_background_error);
        } else {
            business_storage_view.setBackgroundResource(R.drawable.et_background);
            Residence_view.setBackgroundResource(R.drawable.et_background_middle);
            iaa_branch_view.setBackgroundResource(R.drawable.et_background);
            sellFromLocation.setBackgroundResource(R.drawable.et_background);
        }
    }

    // Update the Selected Text
    private void updateSelectedText(String city, String address) {
        RelativeLayout city_state_include_view = (RelativeLayout) getView().findViewById(R.id.selected_city_state_layout);
        city_state_include_view.setBackgroundResource(R.drawable.et_background_middle);

        TextView city_state_selected_text = (TextView) city_state_include_view.findViewById(R.id.selected_city_state);
        city_state_selected_text.setText(city);

        TextView address_selected_text = (TextView) city_state_include_view.findViewById(R.id.selected_address);
        address_selected_text.setText(address);
    }

    // Reset the Location Data on request Object on some events
    private void resetSelectedLocationData(LocationType type) {
        if (csaApplication.getEvaApplicationObject() != null) {
            csaApplication.getEvaApplicationObject().getLocationData().setCity_state(null);
            csaApplication.getEvaApplicationObject().getLocationData().setAddress(null);
            csaApplication.getEvaApplicationObject().getLocationData().setLocationType(type);
        }
    }

    // Start Residence Activity
    private void startResidenceActivity() {
        Intent intent = new Intent(getActivity(), ResidenceActivity.class);
        getActivity().startActivity(intent);
    }

    //Sell From Location code start
    private void startSellFromLocationActivity() {
        // Opens the business storage activity with a "sell_from_location" flag of true, so one
        // activity serves both options.
        Intent intent = new Intent(getActivity(), BusinessStorageFacilityActivity.class);
        intent.putExtra("sell_from_location", true);
        getActivity().startActivity(intent);
    }

    //Sell From Location code end

    // Start Business Storage Activity
    private void startBusinessStorageActivity() {
        Intent intent = new Intent(getActivity(), BusinessStorageFacilityActivity.class);
        getActivity().startActivity(intent);
    }

    // Start Deliver to IAA Activity
    private void startDeliverToIAABranchActivity() {
        Intent intent = new Intent(getActivity(), DeliverToIAABranchActivity.class);
        getActivity().startActivity(intent);
    }

    // Set the Location Found UI
    private void setLocationSelectedUI() {
        RelativeLayout remove_button_layout = (RelativeLayout) getView().findViewById(R.id.remove_button_layout);
        remove_button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleAssignmentFragment parentFragment = (VehicleAssignmentFragment) getParentFragment();
                parentFragment.pickUpFragment.resetPickUpData();
                CSATodayApplication app = (CSATodayApplication) getActivity().getApplication();
                if (app.getLoginModel().SecutityModel.mobileAssignmentplus && app.getIsOffsiteOffice()){
                    startSellFromLocationActivity();
                } else {
                    resetLocationData();
                    resetSelectedLocationData(LocationType.NO_SELECTION);
                    resetAdvanceChargeUI();
                    if (isLocationPageSwipe) {
                        EvaUiHelper.updateTabStatusIcon(4, R.drawable.ic_erroralert, viewPager);
                        updateLocationMainBackground(true);
                    }
                }
            }
        });
    }

    // Set the Advance Charge UI
    private void setAdvanceChargeUI() {
        // The switch starts checked to match isAuthorizeToPay's initial true. Its listener keeps
        // the flag and the payment panel's visibility in step.
        final Switch authorize_switch = (Switch) getView().findViewById(R.id.authorize_switch);
        authorize_switch.setChecked(true);
        authorize_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    authorize_to_pay_main_layout.setVisibility(View.VISIBLE);
                    isAuthorizeToPay = true;
                } else {
                    authorize_to_pay_main_layout.setVisibility(View.GONE);
                    isAuthorizeToPay = false;
                }
            }
        });

        // updateIncludeFields sends a non-null value to the row's TextView and a non-null hint to
        // its EditText, which gets the "$" watcher. The middle flag sets the middle background,
        // and the date flag makes the TextView open the picker.
        RelativeLayout include_field = updateIncludeFields(R.id.field_authorize_to_pay, mHomeActivity.getString(R.string.eva_location_max_auth_text),
                null, mHomeActivity.getString(R.string.eva_location_hint_auth_amount), false, false);

        //Normal rate Section
        include_field = updateIncludeFields(R.id.field_rate, mHomeActivity.getString(R.string.eva_location_rate_text),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);

        // Start and end both default to today, so the daily count begins at 1.
        String date = DateHelper.format(new Date(), "MM/dd/yyyy");
        include_field = updateIncludeFields(R.id.field_start_date, mHomeActivity.getString(R.string.eva_location_start_date_txt),
                date, null, true, true);
        include_field = updateIncludeFields(R.id.field_end_date, mHomeActivity.getString(R.string.eva_location_end_date_txt),
                date, null, false, true);

        include_field = updateIncludeFields(R.id.field_tow, mHomeActivity.getString(R.string.eva_location_tow_text),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        include_field = updateIncludeFields(R.id.field_teardown, mHomeActivity.getString(R.string.eva_location_tear_down_txt),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), true, false);
        include_field = updateIncludeFields(R.id.field_admin, mHomeActivity.getString(R.string.eva_location_admin_txt),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        include_field = updateIncludeFields(R.id.field_other, mHomeActivity.getString(R.string.eva_location_other_txt),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        // Totals are display-only: they get a value but no hint, so no edit listeners. Their
        // background is removed.
        include_field = updateIncludeFields(R.id.field_total, mHomeActivity.getString(R.string.eva_location_total_txt),
                "$0.00", null, false, false);
        include_field.setBackgroundResource(0);


        //Flat Rate Section
        final LinearLayout flat_rate_layout = (LinearLayout) getView().findViewById(R.id.layout_flat_rate);
        final LinearLayout daily_rate_layout = (LinearLayout) getView().findViewById(R.id.layout_daily_rate);
        final SegmentedRadioGroup rate_radio = (SegmentedRadioGroup) getView().findViewById(R.id.rate_segment_control);
        // Only the daily and flat buttons change anything. Switching segments toggles the two
        // panels and isFaltRate but does not recompute the displayed total.
        rate_radio.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (group == rate_radio) {
                            if (checkedId == R.id.button_daily_rate) {
                                flat_rate_layout.setVisibility(View.GONE);
                                daily_rate_layout.setVisibility(View.VISIBLE);
                                isFaltRate = false;
                            }
                            if (checkedId == R.id.button_flat_rate) {
                                flat_rate_layout.setVisibility(View.VISIBLE);
                                daily_rate_layout.setVisibility(View.GONE);
                                isFaltRate = true;
                            }
                        }
                    }
                });


        include_field = updateIncludeFields(R.id.field_flat_rate, mHomeActivity.getString(R.string.eva_location_rate_text),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        include_field = updateIncludeFields(R.id.field_flat_tow, mHomeActivity.getString(R.string.eva_location_tow_text),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        include_field = updateIncludeFields(R.id.field_flat_teardown, mHomeActivity.getString(R.string.eva_location_tear_down_txt),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), true, false);
        include_field = updateIncludeFields(R.id.field_flat_admin, mHomeActivity.getString(R.string.eva_location_admin_txt),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        include_field = updateIncludeFields(R.id.field_flat_other, mHomeActivity.getString(R.string.eva_location_other_txt),
                null, mHomeActivity.getString(R.string.eva_location_edit_text_hint), false, false);
        include_field = updateIncludeFields(R.id.field_flat_total, mHomeActivity.getString(R.string.eva_location_total_txt),
                "$0.00", null, false, false);
        include_field.setBackgroundResource(0);
    }

    /**
     * Empties the row's EditText; the "$" watcher leaves empty text unchanged.
     */
    private void clearEditTextValue(int id) {
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(id);
        EditText tv_value = (EditText) include_field.findViewById(R.id.edt_value);
        tv_value.setText("");
    }

    /**
     * Sets the row's display TextView to the given text rather than emptying it; it is used for
     * dates and totals.
     */
    private void clearTextValue(int id, String text) {
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(id);
        TextView tv_value = (TextView) include_field.findViewById(R.id.txt_value);
        tv_value.setText(text);
    }

    // update Icon and Text in the Location Table
    private RelativeLayout updateIconAndTextInLocationTable(int viewFieldID, int iconID, int textResourceID) {
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(viewFieldID);
        include_field.setVisibility(View.VISIBLE);
        if (viewFieldID == R.id.field_residence) {
            include_field.setBackgroundResource(R.drawable.et_background_middle);
        }
        ImageView iconImageView = (ImageView) include_field.findViewById(R.id.location_icon);
        if (iconID == 0) {
            iconImageView.setVisibility(View.INVISIBLE);
        } else {
            iconImageView.setImageResource(iconID);
        }
        TextView textView = (TextView) include_field.findViewById(R.id.location_value);
        textView.setText(mHomeActivity.getString(textResourceID));
        if (viewFieldID == R.id.field_sell_from_location) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.iaa_red));
        }

        return include_field;
    }

    // update the EValuatoin field
    private RelativeLayout updateIncludeFields(int viewFieldID, String labelTitle, String value,
                                               String hint, boolean isMiddleTextField, final boolean isDateRelate) {
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(viewFieldID);
        if (isMiddleTextField) {
            include_field.setBackgroundResource(R.drawable.et_background_middle);
        }

        //for the TextView
        TextView tv_label = (TextView) include_field.findViewById(R.id.txt_label);
        tv_label.setText(labelTitle);

        if (value != null) {
            final TextView tv_value = (TextView) include_field.findViewById(R.id.txt_value);
            tv_value.setText(value);

            if (isDateRelate) {
                tv_value.setTag(labelTitle);
                tv_value.setOnClickListener(this);
            }
        }

        if (hint != null) {
            final EditText edt_value = (EditText) include_field.findViewById(R.id.edt_value);
            edt_value.setHint(hint);

            if (viewFieldID == R.id.field_authorize_to_pay || viewFieldID == R.id.field_rate ||
                    viewFieldID == R.id.field_flat_rate) {
                // The 9-character limit includes the "$"; "$12345.67" is exactly 9 characters.
                edt_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            }
            //for the EditText
            edt_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Typing a first character "5" becomes "$5" with the cursor at the end, and
                // deleting back to a bare "$" empties the field so the hint shows. The nested
                // setText re-enters this method, but the new text ("$5" or "") matches neither
                // branch, so it stops there. Text of two or more characters inserted in one step
                // gets no "$".
                @Override
                public void afterTextChanged(final Editable s) {
                    if (s.toString().equals("$")) {
                        edt_value.setText("");
                        Selection.setSelection(edt_value.getText(), edt_value.getText().length());
                    } else if (s.length() == 1 && !s.toString().contains("$")) {
                        edt_value.setText("$" + edt_value.getText());
                        Selection.setSelection(edt_value.getText(), edt_value.getText().length());
                    }
                }
            });

            edt_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done formats the entry; returning false leaves the action unconsumed so the
                    // editor's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        addSuffix(edt_value, labelTitle);
                    }
                    return false;
                }
            });
        }

        return include_field;
    }

    // Add the suffix on value
    private void addSuffix(EditText edt_numberNeedToEdit, String labelTitle) {
        String number = edt_numberNeedToEdit.getText().toString();
        String str = number;
        int lenstr = str.length();
        updateTotalValue();
        if (lenstr == 0) {
            return;
        }

        if (!number.contains("$")) {
            number = "$" + number;
        }

        // Without a decimal point, the text is cut to 6 characters for max and rate labels and 7
        // for the others, then ".00" is added. For example "$1234567" on a rate field gives
        // "$12345.00", and "$250" on tow gives "$250.00".
        if (!number.contains(".")) {
            if (labelTitle.equals(mHomeActivity.getString(R.string.eva_location_max_auth_text)) || labelTitle.equals(mHomeActivity.getString(R.string.eva_location_rate_text))) {
                if (number.length() > 6) {
                    number = number.substring(0, 6) + ".00";
                } else {
                    number = number + ".00";
                }
            } else {
                if (number.length() > 7) {
                    number = number.substring(0, 7) + ".00";
                } else {
                    number = number + ".00";
                }
            }
        } else {
            // With a decimal point, "$12." becomes "$12.00" and "$12.5" becomes "$12.50". Longer
            // decimals are cut, not rounded, so "$12.345" becomes "$12.34".
            if (number.charAt(number.length() - 1) == '.') {
                number = number + "00";
            } else if (number.charAt(number.length() - 2) == '.') {
                number = number + "0";
            } else {
                number = number.substring(0, number.indexOf(".") + 3);
            }
        }
        edt_numberNeedToEdit.setText(number);
        Selection.setSelection(edt_numberNeedToEdit.getText(), edt_numberNeedToEdit.getText().length());

        // For the maximum field only, the new maximum is compared with the current total, and a
        // dialog warns when the total is larger. For example a maximum of "$100.00" against a
        // total of 150.00 warns. The check runs only when the maximum is confirmed, not when
        // charges change later.
        if (labelTitle.equals(mHomeActivity.getString(R.string.eva_location_max_auth_text))) {
            Double maxAuthAmount = 0.0;
            if (number.length() != 0) {
                maxAuthAmount = Double.valueOf(Double.parseDouble(number.contains("$") ? number.substring(1, number.length()) : number));

                Double total = Double.valueOf(Double.parseDouble(getTotalValue()));

                if (total > maxAuthAmount) {
                    CommonUtils.showDialog("", mHomeActivity.getString(R.string.eva_location_authorized_amount_msg), getActivity());
                }
            }
        } else {
            updateTotalValue();
        }
    }

    // Update Total Value
    private void updateTotalValue() {
        String totalStr = getTotalValue() + "";
        if (totalStr.charAt(totalStr.length() - 2) == '.') {
            totalStr = totalStr + "0";
        }

        if (isFaltRate) {
            updateIncludeFields(R.id.field_flat_total, mHomeActivity.getString(R.string.eva_location_total_txt),
                    "$" + totalStr, null, false, false);
        } else {
            updateIncludeFields(R.id.field_total, mHomeActivity.getString(R.string.eva_location_total_txt),
                    "$" + totalStr, null, false, false);
        }
    }

    // get Total Value
    private String getTotalValue() {

        Double total = 0.0;

        if (isFaltRate) {
            total = getAdvanceChargesValues(R.id.field_flat_rate) * getRateCount()
                    + getAdvanceChargesValues(R.id.field_flat_tow)
                    + getAdvanceChargesValues(R.id.field_flat_teardown)
                    + getAdvanceChargesValues(R.id.field_flat_admin)
                    + getAdvanceChargesValues(R.id.field_flat_other);
        } else {
            total = getAdvanceChargesValues(R.id.field_rate) * getRateCount()
                    + getAdvanceChargesValues(R.id.field_tow)
                    + getAdvanceChargesValues(R.id.field_teardown)
                    + getAdvanceChargesValues(R.id.field_admin)
                    + getAdvanceChargesValues(R.id.field_other);
        }

        return String.format(Locale.US, "%.2f", total);
    }

    // get rate count 1 if flat rate and days count if daily basis
    private int getRateCount() {
        // Flat rate counts once regardless of dates.
        if (isFaltRate) {
            return 1;
        }
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(R.id.field_start_date);
        TextView tv_start_value = (TextView) include_field.findViewById(R.id.txt_value);

        include_field = (RelativeLayout) getView().findViewById(R.id.field_end_date);
        TextView tv_end_value = (TextView) include_field.findViewById(R.id.txt_value);

        // Both dates come from the display texts in MM/dd/yyyy. Math.round below turns a span that
        // crosses a daylight-saving change (23 or 25 hours per day) into whole days.
        Date startDate = DateHelper.parse(tv_start_value.getText().toString(), "MM/dd/yyyy");
        Date endDate = DateHelper.parse(tv_end_value.getText().toString(), "MM/dd/yyyy");
        // Counts days inclusively: the same start and end date gives 1, and a range of three
        // calendar days gives 3. The difference is rounded to whole days, so an end date one day
        // before the start gives 0 and two days before gives -1. A zero or negative count lowers
        // the total accordingly.
        int days = (int) Math.round((endDate.getTime() - startDate.getTime()) / (1000.0 * 60 * 60 * 24)) + 1;
        return days;
    }

    // get advance charge value in double
    private Double getAdvanceChargesValues(int id) {
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(id);
        EditText tv_value = (EditText) include_field.findViewById(R.id.edt_value);
        String vehicleValueString = tv_value.getText().toString();

        if (vehicleValueString.length() == 0) {
            return 0.0;
        }
        if (vehicleValueString.contains("$")) {
            vehicleValueString = vehicleValueString.substring(1, vehicleValueString.length());
        }

        if (vehicleValueString.contains("$"))
            return 0.0;
        try {
            if (vehicleValueString.charAt(vehicleValueString.length() - 2) == '.') {
                vehicleValueString = vehicleValueString + "0";
            }
        } catch (Exception e) {

        }
        if (vehicleValueString.length() == 0 || vehicleValueString.contains("$")) {
            return 0.0;
        }
        return Double.parseDouble(vehicleValueString);
    }

    // get advance charge value in String Format
    private String getAdvanceChargesValuesString(int id) {

        RelativeLayout include_field = (RelativeLayout) getView().findViewById(id);
        EditText tv_value = (EditText) include_field.findViewById(R.id.edt_value);

        String vehicleValueString = tv_value.getText().toString();

        if (vehicleValueString.length() == 0) {
            return "0.00";
        }
        if (vehicleValueString.contains("$")) {
            vehicleValueString = vehicleValueString.substring(1, vehicleValueString.length());
        }

        if (vehicleValueString.contains("$"))
            return "0.00";

        vehicleValueString = String.format(Locale.US, "%.2f", Double.parseDouble(vehicleValueString));

        try {
            if (vehicleValueString.charAt(vehicleValueString.length() - 2) == '.') {
                vehicleValueString = vehicleValueString + "0";
            }
        } catch (Exception e) {

        }

        if (vehicleValueString.length() == 0 || vehicleValueString.contains("$")) {
            return "0.00";
        }

        return vehicleValueString;
    }

    // get value from TextView, without the dollar sign for total fields
    private String getAdvanceChargesValuesFromTextView(int id) {
        RelativeLayout include_field = (RelativeLayout) getView().findViewById(id);
        TextView tv_value = (TextView) include_field.findViewById(R.id.txt_value);

        String vehicleValueString = tv_value.getText().toString();
        if (id == R.id.field_total || id == R.id.field_flat_total) {
            if (vehicleValueString.length() == 0) {
                return "0.00";
            }
            if (vehicleValueString.contains("$")) {
                vehicleValueString = vehicleValueString.substring(1, vehicleValueString.length());
            }

            if (vehicleValueString.contains("$"))
                return "0.00";
        }
        return vehicleValueString;
    }


    // Reset the Location Data UI
    private void resetLocationData() {
        location_main_menu.setVisibility(View.VISIBLE);
        location_selected_layout.setVisibility(View.GONE);
        advance_charges_layout.setVisibility(View.GONE);
    }

    // Check the sell from location for vehicle Assignment plus
    public void checkSellFromLocation() {
        setLocationMainUI();
        CSATodayApplication app = (CSATodayApplication) getActivity().getApplication();
        if (app.getLoginModel().SecutityModel.mobileAssignmentplus && app.getIsOffsiteOffice()){
            String lastSelectedLocation = getLastSelectedLocation();
            if (lastSelectedLocation.length() > 0) {
                updateLastSelectedLocation(lastSelectedLocation);
                isUserInteractWithUI = true;
                location_main_menu.setVisibility(View.GONE);
                location_selected_layout.setVisibility(View.VISIBLE);
                advance_charges_layout.setVisibility(View.GONE);

                updateSellFromLocationUI();
            }
        }
    }

    // Update the Location Tab Icon and status
    @Override
    public void validateUIFields() {
        if (csaApplication.getEvaApplicationObject().getLocationData() != null &&
                csaApplication.getEvaApplicationObject().getLocationData().getCity_state() != null &&
                csaApplication.getEvaApplicationObject().getLocationData().getAddress() != null) {
            EvaUiHelper.updateTabStatusIcon(4, R.drawable.ic_confirmalert, viewPager);
        } else {
            EvaUiHelper.updateTabStatusIcon(4, R.drawable.ic_erroralert, viewPager);
        }
    }

    /**
     * Returns the page to its first-visit state: panels, location data, advance charges and both
     * flags are reset. Tab 4 gets icon -1 and the option rows get normal backgrounds.
     */
    public void resetAllLocationData() {
        resetLocationData();
        resetSelectedLocationData(LocationType.NO_SELECTION);
        resetAdvanceChargeUI();
        isLocationPageSwipe = false;
        isUserInteractWithUI = false;

        EvaUiHelper.updateTabStatusIcon(4, -1, viewPager);
        updateLocationMainBackground(false);
    }

    // Reset Advance Charge Data
    private void resetAdvanceChargeUI() {
        // Flags are set directly because the switch and segment listeners fire only when their
        // checked state actually changes.
        isFaltRate = false;
        isAuthorizeToPay = true;

        Switch authorize_switch = (Switch) getView().findViewById(R.id.authorize_switch);
        authorize_switch.setChecked(true);

        final SegmentedRadioGroup rate_radio = (SegmentedRadioGroup) getView().findViewById(R.id.rate_segment_control);

        RadioButton dailyRateRadioButton = (RadioButton) rate_radio.findViewById(R.id.button_daily_rate);
        // Checking the daily button fires the segment listener when flat was selected, which swaps
        // the panels back.
        dailyRateRadioButton.setChecked(true);

        String date = DateHelper.format(new Date(), "MM/dd/yyyy");
        clearTextValue(R.id.field_start_date, date);
        clearTextValue(R.id.field_end_date, date);

        clearEditTextValue(R.id.field_rate);
        clearEditTextValue(R.id.field_tow);
        clearEditTextValue(R.id.field_teardown);
        clearEditTextValue(R.id.field_admin);
        clearEditTextValue(R.id.field_other);
        clearTextValue(R.id.field_total, "$0.00");

        clearEditTextValue(R.id.field_flat_rate);
        clearEditTextValue(R.id.field_flat_tow);
        clearEditTextValue(R.id.field_flat_teardown);
        clearEditTextValue(R.id.field_flat_admin);
        clearEditTextValue(R.id.field_flat_other);
        clearTextValue(R.id.field_flat_total, "$0.00");
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals(mHomeActivity.getString(R.string.eva_location_start_date_txt)) ||
                v.getTag().equals(mHomeActivity.getString(R.string.eva_location_end_date_txt))) {
            CustomPickerDialog calendarDialogFragment = new CustomPickerDialog(
                    CustomPickerDialog.TypeOfPicker.DATE_PICKER, this);
            calendarDialogFragment.setView((CSATodayApplication) mHomeActivity.getApplication(), v);
            if (v.getTag().equals(mHomeActivity.getString(R.string.eva_location_start_date_txt))) {
                calendarDialogFragment.setStorageEndDate(getEndDateString());
            }
            calendarDialogFragment.show(mHomeActivity.getFragmentManager(), v.getTag().toString());
        }
    }

    private String getEndDateString() {
        RelativeLayout relativeLayout = (RelativeLayout) getView().findViewById(R.id.field_end_date);
        TextView endTxtView = (TextView) relativeLayout.findViewById(R.id.txt_value);
        return endTxtView.getText().toString();

    }

    /* Callbacks from Date Picker
    @param day
    @param month
    @param year
    @param view
    @return void
    */
    @Override
    public void selectedDate(int day, int month, int year, View view) {
        // The +1 shows the picker reports months zero-based, so day 5 of the first month becomes
        // "1/5/" plus the year. The text is rewritten through DateHelper.convertFormat with
        // MM/dd/yyyy on both sides. The total is recomputed afterwards because the daily count
        // depends on both dates.
        String newDate = (month + 1) + "/" + day + "/" + year;
        if (view instanceof TextView) {
            ((TextView) view).setText(DateHelper.convertFormat(newDate, "MM/dd/yyyy", "MM/dd/yyyy"));
        }
        updateTotalValue();
    }

    @Override
    public void odometerRange(String min, String max, String resultText) {

    }

    @Override
    public void selectedYear(int year, int component) {

    }

    @Override
    public void stringSelection(String s1, String s2) {

    }

    @Override
    public void stringSelection(String title, VehicleConstants constant, VehicleFragment.VehicleType vehicleType) {

    }

}
