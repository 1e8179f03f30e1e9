/*
 * Binds the EVA form's controls to their row views, reads the entered values back, and copies them
 * into the request model held by the application object. updateValues tags each input view with
 * "ControlName~type" and wires click, switch and text-change callbacks to a ClickListener; the
 * listener helpers and the fill and validation checks later split that tag to recover the control
 * type. A second tag under eva_tag_id holds a status that starts empty for text, date and
 * autocomplete fields and "done" for switches and dropdowns, and isAllUIEditTextValidate fails on
 * an empty status. When the login model's VRDAssignments flag is set, several named controls get
 * fixed values, other labels, or are hidden. updateEvaRequestObjectModel must run before
 * updateEvaRequestObjectSectionCollection, because the latter searches the section list the former
 * builds.
 */
package com.priralio.csatoday.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.EVA.ControlList;
import com.priralio.csatoday.model.EVA.EvaSectionModel;
import com.priralio.csatoday.model.EVA.RequestAssignmentsModel;
import com.priralio.csatoday.model.EVA.SectionCollectionModel;
import com.priralio.csatoday.model.EVA.SectionList;
import com.priralio.csatoday.model.EVA.SelectedData;
import com.priralio.csatoday.model.EVA.Value;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds only static methods and no fields. All shared state lives in the views' tags and in the
 * application object passed to each call.
 */
public class EvaUiHelper {

