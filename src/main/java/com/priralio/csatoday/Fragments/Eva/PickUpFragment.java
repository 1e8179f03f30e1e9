/*
 * Pickup tab of the vehicle assignment pager. It shows whether keys are with the vehicle, whether
 * the vehicle is ready for pickup today with a pickup date, and instruction notes. For users whose
 * security model allows it, it also shows a minimum bid section with a call-for-bid switch. Views
 * are bound in onCreateView and set up in onViewCreated, and picker dialogs report back through
 * stringSelection and selectedDate. Those callbacks, and each time the tab becomes visible, call
 * createPickUpEVAObject. It reads the current view state into the PickupInformation section, and
 * possibly MinimumBid, of the shared request held by csaApplication. The parent
 * VehicleAssignmentFragment supplies the pager and performs the submit.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.AbstractFragment;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.EVA.SelectedData;
import com.priralio.csatoday.model.EVA.Value;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.constants.VehicleConstants;
import com.priralio.csatoday.utils.ui.CustomPickerDialog;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as its own click listener for the pickup date and as the callback target for
 * CustomPickerDialog string and date selections.
 */
public class PickUpFragment extends AbstractFragment implements EvaValidationInterface, CustomPickerDialog.SelectionValues, View.OnClickListener {

    /**
     * Filled by PickUpFragment$$ViewBinder when onCreateView binds and nulled on unbind, so these
     * are usable only while the view exists.
     */
    LinearLayout pickupContainer;
    LinearLayout pickup_date_container;
    EditText quickNotes;
    TextView pickup_date;
    TextView txt_pickup_date_label;

    RelativeLayout  field_instruction;
    TextView txt_minimum_bid_header;
    TextView txt_floor_header;
    EditText et_floor_value;
    RelativeLayout minimum_bid_section;
    TextView txt_auto_value;
    TextView call_for_ba_text;
    TextView call_for_bid_switch_label;
    Switch call_for_bid_switch_value;

    Button submitButton;

    private String SCREEN_NAME = "Vehicle Assignment PickUp screen";
    VehicleAssignmentFragment vehicleAssignmentFragment;
    private NoSwappableViewPager viewPager;

    /**
     * Last values chosen in the key-status and quick-notes pickers; handed back to those pickers
     * as their initial selection and cleared by resetPickUpData.
     */
    String selectedStatus, selectedNote;
    /**
     * Inflated once and kept, so a recreated view returns the same tree.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the parent fragment is a VehicleAssignmentFragment. Its pager reference is read
        // here, so the parent must have assigned it before this child is created;
        // enableSubmitButton uses it for tab icons.
        vehicleAssignmentFragment = (VehicleAssignmentFragment) getParentFragment();
        viewPager = vehicleAssignmentFragment.viewPager;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.eva_pickup, container, false);
        }
        // Binding runs even when the cached rootView is reused, so the fields point at its views
        // again after an earlier unbind.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each loader fills one included row layout found by its section id inside the given view.
        loadAutoCompleteLayout(view, R.id.field_key_status, R.string.lbl_key_with_vehicle);
        loadAutoCompleteLayout(view, R.id.field_instruction, R.string.lbl_instruction_notes);
        loadSwitchLayout(view, R.id.field_pickup_today, R.string.lbl_is_vehicle_ready);
        loadPickUpDateLayout();

        // The minimum bid section is shown only for users with VRD assignments whose
        // minimumBidUpdate is "1" or "2"; createPickUpEVAObject applies the same test before
        // sending MinimumBid.
        if (csaApplication.getLoginModel() != null && csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
            if (csaApplication.getLoginModel().SecutityModel.minimumBidUpdate.equals("1") || csaApplication.getLoginModel().SecutityModel.minimumBidUpdate.equals("2")) {
                minimum_bid_section.setVisibility(View.VISIBLE);
                txt_minimum_bid_header.setVisibility(View.VISIBLE);
                txt_minimum_bid_header.setText(R.string.lbl_minimum_bid);
                txt_floor_header.setText(R.string.lbl_floor_price);
                // Turning call-for-bid on clears and locks the floor price; turning it off unlocks
                // the field without restoring the old text.
                call_for_bid_switch_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            call_for_bid_switch_label.setText(R.string.eva_yes);
                            et_floor_value.getText().clear();
                            et_floor_value.setEnabled(false);
                        } else {
                            call_for_bid_switch_label.setText(R.string.eva_no);
                            et_floor_value.setEnabled(true);
                        }
                    }
                });
            }
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent submits the whole assignment, not just this tab.
                vehicleAssignmentFragment.submitAssignmentData(false);
            }
        });
    }


    /**
     * Sets up one picker row: header from labelId, a default value text, and the section id stored
     * as the value view's tag, which clickListener reads to pick a dialog. Only key status and
     * instructions get a default text; any other id keeps the layout's own text.
     */
    private void loadAutoCompleteLayout(View view, int sectionId, int labelId) {

        RelativeLayout autoCompleteRL = (RelativeLayout) view.findViewById(sectionId);
        TextView txt_field_header = (TextView) autoCompleteRL.findViewById(R.id.txt_header);
        TextView autoCompleteTextView = (TextView) autoCompleteRL.findViewById(R.id.txt_auto_value);

        autoCompleteTextView.setOnClickListener(clickListener);

        if (sectionId == R.id.field_key_status) {
            autoCompleteTextView.setText(R.string.eva_yes);
        } else if (sectionId == R.id.field_instruction) {
            autoCompleteTextView.setText(R.string.lbl_add_quick_notes);
        }
        txt_field_header.setText(labelId);
        autoCompleteTextView.setTag(sectionId);
    }

