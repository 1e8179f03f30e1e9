/*
 * Runs the vehicle tab: a VIN search field plus tappable rows for vehicle type, year, make, model,
 * loss type and an optional theft-recovery date. A VIN that is typed, submitted, scanned or filled
 * from a control ID goes to EvaWebManager, whose success or failure callback fills or resets the
 * rows. Pickers answer through the SelectionValues callbacks, and make and model come back from
 * the shared application object in onResume. Each row's plain view tag holds its VehicleType, and
 * a keyed tag holds the value sent in the request. Leaving the tab after interaction turns on
 * error highlighting and saves the section.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.BarcodeScanActivity;
import com.priralio.csatoday.activities.VehicleMakeActivity;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.SelectedData;
import com.priralio.csatoday.model.EVA.Value;
import com.priralio.csatoday.model.EVA.VehicleVinSearchModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.constants.VehicleConstants;
import com.priralio.csatoday.utils.ui.ActivityHelper;
import com.priralio.csatoday.utils.ui.CustomPickerDialog;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.util.ArrayList;
import java.util.List;

public class VehicleFragment extends EvaAbstractFragment implements EvaValidationInterface,
        CustomPickerDialog.SelectionValues, EvaWebManager.EvaWebStatus,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {


    /**
     * Bound by ButterKnife.bind in onCreateView. Its inner text view is looked up by the framework
     * ID search_src_text wherever the code needs filters, a watcher or cursor control.
     */
    SearchView vinScanning;
    TextView tx_scan_vin;
    /**
     * Request code checked in onActivityResult together with RESULT_OK.
     */
    public static final int ZBAR_SCANNER_REQUEST = 0;
    /**
     * Shown by loadVinScanResult and dismissed by success, by failure, or by that method's
     * exception path.
     */
    ProgressDialog mProgressDialog;
    private NoSwappableViewPager viewPager;

    // EVA Web Manager
    EvaWebManager evaManager;
    View rootView;
    /**
     * Set by any row tap, scanner launch, scan result or control-ID fill, and reset on the tab's
     * first render. Validation and request-object updates on leaving the tab happen only while it
     * is true.
     */
    private boolean isUserInteractWithUI = false;
    /**
     * Once a lookup has started, setValue and the model picker use the make text itself instead of
     * the stored make data.
     */
    public boolean isVinScan = false;
    /**
     * Last VIN lookup response; only its first Body entry is read.
     */
    VehicleVinSearchModel vinModel;
    /**
     * Current vehicle-type and loss-type constants, handed to the pickers as their preselected
     * entry. While salvageSelection is null, getSalvageType falls back to the first vehicle
     * option.
     */
    VehicleConstants salvageSelection, lossTypeSelection;
    VehicleAssignmentFragment vehicleAssignmentFragment;
    /**
     * Theft-date row, inflated by loadTheftDatePicker on the first loss-type pick and kept
     * afterwards. It is null until then, which several methods check.
     */
    View theftDateView;
    LinearLayout container;
    /**
     * Turns true when the tab is left after interaction. While it is true, edits revalidate at
     * once and setMarkFieldAsError paints error backgrounds.
     */
    boolean isVehiclePageSwipe = false;

    /**
     * Runs on every edit of the search text view; it is attached in onActivityCreated.
     */
    TextWatcher textWatcher = new TextWatcher() {

        // Remembers that a lookup ran for a 17-character entry, so the next edit away from that
        // length resets the rows once rather than on every keystroke.
        boolean isTextDelete = false;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: typing the 17th character starts a lookup. Deleting one character then
            // reaches the else branch with isTextDelete true, clears the rows and the flag, so
            // further deletions do nothing.
            if (editable.length() == 17) {
                isTextDelete = true;
                loadVinScanResult(editable.toString());
                isVinScan = true;
            } else if (isTextDelete) {
                // false keeps the query text; emptying it here would rewrite the very field being
                // edited and run this watcher again.
                resetValues(false);
                if (isVehiclePageSwipe) {
                    validateUIFields();
                }
                isTextDelete = false;
            }
        }
    };

    private String SCREEN_NAME = VehicleFragment.class.getSimpleName();

    @Override
    public void validateUI() {

    }

    // VIN SEARCH

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        // Submit starts the lookup directly at any length, whereas the watcher reacts only at
        // exactly 17 characters.
        loadVinScanResult(query);
        isVinScan = true;
        resetSearchView();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * IS_CONSTANT_WITH_BLANK_VALUE rows start empty with a hint; IS_CONSTANT_WITHOUT_BLANK_VALUE
     * rows start showing their first constant (see loadLayout).
     */
    public enum UiType {
        IS_CONSTANT_WITH_BLANK_VALUE, IS_CONSTANT_WITHOUT_BLANK_VALUE
    }

    /**
     * Describes one row: the layout ID that holds it, its header and hint string resources, how it
     * starts, and the constants it offers. Stored as the plain tag of the row's value view and
     * read back by the click listener and getSalvageType.
     */
    public class VehicleType {

        public VehicleType(int componentId, int headerLabel, int hintLabel, UiType uiType, VehicleConstants[] vehicleConstant) {
            this.componentId = componentId;
            this.headerLabel = headerLabel;
            this.hintLabel = hintLabel;
            this.uiType = uiType;
            this.vehicleConstant = vehicleConstant;
        }

        public int componentId;
        public UiType uiType;
        public int headerLabel;
        public int hintLabel;

        // optional param for few component
        public VehicleConstants[] vehicleConstant;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a VehicleAssignmentFragment, or the cast throws. Its pager is kept
        // for tab status icons, and its control-ID fields are read in setControlIDVIN and
        // setUserVisibleHint.
        vehicleAssignmentFragment = (VehicleAssignmentFragment) getParentFragment();
        viewPager = vehicleAssignmentFragment.viewPager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated layout is kept across view recreations, so row text survives them. Binding
        // runs every time so that vinScanning is refreshed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_vehicle, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Takes the SCAN_RESULT extra and trims it with formatScanResult. When anything is left,
        // it fills the search field, moves the cursor to the start and starts the lookup.
        // isVinScan is set even when nothing was left.
        if (requestCode == ZBAR_SCANNER_REQUEST && resultCode == Activity.RESULT_OK) {
            String result;
            result = intent.getStringExtra("SCAN_RESULT");
            result = formatScanResult(result);
            if (!result.trim().isEmpty()) {

                // false stops the search view from submitting; the lookup is started explicitly
                // below.
                vinScanning.setQuery(result, false);

                AutoCompleteTextView searchTextView = (AutoCompleteTextView) vinScanning.findViewById(vinScanning.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
                searchTextView.setSelection(0);

                loadVinScanResult(result);
                isUserInteractWithUI = true;
            }
            isVinScan = true;
        }
    }

    /**
     * Trims the scan. Input over 17 characters keeps characters 1 to 17. With a dash, only the
     * text after the first dash is kept, up to any second dash.
     */
    private String formatScanResult(String result) {

        // Example: the 19-character scan "A12345678901234567Z" becomes "12345678901234567";
        // "AB-CD-EF" becomes "CD"; "ABC-" becomes an empty string, which onActivityResult ignores.
        // The -1 split limit keeps trailing empty parts, so index 1 exists whenever a dash is
        // present.
        result = result.trim();
        if (result.length() > 17) {
            result = result.substring(1, 18);
        }
        if (result.contains("-")) {
            result = result.split("-", -1)[1];
        }
        return result;
    }

    /**
     * Request code 1 is the one matched in onRequestPermissionsResult. With the permission already
     * granted, the scanner opens at once.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launchScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, is handled like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchScanner();
            } else {
                CommonUtils.showEnablePermissionMessage(false, getActivity(), this, Manifest.permission.CAMERA, 1);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created with this fragment as its status listener, so success and failure below receive
        // the lookup results.
        evaManager = new EvaWebManager(this);
        tx_scan_vin = view.findViewById(R.id.ib_camera);
        tx_scan_vin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checkCameraPermission();
            }
        });

        container = (LinearLayout) view.findViewById(R.id.ll_container);
        // Every row must already exist in eva_vehicle under its ID. loadLayout reaches it through
        // getView(), which is available once onViewCreated runs.
        loadLayout(getActivity(), R.id.field_automobile, new VehicleType(R.id.field_automobile, R.string.lbl_vehicle_type, 0, UiType.IS_CONSTANT_WITHOUT_BLANK_VALUE, VehicleConstants.VEHICLE_OPTIONS));

        loadLayout(getActivity(), R.id.field_year, new VehicleType(R.id.field_year, R.string.lbl_vehicle_year, R.string.sorting_year, UiType.IS_CONSTANT_WITH_BLANK_VALUE, null));
        loadLayout(getActivity(), R.id.field_make, new VehicleType(R.id.field_make, R.string.lbl_vehicle_make, R.string.refiner_request_make, UiType.IS_CONSTANT_WITH_BLANK_VALUE, null));
        loadLayout(getActivity(), R.id.field_model, new VehicleType(R.id.field_model, R.string.lbl_vehicle_model, R.string.refiner_request_model, UiType.IS_CONSTANT_WITH_BLANK_VALUE, null));

        // Header and hint both switch between lbl_damage_type and lbl_loss_type on the
        // VRDAssignments flag; the LOSS_TYPE list is the same in both cases.
        if (csaApplication.getLoginModel() != null && csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
            loadLayout(getActivity(), R.id.field_loss_type, new VehicleType(R.id.field_loss_type, R.string.lbl_damage_type, R.string.lbl_damage_type, UiType.IS_CONSTANT_WITH_BLANK_VALUE, VehicleConstants.LOSS_TYPE));
        } else {
            loadLayout(getActivity(), R.id.field_loss_type, new VehicleType(R.id.field_loss_type, R.string.lbl_loss_type, R.string.lbl_loss_type, UiType.IS_CONSTANT_WITH_BLANK_VALUE, VehicleConstants.LOSS_TYPE));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // vinScanning is available here because binding ran in onCreateView.
        vinScanning.setIconifiedByDefault(false);
        vinScanning.setOnQueryTextListener(this);
        vinScanning.setOnCloseListener(this);
        // The text view inside SearchView is reached by the framework ID search_src_text, and the
        // AllCaps filter forces typed input to upper case.
        AutoCompleteTextView search = (AutoCompleteTextView) vinScanning.findViewById(vinScanning.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        search.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        search.setTypeface(Typeface.DEFAULT);
        // Removing before adding keeps a single watcher when this runs again on a kept rootView. A
        // second copy would start two lookups per VIN.
        search.removeTextChangedListener(textWatcher);
        search.addTextChangedListener(textWatcher);

    }

    /******************************************************************************************************/
    /* VIN RESULT SEARCH
    /* *****************************************************************************************************
     */

    public void loadVinScanResult(String vinNum) {
        // The dialog is normally dismissed by success or failure; here it is dismissed only if the
        // call throws.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
        try {
            evaManager.getVinResult(getActivity(), vinNum);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            showAlert();
            // true also empties the search field.
            resetValues(true);
        }
        // The keyboard is closed whether or not the call threw.
        ActivityHelper.closeSoftKeyboard(getActivity());
    }

    public void showAlert() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.error_invalid_vin)
                .setNegativeButton(R.string.eva_date_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        }

                ).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Opens the scanner with startActivity. While isLaunchScanner is set, onResume copies the
     * application object's VIN into the search field.
     */
    public void launchScanner() {
        if (isCameraAvailable()) {
            Intent zbarIntent = new Intent(getActivity(), BarcodeScanActivity.class);
            getActivity().startActivity(zbarIntent);
            isLaunchScanner = true;
            isUserInteractWithUI = true;
        } else {
            Toast.makeText(getActivity(), "Rear Facing Camera Unavailable",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getActivity().getPackageManager();
        // FEATURE_CAMERA reports a camera facing away from the screen, which is what the toast
        // text refers to.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies the stored model name and then the stored make name into their rows. Because the
        // model goes first, a stored make that differs from a non-empty shown make clears the
        // model just written and drops the stored model data. Example: shown make A, stored make B
        // leaves an empty model and make B.
        if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getModeldata() != null) {
            if (getValue(R.id.field_model) != null && !getValue(R.id.field_model).equals(csaApplication.getEvaApplicationObject().getModeldata().ModelName)) {
                setValue(R.id.field_model, csaApplication.getEvaApplicationObject().getModeldata().ModelName);
            } else {
                setValue(R.id.field_model, csaApplication.getEvaApplicationObject().getModeldata().ModelName);
            }
        }
        if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getMakeData() != null) {
            if (getValue(R.id.field_make) != null && !getValue(R.id.field_make).equals(csaApplication.getEvaApplicationObject().getMakeData().MakeName)) {
                clearValue(R.id.field_model, R.string.refiner_request_model);
                csaApplication.getEvaApplicationObject().setModeldata(null);
            }
            setValue(R.id.field_make, csaApplication.getEvaApplicationObject().getMakeData().MakeName);
        }

        // Vehicle page swipe
        if (isVehiclePageSwipe) {
            validateUIFields();
        }
        resetSearchView();

        // Show the VIN returned by the scanner
        if (isLaunchScanner
                && csaApplication.getEvaApplicationObject() != null
                && csaApplication.getEvaApplicationObject().getVin_no() != null) {
            if (vinScanning != null) {
                this.vinScanning.setQuery(csaApplication.getEvaApplicationObject().getVin_no(), false);
                isLaunchScanner = false;
            }
        }

    }

    /**
     * Fills the VIN search field with the control ID when assignment plus is enabled.
     */
    public void setControlIDVIN() {
        // Acts only when mobileAssignmentplus is on and the parent's control_ID_Vin equals 1.
        // Setting the query changes the search text, so the text watcher runs and starts a lookup
        // when the control ID is 17 characters long.
        if (csaApplication.getLoginModel().SecutityModel.mobileAssignmentplus) {
            if (vehicleAssignmentFragment.control_ID_Vin == 1) {
                if (vinScanning != null) {
                    this.vinScanning.setQuery(vehicleAssignmentFragment.controlID, false);
                    isUserInteractWithUI = true;
                    // Clears the scanner flag so that onResume does not replace this value with a
                    // stored scanned VIN.
                    isLaunchScanner = false;
                    // Set Cursor Last location.
                    AutoCompleteTextView search = (AutoCompleteTextView) vinScanning.findViewById(vinScanning.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
                    // Puts the cursor after the last character.
                    search.setSelection(search.length());
                }
            }
        }
    }

    /**
     * Set by launchScanner and cleared by onResume or setControlIDVIN once a VIN has been placed.
     */
    boolean isLaunchScanner = false;

    /**
     * handle Tab swiping.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // First showing for the current application object, while its vehicleUIRender flag is
            // false. Interaction state is cleared and the flag is set. Rows are reset unless
            // assignment plus is on with control_ID_Vin 1, because resetting would empty the
            // control-ID VIN in the search field.
            if (!csaApplication.getEvaApplicationObject().isVehicleUIRender()) {
                isVehiclePageSwipe = false;
                isUserInteractWithUI = false;
                csaApplication.getEvaApplicationObject().setVehicleUIRender(true);

                if (!csaApplication.getLoginModel().SecutityModel.mobileAssignmentplus || (vehicleAssignmentFragment.control_ID_Vin != 1)) {
                    resetValues(true);
                }
            }
            if (vehicleAssignmentFragment != null) {
                // The parent's summary count is refreshed each time the tab is shown.
                vehicleAssignmentFragment.updateSummaryCurrentCount();
            }
        } else {
            // Leaving the tab after any interaction turns on error highlighting and writes the
            // section into the request object. A tab the user never touched is left as it is.
            if (isUserInteractWithUI) {
                isVehiclePageSwipe = true;
                validateUIAndUpdateRequestObject();

            }
        }

        resetSearchView();
    }

    /**
     * Public form of the same validate-and-save step. It does nothing until the user has
     * interacted, and it switches error highlighting on as a side effect.
     */
    public void validateUIAndUpdateRequestObject() {
        if (isUserInteractWithUI) {
            isVehiclePageSwipe = true;
            validateUIFields();
            createVehicleEVAObject();
        }
    }

    /**
     * setFocusable(false) plus clearFocus keeps the search field from holding focus after lookups,
     * tab changes and resumes.
     */
    private void resetSearchView() {
        if (vinScanning != null) {
            vinScanning.setFocusable(false);
            vinScanning.clearFocus();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh is consumed here, so the event is not passed on.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void stringSelection(String selectedData, VehicleConstants vc, VehicleType vehicleType) {
        clearSelection(vehicleType.componentId);
        setValue(vehicleType.componentId, selectedData);

        if (vehicleType.componentId == R.id.field_automobile) {
            // Kept as the preselection for the next time this picker opens.
            salvageSelection = vc;
        } else if (vehicleType.componentId == R.id.field_loss_type) {
            lossTypeSelection = vc;
            // Shows or hides the theft-date row according to the chosen loss type's stringKey.
            loadTheftDatePicker(vc.stringKey);
        }

        if (vehicleType.componentId == R.id.field_year) {
            csaApplication.getEvaApplicationObject().setVehicle_year(selectedData);
        }

        if (isVehiclePageSwipe) {
            validateUIFields();
        }
    }

    /**
     * Inflates the theft-date row once, adds it to the container and gives it the field_theft_date
     * ID so the lookups by that ID find it. loadTheftDate must run after addView because it
     * searches under getView().
     */
    private void loadTheftDatePicker(String key) {

        if (theftDateView == null) {
            theftDateView = LayoutInflater.from(getActivity()).inflate(R.layout.include_eva_date_picker, container, false);
            theftDateView.setId(R.id.field_theft_date);
            container.addView(theftDateView);
            loadTheftDate(getActivity(), R.id.field_theft_date, new VehicleType(R.id.field_theft_date, R.string.lbl_theft_recovery_date, R.string.eva_date_hint, UiType.IS_CONSTANT_WITH_BLANK_VALUE, null));
        }

        // A key of "TH", in any case, shows the row. Any other key hides it and clears its text
        // and the stored theft date.
        if(key.equalsIgnoreCase("TH")) {
            theftDateView.setVisibility(View.VISIBLE);
        } else {
            theftDateView.setVisibility(View.GONE);
            clearTheftValue(R.id.field_theft_date, R.string.eva_date_hint);
        }

    }

    /**
     * Called from resetValues, and only when theftDateView exists.
     */
    private void clearTheftDate() {
        clearTheftValue(R.id.field_theft_date, R.string.eva_date_hint);
        theftDateView.setVisibility(View.GONE);
    }

    /**
     * Wires the date row as loadLayout does other rows: header, shared click listener, hint, and
     * the VehicleType tag that the click listener reads.
     */
    private void loadTheftDate(Context context, int componentId, VehicleType vehicleType) {
        RelativeLayout layout = getView().findViewById(componentId);

        TextView headerTextView = layout.findViewById(R.id.txt_header);
        headerTextView.setText(vehicleType.headerLabel);

        TextView dateTV = layout.findViewById(R.id.txt_date_value);
        dateTV.setOnClickListener(clickListener);

        // Unlike loadLayout, the hint here is the bare resource, without the select-label prefix.
        if (UiType.IS_CONSTANT_WITH_BLANK_VALUE.equals(vehicleType.uiType) && vehicleType.hintLabel > 0) {
            dateTV.setHint(vehicleType.hintLabel);
        }

        dateTV.setTag(vehicleType);
    }

    private void setTheftValue(int componentId, String value) {
        RelativeLayout layout = getView().findViewById(componentId);
        TextView autoCompleteTextView = layout.findViewById(R.id.txt_date_value);

        autoCompleteTextView.setText(value);
    }

    private String getTheftDate(int componentId) {
        RelativeLayout layout = getView().findViewById(componentId);
        return ((TextView) layout.findViewById(R.id.txt_date_value)).getText().toString();
    }

    private void clearTheftValue(int componentId, int hintLabel) {
        RelativeLayout layout = getView().findViewById(componentId);
        TextView autoCompleteTextView = layout.findViewById(R.id.txt_date_value);
        autoCompleteTextView.setText("");
        autoCompleteTextView.setHint(hintLabel);

        // Zeroing the stored theft date keeps the request value in step with the emptied row.
        csaApplication.getEvaApplicationObject().setTheft_date(0L);
    }

    @Override
    public void selectedYear(int starYear, int endYear) {

    }

    @Override
    public void selectedDate(int month, int day, int year, View textView) {

        String date = String.valueOf(day + 1) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
        // The text shown in the row is also parsed into milliseconds and stored on the application
        // object.
        setTheftValue(R.id.field_theft_date, date);

        csaApplication.getEvaApplicationObject().setTheft_date(DateHelper.parse(date, "MM/dd/yyyy").getTime());

        if (isVehiclePageSwipe) {
            validateUIFields();
        }
    }

    @Override
    public void stringSelection(String value, String stringKey) {
    }

    @Override
    public void odometerRange(String value, String startValue, String endValue) {
    }

    /**
     * Validates the required fields and updates the tab status icon.
     */
    @Override
    public void validateUIFields() {

        // Each entry is true when its row is empty (see validateSingleField). Example: with only
        // make empty the list is [false, false, true, false, false], so tab index 3 gets the error
        // icon.
        List<Boolean> errorRecordCollectionList = new ArrayList<>();

        errorRecordCollectionList.add(validateSingleField(R.id.field_automobile));
        errorRecordCollectionList.add(validateSingleField(R.id.field_year));
        errorRecordCollectionList.add(validateSingleField(R.id.field_make));
        errorRecordCollectionList.add(validateSingleField(R.id.field_model));
        errorRecordCollectionList.add(validateSingleField(R.id.field_loss_type));
        // The theft-date row counts only while it is visible, so a hidden row never blocks the
        // confirm icon.
        if (theftDateView != null && theftDateView.getVisibility() == View.VISIBLE) {
            errorRecordCollectionList.add(validateSingleField(R.id.field_theft_date));
        }

        if (!errorRecordCollectionList.contains(true)) {
            EvaUiHelper.updateTabStatusIcon(3, R.drawable.ic_confirmalert, viewPager);
        } else {
            EvaUiHelper.updateTabStatusIcon(3, R.drawable.ic_erroralert, viewPager);
        }
    }

    /**
     * Returns true for an error, meaning the row is empty or not found, and false for a filled row
     * or a non-positive ID.
     */
    private boolean validateSingleField(int componentId) {

        if (componentId <= 0) {
            return false;
        }

        String value = getValue(componentId);
        if (TextUtils.isEmpty(value)) {
            setMarkFieldAsError(true, componentId);
            return true;
        } else {
            setMarkFieldAsError(false, componentId);
            return false;
        }
    }

    /**
     * For not to show error case if user doesn't change the UI
     */
    private void setMarkFieldAsError(boolean isRemove, int componentId) {

        // Before a tab swipe nothing is painted, though validateSingleField still reports its
        // result.
        if (!isVehiclePageSwipe) {
            return;
        }

        RelativeLayout layout = getView().findViewById(componentId);
        if (layout == null) {
            return;
        }

        TextView autoCompleteTextView;
        if (componentId == R.id.field_theft_date) {
            autoCompleteTextView = layout.findViewById(R.id.txt_date_value);
        } else {
            autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        }

        // isRemove true paints the error background; false restores the normal one.
        if (isRemove) {
            autoCompleteTextView.setBackgroundResource(R.drawable.et_background_error);
        } else {
            autoCompleteTextView.setBackgroundResource(R.drawable.et_background);
        }

    }

    /**
     * Restores the normal background whatever isVehiclePageSwipe is, unlike setMarkFieldAsError;
     * resetValues uses it.
     */
    private void clearBackground(int componentId) {
        RelativeLayout layout = getView().findViewById(componentId);
        if (layout == null) {
            return;
        }
        TextView autoCompleteTextView;

        if (componentId == R.id.field_theft_date) {
            autoCompleteTextView = layout.findViewById(R.id.txt_date_value);
        } else {
            autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        }

        autoCompleteTextView.setBackgroundResource(R.drawable.et_background);
    }
    // ---------------------------------------------------------------------------------------------
    //              Success and Failure case
    // ---------------------------------------------------------------------------------------------


    @Override
    public void success(Object response) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Only VehicleVinSearchModel responses are handled. An empty or missing Body counts as an
        // invalid VIN and resets the rows and the search field.
        if (response instanceof VehicleVinSearchModel) {

            vinModel = (VehicleVinSearchModel) response;
            if (vinModel.Body != null && vinModel.Body.size() > 0) {
                updateVinValuesOnUi();
            } else {

                showAlert();
                resetValues(true);
            }
        }

        resetSearchView();
    }

    private void updateVinValuesOnUi() {
        String vehicleType = "";

        // Only the first Body entry is used. Salvage_Type is trimmed and parsed as an int, so a
        // non-numeric value throws NumberFormatException. Example: " 2 " becomes 2 and selects the
        // option whose key is 2. With no match, the type row is set to an empty string.
        int salvageType = Integer.parseInt(vinModel.Body.get(0).Salvage_Type.trim());
        for (int i = 0; i < VehicleConstants.VEHICLE_OPTIONS.length; i++) {
            if (salvageType == VehicleConstants.VEHICLE_OPTIONS[i].key) {
                vehicleType = VehicleConstants.VEHICLE_OPTIONS[i].value;
                break;
            }
        }
        setValue(R.id.field_automobile, vehicleType);
        setValue(R.id.field_year, vinModel.Body.get(0).Model_Year.trim());
        setValue(R.id.field_make, vinModel.Body.get(0).Make.trim());
        setValue(R.id.field_model, vinModel.Body.get(0).Model.trim());

        if (isVehiclePageSwipe) {
            validateUIFields();
        }

    }

    /**
     * Returns true when any VEHICLE_OPTIONS value equals the given name, ignoring case.
     */
    private boolean checkVehicleTypeAvailable(String suppLoginModel) {
        boolean isExist = false;
        for (int i = 0; i < VehicleConstants.VEHICLE_OPTIONS.length; i++) {
            if (suppLoginModel.equalsIgnoreCase(VehicleConstants.VEHICLE_OPTIONS[i].value)) {
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public void failure(String response) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Failure only dismisses the dialog and alerts; unlike an empty success, the rows are not
        // reset.
        showAlert();

    }

    /**
     * true also empties the search field; the text watcher passes false because it is reacting to
     * that field's own edits. Rows are cleared to their hints and normal backgrounds, stored make
     * and model data are dropped, and the theft date is cleared and hidden before the defaults
     * below are applied.
     */
    public void resetValues(boolean isQueryTextAvaialble) {

        salvageSelection = null;
        clearValue(R.id.field_year, R.string.sorting_year);
        clearBackground(R.id.field_year);
        clearValue(R.id.field_make, R.string.refiner_request_make);
        clearBackground(R.id.field_make);

        if (csaApplication.getEvaApplicationObject() != null) {
            csaApplication.getEvaApplicationObject().setMakeData(null);
        }

        clearValue(R.id.field_model, R.string.refiner_request_model);
        clearBackground(R.id.field_model);

        if (csaApplication.getEvaApplicationObject() != null) {
            csaApplication.getEvaApplicationObject().setModeldata(null);
        }

        // Reset loss type
        clearValue(R.id.field_loss_type, R.string.lbl_loss_type);
        clearBackground(R.id.field_loss_type);

        // Reset theft date
        if (theftDateView != null) {
            clearTheftDate();
            clearBackground(R.id.field_theft_date);
        }

        // Reset the VIN search text
        if (isQueryTextAvaialble) {
            vinScanning.setQuery("", false);
        }

        // Reset for vehicle type & loss type default value
        VehicleConstants[] defaultValues = VehicleConstants.VEHICLE_OPTIONS;
        VehicleConstants[] defaultLossTypeValues = VehicleConstants.LOSS_TYPE;
        // setValue matches the first option again, so salvageSelection, nulled above, is set back
        // to it.
        setValue(R.id.field_automobile, defaultValues[0].value);

        // Default loss value - only for VRD assignments
        if (csaApplication.getLoginModel() != null && csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
            // For VRD assignments the loss type defaults to the third LOSS_TYPE entry; otherwise
            // it stays empty.
            setValue(R.id.field_loss_type, defaultLossTypeValues[2].value);
        }

        // Reset tab status icon
        EvaUiHelper.updateTabStatusIcon(3, -1, viewPager);

    }

    /**
     * Finds the row under getView(), so the view must exist. A blank-value row with a hint gets
     * the select label plus its hint. Any other row shows its first constant and so needs a
     * non-empty vehicleConstant array. The VehicleType goes into the plain tag for the click
     * listener.
     */
    private void loadLayout(Context context, int componentId, VehicleType vehicleType) {
        RelativeLayout layout = getView().findViewById(componentId);

        TextView headerTextView = layout.findViewById(R.id.txt_header);
        headerTextView.setText(vehicleType.headerLabel);

        TextView autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        autoCompleteTextView.setOnClickListener(clickListener);

        if (UiType.IS_CONSTANT_WITH_BLANK_VALUE.equals(vehicleType.uiType) && vehicleType.hintLabel > 0) {
            autoCompleteTextView.setHint(context.getString(R.string.lbl_select) + " " + context.getString(vehicleType.hintLabel));
        } else {
            autoCompleteTextView.setText(vehicleType.vehicleConstant[0].value);
        }

        autoCompleteTextView.setTag(vehicleType);
    }

    /**
     * Writes a row's text and, for most rows, the keyed tag that getDataFromVehicleUI sends as the
     * value. The final setText always shows the raw value passed in, even after a branch has set
     * text of its own.
     */
    private void setValue(int componentId, String value) {
        RelativeLayout layout = getView().findViewById(componentId);
        TextView autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        // Each vehicle option is compared ignoring case. A match becomes salvageSelection, and its
        // int key becomes the tag; with no match, both stay as they were.
        if (componentId == R.id.field_automobile) {
            VehicleType vc = (VehicleType) autoCompleteTextView.getTag();
            for (int index = 0; index < vc.vehicleConstant.length; index++) {
                if (value.equalsIgnoreCase(vc.vehicleConstant[index].value)) {
                    salvageSelection = vc.vehicleConstant[index];
                    autoCompleteTextView.setText(salvageSelection.value);
                    autoCompleteTextView.setTag(R.id.eva_value_tag_id, Integer.valueOf(salvageSelection.key));
                }
            }
        } else if (componentId == R.id.field_year) {
            autoCompleteTextView.setTag(R.id.eva_value_tag_id, value);
        } else if (componentId == R.id.field_loss_type) {
            // Each constant's toString is compared. A match stores its stringKey as the tag, and
            // with VRD assignments it also becomes lossTypeSelection and the shown text. The
            // lbl_other check runs inside the loop, so it applies at the first constant that does
            // not match. A value matching neither keeps the old tag.
            for (int index = 0; index < VehicleConstants.LOSS_TYPE.length; index++) {
                if (value.equalsIgnoreCase(VehicleConstants.LOSS_TYPE[index].toString())) {
                    if (csaApplication.getLoginModel() != null && csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
                        lossTypeSelection = VehicleConstants.LOSS_TYPE[index];
                        autoCompleteTextView.setText(lossTypeSelection.value);
                        autoCompleteTextView.setTag(R.id.eva_value_tag_id, VehicleConstants.LOSS_TYPE[index].stringKey);
                        break;
                    }
                    autoCompleteTextView.setTag(R.id.eva_value_tag_id, VehicleConstants.LOSS_TYPE[index].stringKey);
                    break;
                } else if(value.equalsIgnoreCase(getString(R.string.lbl_other))) {
                    autoCompleteTextView.setTag(R.id.eva_value_tag_id, "OT");
                    break;
                }
            }
        } else if (componentId == R.id.field_make) {
            // After a lookup, the make text itself is the tag; otherwise the tag is the stored
            // make name, or null when there is none.
            if (isVinScan) {
                autoCompleteTextView.setTag(R.id.eva_value_tag_id, value);
            } else {
                autoCompleteTextView.setTag(R.id.eva_value_tag_id, getModelDetails(true));
            }
        } else if (componentId == R.id.field_model) {
            autoCompleteTextView.setTag(R.id.eva_value_tag_id, value);
        }
        autoCompleteTextView.setText(value);
    }

    /**
     * Returns null both for an empty row and for an ID not found in the view, so callers test with
     * TextUtils.isEmpty or a null check.
     */
    private String getValue(int componentId) {
        RelativeLayout layout = getView().findViewById(componentId);
        if (layout == null) {
            return null;
        }

        TextView autoCompleteTextView;
        if (componentId == R.id.field_theft_date) {
            autoCompleteTextView = layout.findViewById(R.id.txt_date_value);
        } else {
            autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        }

        String value = autoCompleteTextView.getText().toString();
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Shared by every row; the row is identified by the VehicleType in the tapped view's plain
     * tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            isUserInteractWithUI = true;
            CustomPickerDialog customPickerDialog;
            VehicleType vehicleType = (VehicleType) view.getTag();

            // search view
            if (R.id.field_loss_type != vehicleType.componentId && R.id.field_theft_date != vehicleType.componentId) {
                vinScanning.setQuery("", false);
                vinScanning.setIconified(false);
                resetSearchView();

            }

            switch (vehicleType.componentId) {

                case R.id.field_automobile:

                    customPickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.STRING_PICKER, VehicleFragment.this);
                    customPickerDialog.setStringPickerDetails(CustomPickerDialog.AUTOMOBILE_TYPE, vehicleType);
                    customPickerDialog.setSelection(salvageSelection);
                    customPickerDialog.setHeaderText("Select Vehicle Type");
                    customPickerDialog.show(mHomeActivity.getFragmentManager(), mHomeActivity.getString(vehicleType.headerLabel));

                    break;

                case R.id.field_year:

                    int year = 0;
                    customPickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.SINGLE_YEAR_PICKER, VehicleFragment.this);
                    customPickerDialog.setStringPickerDetails(0, vehicleType);
                    // Starts from the stored vehicle year, or 0 when none is stored; a stored
                    // non-numeric year throws NumberFormatException.
                    customPickerDialog.setYearValue((csaApplication.getEvaApplicationObject().getVehicle_year() != null) ? Integer.parseInt(csaApplication.getEvaApplicationObject().getVehicle_year()) : year);
                    customPickerDialog.show(mHomeActivity.getFragmentManager(), mHomeActivity.getString(vehicleType.headerLabel));
                    break;

                case R.id.field_make:
                    Intent intent = new Intent(getActivity(), VehicleMakeActivity.class);
                    Bundle b = new Bundle();
                    // The make list is given the vehicle-type key and the year, which is null
                    // while the year row is empty.
                    b.putString("salvage_Type", "" + getSalvageType(R.id.field_automobile));
                    b.putString("model_year", getValue(R.id.field_year));
                    b.putBoolean("is_make_string", true);
                    intent.putExtra("bundle_extra", b);
                    getActivity().startActivity(intent);
                    break;

                case R.id.field_model:
                    Intent intent2 = new Intent(getActivity(), VehicleMakeActivity.class);
                    Bundle b1 = new Bundle();
                    // After a lookup, the make text serves as both code and name. Otherwise both
                    // come from getModelDetails, which returns the stored make name for either
                    // argument.
                    if (isVinScan) {
                        b1.putString("make_code", getValue(R.id.field_make));
                        b1.putString("make_name", getValue(R.id.field_make));
                    } else {
                        b1.putString("make_code", getModelDetails(true));
                        b1.putString("make_name", getModelDetails(false));
                    }

                    b1.putString("salvage_Type", "" + getSalvageType(R.id.field_automobile));
                    b1.putBoolean("is_make_string", false);
                    intent2.putExtra("bundle_extra", b1);
                    getActivity().startActivity(intent2);
                    clearSelection(R.id.field_model);
                    break;

                case R.id.field_loss_type:

                    CustomPickerDialog customPickerDialog1 = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.STRING_PICKER, VehicleFragment.this);
                    customPickerDialog1.setStringPickerDetails(CustomPickerDialog.LOSS_TYPE, vehicleType);
                    customPickerDialog1.setSelection(lossTypeSelection);
                    customPickerDialog1.setHeaderText("Select Loss Type");
                    customPickerDialog1.show(mHomeActivity.getFragmentManager(), mHomeActivity.getString(vehicleType.headerLabel));

                    break;

                case R.id.field_theft_date:

                    // The theft-date picker opens only once a date of loss is stored; while it is
                    // 0, an explanatory dialog is shown instead.
                    if (csaApplication.getEvaApplicationObject().getDate_of_loss() != 0L) {
                        customPickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.DATE_PICKER, VehicleFragment.this);
                        customPickerDialog.setDate(getTheftDate(R.id.field_theft_date), csaApplication);
                        customPickerDialog.show(mHomeActivity.getFragmentManager(), mHomeActivity.getString(vehicleType.headerLabel));
                    } else {

                        showDialog(mHomeActivity.getString(R.string.theft_date_date_of_loss_error_msg));
                    }

                    break;
            }
        }
    };

    public int getSalvageType(int id) {
        RelativeLayout layout = getView().findViewById(id);
        TextView autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);

        // Without a selection, the first constant of the row's VehicleType is used, which matches
        // the row's starting text from loadLayout.
        if (salvageSelection == null) {
            return ((VehicleType) autoCompleteTextView.getTag()).vehicleConstant[0].key;
        } else {
            return salvageSelection.key;
        }
    }

    public String getModelDetails(boolean isCode) {

        // Returns the stored make name for both values of isCode, or null when no make data is
        // stored.
        if (csaApplication.getEvaApplicationObject().getMakeData() != null) {
            if (isCode && !isVinScan) {
                return csaApplication.getEvaApplicationObject().getMakeData().MakeName;
            } else {
                return csaApplication.getEvaApplicationObject().getMakeData().MakeName;
            }
        } else {
            return null;
        }
    }

    private void showDialog(String title) {

        // Cancelable alert with a single button that closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(title)
                .setCancelable(true)
                .setNegativeButton(mHomeActivity.getString(R.string.claim_no_error_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Clear the selection if user select from picker dialog.
     *
     * @param componentId
     */
    public void clearSelection(int componentId) {
        // Clears the rows that depend on the one chosen. Type or year clears year, make and model
        // along with their stored data; make clears only model; model and any other ID clear
        // nothing.
        boolean isClearModel = true, isClearMake = false;
        switch (componentId) {

            case R.id.field_automobile:
            case R.id.field_year:
                clearValue(R.id.field_year, R.string.sorting_year);
                // Execution falls into the make case with isClearMake set; entering the make case
                // directly leaves it false.
                isClearMake = true;
                // falls through to clear the make
            case R.id.field_make:
                if (isClearMake) {
                    clearValue(R.id.field_make, R.string.refiner_request_make);
                    csaApplication.getEvaApplicationObject().setMakeData(null);
                }
                break;

            case R.id.field_model:
                isClearModel = false;
                break;

            default:
                return;
        }
        if (isClearModel) {
            clearValue(R.id.field_model, R.string.refiner_request_model);
            csaApplication.getEvaApplicationObject().setModeldata(null);
        }
    }

    private void clearValue(int componentId, int hintLabel) {
        RelativeLayout layout = getView().findViewById(componentId);
        TextView autoCompleteTextView;

        // The theft-date row uses its date view; the other rows use the shared value view.
        if (R.id.field_theft_date == componentId) {
            autoCompleteTextView = layout.findViewById(R.id.txt_date_value);
        } else {
            autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        }
        autoCompleteTextView.setText("");
        // The hint becomes the select label, a space, and the hint resource.
        autoCompleteTextView.setHint(getActivity().getString(R.string.lbl_select) + " " + getActivity().getString(hintLabel));
    }

    private void createVehicleEVAObject() {

        // Builds the VehicleInformation section from the search text and each row's text and keyed
        // value, then stores it through EvaUiHelper in the request object held by csaApplication.
        // The theft-date entry is added whenever the row exists, even while it is hidden, in which
        // case its text has been cleared.
        ArrayList<Value> collection = new ArrayList<>();

        SelectedData vinSelectedData = new SelectedData();
        vinSelectedData.selected_value = vinScanning.getQuery().toString();
        // The VIN goes out as the value, with empty display text.
        vinSelectedData.selected_text = "";
        collection.add(EvaUiHelper.getValueData("VIN", "VIN Number", vinSelectedData));
        collection.add(EvaUiHelper.getValueData("VehicleType", "Vehicle Type", getDataFromVehicleUI(R.id.field_automobile)));
        collection.add(EvaUiHelper.getValueData("VehicleYear", "Vehicle Year", getDataFromVehicleUI(R.id.field_year)));
        collection.add(EvaUiHelper.getValueData("VehicleMake", "Vehicle Make", getDataFromVehicleUI(R.id.field_make)));
        collection.add(EvaUiHelper.getValueData("VehicleModel", "Vehicle Model", getDataFromVehicleUI(R.id.field_model)));
        collection.add(EvaUiHelper.getValueData("LossType", "Loss Type", getDataFromVehicleUI(R.id.field_loss_type)));
        if (theftDateView != null)
            collection.add(EvaUiHelper.getValueData("TheftRecoveryDate", "Theft Recovery Date", getDataFromVehicleUI(R.id.field_theft_date)));
        EvaUiHelper.updateEvaRequestObjectSectionCollection(csaApplication, "VehicleInformation", null, null, collection);

    }

    private SelectedData getDataFromVehicleUI(int componentId) {
        SelectedData data = new SelectedData();
        RelativeLayout layout = getView().findViewById(componentId);

        TextView autoCompleteTextView;
        if (componentId == R.id.field_theft_date) {
            autoCompleteTextView = layout.findViewById(R.id.txt_date_value);
        } else {
            autoCompleteTextView = layout.findViewById(R.id.txt_auto_value);
        }

        // selected_text is the shown text, and selected_value is the keyed tag as a string when
        // one is set, otherwise that same text. Example: a vehicle-type row with Integer key 2 in
        // its tag gives the value "2", while the theft-date row, which never gets a keyed tag,
        // sends its text.
        data.selected_text = autoCompleteTextView.getText().toString();

        if (autoCompleteTextView.getTag(R.id.eva_value_tag_id) != null) {
            data.selected_value = autoCompleteTextView.getTag(R.id.eva_value_tag_id).toString();
        } else {
            data.selected_value = autoCompleteTextView.getText().toString();
        }
        return data;
    }
}
