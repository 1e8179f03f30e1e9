/*
 * Drives the seller page of a vehicle-assignment pager. It builds a form from the
 * "SellerInformation" section's controls, checks input as it is typed and when the page is left,
 * and copies the values into the shared EVA request object. The form is drawn once per shared
 * object, guarded by its SellerUIRender flag. Each created control adds one "name~type" tag to
 * view_tags in control order, and validation, saving and tab status all walk those tags.
 * isUserInteractWithUI decides whether leaving the page validates and saves, and isSellerPageSwipe
 * turns on visible error backgrounds once the page has been left.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.AdjusterActivity;
import com.priralio.csatoday.model.EVA.ControlList;
import com.priralio.csatoday.model.EVA.SectionList;
import com.priralio.csatoday.model.EVA.SelectedData;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.constants.VehicleConstants;
import com.priralio.csatoday.utils.ui.CustomPickerDialog;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Handles taps, switch toggles and text changes through EvaUiHelper.ClickListener, and picked
 * dates and drop-down entries through the CustomPickerDialog callbacks; the pager status icon it
 * updates is tab index 1.
 */
public class SellerFragment extends EvaAbstractFragment implements EvaUiHelper.ClickListener, CustomPickerDialog.SelectionValues, CustomPickerDialog.EVADropDownValue {
    /**
     * Length cap used for the claim number only when its control has no validation properties.
     */
    private static final int CLAIM_NO_DEFAULT_MAX_LENGTH = 30;
    /**
     * Set by the view binder on each onCreateView; each drawn control's view is added here in
     * control order.
     */
    LinearLayout container;
    LoginModel loginModel;
    private LayoutInflater mInflater;
    private View rootView;
    /**
     * Filled by drawSellerForm; validateUI and getDropDownDataList dereference it, so they need a
     * drawn form.
     */
    private SectionList sellerSection;
    /**
     * Holds one tag per created control view, as returned by EvaUiHelper.updateValues; the part
     * after "~" is parsed as the control type, e.g. "ClaimNumber~1" gives name ClaimNumber and
     * type 1.
     */
    private ArrayList<String> view_tags;
    private NoSwappableViewPager viewPager;
    private String SCREEN_NAME = "Vehicle Assignment Seller Screen";
    VehicleAssignmentFragment vehicleAssignmentFragment;
    /**
     * Set by any click, switch toggle or text change, and cleared after a fresh draw; leaving the
     * page validates and saves only while it is true.
     */
    private boolean isUserInteractWithUI = false;
    /**
     * False after a draw until the page is left or validateUIAndUpdateRequestObject runs; while it
     * is true, edit and pick handlers repaint field backgrounds and refresh the tab icon as well
     * as the status tag.
     */
    private boolean isSellerPageSwipe = false;
    RelativeLayout relativeLayout;
    /**
     * True once setUserVisibleHint has run with a view present, which tells onCreateView that
     * loading already happened.
     */
    boolean isViewShown = false;
    /**
     * Kept, together with params and relativeLayout, so the overlay can be added from the
     * permission callback and removed in onDestroyView.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams params;


    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a VehicleAssignmentFragment, or the cast throws ClassCastException;
        // its pager is shared so this page can set its tab icons.
        vehicleAssignmentFragment = (VehicleAssignmentFragment) getParentFragment();
        viewPager = vehicleAssignmentFragment.viewPager;
        loginModel = ((CSATodayApplication) getActivity().getApplication()).getLoginModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The root view is inflated once and reused when the view is recreated, so drawn controls
        // survive; binding is redone each time to refresh container.
        if (rootView == null) {
            rootView = mInflater.inflate(R.layout.eva_seller_layout, container, false);
        }

        ButterKnife.bind(this, rootView);

        // If no visibility callback has loaded the page yet, it is loaded now as if it had just
        // become visible.
        if (!isViewShown) {
            fetchSetUserVisibleHintData(true);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.hideSoftKeyboard(getActivity());
        // Only after the form has been drawn is the adjuster autocomplete (tag "Adjuster~28")
        // refreshed from the adjuster stored on the shared object.
        if ((csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().isSellerUIRender())) {
            if (csaApplication.getEvaApplicationObject().getAdjuster_selected() != null)
                EvaUiHelper.updateAutoCompleteView(this.getActivity(), "Adjuster~28", getView(), csaApplication.getEvaApplicationObject().getAdjuster_selected().Text, csaApplication.getEvaApplicationObject().getAdjuster_selected().Value);
            else
                super.onCreateView(mInflater, null, null);
        }

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        //only load the data once the view has been created
        if (getView() != null) {
            isViewShown = true;
            fetchSetUserVisibleHintData(visible);
        } else {
            // Before the view exists nothing can be drawn, so the first load is left to
            // onCreateView.
            isViewShown = false;
        }
    }

    /**
     * Showing the page draws the form if the shared object has not rendered it yet, and refreshes
     * the parent's summary count. Hiding it marks the page as left, and validates and saves only
     * if the user touched a control.
     */
    private void fetchSetUserVisibleHintData(boolean visible) {
        CommonUtils.hideSoftKeyboard(getActivity());
        if (visible) {
            if (null != csaApplication.getEvaApplicationObject() && !csaApplication.getEvaApplicationObject().isSellerUIRender()) {
                view_tags = new ArrayList<String>();
                // Old controls and tags are dropped together, so view_tags keeps matching
                // container's children.
                container.removeAllViews();
                isSellerPageSwipe = false;
                drawSellerForm();
                // isFirstTime returns whether the preference flag was already set, and sets it, so
                // the quick tip appears only on the draw that first finds the flag unset.
                if (!isFirstTime()) {
                    showQuickTip();

                }

                // Marking the shared object as rendered stops later visibility changes from
                // redrawing the form and discarding entered values.
                csaApplication.getEvaApplicationObject().setSellerUIRender(true);
                EvaUiHelper.updateTabStatusIcon(1, -1, viewPager);
                EvaUiHelper.updateTabStatusIcon(2, -1, viewPager);
                isUserInteractWithUI = false;

            }
            if (vehicleAssignmentFragment != null) {
                vehicleAssignmentFragment.updateSummaryCurrentCount();

            }
        } else {
            isSellerPageSwipe = true;
            if (isUserInteractWithUI)
                validateUIAndUpdateRequestObject();
        }
    }