    private void setAutoCompleteTextView(int sectionId, String value) {
        // Looks the row up through getView(), so this works only while the view exists.
        RelativeLayout autoCompleteRL = (RelativeLayout) getView().findViewById(sectionId);
        TextView autoCompleteTextView = (TextView) autoCompleteRL.findViewById(R.id.txt_auto_value);
        autoCompleteTextView.setText(value);
    }

//    Method to save modified data into Request Object
    public void createPickUpEVAObject() {

            // Key status and ready-today go through getSelectedDataForPickUpUI. The pickup date
            // and notes are sent as raw screen text in the second SelectedData field, with an
            // empty first field.
            ArrayList<Value> pickupDataList = new ArrayList<Value>();
            pickupDataList.add(EvaUiHelper.getValueData("KeysWithVehicle", "Keys with vehicle?", getSelectedDataForPickUpUI(R.id.field_key_status)));
            pickupDataList.add(EvaUiHelper.getValueData("IsVehicleReadyForPickup", "Is Vehicle Ready For Pickup Today?", getSelectedDataForPickUpUI(R.id.field_pickup_today)));
            pickupDataList.add(EvaUiHelper.getValueData("DateForPickup", "Date For Pickup", EvaUiHelper.getSelectedData("", pickup_date.getText().toString())));
            pickupDataList.add(EvaUiHelper.getValueData("PickUpInstructions", "Pick Up Instructions", EvaUiHelper.getSelectedData("", quickNotes.getText().toString())));
            EvaUiHelper.updateEvaRequestObjectSectionCollection(csaApplication, "PickupInformation", null, null, pickupDataList);
        if (csaApplication.getLoginModel() != null && csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
            if (csaApplication.getLoginModel().SecutityModel.minimumBidUpdate.equals("1") || csaApplication.getLoginModel().SecutityModel.minimumBidUpdate.equals("2")) {

                ArrayList<Value> minimumBidList = new ArrayList<Value>();
                // Floor text is sent as MinBid even when empty, as it is after call-for-bid clears
                // it.
                minimumBidList.add(EvaUiHelper.getValueData("MinBid", "Minimum Bid", EvaUiHelper.getSelectedData("", et_floor_value.getText().toString())));
                minimumBidList.add(EvaUiHelper.getValueData("CallForBidApproval", "Call For Bid Approval", getSelectedDataForPickUpUI(R.id.minimum_bid_section)));
                EvaUiHelper.updateEvaRequestObjectSectionCollection(csaApplication, "MinimumBid", null, null, minimumBidList);
            }
        }


    }