    /**
     * Callbacks that updateValues attaches to the form controls; each callback receives the
     * control name taken from the view's tag.
     */
    public interface ClickListener {
        void onClick(View v, String name, int type);
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, String name);
        /**
         * len is the text length captured before the edit. hyphenIndexArray is null unless the
         * field has a ValExpression. minLength is -1 when the control has no validation
         * properties.
         */
        void onTextChanged(EditText editText, CharSequence s, String valExpression, boolean isRequired, int len, ArrayList<Integer> hyphenIndexArray, boolean hasCheckDigit, int minLength);
    }

    /**
     * Handles control types 1, 2, 5, 28 and 29; any other type gets only its header set. Returns
     * the tag given to the input view, which the caller later passes to the getters and checks
     * below.
     */
    public static String updateValues(Context context, int controlType, View view, ControlList iControlData, CSATodayApplication gcAppObj, ClickListener listener) {
        // For example, a text box named OwnerLastName gets the tag "OwnerLastName~1", and its
        // header gets "OwnerLastName~1~h".
        String finalTag = iControlData.ControlName+"~"+controlType;
        TextView txtViewHeader = (TextView) view.findViewById(R.id.txt_header);
        // The "~h" suffix keeps the header from matching a findViewWithTag lookup on the input's
        // own tag.
        txtViewHeader.setTag(finalTag+"~h");
        switch (controlType) {
            case 1: // TextBox
                EditText editExtValue = (EditText) view.findViewById(R.id.et_value);
                // This runs before updateValidation, so a numeric input type set there replaces
                // the capitalised-words type.
                setOwnerInputTypeConstraint(iControlData.ControlName, editExtValue);
                updateValidation(iControlData, editExtValue, listener);
                editExtValue.setTag(finalTag);
                // The status starts empty, so this field counts as invalid in
                // isAllUIEditTextValidate until something sets its status.
                editExtValue.setTag(R.id.eva_tag_id, "");
                // Under VRDAssignments the owner's last name is prefilled from the SP name, cut to
                // its first 30 characters; a 34-character name keeps characters 0 to 29.
                if(gcAppObj.getLoginModel()!=null && gcAppObj.getLoginModel().SecutityModel!=null&&gcAppObj.getLoginModel().SecutityModel.VRDAssignments&&(iControlData.ControlName).equalsIgnoreCase("OwnerLastName")){
                    if(gcAppObj.getSpName().length() >30)
                        editExtValue.setText(gcAppObj.getSpName().substring(0,30));
                    else
                        editExtValue.setText(gcAppObj.getSpName());

                }
                // The validation format string doubles as the hint; controls without validation
                // properties get an empty hint.
                if(iControlData.ValidationProperties!=null)
                    editExtValue.setHint(iControlData.ValidationProperties.ValFormat);
                else
                    editExtValue.setHint("");
                break;

            case 2: // switch
                Switch switchOne = (Switch) view.findViewById(R.id.switch_value);
                // Blank on and off texts; the Yes/No wording is shown in the separate label
                // instead.
                switchOne.setTextOff("     ");
                switchOne.setTextOn("      ");
                switchOne.setTag(finalTag);
                TextView switchTxtView = (TextView) view.findViewById(R.id.txt_switch_label);
                switchTxtView.setTag(finalTag);
                // Switches start with a "done" status because either position is a valid answer.
                switchTxtView.setTag(R.id.eva_tag_id,"done");

                //Getting switch enabled,disable and visible,invisible option for VRD
                if(gcAppObj.getLoginModel()!=null && gcAppObj.getLoginModel().SecutityModel!=null&&gcAppObj.getLoginModel().SecutityModel.VRDAssignments && (iControlData.ControlName).equalsIgnoreCase("OwnerIsBusiness")){
                    // Under VRDAssignments the business-owner switch is forced on, whatever the
                    // DefaultValue is.
                    switchTxtView.setText(context.getString(R.string.eva_yes));
                    switchOne.setChecked(true);
                }else if(gcAppObj.getLoginModel()!=null && gcAppObj.getLoginModel().SecutityModel!=null&&gcAppObj.getLoginModel().SecutityModel.VRDAssignments && (iControlData.ControlName).equalsIgnoreCase("OwnerIsPolicyHolder") ){
                    // Under VRDAssignments the policy-holder switch is hidden along with its
                    // header but still set to Yes, so it keeps submitting Yes.
                    RelativeLayout relLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
                    relLayout.setVisibility(View.GONE);
                    txtViewHeader.setVisibility(View.GONE);
                    switchTxtView.setText(context.getString(R.string.eva_yes));
                    switchOne.setChecked(true);

                }

                else {
                    // Only a DefaultValue of "N" (any case) starts the switch off; any other
                    // value, empty included, starts it on.
                    if (iControlData.DefaultValue.equalsIgnoreCase("N")) {
                        switchTxtView.setText(context.getString(R.string.eva_no));
                        switchOne.setChecked(false);
                    } else {
                        switchTxtView.setText(context.getString(R.string.eva_yes));
                        switchOne.setChecked(true);
                    }
                }
                // The row itself is tagged with the bare control name; updateSwitchState and
                // getSwitchCheckedState look the row up by this tag and expect a RelativeLayout.
                view.setTag(iControlData.ControlName);
                setCheckedChangeOnView(switchOne, listener);
                break;

            case 5: // Calendar
                TextView editDateValue = (TextView) view.findViewById(R.id.txt_date_value);
                editDateValue.setHint(context.getString(R.string.eva_date_hint));
                editDateValue.setTag(finalTag);
                // The date starts with an empty status and a hint instead of a value.
                editDateValue.setTag(R.id.eva_tag_id,"");
                setOnClickListenerOnView(editDateValue, listener);
                break;

            case 28: // DropDown
                TextView dropDownView = (TextView) view.findViewById(R.id.txt_auto_value);
                // A dropdown starts with its default text shown, the default value in the value
                // tag and a "done" status, so it passes validation without a user selection.
                dropDownView.setText(iControlData.DefaultText);
                dropDownView.setTag(finalTag);
                dropDownView.setTag(R.id.eva_tag_id, "done");
                dropDownView.setTag(R.id.eva_value_tag_id, iControlData.DefaultValue);
                setOnClickListenerOnView(dropDownView, listener);
                break;

            case 29: // autocomplete
                TextView autoCompleteTextView = (TextView) view.findViewById(R.id.txt_auto_value);
                autoCompleteTextView.setHint(context.getString(R.string.eva_drop_down_select_text));
                autoCompleteTextView.setTag(finalTag);
                // Unlike a dropdown, an autocomplete starts with no value tag and an empty status.
                autoCompleteTextView.setTag(R.id.eva_tag_id,"");
                setOnClickListenerOnView(autoCompleteTextView, listener);
                break;
        }

        //Adjust or hide header labels for VRD assignments
        if (gcAppObj.getLoginModel() != null && gcAppObj.getLoginModel().SecutityModel != null && gcAppObj.getLoginModel().SecutityModel.VRDAssignments && (iControlData.ControlName).equalsIgnoreCase("ClaimNumber")) {
            // Under VRDAssignments, ClaimNumber, Adjuster, DateofLoss and InsuredLastName skip
            // their ControlLabel; ClaimNumber shows the reference-number label instead.
            txtViewHeader.setText(context.getString(R.string.lbl_reference_number));
        }else if (gcAppObj.getLoginModel() != null && gcAppObj.getLoginModel().SecutityModel != null && gcAppObj.getLoginModel().SecutityModel.VRDAssignments && (iControlData.ControlName).equalsIgnoreCase("Adjuster")) {
            txtViewHeader.setText(context.getString(R.string.lbl_contact));
        }else if(gcAppObj.getLoginModel() != null && gcAppObj.getLoginModel().SecutityModel != null && gcAppObj.getLoginModel().SecutityModel.VRDAssignments && (iControlData.ControlName).equalsIgnoreCase("DateofLoss")){
            //set date of loss control to the current system date
            txtViewHeader.setVisibility(View.GONE);
            // This looks up the date view whatever the control type. Both it and its header are
            // hidden, and today's date is filled in.
            TextView editDateValue = (TextView) view.findViewById(R.id.txt_date_value);
            editDateValue.setVisibility(View.GONE);
            // The date is formatted as MM/dd/yyyy and converted to the same pattern, so the
            // displayed text equals dateText.
            String dateText = DateHelper.format(Calendar.getInstance().getTime(), "MM/dd/yyyy");
            editDateValue.setText(DateHelper.convertFormat(dateText, "MM/dd/yyyy", "MM/dd/yyyy"));
            // The hidden date still counts as valid, because the calendar status check in
            // getUIFieldsStatusTag ignores visibility.
            editDateValue.setTag(R.id.eva_tag_id,"done");
            Date date = DateHelper.parse(dateText,"MM/dd/yyyy");
            // The tag comparison is case-sensitive, so the date of loss is stored only when the
            // control is a calendar named exactly DateofLoss. validateDateOfLoss later reads the
            // stored milliseconds.
            if ((date!=null) && editDateValue.getTag().equals("DateofLoss~5")) {
                //to validate date of loss
                gcAppObj.getEvaApplicationObject().setDate_of_loss(date.getTime());
            }
        }
        else if(gcAppObj.getLoginModel() != null && gcAppObj.getLoginModel().SecutityModel != null && gcAppObj.getLoginModel().SecutityModel.VRDAssignments && (iControlData.ControlName).equalsIgnoreCase("InsuredLastName")){
            // Hide layout of this control
            EditText editExtValue = (EditText) view.findViewById(R.id.et_value);
            // Hidden fields return null from getVisibleUIFieldsValues, so isAllUIEditTextFill does
            // not count them as empty.
            RelativeLayout editRelLayout = (RelativeLayout) view.findViewById(R.id.edit_text_layout);
            editRelLayout.setVisibility(View.GONE);
            editExtValue.setVisibility(View.GONE);
            txtViewHeader.setVisibility(View.GONE);
        }
        else{
            // Every control not matched by the VRD cases above, and every control when the flag is
            // off, shows its own label.
            txtViewHeader.setText(iControlData.ControlLabel);
        }

        // The caller keeps this tag to read and check the field later.
        return finalTag;
    }
    /**
     * Turns on capitalise-words input only for the four owner and insured name fields; other
     * fields keep their input type.
     */
    private static void setOwnerInputTypeConstraint(String controlName,EditText editExtValue){
        if(controlName.equalsIgnoreCase("OwnerLastName")||controlName.equalsIgnoreCase("OwnerFirstName")||
                controlName.equalsIgnoreCase("InsuredLastName")||controlName.equalsIgnoreCase("InsuredFirstName")){
            // Capitalises the first letter of each word, for example for "mary ann".
            editExtValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }
    }
    /**
     * Sets the keyboard, the filters and the text watcher for a text box from its validation
     * properties. A non-null ValExpression marks the field as required for the listener.
     */
    private static void updateValidation(ControlList iControlData, EditText editExt, ClickListener listener){

        if(iControlData.ValidationProperties!=null){
            // The length filter is built for every control with validation properties, but only
            // setInputTypeForEditText installs it, and only for the numeric and Alphanumeric
            // types.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(iControlData.ValidationProperties.MaxLength);
            setInputTypeForEditText(iControlData.ControlName,iControlData.ValidationProperties.InputType, editExt, lengthFilter);
            //check for regex
            if(iControlData.ValidationProperties.ValExpression!=null){
                // Required path: the hyphen positions are taken from ValFormat and passed to the
                // listener together with the check-digit flag and the minimum length.
                setTextWatcherOnView(editExt, listener, iControlData.ValidationProperties.ValExpression, iControlData.ValidationProperties.ValFormat, true, iControlData.ValidationProperties.HasCheckDigit, iControlData.ValidationProperties.MinLength);
            }else{
                // This runs after setInputTypeForEditText, so for ClaimNumber the all-caps text
                // type replaces whatever that method set.
                if(iControlData.ControlName.equalsIgnoreCase("ClaimNumber")){
                    editExt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
                setTextWatcherOnView(editExt, listener, iControlData.ValidationProperties.ValExpression, iControlData.ValidationProperties.ValFormat, false, iControlData.ValidationProperties.HasCheckDigit, iControlData.ValidationProperties.MinLength);
            }
        }else{
            // Without validation properties the watcher still reports changes, as a non-required
            // field with no format and a minimum length of -1.
            setTextWatcherOnView(editExt, listener, null, null, false, false, -1);
        }
    }

    //set input type as per inputType string
    private static void setInputTypeForEditText(String controlName, final String inputType, EditText editExt, InputFilter lengthFilter){
        // Both numeric types share a decimal number keyboard; the filter below then decides which
        // extra character is allowed.
        if(inputType.equalsIgnoreCase("NumInteger") || inputType.equalsIgnoreCase("NumDecimal")){
            // setRawInputType changes the keyboard without changing how the text is shown.
            editExt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter filter = new InputFilter() {
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // NumDecimal accepts digits plus '.', and NumInteger accepts digits plus '-'.
                    String allowedChar = ".";
                    if(inputType.equalsIgnoreCase("NumInteger"))
                        allowedChar = "-";
                    for (int i = start; i < end; i++) {
                        // A single bad character rejects the whole inserted chunk. For example,
                        // pasting "12a" into a NumInteger field inserts nothing.
                        if (!Character.isDigit(source.charAt(i)) && !(source != null && allowedChar.contains("" + source.charAt(i)))) {
                            // Returning an empty string drops the new input and leaves the
                            // existing text unchanged.
                            return "";
                        }


                    }
                    // Returning null accepts the input as typed.
                    return null;
                }
            };
            //set input filter, what to validate
            editExt.setFilters(new InputFilter[]{lengthFilter, filter});
        }else if(inputType.equalsIgnoreCase("Alphanumeric")){
            // Alphanumeric fields get only the length cap. Any other input type gets no filters,
            // so MaxLength is not enforced.
            editExt.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    /**
     * Fills the request header from the section model and the app object, resets the section list,
     * and stores the model back on the EVA application object.
     */
    public static void updateEvaRequestObjectModel(CSATodayApplication gcAppObj, EvaSectionModel iEvaSectionModel){

        // An existing stored model is reused, so fields this method does not set keep their
        // earlier values.
        RequestAssignmentsModel obj = gcAppObj.getEvaApplicationObject().getRequestAssignmentsModel();
        if(obj == null){
            obj = new RequestAssignmentsModel();
        }

        // Fixed request codes, with the failure count and duplicate-check flag reset on each call.
        obj.AsapEvtCode = "AAND";
        obj.AssignmentTypeId = "1";
        obj.EvaAppName = "AAND";
        obj.FailureCount = 0;
        obj.MaxAuthorizedAmount = iEvaSectionModel.MaxAuthorizedAmount;
        obj.NoDuplicateCheck = false;
        obj.SelectedOfficeValue = gcAppObj.getEmpId();
        obj.ThresholdOverrideInd = iEvaSectionModel.ThresholdOverrideInd;
        obj.UserMinBidUpdateAccess = iEvaSectionModel.UserMinBidUpdateAccess;

        // ClaimHandler is an inner class, so it is created through the request object.
        RequestAssignmentsModel.ClaimHandler claimHandler = obj.new ClaimHandler();
        claimHandler.Id = iEvaSectionModel.ClaimHandler.Id;
        claimHandler.Name = iEvaSectionModel.ClaimHandler.Name;
        obj.claimHandler = claimHandler;

        // Each call rebuilds the five sections. Sections from a stored model are cleared first, so
        // updateEvaRequestObjectSectionCollection finds one match per key.
        if(obj.sectionCollection_Model_array == null){
            obj.sectionCollection_Model_array = new ArrayList<SectionCollectionModel>(5);
        } else {
            obj.sectionCollection_Model_array.clear();
        }

        SectionCollectionModel section_1 = new SectionCollectionModel();
        section_1.Key = "SellerInformation";
        SectionCollectionModel section_2 = new SectionCollectionModel();
        section_2.Key = "OwnerInformation";
        SectionCollectionModel section_3 = new SectionCollectionModel();
        section_3.Key = "VehicleInformation";
        SectionCollectionModel section_4 = new SectionCollectionModel();
        section_4.Key = "LocationInformation";
        SectionCollectionModel section_5 = new SectionCollectionModel();
        section_5.Key = "PickupInformation";

        obj.sectionCollection_Model_array.add(section_1);
        obj.sectionCollection_Model_array.add(section_2);
        obj.sectionCollection_Model_array.add(section_3);
        obj.sectionCollection_Model_array.add(section_4);
        obj.sectionCollection_Model_array.add(section_5);

        // MinimumBid
        if(gcAppObj.getLoginModel()!=null && gcAppObj.getLoginModel().SecutityModel!=null&&gcAppObj.getLoginModel().SecutityModel.VRDAssignments &&
                (gcAppObj.getLoginModel().SecutityModel.minimumBidUpdate.equalsIgnoreCase("1") ||
                        gcAppObj.getLoginModel().SecutityModel.minimumBidUpdate.equalsIgnoreCase("2") )){
            // A sixth section is added only under VRDAssignments when minimumBidUpdate is "1" or
            // "2". Otherwise the list holds exactly the five sections above.
            SectionCollectionModel section_6 = new SectionCollectionModel();
            section_6.Key = "MinimumBid";
            obj.sectionCollection_Model_array.add(section_6);

        }


        // The model is stored back even when it was reused, so a newly created one becomes the
        // stored model.
        gcAppObj.getEvaApplicationObject().setRequestAssignmentsModel(obj);
    }

    /**
     * Replaces one section's values in the stored request model. It expects
     * updateEvaRequestObjectModel to have run first, because it reads that model's section list
     * without a null check.
     */
    public static void updateEvaRequestObjectSectionCollection(CSATodayApplication gcAppObj, String sectionCollectionKey, SectionList section_array, HashMap<String, SelectedData> hashMapFieldsValue, ArrayList<Value> securityModel_array){
        RequestAssignmentsModel obj = gcAppObj.getEvaApplicationObject().getRequestAssignmentsModel();
        int index = 0;
        SectionCollectionModel sectionCollectionRequreObj = null;
        // Takes the first section whose key matches, ignoring case. If none matches, the list is
        // left as it is and the model is only stored again.
        for(int i = 0; i< obj.sectionCollection_Model_array.size(); i++){
            if(obj.sectionCollection_Model_array.get(i).Key.equalsIgnoreCase(sectionCollectionKey)){
                sectionCollectionRequreObj = obj.sectionCollection_Model_array.get(i);
                index = i;
                break;
            }
        }

        if(sectionCollectionRequreObj!=null){
            if(section_array != null){
                // A fresh list replaces the section's old values each time.
                sectionCollectionRequreObj.values_array = new ArrayList<Value>(section_array.EvaControlList.size());
                for(int i = 0; i < section_array.EvaControlList.size(); i++) {
                    Value valuesObj = new Value();
                    ControlList control = section_array.EvaControlList.get(i);

                    valuesObj.ControlLabel = control.ControlLabel;
                    valuesObj.ControlName = control.ControlName;
                    valuesObj.IsEntryRequired = control.IsEntryRequired;

                    // A control whose name has no entry in the map is left out of the section. For
                    // example, four controls with three map entries give three values.
                    SelectedData valueData = hashMapFieldsValue.get(valuesObj.ControlName);


                    // SpqQuestionID is copied only for controls that have entered data, because
                    // only those are added.
                    if(valueData!=null){

                        valuesObj.SelectedText = valueData.selected_text;
                        valuesObj.SelectedValue = valueData.selected_value;
                        valuesObj.SpqQuestionID = control.SpqQuestionID;

                        // Controls without validation properties are sent with no validation
                        // block.
                        if(control.ValidationProperties!=null){

                            Value.ValidationProperties validationProperties = valuesObj.new ValidationProperties();
                            validationProperties.HasCheckDigit = control.ValidationProperties.HasCheckDigit;
                            validationProperties.InputType = control.ValidationProperties.InputType;
                            validationProperties.MaxLength = control.ValidationProperties.MaxLength;
                            validationProperties.MinLength = control.ValidationProperties.MinLength;
                            validationProperties.ValExpression = control.ValidationProperties.ValExpression;
                            validationProperties.ValFormat = control.ValidationProperties.ValFormat;
                            validationProperties.ValRange = control.ValidationProperties.ValRange;
                            validationProperties.ValRule = control.ValidationProperties.ValRule;
                            valuesObj.validationProperties = validationProperties;
                        }

                        sectionCollectionRequreObj.values_array.add(valuesObj);
                    }
                }

            }else{
                // With no control list, the given security values become the section's values as
                // they are.
                sectionCollectionRequreObj.values_array = securityModel_array;
            }

            // Removing and re-adding at the same index keeps the sections in their original order.
            obj.sectionCollection_Model_array.remove(index);
            obj.sectionCollection_Model_array.add(index, sectionCollectionRequreObj);
        }
        gcAppObj.getEvaApplicationObject().setRequestAssignmentsModel(obj);
    }

    /**
     * Builds a value that is not backed by a control: the question id is 0 and entry is always
     * marked required.
     */
    public static Value getValueData(String controlName, String controlLabel, SelectedData selectedData){
        Value value = new Value();
        value.SpqQuestionID = 0;
        value.IsEntryRequired = true;
        value.ControlName = controlName;
        value.ControlLabel = controlLabel;
        value.SelectedText = selectedData.selected_text;
        value.SelectedValue = selectedData.selected_value;
        return value;
    }

    /**
     * Wraps a display text and its code value into one SelectedData.
     */
    public static SelectedData getSelectedData(String selectedText, String selectedValue){
        SelectedData values = new SelectedData();
        values.selected_text = selectedText;
        values.selected_value = selectedValue;
        return values;
    }

    /**
     * Returns the displayed text of the view with this tag for the five known control types, and
     * null for any other type.
     */
    public static Object getUIFieldsValues(String tag, View view, int controlType){
        switch (controlType) {
            case 1: // TextBox
                EditText editText = (EditText) view.findViewWithTag(tag);
                return editText.getText().toString();

            case 2: // switch
                TextView switchTxtView = (TextView) view.findViewWithTag(tag);
                return  switchTxtView.getText().toString();

            case 5: // Calendar
                TextView editDateValue = (TextView) view.findViewWithTag(tag);
                return editDateValue.getText().toString();

            case 28: // DropDown
            case 29: // autocomplete
                TextView dropDownView = (TextView) view.findViewWithTag(tag);
                return  dropDownView.getText().toString();
        }
        return null;
    }

    /**
     * Same as getUIFieldsValues, except that dropdowns and autocompletes return a SelectedData of
     * the shown text plus the value tag.
     */
    public static Object getUIFieldsTextValues(String tag, View view, int controlType){
        switch (controlType) {
            case 1: // TextBox
                EditText editText = (EditText) view.findViewWithTag(tag);
                return editText.getText().toString();

            case 2: // switch
                TextView switchTxtView = (TextView) view.findViewWithTag(tag);
                return  switchTxtView.getText().toString();

            case 5: // Calendar
                TextView editDateValue = (TextView) view.findViewWithTag(tag);
                return editDateValue.getText().toString();

            case 28: // DropDown
            case 29: // autocomplete
                TextView dropDownView = (TextView) view.findViewWithTag(tag);
                // The value falls back to an empty string when no selection has been stored, as
                // with an autocomplete before updateAutoCompleteView runs.
                SelectedData selectedData = new SelectedData();
                selectedData.selected_text = dropDownView.getText().toString();
                if ( dropDownView.getTag(R.id.eva_value_tag_id)!=null){
                    selectedData.selected_value = dropDownView.getTag(R.id.eva_value_tag_id).toString();
                } else {
                    selectedData.selected_value = "";
                }
                return  selectedData;
        }
        return null;
    }

    /**
     * Like getUIFieldsValues, but returns null for a view that is GONE or INVISIBLE, so callers
     * can skip hidden fields.
     */
    private static Object getVisibleUIFieldsValues(String tag, View view, int controlType){
        switch (controlType) {
            case 1: // TextBox
                EditText editText = (EditText) view.findViewWithTag(tag);
                if(editText.getVisibility()==View.VISIBLE)
                    return editText.getText().toString();
                else
                    return null;

            case 2: // switch
                TextView switchTxtView = (TextView) view.findViewWithTag(tag);
                if(switchTxtView.getVisibility()==View.VISIBLE)
                    return  switchTxtView.getText().toString();
                else
                    return null;

            case 5: // Calendar
                TextView editDateValue = (TextView) view.findViewWithTag(tag);
                if(editDateValue.getVisibility()==View.VISIBLE)
                    return editDateValue.getText().toString();
                else
                    return null;

            case 28: // DropDown
            case 29: // autocomplete
                TextView dropDownView = (TextView) view.findViewWithTag(tag);
                if(dropDownView.getVisibility()==View.VISIBLE)
                    return  dropDownView.getText().toString();
                else
                    return null;
        }
        return null;
    }

    /**
     * Returns the status tag used by isAllUIEditTextValidate. Null means the field has no status,
     * or the field is hidden where visibility is checked.
     */
    public static Object getUIFieldsStatusTag(String tag, View view, int controlType){
        switch (controlType) {
            case 1: // TextBox
                EditText editText = (EditText) view.findViewWithTag(tag);
                if(editText.getVisibility()==View.VISIBLE&&editText.getTag(R.id.eva_tag_id)!=null)
                    return editText.getTag(R.id.eva_tag_id).toString();
                else
                    return null;

            case 2: // switch
                TextView switchTxtView = (TextView) view.findViewWithTag(tag);
                // The switch is marked "done" before the check, so a visible switch always passes.
                switchTxtView.setTag(R.id.eva_tag_id, "done");
                if(switchTxtView.getVisibility()==View.VISIBLE&&switchTxtView.getTag(R.id.eva_tag_id)!=null)
                    return  switchTxtView.getTag(R.id.eva_tag_id).toString();
                else
                    return null;

            case 5: // Calendar
                TextView editDateValue = (TextView) view.findViewWithTag(tag);
                // Calendar fields skip the visibility test, so a hidden date such as the VRD date
                // of loss still returns its status.
                if(editDateValue.getTag(R.id.eva_tag_id)!=null)
                    return editDateValue.getTag(R.id.eva_tag_id).toString();
                else
                    return null;

            case 28: // DropDown
                TextView dropDownView = (TextView) view.findViewWithTag(tag);
                // Dropdowns are also forced to "done" before the check, so a visible dropdown
                // always passes.
                dropDownView.setTag(R.id.eva_tag_id, "done");
                if(dropDownView.getVisibility()==View.VISIBLE&&dropDownView.getTag(R.id.eva_tag_id)!=null) {
                    if (dropDownView.getTag(R.id.eva_value_tag_id)!=null){
                        SelectedData selectedData = new SelectedData();
                        // selected_text carries the status tag, not the shown text, so the
                        // validation check tests the status.
                        selectedData.selected_text = dropDownView.getTag(R.id.eva_tag_id).toString();
                        selectedData.selected_value = dropDownView.getTag(R.id.eva_value_tag_id).toString();
                        return  selectedData;
                    } else {
                        return  dropDownView.getTag(R.id.eva_tag_id).toString();
                    }
                }
                else
                    return null;
            // Autocompletes keep their own status, so one with an empty status fails validation.
            case 29: // autocomplete
                TextView autoCompleteTextView = (TextView) view.findViewWithTag(tag);
                if(autoCompleteTextView.getVisibility()==View.VISIBLE&&autoCompleteTextView.getTag(R.id.eva_tag_id)!=null) {
                    if (autoCompleteTextView.getTag(R.id.eva_value_tag_id)!=null){
                        SelectedData selectedData = new SelectedData();
                        selectedData.selected_text = autoCompleteTextView.getTag(R.id.eva_tag_id).toString();
                        selectedData.selected_value = autoCompleteTextView.getTag(R.id.eva_value_tag_id).toString();
                        return  selectedData;
                    } else {
                        return  autoCompleteTextView.getTag(R.id.eva_tag_id).toString();
                    }
                }
                else
                    return null;
        }

        return null;
    }

    /**
     * Sets the error or normal background for text, date, dropdown and autocomplete fields;
     * switches (type 2) and unknown types are left unchanged.
     */
    public static void updateEditFieldsBackground(boolean isErrorInField, String tag, View view, int controlType){
        switch (controlType) {
            case 1: // TextBox
                EditText editText = (EditText) view.findViewWithTag(tag);

                if(isErrorInField == true){
                    editText.setBackgroundResource(R.drawable.et_background_error);
                }else{
                    editText.setBackgroundResource(R.drawable.et_background);
                }
                break;

            case 5: // Calendar
                TextView editDateValue = (TextView) view.findViewWithTag(tag);
                if(isErrorInField == true){
                    editDateValue.setBackgroundResource(R.drawable.et_background_error);
                }else{
                    editDateValue.setBackgroundResource(R.drawable.et_background);
                }
                break;

            case 28: // DropDown
            case 29: // autocomplete
                TextView dropDownView = (TextView) view.findViewWithTag(tag);
                if(isErrorInField == true){
                    dropDownView.setBackgroundResource(R.drawable.et_background_error);
                }else{
                    dropDownView.setBackgroundResource(R.drawable.et_background);
                }
                break;
        }
    }

    /**
     * Shows the chosen text and stores its code in the value tag, which getUIFieldsTextValues and
     * getUIFieldsStatusTag read back.
     */
    public static void updateAutoCompleteView(Context context, String tagName, View view, String selectionText, String selectionValue){
        TextView autoCompleteTextView = (TextView) view.findViewWithTag(tagName);
        // A tag that matches no view is ignored.
        if(autoCompleteTextView != null){
            autoCompleteTextView.setText(selectionText);
            autoCompleteTextView.setTag(R.id.eva_value_tag_id,selectionValue);
        }
    }

    /**
     * Returns the first section whose name matches, ignoring case, or null when none does.
     */
    public static SectionList getSectionListModel(CSATodayApplication gcAppObj, String sectionName){
        for (SectionList iSectionList : gcAppObj.getEvaApplicationObject().getEvaSectionModel().Sections) {

            if(iSectionList.SectionName.equalsIgnoreCase(sectionName)){
                return iSectionList;
            }
        }
        return null;
    }

    /**
     * Only updates the Yes/No label text; the switch's own checked state is not changed here.
     */
    public static void updateSwitchState(Context context, String tag, View view, boolean isChecked){
        RelativeLayout relLayout = (RelativeLayout) view.findViewWithTag(tag);
        TextView textView =  (TextView)relLayout.findViewById(R.id.txt_switch_label);
        if (isChecked) {
            textView.setText(context.getString(R.string.eva_yes));
        } else {
            textView.setText(context.getString(R.string.eva_no));
        }
    }
    /**
     * Looks up the switch row by the bare control name that updateValues set as the row tag.
     */
    public static boolean getSwitchCheckedState(String tag, View view){
        RelativeLayout relLayout = (RelativeLayout) view.findViewWithTag(tag);
        Switch switchControl =  (Switch) relLayout.findViewById(R.id.switch_value);
        switchControl.isChecked();
        return switchControl.isChecked();
    }

    //Check that all visible fields are filled
    public static boolean isAllUIEditTextFill(ArrayList<String> emptyTextFields, View view){

        // An empty list returns true.
        for(int i=0;i<emptyTextFields.size();i++){
            // The control type is the part after the first "~". For example, "VIN~1" gives type 1,
            // which decides how the view is read.
            int editTextControlType = Integer.parseInt(emptyTextFields.get(i).split("~")[1]);
            Object tagReturnedValue = getVisibleUIFieldsValues(emptyTextFields.get(i), view, editTextControlType);
            // A hidden field returns null, matches neither branch and is skipped; any visible
            // field with empty text fails the whole check.
            if(tagReturnedValue instanceof String){
                String tagReturnedValueAsText = (String)tagReturnedValue;
                if (TextUtils.isEmpty(tagReturnedValueAsText))
                    return false;
            }else if(tagReturnedValue instanceof Long){
                Long tagReturnedValueAsLong = (Long)tagReturnedValue;
                if(tagReturnedValueAsLong == 0){
                    return false;
                }
            }
        }

        // Reached only when no visible field was empty.
        return true;
    }
    //Verify fields are valid
    public static boolean isAllUIEditTextValidate(ArrayList<String> emptyTextFields, View view){

        // Stops at the first field that fails and returns false; an empty list returns true.
        for(int i=0;i<emptyTextFields.size();i++){
            int editTextControlType = Integer.parseInt(emptyTextFields.get(i).split("~")[1]);
            Object tagReturnedValue = getUIFieldsStatusTag(emptyTextFields.get(i), view, editTextControlType);
            // Null covers a field with no status and, for text boxes, dropdowns and autocompletes,
            // a hidden field.
            if(tagReturnedValue == null)
                return false;

            if(tagReturnedValue instanceof String){
                String tagReturnedValueAsText = (String)tagReturnedValue;
                if (TextUtils.isEmpty(tagReturnedValueAsText))
                    return false;
            } else if(tagReturnedValue instanceof SelectedData){
                SelectedData tagReturnedValueSelectedDataText = (SelectedData)tagReturnedValue;
                if (TextUtils.isEmpty(tagReturnedValueSelectedDataText.selected_text))
                    return false;
            }
        }

        return true;
    }


    //header tab view pager
    public static void updateTabStatusIcon(int index, int iconResID, NoSwappableViewPager viewPager){
        //now to change icon
        ((VehicleAssignmentFragment.VehicleAssignmentAdapter) viewPager.getAdapter()).setIconResID(index, iconResID);
    }

    /**
     * The click handler recovers the control name and type from the view's tag. For example,
     * "VehicleMake~28" gives "VehicleMake" and 28.
     */
    private static void setOnClickListenerOnView(TextView txtView, final ClickListener listener) {

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    // Clicks are ignored when no listener was given.
                    String[] tagValue = v.getTag().toString().split("~");
                    listener.onClick(v, tagValue[0], Integer.parseInt(tagValue[1]));
                }
            }
        });
    }

    /**
     * Returns the positions of every '-' in the string, in order. For example, "999-99-9999" gives
     * [3, 6]; null or empty input gives an empty list.
     */
    public static ArrayList<Integer> getHyphenIndexFromValExpression(String controlValExpression){
        ArrayList<Integer> hyphenIndexArray = new ArrayList<>();
        if(controlValExpression != null && controlValExpression.length()>0) {
            // The search restarts one past each hit, so adjacent hyphens such as "--" give both
            // positions.
            int index = controlValExpression.indexOf("-");
            while (index != -1) {
                hyphenIndexArray.add(index);
                // Without this step indexOf would find the same hyphen again and the loop would
                // never end.
                index++;
                index = controlValExpression.indexOf("-", index);
            }
        }

        return hyphenIndexArray;
    }

    /**
     * The hyphen positions come from the format string, not the expression, and are computed only
     * for required fields.
     */
    private static void setTextWatcherOnView(final EditText editText, final ClickListener listener, final String valExpression, String controlValFormat, final boolean isRequired, final boolean hasCheckDigit, final int minLength) {
        ArrayList<Integer> hyphenIndexArray = null;
        if(isRequired){
            // For non-required fields indexArray stays null, and the listener receives null.
            hyphenIndexArray = getHyphenIndexFromValExpression(controlValFormat);
        }
        final ArrayList<Integer> indexArray = hyphenIndexArray;
        editText.addTextChangedListener(new TextWatcher() {
            // The watcher keeps its own length field, so each text field has its own value.
            int len = 0;
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //take the length of data before it is changed
            len=editText.getText().toString().length();
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(listener != null) {
                    // The listener gets the new text together with the length from before the
                    // edit, so it can compare the two.
                    listener.onTextChanged(editText, s, valExpression, isRequired, len, indexArray, hasCheckDigit, minLength);
                }
            }

            // Nothing happens after the edit; all handling is left to the listener's
            // onTextChanged.
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Reports switch changes with the control name taken from the switch's tag.
     */
    private static void setCheckedChangeOnView(Switch switchOne, final ClickListener listener) {
        switchOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(listener != null){
                    // Only the name part of the tag is passed; the type is not.
                    String[] tagValue = buttonView.getTag().toString().split("~");
                    listener.onCheckedChanged(buttonView, isChecked, tagValue[0]);
                }
            }
        });
    }

    /**
     * Returns true only when each of the first five tabs shows the ic_confirmalert icon.
     */
    public static boolean checkRequestObjectValid(VehicleAssignmentFragment iVehicleAssignmentFragment) {
        VehicleAssignmentFragment.VehicleAssignmentAdapter vehicleAssignmentAdapter = (VehicleAssignmentFragment.VehicleAssignmentAdapter) iVehicleAssignmentFragment.viewPager.getAdapter();
        boolean isValid = false;
        // Only tabs 0 to 4 are checked, so a sixth tab, if present, does not affect the result.
        for(int i=0;i<5;i++){
            int resIdForTab = vehicleAssignmentAdapter.getIconResId(i);
            // The first tab with any other icon makes the result false and ends the loop.
            if(resIdForTab!=R.drawable.ic_confirmalert){
                isValid = false;
                break;
            }else{
                isValid = true;
            }
        }
        return isValid;
    }

    //Check date of loss is not before the vehicle year
    public static boolean validateDateOfLoss(CSATodayApplication gcAppObj) {

        // Holds the vehicle-year limit in the same milliseconds unit as the stored date of loss.
        long dateCal;
        //If vehicle year exists, else pass true
        if (gcAppObj!=null && gcAppObj.getEvaApplicationObject().getVehicle_year()!=null) {
           // The stored vehicle year is parsed as an int and turned into the earliest allowed date
           // by CommonUtils.
           dateCal = CommonUtils.getVehicleYearForDateOfLoss(Integer.parseInt(gcAppObj.getEvaApplicationObject().getVehicle_year()));
            //Get date of loss
            Date date_of_loss = new Date(gcAppObj.getEvaApplicationObject().getDate_of_loss());

            // A date of loss earlier than that limit fails the check.
            if(date_of_loss.getTime() < dateCal){
                return false;
            }

        }

        // With no app object or no vehicle year, the check passes.
        return true;
    }

    //Check authorize is not more than maxauthorizing amount
    public static boolean validateAuthorizeAmount(CSATodayApplication gcAppObj) {

        // Any exception while reading or comparing the amounts makes the check pass.
        try {
            Double total_amount  = gcAppObj.getEvaApplicationObject().getTotal_amount();
            Double maxAuthorize_amount = gcAppObj.getEvaApplicationObject().getMaxAuthorize_amount();
            // A missing amount counts as 0.0. For example, a total of 1500.0 against a limit of
            // 1200.0 fails, and equal amounts pass.
            if ((total_amount != null ? total_amount.doubleValue() : 0.0) > (maxAuthorize_amount != null ? maxAuthorize_amount.doubleValue() : 0.0)) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;

    }
    /**
     * Saves the current office as one "~"-joined string, prefixed with the user name, under
     * remember_lastoffice.
     */
    public static void saveLastOfficeSubmitted(CSATodayApplication gcAppObj,Activity activity){
        String vendorCity=gcAppObj.getSpCity();
        String empId=gcAppObj.getEmpId();
        String vendorName=gcAppObj.getSpName();
        String vendorStcd=gcAppObj.getSpStcd();
        int spId=gcAppObj.getSpID();
        String offsiteOffice= String.valueOf(gcAppObj.getIsOffsiteOffice());
        //Saving data
        String lastElements=vendorCity+"~"+empId+"~"+vendorName+"~"+vendorStcd+"~"+spId+"~"+offsiteOffice;
        // commit writes the edit to storage before returning.
        SharedPreferences preferences = activity.getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        preferences
                .edit()
                .putString("remember_lastoffice",
                        gcAppObj.getUserName() + "~" + lastElements)
                .commit();
    }
    /**
     * Saves the nine location fields as one "~"-joined string under remember_lastlocation; unlike
     * the office entry, it has no user-name prefix.
     */
    public static void saveLastLocationSubmitted(CSATodayApplication gcAppObj,Activity activity){
        String locationName=gcAppObj.getSbLocationName();
        String address1=gcAppObj.getSbAddress1();
        String address2=gcAppObj.getSbAddress2();
        String city=gcAppObj.getSbCity();
        String state=gcAppObj.getSbState();
        String zip=gcAppObj.getSbZip();
        String country=gcAppObj.getsCountry();
        String locationId=gcAppObj.getsLocationID();
        String phoneNo=gcAppObj.getSbPhone();
        //Saving data
        String lastElements=locationName+"~"+address1+"~"+address2+"~"+city+"~"+state+"~"+zip+"~"+country+"~"+locationId+"~"+phoneNo;
        // Uses the same preferences file as saveLastOfficeSubmitted, so the two entries are stored
        // side by side.
        SharedPreferences preferences = activity.getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        preferences
                .edit()
                .putString("remember_lastlocation",
                        lastElements)
                .commit();
    }

}
