/*
 * Shows a dialog for picking one of six kinds of value and hands the choice to a callback when
 * Apply is pressed. The six kinds are a from/to year range, an odometer range, a date, an entry
 * from a fixed or supplied string list, a single year, or an item from a control data list. The
 * caller builds it with a picker type and a callback, calls setters such as setView, setDate,
 * setYear, setSelection or the detail setters, then calls show(), whose tag also chooses the date
 * limits. onCreateView inflates the layout for the type, and onViewCreated fills the ranges and
 * preselection from the stored fields. applyListener reads the wheels back, calls the callback and
 * dismisses.
 */
package com.priralio.csatoday.utils.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.Eva.VehicleFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.EVA.ControlList;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.constants.VehicleConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Custom Picker to show DatePicker, Year Picker and Number Picker
 */
public class CustomPickerDialog extends DialogFragment {
    /**
     * Codes for layoutType, which createStringPicker switches on to choose the wheel's entries; 0
     * means unset. KEY_WITH_VEHICLE and QUICK_NOTES both fill the wheel from keyValues,
     * EVA_DROP_DOWN fills it from conDataLists, and AUTOMOBILE_TYPE and LOSS_TYPE fill it from
     * VehicleConstants arrays.
     */
    public static final int AUTOMOBILE_TYPE = 100;
    public static final int LOSS_TYPE = 200;
    public static final int EVA_DROP_DOWN = 300;
    public static final int KEY_WITH_VEHICLE = 400;
    public static final int QUICK_NOTES = 500;
    /**
     * View passed to setView; it goes back unchanged to selectedDate and to
     * EVADropDownValue.stringSelection.
     */
    public View viewToUpdate;
    public DatePicker datePicker;
    public int layoutType;
    /**
     * Current odometer label in the form getOdometerRange builds, such as All, < 50K, > 25K or 25K
     * - 100K. It must be set before a NUMBER_PICKER view is created, because
     * createRangeForOdometer calls equalsIgnoreCase on it.
     */
    public String odometerSelection;
    String headerText;
    /**
     * Set by the constructor and switched on in onCreateView, onViewCreated and applyListener; it
     * is null only after the no-argument constructor.
     */
    private TypeOfPicker mTypeOfPicker;
    /**
     * Callback for every type except EVA_DROP_DOWN_PICKER, set by the first constructor.
     * evaDropDownValue is the callback for that type and is set only by the second constructor.
     */
    private SelectionValues selectionValue;
    private EVADropDownValue evaDropDownValue;
    private DatePicker fromYear;
    private DatePicker toYear;
    private NumberPicker toYearNumber;
    private NumberPicker fromYearNumber;
    private NumberPicker fromOdometer;
    private NumberPicker toOdometer;
    /**
     * Preselected years for YEAR_PICKER, parsed in setYear; they stay 0 if setYear is not called.
     */
    private int fromYearValue;
    private int toYearValue;
    /**
     * Year to preselect in SINGLE_YEAR_PICKER; a value of 0 or less keeps the current year.
     */
    private int selectedYear;
    private Button cancelBtn;
    private Button applyBtn;
    /**
     * Odometer labels. numsTo has one more step (150K +) than numsFrom, and its indexes turn the
     * positions of both wheels into labels and numbers.
     */
    private String[] numsTo;
    private String[] numsFrom;
    private NumberPicker stringPicker;
    /**
     * Entries behind the wheel for AUTOMOBILE_TYPE or LOSS_TYPE, kept so that getSelectedItem can
     * turn a wheel index back into its constant.
     */
    private VehicleConstants[] vehicleConstant;
    /**
     * Display labels for the wheel, one per index, rebuilt by each string builder from
     * vehicleConstant or conDataLists.
     */
    private String[] autmobileValues;
    // String array to display in the number picker
    private String[] keyValues;
    private VehicleConstants selectedVehicleConstant;
    private String selectionString;
    /**
     * Date to preselect, in epoch milliseconds, from setView or setDate; 0 means nothing to
     * preselect.
     */
    private long selected_time;
    /**
     * Text of the field when it is not a MM/dd/yyyy date and the layout is EVA_DROP_DOWN; it is
     * matched against conDataLists to preselect the wheel.
     */
    private String selected_eva_drop_down;
    /**
     * Upper limit in milliseconds for the location start date; 0 means no limit.
     */
    private long storage_end_date;
    private VehicleFragment.VehicleType vehicleType;
    private ArrayList<ControlList.DataList> conDataLists;
    /**
     * Tag given to show(). onViewCreated compares it with label strings to choose date limits, and
     * applyListener passes it back for key and quick note picks.
     */
    private Object view_tag;
    private CSATodayApplication csaApplication;