    //    value="Yes", selectedValue= "Y"
//    value="No", selectedValue= "N"
//    value="N/A", selectedValue= "N/A"
    private SelectedData getSelectedDataForPickUpUI(int sectionId) {
        // Starts empty and is returned unchanged for an unknown section id or a switch label
        // matching neither the yes nor the no string.
        SelectedData selectedData = new SelectedData();

        RelativeLayout includedSection = (RelativeLayout) getView().findViewById(sectionId);

        // check autocomplete section
        if (sectionId == R.id.field_key_status) {

            // Key status keeps the shown text as the display value; any text other than the yes or
            // no string maps to code "N/A".
            String value = ((TextView) includedSection.findViewById(R.id.txt_auto_value)).getText().toString();

            if (value.equals(getActivity().getString(R.string.eva_yes))) {
                selectedData = EvaUiHelper.getSelectedData(value, "Y");
            } else if (value.equals(getActivity().getString(R.string.eva_no))) {
                selectedData = EvaUiHelper.getSelectedData(value, "N");
            } else {
                selectedData = EvaUiHelper.getSelectedData(value, "N/A");
            }
        }
        // check switch section
        else if (sectionId == R.id.field_pickup_today) {

            // Ready-today sets only the code, with an empty display value.
            String value = ((TextView) includedSection.findViewById(R.id.txt_switch_label)).getText().toString();

            if (value.equals(getActivity().getString(R.string.eva_yes))) {
                selectedData = EvaUiHelper.getSelectedData("", "Y");
            } else if (value.equals(getActivity().getString(R.string.eva_no))) {
                selectedData = EvaUiHelper.getSelectedData("", "N");
            }
        }
        else if (sectionId == R.id.minimum_bid_section) {

            // Call-for-bid uses the fixed words Yes and No as display values rather than the
            // label's own text.
            String value = ((TextView) includedSection.findViewById(R.id.call_for_bid_switch_label)).getText().toString();

            if (value.equals(getActivity().getString(R.string.eva_yes))) {
                selectedData = EvaUiHelper.getSelectedData("Yes", "Y");
            } else if (value.equals(getActivity().getString(R.string.eva_no))) {
                selectedData = EvaUiHelper.getSelectedData("No", "N");
            }
        }
        return selectedData;
    }

    @Override
    public void stringSelection(String str, String view) {
        // view carries the section id as text, the same form clickListener gives as the dialog
        // tag.
        int sectionId = Integer.parseInt(view);
        if (sectionId == R.id.field_instruction) {
            selectedNote = str;
            // Notes accumulate: picking B while the box holds A gives "A\nB". The cursor then
            // moves to the end.
            if (TextUtils.isEmpty(quickNotes.getText().toString())) {
                quickNotes.setText(str);
            } else {
                String quickNote = quickNotes.getText().toString();
                quickNote += "\n" + str;
                quickNotes.setText(quickNote);
            }
            quickNotes.setSelection(quickNotes.getText().length());
        } else if (sectionId == R.id.field_key_status) {
            // The new row text is what getSelectedDataForPickUpUI later reads back for the key
            // status.
            setAutoCompleteTextView(sectionId, str);
            selectedStatus = str;
        }

        // Rebuilt after every pick so the request object tracks the screen.
        createPickUpEVAObject();

    }

    private void loadPickUpDateLayout() {
        // Defaults to today in MM/dd/yyyy and makes the date clickable; the click is handled by
        // onClick.
        String date = DateHelper.format(new Date(),"MM/dd/yyyy");
        pickup_date.setText(date);
        pickup_date.setOnClickListener(this);
    }

