/*
 * Collects a location name, street address, ZIP code, city, state and phone number for a
 * residence, business storage or sell-from location, and saves them into the shared application
 * object before finishing the host activity. City and state can come from a server lookup on a
 * five-digit ZIP through EvaWebManager, or the whole address can come from the device position
 * through Geocoder after a location permission check. Two argument flags choose the labels, the
 * length limits, whether the current-location link shows, and the stored location type and address
 * format. validateUI runs again after editor actions, lookups and geocoding, and the Apply button
 * stays disabled until every field passes.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.GetCityStateModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.LocationUtil;
import com.priralio.csatoday.utils.ui.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *  form for entering a residence, business storage or sell-from location address
 */
public class ResidenceFragment extends EvaAbstractFragment implements EvaWebManager.EvaWebStatus{
    /**
     * Returned by getScreenName.
     */
    private static final String  SCREEN_NAME = ResidenceFragment.class.getSimpleName();
    Button applyBtn;
    /**
     * Holds the last list result from the ZIP lookup; success assigns it and updateCityAndState
     * reads it.
     */
    ArrayList<GetCityStateModel> cityList;
    EvaWebManager evaManager;
    /**
     * Shown only while a ZIP lookup is running; success and failure both dismiss it.
     */
    ProgressDialog mProgressDialog;
    TextView currentLocation;
    /**
     * True for a business storage entry: the current-location link is hidden, the button and name
     * label change, and the name is limited to 20 characters instead of 40.
     */
    boolean isNotToShowGPS;
    /**
     * Read only when saving, where it takes precedence over isNotToShowGPS in choosing the stored
     * location type.
     */
    boolean isSellFromLocation;
    /**
     * Kept across view recreations so the layout is inflated once, while onViewCreated still
     * reconfigures every field each time.
     */
    View rootView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application object supplies the lookup credentials and receives the saved location.
        csaApplication = (CSATodayApplication) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as is, so text already typed stays in place when the view is
        // recreated.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.eva_residence, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is its own EvaWebStatus, so lookup results arrive in success or failure.
        evaManager = new EvaWebManager(this);
        applyBtn = view.findViewById(R.id.btn_apply);
        // Stays disabled until validateUI finds all six fields filled and the phone exactly 10
        // digits.
        applyBtn.setEnabled(false);
        applyBtn.setOnClickListener(clickListener);
        currentLocation = view.findViewById(R.id.txt_current_location);
        currentLocation.setOnClickListener(clickListener);
        // getArguments is used without a null check, so the fragment needs an arguments bundle; a
        // missing key reads as false.
        Bundle b = getArguments();
        isNotToShowGPS = b.getBoolean("nogps");
        isSellFromLocation = b.getBoolean("from_sell_from_location");
        if(isNotToShowGPS){
            currentLocation.setVisibility(View.GONE);
            applyBtn.setText(getString(R.string.eva_location_new_storage_facility_add_button));
        }
        if(isNotToShowGPS){
            loadLayout(R.id.field_location_name,new ResidenceType(R.id.field_location_name,R.string.lbl_residence_bs_name,0),isNotToShowGPS);
        }else{
            loadLayout(R.id.field_location_name,new ResidenceType(R.id.field_location_name,R.string.lbl_residence_name,0),isNotToShowGPS);
        }
        // A hint label of 0 means loadLayout sets no hint.
        loadLayout(R.id.field_address,new ResidenceType(R.id.field_address,R.string.lbl_residence_address,0),isNotToShowGPS);
        loadLayout(R.id.field_zipcode,new ResidenceType(R.id.field_zipcode,R.string.lbl_residence_zip,0),isNotToShowGPS);
        loadLayout(R.id.field_city,new ResidenceType(R.id.field_city,R.string.lbl_residence_city,0),isNotToShowGPS);
        loadLayout(R.id.field_state,new ResidenceType(R.id.field_state,R.string.lbl_residence_state,0),isNotToShowGPS);
        loadLayout(R.id.field_phone_number,new ResidenceType(R.id.field_phone_number,R.string.lbl_residence_phone_number,0),isNotToShowGPS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    /**
     * callback when user clicks on Apply button or on current location*/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_apply){
                // Saving happens only if validation passes at that moment.
                setLocationDataOnObject();
            }else if(v.getId() == R.id.txt_current_location) {
                // Runs the permission check, then the GPS check, then reverse geocoding.
                checkLocationPermission();
            }
        }
    };

    /**
     * Describes one form row: the row layout id, the header string resource and a hint string
     * resource, where 0 means no hint. loadLayout stores the instance as the tag of the row's
     * EditText.
     */
    public class ResidenceType{
        public int componentId;
        public int headerLabel;
        public int hintLabel;
        public ResidenceType(int componentId, int headerLabel, int hintLabel) {
            this.componentId = componentId;
            this.headerLabel = headerLabel;
            this.hintLabel = hintLabel;
        }
    }

    /**
     * set up header, hint, input type, filters and editor action of one field
     * */
    private void loadLayout(int viewId, ResidenceType residenceObject,boolean isNotToShowGPS){
        // Every field id names a RelativeLayout row containing the same child ids txt_header and
        // et_value, so one lookup works for all rows; getView() must already be non-null here.
        RelativeLayout row = getView().findViewById(viewId);
        TextView headerTxtView = (TextView) row.findViewById(R.id.txt_header);
        headerTxtView.setText(residenceObject.headerLabel);
        EditText editText = row.findViewById(R.id.et_value);
        if(residenceObject.hintLabel != 0){
            editText.setHint(residenceObject.hintLabel);
        }
        // ZIP takes digits only, at most 5, and its keyboard shows a search action that starts the
        // lookup.
        if(viewId == R.id.field_zipcode){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    ActivityHelper.closeSoftKeyboard(getActivity());
                    if(actionId ==EditorInfo.IME_ACTION_SEARCH){
                        try {
                            // Only a full five-digit ZIP reaches the server; for example "1234"
                            // shows the invalid ZIP alert with no request made.
                            if (v.getText().toString().length() == 5) {
                                mProgressDialog = ProgressDialog.show(getActivity(), "",
                                        "Loading...");
                                evaManager.getCityFromZipCode(getActivity(), csaApplication.getUserName(), csaApplication.getPassword(), v.getText().toString());
                            } else {
                                showAlert();
                            }
                            // This runs before the lookup answers; success runs validateUI again
                            // once city and state are filled.
                            validateUI();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Returning false leaves the action unconsumed, so the system's default
                    // handling still runs.
                    return false;
                }
            });
        }else if(viewId == R.id.field_phone_number){
            // The numeric keyboard may offer a decimal point, but the filter below rejects every
            // non-digit character.
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

 /* source:  the new character that user entered
    start:   0
    end:     1
    dest:    the old text in the EditText
    dstart:  if there is one char in old text, this should be 1 -- same as the length of old text
    dend:    if there is one char in old text, this should be same as dstart*/

                    for (int i = start; i < end; i++) {
                        // One non-digit anywhere in the inserted text discards the whole
                        // insertion; for example pasting "555-1234" inserts nothing, while
                        // "5551234" goes in.
                        if (!Character.isDigit(source.charAt(i))) {
                            // this will remove a char from source, so that only digits can be entered

                            return "";
                        }
                    }
                    return null; // keep original
                }
            };
            // The length filter caps input at 10 digits, and validateMinLength then requires
            // exactly 10.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10),filter});
        }else if(viewId == R.id.field_location_name){
            // A residence name starts as the owner's last name followed by the default name
            // string, or the default string alone when there is no application object or last
            // name. A business storage name starts empty.
            if(!isNotToShowGPS){
                String defaultLastname = getActivity().getString(R.string.lbl_location_name);
                editText.setText((csaApplication.getEvaApplicationObject() != null && (csaApplication.getEvaApplicationObject().getOwner_last_name() != null)) ? csaApplication.getEvaApplicationObject().getOwner_last_name() + defaultLastname : defaultLastname);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            }else{
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
        }else if(viewId == R.id.field_address){
            // Capitalizes the first letter of each word.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        }else if(viewId == R.id.field_state){
            InputFilter filter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

 /* source:  the new character that user entered
    start:   0
    end:     1
    dest:    the old text in the EditText
    dstart:  if there is one char in old text, this should be 1 -- same as the length of old text
    dend:    if there is one char in old text, this should be same as dstart*/

                    for (int i = start; i < end; i++) {
                        // Any digit, space or symbol in the inserted text discards the whole
                        // insertion.
                        if (!Character.isLetter(source.charAt(i)) && source!= null) {
                            return "";
                        }
                    }
                    return null; // keep original
                }
            };
            // Filters run in array order, so text is cut to two characters, upper-cased, then
            // checked for letters; typing "ny" shows "NY".
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2),new InputFilter.AllCaps(),filter});
        }else if(viewId == R.id.field_city){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        }
        // Every other field revalidates on any editor action; the ZIP field does this inside its
        // own listener.
        if(viewId != R.id.field_zipcode){
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    ActivityHelper.closeSoftKeyboard(getActivity());
                    validateUI();
                    return false;
                }
            });
        }
        // On the ZIP row this ResidenceType tag is later replaced by a Boolean from
        // setTagForZipCode.
        editText.setTag(residenceObject);

    }

    /**
     * The int argument is a row view id. Setting text in code fires no editor action, so callers
     * run validateUI themselves.
     */
    private void updateValue(int postion,String value){
        RelativeLayout row = getView().findViewById(postion);
        EditText editText = row.findViewById(R.id.et_value);
        editText.setText(value);
    }
    private void clearValue(int postion){
        RelativeLayout row = getView().findViewById(postion);
        EditText editText = row.findViewById(R.id.et_value);
        editText.setText("");
    }
    /**
     * Empty text comes back as null, so callers test results with TextUtils.isEmpty.
     */
    private String getValue(int postion){
        RelativeLayout row = getView().findViewById(postion);
        EditText editText = row.findViewById(R.id.et_value);
        return TextUtils.isEmpty(editText.getText().toString()) ?  null : editText.getText().toString();
    }

    /**
     * Marks that a ZIP lookup has answered by replacing the row's ResidenceType tag with a
     * Boolean.
     */
    private void setTagForZipCode(boolean isValid) {
        RelativeLayout row = getView().findViewById(R.id.field_zipcode);
        EditText editText = row.findViewById(R.id.et_value);
        editText.setTag(isValid);
    }
    /**
     * The cast unboxes a Boolean, so this may only be called after setTagForZipCode; before that
     * the tag is a ResidenceType and the cast throws.
     */
    private boolean getTagForZipCode() {
        RelativeLayout row = getView().findViewById(R.id.field_zipcode);
        EditText editText = row.findViewById(R.id.et_value);
        return (boolean)editText.getTag();
    }

    /**
     * Request code 2 must match the case handled in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            {
                // No explanation needed, we can request the permission.
                requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION},2);
            }
           } else {
            fetchCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 2 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchCurrentLocation();

                } else {
                    // Receives the same permission and request code 2 used by
                    // checkLocationPermission.
                    CommonUtils.showEnablePermissionMessage(false,getActivity(),this, Manifest.permission.ACCESS_FINE_LOCATION,2);
                }
                return;
            }

        }
    }

    /**
     * get latitude and longitude and convert it to Address if GPS is enable
     * */
   private void fetchCurrentLocation(){
      // With GPS off nothing happens and no message is shown.
      if(LocationUtil.isGpsEnable(getActivity())){
          LocationUtil.getCurrentLocation(getActivity(), new LocationUtil.LocationUpdates() {
              @Override
              public void onLocationChanged(Location location) {
                  getAddressFromLocation(location);

              }
          });
      }
   }
    /**
     * Reverse-geocodes one address and splits it into the street, city, state and ZIP fields.
     */
    public void getAddressFromLocation(Location location){
        List<Address> addresses = null;
        try {
            Geocoder geocoder = new Geocoder(getActivity());
            addresses = geocoder.getFromLocation(location.getLatitude(),location.getLongitude(), 1); // 1 is the max number of results returned
            if(addresses != null){
                Address returnAddress = addresses.get(0);
                String addressLine = returnAddress.getAddressLine(0);
                String localityString = returnAddress.getAddressLine(1);
                // For a single-line result such as "12 Main St, Springfield, IL 62701, USA", the
                // street becomes "12 Main St" and the locality becomes "Springfield, IL 62701".
                if(localityString == null && addressLine != null && addressLine.split(",").length >= 3){
                    String[] parts = addressLine.split(",");
                    addressLine = parts[0].trim();
                    localityString = parts[1].trim() + "," + parts[2];
                }
                updateValue(R.id.field_address,addressLine);
                String city = "";
                String state = "";
                String zipCode = "";

                // Expects the second address line, or the second and third comma-separated parts
                // of a single-line address, to read like "City, ST ZIP". An empty result list
                // throws before any field changes; a missing locality, or one without a comma,
                // throws after the address field is filled, and the catch leaves the other
                // fields unchanged.
                city = localityString.split(",")[0];
                // With "Springfield, IL 62701", the second part trims to "IL 62701".
                state = localityString.split(",")[1].trim();
                // Keeps up to three characters, "IL " in the example, and the state field's
                // two-character filter turns that into "IL" when it is set.
                state = state.substring(0,Math.min(3, state.length()));
                // The ZIP comes from the Address postal code rather than from the parsed line.
                zipCode = addresses.get(0).getPostalCode();
                updateValue(R.id.field_state,state);
                updateValue(R.id.field_city,city);
                updateValue(R.id.field_zipcode,zipCode);
                // The fields were filled in code without editor actions, so the button state is
                // recomputed here.
                validateUI();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    @Override
    public String getScreenName() {
       return SCREEN_NAME;
    }

    @Override
    public void success(Object parsedObject) {
        // Checks for an open dialog, since no dialog is created when the ZIP is not five digits.
        if(mProgressDialog!= null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // Only list results are handled; any other parsed object leaves the fields and the button
        // as they were.
        if(parsedObject instanceof ArrayList){
            cityList = (ArrayList<GetCityStateModel>)parsedObject;
            if(cityList != null && cityList.size() > 0 ){
                updateCityAndState();
                // The ZIP tag is set to true whether or not the lookup found a city.
                setTagForZipCode(true);
            }else{
                // An empty list clears city and state and shows the invalid ZIP alert.
                clearValue(R.id.field_city);
                clearValue(R.id.field_state);
                showAlert();
                setTagForZipCode(true);
            }
            validateUI();
        }
    }
    public void updateCityAndState(){
        // When several cities share the ZIP, only the first entry's state is filled and city is
        // cleared for the user to type; a single match fills both.
        if(cityList.size() > 1){
            updateValue(R.id.field_state,cityList.get(0).StateAbbr);
            clearValue(R.id.field_city);

        }else{
            updateValue(R.id.field_city,cityList.get(0).CityName);
            updateValue(R.id.field_state,cityList.get(0).StateAbbr);
        }



    }
    /**
     * update data corresponding to Location object and close the activity
     * */
    private void setLocationDataOnObject() {
        // Recomputes the button state so saving never proceeds on stale validation; invalid fields
        // are also marked with the error background.
        validateUI();
        if(!applyBtn.isEnabled()){
            return;
        }
        String locationName = getValue(R.id.field_location_name);
        String address = getValue(R.id.field_address);
        String zip = getValue(R.id.field_zipcode);
        String city = getValue(R.id.field_city);
        String state = getValue(R.id.field_state);
        String phoneNumber = getValue(R.id.field_phone_number);
        // getEvaApplicationObject must be non-null here, and each value was checked non-empty by
        // validateUI.
        csaApplication.getEvaApplicationObject().getLocationData().setLocationName(locationName);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationAddress(address);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationZip(zip);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationCity(city);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationState(state);
        csaApplication.getEvaApplicationObject().getLocationData().setLocationPhone(phoneNumber);
        // A manually entered location gets the fixed ID "0" and country "US".
        csaApplication.getEvaApplicationObject().getLocationData().setLocationID("0");
        csaApplication.getEvaApplicationObject().getLocationData().setLocationCountry("US");

        csaApplication.setSbLocationName(locationName);
        csaApplication.setSbAddress1(address);
        csaApplication.setSbAddress2("");
        csaApplication.setSbPhone(phoneNumber);
        csaApplication.setSbCity(city);
        csaApplication.setSbState(state);
        csaApplication.setSbZip(zip);
        csaApplication.setsLocationID("0");
        csaApplication.setsCountry("US");

        StringBuilder add = new StringBuilder();
        // Residence addresses are joined with spaces, e.g. "12 Main St Springfield IL
        // 62701\n5551234567"; the comma form below gives "12 Main St, Springfield, IL,
        // 62701\n5551234567" for sell-from and business storage. Every field is filled here, as
        // validateUI runs first.
        add.append(address).append(" ").append(city).append(" ").append(state).append(" ").append(zip).append("\n").append(phoneNumber);

        StringBuilder builder = new StringBuilder();
        builder.append(address);
        builder.append(", ");
        builder.append(city);
        builder.append(", ");
        builder.append(state);
        builder.append(", ");
        builder.append(zip);
        builder.append("\n");
        builder.append(phoneNumber);
        // setCity_state receives the location name, not the city or state.
        csaApplication.getEvaApplicationObject().getLocationData().setCity_state(locationName);
        // Sell-from is checked first, then business storage, and a residence is the remaining
        // case.
        if(isSellFromLocation){
            csaApplication.getEvaApplicationObject().getLocationData().setAddress(builder.toString());
            csaApplication.getEvaApplicationObject().getLocationData().setLocationType(LocationFragment.LocationType.SELECTED_SELL_FROM_LOCATION);
        }else {
            if (isNotToShowGPS) {
                csaApplication.getEvaApplicationObject().getLocationData().setAddress(builder.toString());
                csaApplication.getEvaApplicationObject().getLocationData().setLocationType(LocationFragment.LocationType.SELECTED_BUSINESS_STORAGE);
            } else {
                csaApplication.getEvaApplicationObject().getLocationData().setAddress(add.toString());
                csaApplication.getEvaApplicationObject().getLocationData().setLocationType(LocationFragment.LocationType.SELECTED_RESIDENCE);
            }
        }

        // Nothing is passed back through an activity result; the saved data lives only in the
        // application object.
        getActivity().finish();
    }

    @Override
    public void failure(String error) {
        // A failed lookup only closes the dialog, with no message and no change to the fields or
        // the ZIP tag.
        if(mProgressDialog!= null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }
    /**
     * Used both for a ZIP shorter than five digits and for a lookup that returns no cities.
     */
    public void showAlert(){

        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.error_invalid_zip)
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void validateUI() {
        // Each entry is true when its field is in error, so the list gathers errors, not
        // successes.
        ArrayList<Boolean> validation = new ArrayList<>();
        boolean nameValid = validateSingleField(R.id.field_location_name);
        validation.add(nameValid);
        boolean addressValid = validateSingleField(R.id.field_address);
        validation.add(addressValid);
        boolean zipValid = validateSingleField(R.id.field_zipcode);
        validation.add(zipValid);
        boolean cityValid = validateSingleField(R.id.field_city);
        validation.add(cityValid);
        boolean stateValid = validateSingleField(R.id.field_state);
        validation.add(stateValid);
        // The phone must be exactly 10 digits; 9 digits counts as an error.
        boolean phoneValid = validateMinLength(R.id.field_phone_number,10);
        validation.add(phoneValid);
        // The button is enabled only when no check reported an error.
        if(!validation.contains(true)){
            applyBtn.setEnabled(true);
        }else{
            applyBtn.setEnabled(false);
        }
    }

    /**
     * return true if field is empty and update it with error flag
     * */
    private boolean validateSingleField(int fieldId){
        // An id of 0 or below is treated as valid without any check.
        if(fieldId > 0){
            if(TextUtils.isEmpty(getValue(fieldId))){
                setMarkFieldAsError(true,fieldId);
                return true;
            }else{
                setMarkFieldAsError(false,fieldId);
                return false;
            }
        }
        return false;
    }
    private void setMarkFieldAsError(boolean isError, int fieldId){
        RelativeLayout row = getView().findViewById(fieldId);
        // A missing row is skipped, leaving no error mark.
        if(row == null) return;
        EditText editText = row.findViewById(R.id.et_value);
        if(isError)
            editText.setBackgroundResource(R.drawable.et_background_error);
        else
            editText.setBackgroundResource(R.drawable.et_background);
    }

    /**
     * Returns true for an error: empty text or any length other than the required one; for example
     * a length of 10 passes.
     */
    private boolean validateMinLength(int fieldId, int length){
        if(TextUtils.isEmpty(getValue(fieldId))){
            setMarkFieldAsError(true,fieldId);
            return true;
        }else if(getValue(fieldId).length() == length){
            setMarkFieldAsError(false,fieldId);
            return false;
        }
        setMarkFieldAsError(true,fieldId);
        return true;
    }
}