    /**
     * Keeps fromYear on January 1 of the chosen year. Running init without a listener first stops
     * the reset from firing this listener again, and the to year limits follow the new year
     * through updateYearPickers.
     */
    private DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker arg0, int year, int monthOfYear,
                                  int dayOfMonth) {
            // Detach the listener while resetting the from year, then attach it again
            fromYear.init(year, 0, 1, null);
            updateYearPickers(year);
            Log.d("Date Changed", "Date Changed " + year + " : " + monthOfYear
                    + " : " + dayOfMonth);
            fromYear.init(year, 0, 1, dateChangeListener);
        }
    };

    /**
     * Shared value listener. For the two odometer wheels it keeps the from position at or below
     * the to position. For any other picker it does nothing, since that picker's id matches
     * neither branch.
     */
    private NumberPicker.OnValueChangeListener numberPickerListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, final int oldVal,
                                  final int newVal) {
            // Raising from past to drags to along: if from moves to 4 (100K) while to is 3 (50K),
            // to becomes 4.
            if (picker.getId() == R.id.from_odometer) {
                if (newVal >= toOdometer.getValue()) {
                    toOdometer.setValue(newVal);
                }
            } else if (picker.getId() == R.id.to_odometer) {
                // Lowering to below from snaps to back to from, e.g. with from at 3, moving to to
                // 2 puts it back at 3, so the range never reads backwards.
                if (newVal <= fromOdometer.getValue()) {
                    toOdometer.setValue(fromOdometer.getValue());
                }
            }
        }
    };

    /**
     * Used for every type that reports through SelectionValues. The EVA drop-down type needs the
     * other constructor, since applyListener calls evaDropDownValue for it.
     */
    public CustomPickerDialog(TypeOfPicker typeOfPicker,
                              SelectionValues selectionValues) {
        mTypeOfPicker = typeOfPicker;
        this.selectionValue = selectionValues;
    }

    /**
     * Used with EVA_DROP_DOWN_PICKER, whose Apply calls evaDropDownValue; selectionValue stays
     * null here.
     */
    public CustomPickerDialog(TypeOfPicker typeOfPicker,
                              EVADropDownValue selectionValues) {
        mTypeOfPicker = typeOfPicker;
        this.evaDropDownValue = selectionValues;
    }

    /**
     * This constructor leaves the picker type and both callbacks unset; onCreateView then closes
     * the dialog.
     */
    public CustomPickerDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        View view = null;
        // Recreated by the system (a turn of the screen, a restored process) through the empty
        // constructor, the dialog has no type and no callbacks, so it closes instead.
        if (mTypeOfPicker == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Every TypeOfPicker value inflates a layout here.
        switch (mTypeOfPicker) {
            case YEAR_PICKER:
                getDialog().setTitle("Select Year ");
                view = inflater.inflate(R.layout.custom_year_picker_number, viewGroup, false);
                toYearNumber = (NumberPicker) view.findViewById(R.id.to_year);
                fromYearNumber = (NumberPicker) view
                        .findViewById(R.id.from_year);
                break;
            case NUMBER_PICKER:
                getDialog().setTitle("Odometer Range");
                view = inflater.inflate(R.layout.custom_number_picker,
                        viewGroup, false);
                fromOdometer = (NumberPicker) view
                        .findViewById(R.id.from_odometer);
                toOdometer = (NumberPicker) view.findViewById(R.id.to_odometer);
                break;
            case DATE_PICKER:
                getDialog().setTitle("Select Date ");
                view = inflater.inflate(R.layout.custom_date_picker, viewGroup,
                        false);
                datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                // To Disable the keyboard visibility.
                datePicker
                        .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;
            case STRING_PICKER:
                // STRING_PICKER takes its title from setHeaderText, so that setter must run before
                // show for the dialog to have a title.
                getDialog().setTitle(getHeaderText());
                view = inflater.inflate(R.layout.custom_string_picker,
                        viewGroup, false);
                stringPicker = (NumberPicker) view
                        .findViewById(R.id.np_string);
                // To Disable the keyboard visibility.
                stringPicker
                        .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;
            case SINGLE_YEAR_PICKER:
                getDialog().setTitle("Select Year ");
                view = inflater.inflate(R.layout.custom_single_year_picker_number, viewGroup, false);
                // SINGLE_YEAR_PICKER reuses the toYearNumber field for its only wheel, so
                // createEvaYearPicker and applyListener read the year from there.
                toYearNumber = (NumberPicker) view.findViewById(R.id.np_year);
                // To Disable the keyboard visibility.
                toYearNumber
                        .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;

            case EVA_DROP_DOWN_PICKER:
                getDialog().setTitle("Select Value");
                // Shares the string picker layout and the stringPicker field with STRING_PICKER;
                // onViewCreated fills both through createStringPicker.
                view = inflater.inflate(R.layout.custom_string_picker,
                        viewGroup, false);
                stringPicker = (NumberPicker) view
                        .findViewById(R.id.np_string);
                // To Disable the keyboard visibility.
                stringPicker
                        .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;


        }
        // The buttons are looked up in whichever layout was inflated and wired only if present, so
        // a layout without them shows no Apply or Cancel.
        if ((applyBtn = (Button) view.findViewById(R.id.btn_apply)) != null)
            applyBtn.setOnClickListener(applyListener);
        if ((cancelBtn = (Button) view.findViewById(R.id.btn_cancel)) != null)
            cancelBtn.setOnClickListener(cancelListener);
        return view;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    // Configure the inflated picker for the current picker type
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the picker fields found there are set. Each branch sets
        // ranges and the preselection from values the setters stored before show.
        switch (mTypeOfPicker) {
            case YEAR_PICKER:
                createYearPickerRange();

                break;
            case NUMBER_PICKER:
                createRangeForOdometer(odometerSelection);
                break;
            case DATE_PICKER:
                // DateofLoss tag: the latest date is now, and the earliest comes from the vehicle
                // year in the application object. It falls back to the default from CommonUtils
                // when there is no application, no stored year, or the year lies in the future.
                if (view_tag.toString().equalsIgnoreCase("DateofLoss")) {
                    Date maxDate = new Date();
                    datePicker.setMaxDate(maxDate.getTime());
                    if (csaApplication != null && csaApplication.getEvaApplicationObject().getVehicle_year() != null) {
                        long minDate = CommonUtils.getVehicleYearForDateOfLoss(Integer.parseInt(csaApplication.getEvaApplicationObject().getVehicle_year()));
                        if (minDate > Calendar.getInstance().getTimeInMillis()) {
                            //If Vehicle year is a future year, use the default min date
                            minDate = CommonUtils.getMinDateForDateOfLoss();
                            datePicker.setMinDate(minDate);
                        } else {
                            datePicker.setMinDate(minDate);
                        }
                    } else {
                        datePicker.setMinDate(CommonUtils.getMinDateForDateOfLoss());
                    }
                }
                // Theft recovery date runs from the stored date of loss up to now. This branch and
                // the next two read csaApplication directly, so setView or setDate must have
                // supplied it.
                if (view_tag.toString().equalsIgnoreCase(getActivity().getString(R.string.lbl_theft_recovery_date))) {
                    datePicker.setMinDate(csaApplication.getEvaApplicationObject().getDate_of_loss());
                    datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
                }
                if (view_tag.toString().equalsIgnoreCase(getActivity().getString(R.string.eva_location_start_date_txt))) {
                    // Both lower limits may apply. The theft date is set second, so when both are
                    // non-zero it replaces the date of loss as the minimum.
                    if (csaApplication.getEvaApplicationObject().getDate_of_loss() != 0) {
                        datePicker.setMinDate(csaApplication.getEvaApplicationObject().getDate_of_loss());
                    }
                    if (csaApplication.getEvaApplicationObject().getTheft_date() != 0) {
                        datePicker.setMinDate(csaApplication.getEvaApplicationObject().getTheft_date());
                    }
                    // With an end date already given through setStorageEndDate, the start date is
                    // capped at it.
                    if (storage_end_date != 0) {
                        datePicker.setMaxDate(storage_end_date);
                    }
                }
                if (view_tag.toString().equalsIgnoreCase(getActivity().getString(R.string.eva_location_end_date_txt))) {
                    // The earliest end date is one second before now, replaced by the theft date
                    // when one is stored. The latest is the same month and day 1000 years ahead,
                    // as built in after2Years.
                    datePicker.setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);

                    if (csaApplication.getEvaApplicationObject().getTheft_date() != 0) {
                        datePicker.setMinDate(csaApplication.getEvaApplicationObject().getTheft_date());
                    }

                    Calendar after2Years = Calendar.getInstance();
                    after2Years.set(after2Years.get(Calendar.YEAR) + 1000, after2Years.get(Calendar.MONTH), after2Years.get(Calendar.DAY_OF_MONTH));
                    datePicker.setMaxDate(after2Years.getTimeInMillis());
                }
                // Pickup date has the same range as the location end date but ignores the theft
                // date: one second before now up to 1000 years ahead.
                if (view_tag.toString().equalsIgnoreCase(getActivity().getString(R.string.lbl_pickup_date))) {

                    Calendar after2Years = Calendar.getInstance();
                    after2Years.set(after2Years.get(Calendar.YEAR) + 1000, after2Years.get(Calendar.MONTH), after2Years.get(Calendar.DAY_OF_MONTH));
                    datePicker.setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
                    datePicker.setMaxDate(after2Years.getTimeInMillis());
                }
                // Preselection runs after the limits are set. Calendar months are 0-based like
                // DatePicker's, so the month passes straight through.
                if (selected_time > 0) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(selected_time);

                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    datePicker.updateDate(year, month, day);
                }
                break;
            case STRING_PICKER:
                createStringPicker();
                break;
            case SINGLE_YEAR_PICKER:
                createEvaYearPicker();
                break;
            case EVA_DROP_DOWN_PICKER:
                createStringPicker();
                break;

        }
    }

    /**
     * For STRING_PICKER with AUTOMOBILE_TYPE or LOSS_TYPE; vehicleType is only passed back in the
     * stringSelection callback.
     */
    public void setStringPickerDetails(int layoutType,
                                       VehicleFragment.VehicleType vehicleType) {
        this.layoutType = layoutType;
        this.vehicleType = vehicleType;
    }

    /**
     * For KEY_WITH_VEHICLE or QUICK_NOTES: the given strings are shown as they are, and the chosen
     * one is returned.
     */
    public void setStringPickerDetails(int layoutType, String[] keyWithVehicle) {
        this.layoutType = layoutType;
        this.keyValues = keyWithVehicle;
    }

    /**
     * For EVA_DROP_DOWN. Call it before setView, so that setView can keep a non-date field value
     * as the drop-down preselection.
     */
    public void setStringEvaPickerDetails(int layoutType, ArrayList<ControlList.DataList> conDataLists) {
        this.layoutType = layoutType;
        this.conDataLists = conDataLists;
    }

    /**
     * Constant to preselect in the automobile or loss type wheel; null selects the first entry.
     */
    public void setSelection(VehicleConstants vehicleConstant) {
        this.selectedVehicleConstant = vehicleConstant;
    }

    /**
     * String to preselect in the key or quick notes wheel; an empty, null or unmatched value
     * selects the first entry.
     */
    public void setSelection(String value) {
        this.selectionString = value;

    }

    /**
     * Dispatches on layoutType. A value of 0 means no details setter ran and fails at once, while
     * any value outside the five codes leaves the wheel unconfigured.
     */
    private void createStringPicker() {
        if (layoutType == 0) {
            throw new IllegalArgumentException("Please set layoutType from setStringDetails() method");
        }
        switch (layoutType) {
            case AUTOMOBILE_TYPE: {
                createAutomobileRange();
                break;
            }
            case LOSS_TYPE: {
                createLossTypeRange();
                break;
            }
            case EVA_DROP_DOWN: {
                createEvaPicker();
                break;
            }
            case KEY_WITH_VEHICLE: {
                createKeyPicker();
                break;
            }
            case QUICK_NOTES: {
                createKeyPicker();
                break;
            }

        }

    }

    /**
     * keyValues needs at least one entry. The wheel runs from 0 to length-1, and the array length
     * matches that range as setDisplayedValues requires.
     */
    private void createKeyPicker() {
        stringPicker.setMinValue(0);
        stringPicker.setMaxValue(keyValues.length - 1);

        stringPicker.setWrapSelectorWheel(false);
        stringPicker.setDisplayedValues(keyValues);
        stringPicker.setValue(getStringSelectionPosition(selectionString));
        stringPicker.setOnValueChangedListener(numberPickerListener);
    }

    private void createAutomobileRange() {
        // The wheel index is the index into VEHICLE_OPTIONS, which getSelectedItem relies on when
        // Apply maps the position back.
        vehicleConstant = VehicleConstants.VEHICLE_OPTIONS;
        autmobileValues = new String[vehicleConstant.length];
        for (int i = 0; i < vehicleConstant.length; i++) {
            autmobileValues[i] = vehicleConstant[i].value;
        }
        stringPicker.setMinValue(0);
        stringPicker.setMaxValue(autmobileValues.length - 1);

        stringPicker.setWrapSelectorWheel(false);
        stringPicker.setDisplayedValues(autmobileValues);
        stringPicker.setValue(getSelectedSalvageValue(selectedVehicleConstant));
        stringPicker.setOnValueChangedListener(numberPickerListener);
    }

    /**
     * Matches by key and returns the index in VEHICLE_OPTIONS; null or no match gives 0, the first
     * option.
     */
    public int getSelectedSalvageValue(VehicleConstants textValue) {
        if (textValue == null) {
            return 0;
        }
        VehicleConstants[] autmobileValues = VehicleConstants.VEHICLE_OPTIONS;
        for (int i = 0; i < autmobileValues.length; i++) {
            if (textValue.key == autmobileValues[i].key) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the first entry whose Text equals the given value; null or no match
     * gives 0. conDataLists must be set, because the loop reads it directly.
     */
    public int getSelectedEvaDropDownValue(String textValue) {
        if (textValue == null) {
            return 0;
        }

        for (int i = 0; i < conDataLists.size(); i++) {
            if (textValue.equals(conDataLists.get(i).Text)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the position of the first equal string in keyValues, e.g. B with keyValues {A, B, C}
     * gives 1. Empty text or no match gives 0.
     */
    public int getStringSelectionPosition(String textValue) {
        if (!TextUtils.isEmpty(textValue)) {
            for (int i = 0; i < keyValues.length; i++) {
                if (textValue.equals(keyValues[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Works like createAutomobileRange but over LOSS_TYPE, and the preselection is matched by
     * stringKey.
     */
    private void createLossTypeRange() {
        vehicleConstant = VehicleConstants.LOSS_TYPE;
        autmobileValues = new String[vehicleConstant.length];
        for (int i = 0; i < vehicleConstant.length; i++) {
            autmobileValues[i] = vehicleConstant[i].value;
        }

        stringPicker.setMinValue(0);
        stringPicker.setMaxValue(autmobileValues.length - 1);

        stringPicker.setWrapSelectorWheel(false);
        stringPicker.setDisplayedValues(autmobileValues);
        stringPicker.setValue(getSelectedLossType(selectedVehicleConstant));
        stringPicker.setOnValueChangedListener(numberPickerListener);

    }

    /**
     * Builds the labels from each entry's Text, replacing an empty Text with a single space so
     * every index has a non-empty label. With conDataLists null, the wheel keeps its defaults.
     */
    private void createEvaPicker() {
        if (conDataLists != null) {
            autmobileValues = new String[conDataLists.size()];
            for (int i = 0; i < conDataLists.size(); i++) {
                if (conDataLists.get(i).Text.length() > 0) {
                    autmobileValues[i] = conDataLists.get(i).Text;
                } else {
                    autmobileValues[i] = " ";
                }
            }

            stringPicker.setMinValue(0);
            stringPicker.setMaxValue(autmobileValues.length - 1);

            stringPicker.setWrapSelectorWheel(false);
            stringPicker.setDisplayedValues(autmobileValues);
            stringPicker.setValue(getSelectedEvaDropDownValue(selected_eva_drop_down));
            stringPicker.setOnValueChangedListener(numberPickerListener);
        }
    }

    /**
     * Matches by stringKey with equals and returns the index in LOSS_TYPE; null or no match gives
     * 0.
     */
    public int getSelectedLossType(VehicleConstants vehicleConstants) {
        if (vehicleConstants == null) {
            return 0;
        }
        VehicleConstants[] lossType = VehicleConstants.LOSS_TYPE;
        for (int i = 0; i < lossType.length; i++) {
            if (vehicleConstants.stringKey.equals(lossType[i].stringKey)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads from whichever array the last automobile or loss builder stored, so it only means
     * something after one of them ran.
     */
    public VehicleConstants getSelectedItem(int pos) {
        return vehicleConstant[pos];
    }

    /**
     * Maps a wheel position back to the string shown at it in the key or quick notes wheel.
     */
    public String getSelectedValue(int pos) {
        return keyValues[pos];
    }

    /**
     * The from wheel stops at 150K, and the to wheel adds 150K + as its last step, preselected so
     * the default range covers everything. A stored label other than All is then parsed back onto
     * both wheels.
     */
    private void createRangeForOdometer(String odometerSelection) {
        numsTo = new String[7];
        numsTo[0] = "0";
        numsTo[1] = "10K";
        numsTo[2] = "25K";
        numsTo[3] = "50K";
        numsTo[4] = "100K";
        numsTo[5] = "150K";
        numsTo[6] = "150K +";
        numsFrom = new String[6];
        numsFrom[0] = "0";
        numsFrom[1] = "10K";
        numsFrom[2] = "25K";
        numsFrom[3] = "50K";
        numsFrom[4] = "100K";
        numsFrom[5] = "150K";

        fromOdometer.setMinValue(0);
        fromOdometer.setMaxValue(numsFrom.length - 1);
        fromOdometer.setWrapSelectorWheel(false);
        fromOdometer.setDisplayedValues(numsFrom);
        fromOdometer.setOnValueChangedListener(numberPickerListener);
        toOdometer.setMinValue(0);
        toOdometer.setMaxValue(numsTo.length - 1);
        toOdometer.setValue(numsTo.length - 1);
        toOdometer.setWrapSelectorWheel(false);
        toOdometer.setDisplayedValues(numsTo);
        toOdometer.setOnValueChangedListener(numberPickerListener);

        // All keeps from at 0 and to at 150K +, which getOdometerRange reads back as All.
        if (!odometerSelection.equalsIgnoreCase("All")) {
            setOdometerRange(odometerSelection);
        }

    }

    /**
     * Builds the label sent as labelValue in odometerRange and read back by setOdometerRange; from
     * position 0 or to position 6 counts as open. Both wheels' positions map through numsTo, whose
     * first six entries equal numsFrom. E.g. from 2 and to 4 give 25K - 100K, from 0 and to 3 give
     * < 50K, from 3 and to 6 give > 50K, and both open gives All.
     */
    private String getOdometerRange() {
        if (fromOdometer != null && toOdometer != null) {
            int tempFrom = fromOdometer.getValue();
            int tempTo = toOdometer.getValue();
            String from;
            String to;
            String temp = "All";
            if (tempFrom == 0 || tempFrom == 6) {
                from = temp;
            } else {
                from = numsTo[tempFrom];
            }
            if (tempTo == 0 || tempTo == 6) {
                to = temp;
            } else {
                to = numsTo[tempTo];
            }
            if (from.equalsIgnoreCase(temp) && to.equalsIgnoreCase(temp)) {
                return temp;
            } else if (from.equalsIgnoreCase(temp)) {
                to = "< " + to;
                return to;
            } else if (to.equalsIgnoreCase(temp)) {
                from = "> " + from;
                return from;
            } else {
                from = from + " - " + to;
                return from;
            }

        } else {
            // Without the odometer wheels, as for the other picker types, the label is empty.
            return "";
        }
    }

    /**
     * Reverses getOdometerRange. > 50K splits into an empty part and 50K, putting to at 6 and from
     * at 3. < 25K puts from at 0 and to at 2, and 25K - 100K sets from 2 and to 4.
     * getOdometerSelection trims the spaces the split leaves.
     */
    private void setOdometerRange(String odometerSelection) {
        if (odometerSelection.contains(">")) {
            String[] valueFrom = odometerSelection.split(">");
            toOdometer.setValue(6);
            fromOdometer.setValue(getOdometerSelection(valueFrom[1]));
        } else if (odometerSelection.contains("<")) {
            String[] valueFrom = odometerSelection.split("<");
            fromOdometer.setValue(0);
            toOdometer.setValue(getOdometerSelection(valueFrom[1]));
        } else {
            String[] valueFrom = odometerSelection.split("-");
            fromOdometer.setValue(getOdometerSelection(valueFrom[0]));
            toOdometer.setValue(getOdometerSelection(valueFrom[1]));
        }
    }

    /**
     * An unknown label gives 0, so an unparseable part falls back to the first step.
     */
    private int getOdometerSelection(String odometerSelection) {
        for (int i = 0; i < numsTo.length; i++) {
            if (numsTo[i].equalsIgnoreCase(odometerSelection.trim())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns a wheel position into the number sent to odometerRange. Position 0 gives 0, position 6
     * gives All, and the others strip K and multiply by 1000, so 25K at position 2 gives 25000.
     * The from wheel stops at 5, so only the to wheel can return All.
     */
    public String getActualOdometerValue(NumberPicker odometerRange) {
        int pos = odometerRange.getValue();
        String value = "0";
        if (pos == 0) {
            return value;
        } else if (pos == 6) {
            value = "All";
            return value;
        } else {
            return "" + (Integer.parseInt(numsTo[pos].replace("K", "")) * 1000);
        }
    }
    /**
     * Closes the dialog without calling any callback, so the field the caller passed stays as it
     * was.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CustomPickerDialog.this.getDialog().dismiss();

        }
    };

    /**
     * Hides the day and month spinners of a DatePicker by finding its private fields mDaySpinner
     * and mMonthSpinner through reflection. If the DatePicker class has no such fields, nothing is
     * hidden, and access errors are only logged.
     */
    private void showOnlyYearPicker(DatePicker picker) {
        if (picker == null) {
            return;
        }
        try {
            Field f[] = picker.getClass().getDeclaredFields();
            for (Field field : f) {
                if (field.getName().equals("mDaySpinner")
                        || field.getName().equals("mMonthSpinner")) {
                    field.setAccessible(true);
                    Object dayPicker = new Object();
                    dayPicker = field.get(picker);
                    ((View) dayPicker).setVisibility(View.GONE);
                }
            }
        } catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }
    }

    /**
     * Method to update Year range for yearPicker Dynamically
     */
    private void createYearPickerRange() {

        // Both year wheels use next year as their ceiling. setYear supplies the start values, and
        // changing the from year rebuilds the to wheel through updateToYearNumber.
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        fromYearNumber.setMinValue(1900);
        fromYearNumber.setMaxValue(currentYear);
        fromYearNumber.setValue(fromYearValue);
        fromYearNumber.setWrapSelectorWheel(false);
        fromYearNumber
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
                        updateToYearNumber(currentYear, newVal);

                    }
                });
        // At start the to wheel's range begins at the stored to year, not the from year. A stored
        // to year T gives a range from T to T+4, cut off at next year.
        updateToYearNumber(currentYear, toYearValue);

    }

    public void setYearValue(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    private void createEvaYearPicker() {

        // The ceiling is two years ahead, and the default value, currentYear - 2, is this year.
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR) + 2;
        toYearNumber.setMinValue(1900);
        toYearNumber.setMaxValue(currentYear);
        toYearNumber.setValue(currentYear - 2);
        toYearNumber.setWrapSelectorWheel(false);
        if (selectedYear > 0) {
            toYearNumber.setValue(selectedYear);
        }
        toYearNumber
                .setOnValueChangedListener(numberPickerListener);

    }

    /**
     * Limits the to wheel to four years from newVal, capped at currentYear, and moves its value to
     * newVal. With next year N, a from year of N-6 gives N-6 to N-2, while N-2 gives N-2 to N.
     */
    private void updateToYearNumber(int currentYear, int newVal) {
        int toCurrentYear;
        int maxValue;
        toCurrentYear = newVal + 4;
        maxValue = (toCurrentYear <= currentYear) ? toCurrentYear : currentYear;

        toYearNumber.setMaxValue(maxValue);
        toYearNumber.setMinValue(newVal);
        toYearNumber.setWrapSelectorWheel(false);
        toYearNumber.setValue(newVal);
    }

    /**
     * Parses both strings as decimal years for YEAR_PICKER; call it before show so that
     * createYearPickerRange can preselect them.
     */
    public void setYear(String selectedFromYear, String selectedToYear) {
        try {
            this.fromYearValue = Integer.parseInt(selectedFromYear);
            this.toYearValue = Integer.parseInt(selectedToYear);

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the target view and the application, then reads the view's text. A MM/dd/yyyy date
     * becomes selected_time. Any other non-empty text is kept as the drop-down preselection, but
     * only when layoutType is already EVA_DROP_DOWN. Empty text changes neither value.
     */
    public void setView(CSATodayApplication csaApplication, View tempView) {
        viewToUpdate = tempView;
        this.csaApplication = csaApplication;
        //Saving the current date or drop down value for showing after opening the picker
        if (tempView instanceof TextView || tempView instanceof EditText) {
            String dateValue = ((TextView) viewToUpdate).getText().toString();
            if (dateValue.length() > 0) {
                Date dt = DateHelper.parse(dateValue, "MM/dd/yyyy");
                if (dt != null) {
                    selected_time = dt.getTime();
                } else {
                    if (layoutType == EVA_DROP_DOWN) {
                        selected_eva_drop_down = dateValue;
                    }
                }
            }
        }
    }

    /**
     * Empty text, or a parse that yields null, leaves storage_end_date at its earlier value, which
     * is 0 unless set before.
     */
    public void setStorageEndDate(String storagetEndDate) {
        if (storagetEndDate.length() > 0) {
            Date dt = DateHelper.parse(storagetEndDate, "MM/dd/yyyy");
            if (dt != null) {
                storage_end_date = dt.getTime();
            }
        }
    }

    /**
     * Handles dates like setView but from a string and without a target view; a failed parse keeps
     * the earlier selected_time.
     */
    public void setDate(String date, CSATodayApplication application) {
        csaApplication = application;
        Date dt = DateHelper.parse(date, "MM/dd/yyyy");
        if (dt != null) {
            selected_time = dt.getTime();
        }
    }

    /* Method to update fromYear Picker DateRange Dynamically */
    private void updateFromYearPicker() {
        // Calendar.set with month 0 and day 1 gives January 1 of next year, keeping the current
        // time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1);
        // Set the max date as Jan 1 of next year
        fromYear.setMaxDate(calendar.getTimeInMillis());

    }

    /* Method to Update Both yearpickers as per Change */
    private void updateYearPickers(int updatedFromYear) {
        // The to year is limited to four years after the from year,
        // but never later than next year
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // With next year N, a from year of N-2 gives N+2, which the check below lowers to N.
        int maxYearValueTo = updatedFromYear + 4;

        maxYearValueTo = (maxYearValueTo <= currentYear) ? maxYearValueTo
                : currentYear;

        updateToYearField(updatedFromYear, maxYearValueTo);
    }

    /* Method to update to Year Picker Dynamically */
    private void updateToYearField(int startYear, int maxYearValueTo) {
        // Calendar.set keeps the current time of day, so the limits are January 1 and January 2 at
        // that time.
        Calendar calendar = Calendar.getInstance();
        // Set the min date of To Year as 1st Year's January 1
        calendar.set(startYear, 0, 1);
        toYear.setMinDate(calendar.getTimeInMillis());
        // Set the max date as Jan 2 of the max year
        calendar.set(maxYearValueTo, 0, 2);
        toYear.setMaxDate(calendar.getTimeInMillis());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The tag is stored after super.show. The transaction that show commits runs later, so
        // onViewCreated already sees the tag.
        this.view_tag = tag;
    }

    /**
     * Reads the wheels for the current type, calls the matching callback method, then dismisses
     * the dialog.
     */
    private View.OnClickListener applyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (mTypeOfPicker) {
                case YEAR_PICKER:
                    selectionValue.selectedYear(fromYearNumber.getValue(),
                            toYearNumber.getValue());
                    break;

                case NUMBER_PICKER:
                    // Sends the from and to numbers from getActualOdometerValue and the label from
                    // getOdometerRange.
                    selectionValue.odometerRange(getActualOdometerValue(fromOdometer),
                            getActualOdometerValue(toOdometer), getOdometerRange());
                    break;
                case DATE_PICKER:
                    // DatePicker months are 0-based, so January arrives as 0.
                    selectionValue.selectedDate(datePicker.getDayOfMonth(),
                            datePicker.getMonth(), datePicker.getYear(), viewToUpdate);
                    break;
                case STRING_PICKER:
                    VehicleConstants selectedVehicle;
                    // Key and quick note picks report the shown string and the show tag. Other
                    // layouts report the VehicleConstants entry at the wheel index, with its value
                    // as the text.
                    if (layoutType == KEY_WITH_VEHICLE || layoutType==QUICK_NOTES) {
                        selectionValue.stringSelection(getSelectedValue(stringPicker.getValue()), view_tag.toString());
                    } else {
                        selectedVehicle = getSelectedItem(stringPicker.getValue());
                        selectionValue.stringSelection(selectedVehicle.value, selectedVehicle, vehicleType);
                    }

                    break;
                case SINGLE_YEAR_PICKER:

                    // The year goes out as a string, with no constant.
                    selectionValue.stringSelection(toYearNumber.getValue() + "",
                            null, vehicleType);

                    break;
                case EVA_DROP_DOWN_PICKER:
                    // The wheel index maps straight into conDataLists, since createEvaPicker built
                    // one label per entry in the same order.
                    ControlList.DataList selectedItem = conDataLists.get(stringPicker.getValue());
                    evaDropDownValue.stringSelection(selectedItem, viewToUpdate);
                    break;
            }
            CustomPickerDialog.this.getDialog().dismiss();
        }
    };

    /**
     * Callback for every type except EVA_DROP_DOWN_PICKER, with each type calling one method. The
     * two stringSelection overloads separate vehicle constant picks from key and quick note picks.
     */
    public interface SelectionValues {
        void selectedYear(int fromValue, int toValue);

        void odometerRange(String fromValue, String toValue, String labelValue);

        void selectedDate(int day, int month, int year, View view);

        void stringSelection(String value, VehicleConstants vehicleConstant, VehicleFragment.VehicleType vehicleType);

        void stringSelection(String eva_drop_down, String tag);
    }

    /**
     * Set in the constructor; each value has its own branch in onCreateView, onViewCreated and
     * applyListener.
     */
    public enum TypeOfPicker {
        YEAR_PICKER,
        NUMBER_PICKER,
        DATE_PICKER,
        STRING_PICKER,
        SINGLE_YEAR_PICKER,
        EVA_DROP_DOWN_PICKER

    }

    /**
     * Callback for EVA_DROP_DOWN_PICKER, given the chosen data entry and the view from setView.
     */
    public interface EVADropDownValue {
        void stringSelection(ControlList.DataList selectedValue, View viewToUpdate);
    }
}