    private void loadSwitchLayout(View view, int sectionId, int labelId) {

        RelativeLayout autoCompleteRL = (RelativeLayout) view.findViewById(sectionId);

        TextView txt_field_header = (TextView) autoCompleteRL.findViewById(R.id.txt_header);
        final TextView switchValueLabel = (TextView) autoCompleteRL.findViewById(R.id.txt_switch_label);
        // The row starts at yes and checked. setChecked runs before this call's listener is
        // attached, so that listener does not see the initial check.
        switchValueLabel.setText(R.string.eva_yes);
        Switch switch_value = (Switch) autoCompleteRL.findViewById(R.id.switch_value);
        switch_value.setChecked(true);
        switch_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ready today locks the date views and puts today's date back. Not ready makes the
                // date editable. Either way the flag is also stored in the shared application
                // object.
                if (isChecked) {

                    txt_pickup_date_label.setEnabled(false);

                    pickup_date.setEnabled(false);

                    switchValueLabel.setText(R.string.eva_yes);
                    csaApplication.getEvaApplicationObject().setPickUpDateEnable(false);
                    String date = DateHelper.format(new Date(),"MM/dd/yyyy");
                    pickup_date.setText(date);
                } else {
                    switchValueLabel.setText(R.string.eva_no);
                    txt_pickup_date_label.setEnabled(true);

                    pickup_date.setEnabled(true);

                    csaApplication.getEvaApplicationObject().setPickUpDateEnable(true);
                }


            }
        });
        txt_field_header.setText(labelId);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void selectedDate(int date, int month, int year, View view) {
        // The month arrives zero-based: date 5 with month 2 becomes "3/5/" followed by the year.
        // That string is parsed as MM/dd/yyyy, and the result's getTime() is stored in the shared
        // object.
        month = month + 1;
        String newDate = month + "/" + date + "/" + year;

        csaApplication.getEvaApplicationObject().setPick_up_date(DateHelper.parse(newDate, "MM/dd/yyyy").getTime());

        // Only a TextView target shows the date, reformatted with the same pattern on both sides.
        // The stored value and the request rebuild happen for any view.
        if (view instanceof TextView) {
            TextView txtView = (TextView) view;
            String convertedDate = DateHelper.convertFormat(newDate,"MM/dd/yyyy", "MM/dd/yyyy");

            txtView.setText(convertedDate);
        }
        createPickUpEVAObject();
    }

    @Override
    public void validateUIFields() {

    }

    @Override
    public void odometerRange(String start, String end, String odoLbl) {

    }

    @Override
    public void stringSelection(String text, VehicleConstants vehicleConstants, VehicleFragment.VehicleType vehicleType) {

    }

    @Override
    public void selectedYear(int year, int id) {

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the tab becomes visible. It reads location data chosen elsewhere, so the
        // pickup block follows the latest location type.
        if (isVisibleToUser) {

            // Pickup fields show only for business storage or residence locations; any other or
            // missing type hides them.
            if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getLocationData() != null
                    && csaApplication.getEvaApplicationObject().getLocationData().getLocationType() != null
                    && (csaApplication.getEvaApplicationObject().getLocationData().getLocationType().equals(LocationFragment.LocationType.SELECTED_BUSINESS_STORAGE) ||
                    csaApplication.getEvaApplicationObject().getLocationData().getLocationType().equals(LocationFragment.LocationType.SELECTED_RESIDENCE))) {

                pickupContainer.setVisibility(View.VISIBLE);

            } else {
                pickupContainer.setVisibility(View.GONE);

            }

            // Visibility is settled first, then the parent's summary count, the submit button
            // state, and last this tab's values written into the request.
            setSellFromLocationViewVisibility();
            if (null != vehicleAssignmentFragment) {
                vehicleAssignmentFragment.updateSummaryCurrentCount();
            }
            enableSubmitButton();
            createPickUpEVAObject();
        }
    }

    public void setSellFromLocationViewVisibility() {
        // Sell-from-location hides the notes box and the instruction row; every other case,
        // including missing location data, shows them.
        if (csaApplication.getEvaApplicationObject()!=null && csaApplication.getEvaApplicationObject().getLocationData()!=null
                && csaApplication.getEvaApplicationObject().getLocationData().getLocationType()!=null
                && csaApplication.getEvaApplicationObject().getLocationData().getLocationType().equals(LocationFragment.LocationType.SELECTED_SELL_FROM_LOCATION)) {
            quickNotes.setVisibility(View.GONE);
            field_instruction.setVisibility(View.GONE);
        } else {
            quickNotes.setVisibility(View.VISIBLE);
            field_instruction.setVisibility(View.VISIBLE);
        }
    }

    private void enableSubmitButton() {
        // Validity of the whole request, checked through the parent, drives both the icon of tab 5
        // and the submit button's enabled state and color. When invalid, -1 is passed instead of
        // the alert drawable.
        if (EvaUiHelper.checkRequestObjectValid((VehicleAssignmentFragment)getParentFragment())) {
            EvaUiHelper.updateTabStatusIcon(5, R.drawable.ic_confirmalert, viewPager);
            // Enable Submit button
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.iaa_txt_green));
        }else {
            EvaUiHelper.updateTabStatusIcon(5, -1, viewPager);

            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.iaa_gray_light));
        }
    }


    ///////////////////////CommonOnClickListener///////////////////////
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The section id stored as the tag by loadAutoCompleteLayout selects the dialog. It is
            // also passed as the dialog tag text that stringSelection parses.
            int rootId = (Integer) v.getTag();

            switch (rootId) {
                case R.id.field_instruction:
                    CustomPickerDialog instructionPicker = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.STRING_PICKER, PickUpFragment.this);
                    instructionPicker.setStringPickerDetails(CustomPickerDialog.QUICK_NOTES, getResources().getStringArray(R.array.quick_notes));
                    instructionPicker.setHeaderText("Quick Notes");
                    // The previous choice is passed as the initial selection; it is null before
                    // any pick and empty after a reset.
                    instructionPicker.setSelection(selectedNote);
                    instructionPicker.show(mHomeActivity.getFragmentManager(), rootId + "");

                    break;

                case R.id.field_key_status:
                    CustomPickerDialog keysPicker = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.STRING_PICKER, PickUpFragment.this);
                    keysPicker.setStringPickerDetails(CustomPickerDialog.KEY_WITH_VEHICLE, getResources().getStringArray(R.array.key_const));
                    keysPicker.setHeaderText("Is Key Present");
                    keysPicker.setSelection(selectedStatus);
                    keysPicker.show(mHomeActivity.getFragmentManager(), rootId + "");
                    break;
                }

        }
    };

    @Override
    public void onClick(View v) {
        // The pickup date view is the only view this listener is registered on, in
        // loadPickUpDateLayout.
        switch (v.getId()) {
            case R.id.txt_pickup_date:
                CustomPickerDialog datePicker = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.DATE_PICKER, this);
                // The clicked view is handed to the picker; selectedDate writes the date into its
                // view argument when that is a TextView.
                datePicker.setView((CSATodayApplication) mHomeActivity.getApplication(), v);
                datePicker.show(mHomeActivity.getFragmentManager(), mHomeActivity.getString(R.string.lbl_pickup_date));

                break;
        }
    }

    public void resetPickUpData() {
        // Needs a live view. It reruns the loaders used by onViewCreated to restore defaults, then
        // clears the notes and both remembered picks.
        loadAutoCompleteLayout(getView(), R.id.field_key_status, R.string.lbl_key_with_vehicle);
        loadAutoCompleteLayout(getView(), R.id.field_instruction, R.string.lbl_instruction_notes);
        loadSwitchLayout(getView(), R.id.field_pickup_today, R.string.lbl_is_vehicle_ready);
        loadPickUpDateLayout();
        quickNotes.setText("");
        selectedNote = "";
        selectedStatus = "";
    }
}