    public void validateUIAndUpdateRequestObject() {
        // Runs only after user interaction; it also sets isSellerPageSwipe, so later edits show
        // error backgrounds.
        if (isUserInteractWithUI) {
            isSellerPageSwipe = true;
            // validate ui and show errors after exit
            validateUI();
            // validateUI has painted every field first; this all-fields check then decides the tab
            // icon and whether the request object is updated.
            if (EvaUiHelper.isAllUIEditTextValidate(view_tags, getView())) {
                // update the page status success icon
                EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_confirmalert, viewPager);
                // update the request object
                createSellerEVAObject();
            } else {
                // update the page status error icon
                EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_erroralert, viewPager);
            }
        }

    }

    private void drawSellerForm() {
        // Returns early when the section is missing, which leaves container and view_tags empty.
        sellerSection = null;
        // get the flow for the selected type
        sellerSection = EvaUiHelper.getSectionListModel(csaApplication, "SellerInformation");
        if (sellerSection == null) {
            return;
        }
        View child = null;
        // Only controls visible on load get a view; createChildView returns null for unsupported
        // types, which are skipped without adding a tag.
        for (ControlList eva_Control_List : sellerSection.EvaControlList) {
            if (eva_Control_List.IsVisibleOnLoad) {
                child = createChildView(eva_Control_List, container);
                if (child == null)
                    continue;
                container.addView(child);
                // The claim number is looked up by the fixed tag "ClaimNumber~1", so it is
                // expected to be an edit text. With validation properties and a ValFormat it gets
                // a Done-key check, without properties it gets a 30-character upper-case filter,
                // and with properties but no ValFormat it gets neither.
                if (eva_Control_List.ControlName.equalsIgnoreCase("ClaimNumber")) {
                    if (eva_Control_List.ValidationProperties != null) {
                        if (eva_Control_List.ValidationProperties.ValFormat != null)
                            setEditorActionOnEditText("ClaimNumber~1", child, eva_Control_List.ValidationProperties.ValExpression, eva_Control_List.ValidationProperties.ValFormat, eva_Control_List.ValidationProperties.HasCheckDigit);
                    } else {
                        setDefaultLengthForClaimNo("ClaimNumber~1", child);
                    }
                }
            }
        }
    }

    private void createSellerEVAObject() {
        // Checked again here, so nothing is written unless every tagged field validates.
        if (EvaUiHelper.isAllUIEditTextValidate(view_tags, getView())) {
            HashMap<String, SelectedData> selectedSellerData = new HashMap<>();
            for (int i = 0; i < view_tags.size(); i++) {
                // get the changed values from the ui
                String[] strArr = view_tags.get(i).toString().split("~");
                // Each tag's type picks how the value is read, and the map key is the name part;
                // e.g. "ClaimNumber~1" with text "AB12" stores key ClaimNumber with value "AB12"
                // and empty text.
                int parseInt = Integer.parseInt(strArr[1]);
                Object mObject = EvaUiHelper.getUIFieldsTextValues(view_tags.get(i), getView(), parseInt);
                SelectedData data = new SelectedData();
                // For a switch, only text equal to the eva_no string, ignoring case, gives "N";
                // any other text gives "Y".
                if (mObject instanceof String) {
                    // switch control
                    if (parseInt == 2) {
                        if (((String) mObject).equalsIgnoreCase(getActivity().getString(R.string.eva_no))) {
                            //setting switch values Y or N instead of Text and Values separately. Since Autocomplete values being updated with same Value and Text
                            data.selected_value = "N";
                        } else {
                            data.selected_value = "Y";
                        }

                    } else
                        data.selected_value = (String) mObject;
                    data.selected_text = "";
                } else if (mObject instanceof SelectedData) {
                    // Picker-backed fields return SelectedData, whose text and value are copied;
                    // any other result leaves data as it was constructed.
                    data.selected_text = ((SelectedData) mObject).selected_text;
                    data.selected_value = ((SelectedData) mObject).selected_value;
                }

                selectedSellerData.put(strArr[0], data);
            }
            // The whole map is handed over together with sellerSection, the section it was built
            // from.
            EvaUiHelper.updateEvaRequestObjectSectionCollection(csaApplication, "SellerInformation", sellerSection, selectedSellerData, null);
        }
    }

    private void setEditorActionOnEditText(String tag, final View child, final String valExpression, final String sampleErrorMsg, final boolean hasCheckDigit) {


        final EditText editText = (EditText) child.findViewWithTag(tag);
        // The listener acts only on the IME Done action and returns false in every case, so the
        // action is never consumed.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // checkValExpression always runs first, marking the field and showing its own
                    // dialog on a mismatch; the check digit is tested only when the pattern
                    // matched and the control has one.
                    if (checkValExpression(editText, valExpression, sampleErrorMsg) && hasCheckDigit) {
                        if (!isCheckDigitValid(editText, "")) {
                            // A failed check digit clears the status tag and shows an error dialog
                            // even before the page was left; only the background and tab icon wait
                            // for isSellerPageSwipe.
                            editText.setTag(R.id.eva_tag_id, "");
                            if (isSellerPageSwipe) {
                                editText.setBackgroundResource(R.drawable.et_background_error);
                                updateStatusIcon(true);
                            }
                            showDialog(child.getContext().getString(R.string.check_digit_error_nsg));
                        } else {
                            editText.setTag(R.id.eva_tag_id, "done");
                            if (isSellerPageSwipe) {
                                editText.setBackgroundResource(R.drawable.et_background);
                                updateStatusIcon(false);
                            }
                        }
                    }


                    return false;
                }
                return false;
            }
        });
    }

    private void setDefaultLengthForClaimNo(String tag, View child) {

        EditText editText = (EditText) child.findViewWithTag(tag);
        int maxLength = CLAIM_NO_DEFAULT_MAX_LENGTH;
        // setFilters replaces any filters already on the field, so this pair is the full set: at
        // most 30 characters, with letters turned to upper case.
        InputFilter[] fArray = new InputFilter[2];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        fArray[1] = new InputFilter.AllCaps();
        editText.setFilters(fArray);
    }


    private View createChildView(ControlList eva_Control_List, ViewGroup root_view) {
        // A control with a DataList becomes a drop-down (type 29), whatever its ControlType says.
        int control_type = eva_Control_List.ControlType;
        //Setting Control Type SingleList to autocomplete control.
        if (eva_Control_List.DataList != null)
            control_type = 29;
        // Only types 1, 28, 5, 2 and 29 get a view and a tag; hasControlView repeats this list and
        // must change with it, or validateUI pairs controls with the wrong tags.
        switch (control_type) {
            case 1: // edit text
                View editTextContainerView = mInflater.inflate(R.layout.include_eva_edittext, root_view, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), control_type, editTextContainerView, eva_Control_List, csaApplication, this));
                editTextContainerView.setTag(eva_Control_List.ControlName);
                return editTextContainerView;

            case 28: // auto complete
                View autoCompleteViewContainerView = mInflater.inflate(R.layout.include_eva_autocompelete_box, root_view, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), control_type, autoCompleteViewContainerView, eva_Control_List, csaApplication, this));
                autoCompleteViewContainerView.setTag(eva_Control_List.ControlName);
                return autoCompleteViewContainerView;

            case 5: // date picker
                View dateViewContainerView = mInflater.inflate(R.layout.include_eva_date_picker, root_view, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), control_type, dateViewContainerView, eva_Control_List, csaApplication, this));
                dateViewContainerView.setTag(eva_Control_List.ControlName);
                return dateViewContainerView;

            case 2: // switch
                View switchViewContainerView = mInflater.inflate(R.layout.include_eva_switch, root_view, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), control_type, switchViewContainerView, eva_Control_List, csaApplication, this));
                switchViewContainerView.setTag(eva_Control_List.ControlName);
                return switchViewContainerView;

            // Shares the autocomplete layout with type 28; updateValues gets type 29, and a tap on
            // this control opens the drop-down picker in onClick.
            case 29: // drop down list
                View dropDownViewContainerView = mInflater.inflate(R.layout.include_eva_autocompelete_box, root_view, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), control_type, dropDownViewContainerView, eva_Control_List, csaApplication, this));
                dropDownViewContainerView.setTag(eva_Control_List.ControlName);
                return dropDownViewContainerView;
        }
        return null;
    }


    @Override
    public void onClick(View view, String controlName, int eva_ControlType) {

        // Any tap counts as interaction, so leaving the page afterwards validates and saves.
        isUserInteractWithUI = true;
        // The adjuster control opens AdjusterActivity, matched by name and whatever its type;
        // onResume refreshes the field from the shared object's adjuster.
        if (controlName.equalsIgnoreCase("Adjuster")) {
            Intent intent = new Intent(mHomeActivity, AdjusterActivity.class);
            startActivity(intent);
        } else {
            switch (eva_ControlType) {
                // The picked date comes back through selectedDate; the control name serves as the
                // dialog's fragment tag.
                case 5: // date picker
                    CustomPickerDialog myCustomFromDatePickerDialog = null;
                    myCustomFromDatePickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.DATE_PICKER, (CustomPickerDialog.SelectionValues) this);
                    CSATodayApplication csaTodayApplication = (CSATodayApplication) mHomeActivity.getApplication();
                    myCustomFromDatePickerDialog.setView(csaTodayApplication, view);
                    myCustomFromDatePickerDialog.show(mHomeActivity.getFragmentManager(), controlName);
                    break;
                // The list shown is the DataList of the matching control, and the pick comes back
                // through stringSelection(DataList, View).
                case 29: // drop down list
                    CustomPickerDialog customPickerDialog = new CustomPickerDialog(CustomPickerDialog.TypeOfPicker.EVA_DROP_DOWN_PICKER, (CustomPickerDialog.EVADropDownValue) this);
                    customPickerDialog.setStringEvaPickerDetails(CustomPickerDialog.EVA_DROP_DOWN, getDropDownDataList(controlName));
                    customPickerDialog.setView((CSATodayApplication) mHomeActivity.getApplication(), view);
                    customPickerDialog.show(mHomeActivity.getFragmentManager(), controlName);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, String controlName) {
        isUserInteractWithUI = true;
        EvaUiHelper.updateSwitchState(getActivity(), controlName, getView(), isChecked);
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, String regex, boolean hasFormat, int position, ArrayList<Integer> seperatorPositionsArr, boolean hasCheckDigit, int expectedLength) {
        boolean statusError = true;
        isUserInteractWithUI = true;
        // Formatted fields with separator positions get dashes inserted and a regex check; all
        // other fields get an empty check and a length check.
        if (hasFormat && (seperatorPositionsArr != null)) {
            String txt = editText.getText().toString();
            for (int i = 0; i < seperatorPositionsArr.size(); i++) {
                // A dash is appended when the text length equals a separator position and position
                // is below that length, e.g. positions [3] with text "ABC" and position 2 give
                // "ABC-".
                if (txt.length() == seperatorPositionsArr.get(i) && (position < txt.length())) {
                    editText.append("-");
                }
            }

            txt = editText.getText().toString();
            // An empty regex skips all checks and leaves the status tag as it was.
            if (!TextUtils.isEmpty(regex)) {
                if (isSellerPageSwipe) {
                    if (!Pattern.matches(regex, txt)) {
                        //show Error
                        editText.setBackgroundResource(R.drawable.et_background_error);
                        editText.setTag(R.id.eva_tag_id, "");
                        // This icon is overwritten by updateStatusIcon below, which also weighs
                        // every other field.
                        EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_erroralert, viewPager);
                    } else if (hasCheckDigit && !isCheckDigitValid(editText, "")) {
                        editText.setBackgroundResource(R.drawable.et_background_error);
                        editText.setTag(R.id.eva_tag_id, "");
                        EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_erroralert, viewPager);
                    } else {
                        editText.setBackgroundResource(R.drawable.et_background);
                        editText.setTag(R.id.eva_tag_id, "done");
                        statusError = false;
                        EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_confirmalert, viewPager);
                    }
                    updateStatusIcon(statusError);
                } else {
                    // Before the page was left, only the status tag changes, with no background or
                    // icon update, and the check digit is not tested.
                    if (!Pattern.matches(regex, txt)) {
                        editText.setTag(R.id.eva_tag_id, "");
                    } else {
                        editText.setTag(R.id.eva_tag_id, "done");
                    }
                }
            }
        } else {
            if (isSellerPageSwipe) {
                // Needs a "name~type" tag on the EditText itself; the type after "~" selects how
                // EvaUiHelper repaints it.
                String[] strArr = editText.getTag().toString().split("~");
                int parseInt = Integer.parseInt(strArr[1]);
                // Empty text fails. An expectedLength of -1 turns the length check off; otherwise
                // shorter text fails, e.g. expectedLength 17 rejects 16 characters and accepts 17
                // or more.
                if (TextUtils.isEmpty(editText.getText())) {
                    EvaUiHelper.updateEditFieldsBackground(true, editText.getTag().toString(), getView(), parseInt);
                    editText.setTag(R.id.eva_tag_id, "");
                } else {
                    // non-format showing. So only checking whether the text is empty or not.
                    if (expectedLength != -1 && editText.getText().length() < expectedLength) {
                        EvaUiHelper.updateEditFieldsBackground(true, editText.getTag().toString(), getView(), parseInt);
                        editText.setTag(R.id.eva_tag_id, "");
                    } else {
                        EvaUiHelper.updateEditFieldsBackground(false, editText.getTag().toString(), getView(), parseInt);
                        editText.setTag(R.id.eva_tag_id, "done");
                        statusError = false;
                    }
                }
                updateStatusIcon(statusError);
            } else {
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setTag(R.id.eva_tag_id, "");

                } else {
                    if (expectedLength != -1 && editText.getText().length() < expectedLength) {
                        editText.setTag(R.id.eva_tag_id, "");
                    } else {
                        editText.setTag(R.id.eva_tag_id, "done");
                    }
                }
            }
        }
    }


    /**
     * Scans every visible control and keeps the DataList of the last one whose name matches,
     * ignoring case; with no match, an empty list is returned.
     */
    private ArrayList<ControlList.DataList> getDropDownDataList(String controlName) {
        ArrayList<ControlList.DataList> dataLists = new ArrayList<ControlList.DataList>();
        for (ControlList eva_Control_List : sellerSection.EvaControlList) {
            if (eva_Control_List.IsVisibleOnLoad) {
                if (eva_Control_List.ControlName.equalsIgnoreCase(controlName)) {
                    dataLists = eva_Control_List.DataList;
                }
            }

        }
        return dataLists;
    }

    /**
     * Pairs each control that got a view with the next tag in view_tags, in the same order.
     * Controls that got no view are skipped.
     */
    @Override
    public void validateUI() {
        int tagIndex = 0;
        for (int i = 0; i < sellerSection.EvaControlList.size(); i++) {
            ControlList eva_Control_List = sellerSection.EvaControlList.get(i);
            if (!eva_Control_List.IsVisibleOnLoad || !hasControlView(eva_Control_List))
                continue;
            String tag = view_tags.get(tagIndex++);
            String[] strArr = tag.split("~");
            int parseInt = Integer.parseInt(strArr[1]);
            // The status object decides emptiness: a String as it is, a SelectedData by its text.
            // The separate value object is what the regex checks.
            Object viewObject = EvaUiHelper.getUIFieldsStatusTag(tag, getView(), parseInt);
            Object viewValueObject = EvaUiHelper.getUIFieldsValues(tag, getView(), parseInt);
            if (viewObject instanceof String)
                updateValidation(eva_Control_List.ValidationProperties, (String) viewObject, viewValueObject.toString(), tag, parseInt);
            else if (viewObject instanceof SelectedData)
                updateValidation(eva_Control_List.ValidationProperties, ((SelectedData) viewObject).selected_text, viewValueObject.toString(), tag, parseInt);
        }
    }

    /**
     * Mirrors createChildView's choice: a DataList always gives a view, otherwise only types 1,
     * 28, 5, 2 and 29 have one.
     */
    private boolean hasControlView(ControlList eva_Control_List) {
        if (eva_Control_List.DataList != null)
            return true;
        int type = eva_Control_List.ControlType;
        return type == 1 || type == 28 || type == 5 || type == 2 || type == 29;
    }

    /**
     * With no validation properties or an empty expression, the field only has to be non-empty;
     * otherwise the value must match the expression and, when HasCheckDigit is set, pass
     * isCheckDigitValid.
     */
    private void updateValidation(ControlList.ValidationProperties controlValidationList, String viewObject, String viewValuesObject, String tag, int eva_field_id) {
        if (controlValidationList != null) {
            if (TextUtils.isEmpty(controlValidationList.ValExpression)) {
                if (TextUtils.isEmpty(viewObject))
                    EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), eva_field_id);
                else
                    EvaUiHelper.updateEditFieldsBackground(false, tag, getView(), eva_field_id);
            } else {
                if (Pattern.matches(controlValidationList.ValExpression, viewValuesObject)) {
                    // The check digit is tested only on values that already match the expression;
                    // passing a null EditText makes isCheckDigitValid use viewValuesObject.
                    if (controlValidationList.HasCheckDigit && !isCheckDigitValid(null, viewValuesObject))
                        EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), eva_field_id);
                    else
                        EvaUiHelper.updateEditFieldsBackground(false, tag, getView(), eva_field_id);
                } else {
                    EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), eva_field_id);
                }
            }

        } else {
            if (TextUtils.isEmpty(viewObject))
                EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), eva_field_id);
            else
                EvaUiHelper.updateEditFieldsBackground(false, tag, getView(), eva_field_id);
        }
    }

    /**
     * Reads the EditText when one is given, otherwise the passed string, and checks the last digit
     * as a checksum of the others.
     */
    private boolean isCheckDigitValid(EditText editText, String editTextValue) {
        if (editText != null)
            editTextValue = String.valueOf(editText.getText());
        editTextValue = editTextValue.replace("-", "");


        // Digits at even indexes form one number; digits at odd indexes, leaving out the last
        // character, are collected separately. When the length is odd, the last digit has an even
        // index and also lands in the even number.
        StringBuilder evenSb = new StringBuilder();
        // building even
        StringBuilder oddSb = new StringBuilder();
        // building odd
        for (int i = 0; i < editTextValue.length(); i++) {
            if (i % 2 == 0) {
                evenSb.append(editTextValue.charAt(i));
            } else {
                if (i != (editTextValue.length() - 1))
                    oddSb.append(editTextValue.charAt(i));

                // avoiding the last digit
            }
        }
        // Besides non-digits, an even-position number beyond int range, such as eleven
        // even-position digits, also makes parseInt throw NumberFormatException.
        String even = evenSb.toString();

        // Apart from the dashes removed above, the value must be all digits. An empty value or any non-digit character makes
        // Integer.parseInt throw NumberFormatException.
        String multiplicationValue = (2 * (Integer.parseInt(even))) + "";
        String odd = oddSb.toString();

        int evenAddition = 0;
        // The doubled even number's digits are summed and the odd digits are summed; the check
        // digit is the amount that lifts the total to a multiple of ten. For "12-30", removing
        // dashes gives "1230", even "13" doubled is 26 with digit sum 8, odd "2" sums to 2, the
        // total 10 gives checksum 0, and that matches the last digit 0.
        for (int i = 0; i < multiplicationValue.length(); i++) {
            evenAddition = evenAddition + (Integer.parseInt("" + multiplicationValue.charAt(i)));
        }

        int oddAddition = 0;
        for (int i = 0; i < odd.length(); i++) {
            oddAddition = oddAddition + (Integer.parseInt("" + odd.charAt(i)));
        }

        int totalAddition = evenAddition + oddAddition;

        int checkSum = ((10 - (totalAddition % 10)) % 10);

        int checkDigit = Integer.parseInt("" + editTextValue.charAt(editTextValue.length() - 1));
        return checkSum == checkDigit;
    }

    /**
     * Returns true only when the expression is non-empty and matches the whole text. An empty
     * expression returns false without touching the tag, so the Done handler then skips its
     * check-digit test.
     */
    private boolean checkValExpression(final EditText editText, String valExpression, String sampleErrorMsg) {
        String Claim_no_txt = String.valueOf(editText.getText());
        if (!TextUtils.isEmpty(valExpression)) {
            if (!Pattern.matches(valExpression, Claim_no_txt)) {
                editText.setTag(R.id.eva_tag_id, "");
                if (isSellerPageSwipe) {
                    editText.setBackgroundResource(R.drawable.et_background_error);
                    updateStatusIcon(true);
                }
                // The dialog message ends with sampleErrorMsg, which drawSellerForm passes as the
                // control's ValFormat.
                showDialog(mHomeActivity.getString(R.string.claim_no_invaid_error_msg) + sampleErrorMsg);
                return false;
            } else {
                editText.setTag(R.id.eva_tag_id, "done");
                if (isSellerPageSwipe) {
                    editText.setBackgroundResource(R.drawable.et_background);
                    updateStatusIcon(false);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows a cancelable alert whose single button only dismisses it.
     */
    private void showDialog(String validationLove) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(validationLove)
                .setCancelable(true)
                .setNegativeButton(mHomeActivity.getString(R.string.claim_no_error_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }

                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();

    }

    private void updateStatusIcon(boolean statusError) {
        // Tab 1 turns to confirm only when the caller's own field passed and every tagged field
        // validates; any other case shows the error icon.
        if (EvaUiHelper.isAllUIEditTextValidate(view_tags, getView()) && !statusError) {
            // update the page status success icon
            EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_confirmalert, viewPager);
        } else {
            // update the page status error icon
            EvaUiHelper.updateTabStatusIcon(1, R.drawable.ic_erroralert, viewPager);
        }
    }

    @Override
    public void selectedDate(int dd, int mm, int yy, View view) {
        String myFormat = "MM/dd/yyyy";
        // The month is taken as zero-based and shifted by one, with no padding added here; e.g. mm
        // 0 and dd 5 give "1/5/" plus the year.
        String dateStr = (mm + 1) + "/" + dd + "/" + yy;
        // A date before the point derived from the vehicle year only triggers a warning dialog;
        // the date is still written to the field below.
        if (csaApplication != null && csaApplication.getEvaApplicationObject().getVehicle_year() != null) {
            long vehicleYearForDateOfLoss = CommonUtils.getVehicleYearForDateOfLoss(Integer.parseInt(csaApplication.getEvaApplicationObject().getVehicle_year()));
            Date selectedDate = DateHelper.parse(dateStr, myFormat);
            if (selectedDate.getTime() < vehicleYearForDateOfLoss) {
                showDialog(mHomeActivity.getString(R.string.date_of_loss_vehicle_year_error_msg));
            }
        }
        if (view instanceof TextView) {
            // Converting to the same pattern normalises the text, e.g. "1/5/" becomes "01/05/"
            // before the year.
            String display_date = DateHelper.convertFormat(dateStr, myFormat, myFormat);
            TextView textView = (TextView) view;
            textView.setText(display_date);
            textView.setTag(R.id.eva_tag_id, "done");
            Date date1 = DateHelper.parse(dateStr, myFormat);
            // Only the control tagged exactly "DateofLoss~5" stores its date, as milliseconds, on
            // the shared object.
            if (date1 != null && view.getTag().equals("DateofLoss~5")) {
                csaApplication.getEvaApplicationObject().setDate_of_loss(date1.getTime());
            }
            if (isSellerPageSwipe) {
                textView.setBackgroundResource(R.drawable.et_background);
                updateStatusIcon(false);
            }
        }
    }

    @Override
    public void selectedYear(int year, int view_id) {

    }

    @Override
    public void odometerRange(String minStr, String maxStr, String range) {

    }

    @Override
    public void stringSelection(String id, String name) {

    }

    @Override
    public void stringSelection(String id, VehicleConstants vehicleType, VehicleFragment.VehicleType type) {

    }

    @Override
    public void stringSelection(ControlList.DataList dataList, View view) {
        if (view instanceof TextView) {
            // An empty entry clears the shown text but leaves the status and value tags as they
            // were.
            if (dataList.Text.equals("")) {
                ((TextView) view).setText("");

            } else {
                TextView textView = (TextView) view;
                textView.setText(dataList.Text);
                // Text, "done" status and the entry's Value are all stored on the view, so later
                // reads can return both text and value.
                textView.setTag(R.id.eva_tag_id, "done");
                textView.setTag(R.id.eva_value_tag_id, dataList.Value);
                if (isSellerPageSwipe) {
                    textView.setBackgroundResource(R.drawable.et_background);
                    updateStatusIcon(false);
                }
            }
        }
    }


    private void showQuickTip() {
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Builds a full-screen, translucent, non-focusable overlay anchored at the top-left, added
        // to the window manager above the app's window.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        relativeLayout = (RelativeLayout) inflater.inflate(R.layout.quick_tip_layout, null);
        Button button = (Button) relativeLayout.findViewById(R.id.quick_tip_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button removes the overlay; onDestroyView also removes it if it is still
                // attached.
                windowManager.removeView(relativeLayout);
            }
        });
        // From Android M, the overlay is added only when the app may draw overlays; without that
        // it is not shown, and no permission is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getActivity())) {
                windowManager.addView(relativeLayout, params);
            }
        } else {
            windowManager.addView(relativeLayout, params);
        }
    }

    @Override
    public void onDestroyView() {
        // A non-null parent means the overlay is still attached; removeViewImmediate detaches it
        // before the view is torn down.
        if (relativeLayout != null && relativeLayout.getParent() != null) {
            windowManager.removeViewImmediate(relativeLayout);
        }
        super.onDestroyView();
    }

    private void checkWindowAlertPermission(Activity activity, WindowManager windowManager, RelativeLayout relativeLayout, WindowManager.LayoutParams params) {
        // Request code 4 is the one onRequestPermissionsResult handles.
        int PERMISSION_REQUEST_CODE = 4;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW},
                    PERMISSION_REQUEST_CODE);
        } else {
            windowManager.addView(relativeLayout, params);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // On a grant, the overlay is added with the fields set by showQuickTip, so that method
            // must have run first; otherwise CommonUtils shows a message about enabling the
            // permission.
            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted - show the quick tip overlay

                    windowManager.addView(relativeLayout, params);
                } else {
                    CommonUtils.showEnablePermissionMessage(false, getActivity(), this, Manifest.permission.SYSTEM_ALERT_WINDOW, 4);
                }
                break;
            }
        }
    }

    private boolean isFirstTime() {
        // The flag lives in this activity's private preferences. The first call stores true with a
        // blocking commit and returns false; later calls return true.
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return ranBefore;
    }

}
