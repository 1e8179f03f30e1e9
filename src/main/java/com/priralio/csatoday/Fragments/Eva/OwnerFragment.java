/*
 * Builds the owner page of a vehicle assignment pager from the "OwnerInformation" section model,
 * one inflated row per control, and keeps each row's "name~type" tag in view_tags. The first time
 * the page becomes visible while the shared render flag is unset, it resets, draws the form,
 * applies name input limits and the prefill, and shows or hides name fields according to two
 * switches. Any edit sets isUserInteractWithUI, and once the page has been left, edits also
 * refresh field backgrounds and the tab icon. Leaving the page after an interaction validates the
 * fields, updates the icon and writes the values into the shared request object.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.EVA.ControlList;
import com.priralio.csatoday.model.EVA.SectionList;
import com.priralio.csatoday.model.EVA.SelectedData;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.constants.VehicleConstants;
import com.priralio.csatoday.utils.ui.CustomPickerDialog;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class OwnerFragment extends EvaAbstractFragment implements EvaUiHelper.ClickListener, CustomPickerDialog.SelectionValues {

    private String SCREEN_NAME = "Vehicle Assignment Owner screen";

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    private LayoutInflater inflater;
    LoginModel loginModel;
    LinearLayout container;

    private NoSwappableViewPager viewPager;
    VehicleAssignmentFragment vehicleAssignmentFragment;
    private SectionList ownerSection;
    /**
     * Tags in the order the rows were drawn, each "name~type", for example "OwnerLastName~1";
     * validateUI reads them by the same index as ownerSection.EvaControlList.
     */
    private ArrayList<String> view_tags;
    /**
     * Set by every click, switch or text callback and cleared in resetOwnerData; leaving the page
     * validates and saves only when this is true.
     */
    private boolean isUserInteractWithUI = false;
    /**
     * Set once the page has been hidden or validated. Until then, text and switch callbacks skip
     * background and icon updates, so an untouched form starts without error marks.
     */
    private boolean isOwnerPageSwipe = false;
    /**
     * Cap used by the LengthFilter on the owner name fields and by the substring on the prefilled
     * provider name.
     */
    private static final int OWNER_FIRST_LAST_NAME_MAX_LENGTH = 30;
    private View rootView;

    public OwnerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment must be hosted inside a VehicleAssignmentFragment; that
        // parent's pager is kept for tab icon updates.
        vehicleAssignmentFragment = (VehicleAssignmentFragment) getParentFragment();
        viewPager = vehicleAssignmentFragment.viewPager;
        loginModel = ((CSATodayApplication) getActivity().getApplication()).getLoginModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflates only once and reuses the view when it is recreated, so drawn rows survive;
        // binding still runs each time so that container is set.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.eva_seller_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CommonUtils.hideSoftKeyboard(getActivity());
        if (isVisibleToUser) {
            // The flag lives on the shared application object, so the form is rebuilt only while
            // it is false. The order matters here: the prefill in setConstraintOnEditText can turn
            // on the business switch before checkOwnerViewsVisibility reads it.
            if (!csaApplication.getEvaApplicationObject().isOwnerUIRender()) {
                resetOwnerData();
                drawOwnerForm();
                setConstraintOnEditText();
                checkOwnerViewsVisibility();
                csaApplication.getEvaApplicationObject().setOwnerUIRender(true);
            }
            if (vehicleAssignmentFragment != null) {
                vehicleAssignmentFragment.updateSummaryCurrentCount();
                vehicleAssignmentFragment.updateSlidingVisibility(false);
            }
        } else {
            //This is to restrict UI field validation(Icon update) at start up
            isOwnerPageSwipe = true;
            // Hiding the page without any interaction leaves the fields unvalidated and the
            // request object unchanged.
            if (isUserInteractWithUI) {
                validateUIAndUpdateRequestObject();
            }
        }
    }

    /**
     * Runs validation, the icon refresh and the request update in that order, only after user
     * interaction, and marks the page as swiped so later edits update icons straight away.
     */
    public void validateUIAndUpdateRequestObject() {
        if (isUserInteractWithUI) {
            isOwnerPageSwipe = true;
            validateUI();
            updateStatusIcon();
            createOwnerEVAObject();
        }
    }

    private void drawOwnerForm() {

        // Leaves the container empty when no section named "OwnerInformation" is found.
        ownerSection = EvaUiHelper.getSectionListModel(csaApplication, "OwnerInformation");
        if (ownerSection == null) {
            return;
        }
        for (ControlList controlList : ownerSection.EvaControlList) {
            container.addView(createChildView(controlList, container));
        }
    }

    private View createChildView(ControlList controlList, ViewGroup container) {
        int type = controlList.ControlType;
        // A control that carries a DataList is drawn as a dropdown (case 29), whatever its
        // ControlType.
        if (controlList.DataList != null) //It's a type of popup
        {
            type = 29;
        }
        // Each case inflates the row layout for its type and lets EvaUiHelper.updateValues fill it
        // and register this fragment as listener; the tag it returns is appended to view_tags.
        // Types not listed return null and add no tag.
        switch (type) {
            case 1:
                View view1 = inflater.inflate(R.layout.include_eva_edittext, container, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), type, view1, controlList, csaApplication, this));
                return view1;

            case 2:
                View view2 = inflater.inflate(R.layout.include_eva_switch, container, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), type, view2, controlList, csaApplication, this));
                return view2;

            case 5:
                View view3 = inflater.inflate(R.layout.include_eva_date_picker, container, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), type, view3, controlList, csaApplication, this));
                return view3;

            case 29:
                View view4 = inflater.inflate(R.layout.include_eva_dropdownlist, container, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), type, view4, controlList, csaApplication, this));
                return view4;

            case 28:
                View view = inflater.inflate(R.layout.include_eva_autocompelete_box, container, false);
                view_tags.add(EvaUiHelper.updateValues(rootView.getContext(), type, view, controlList, csaApplication, this));
                return view;


        }
        return null;
    }

    @Override
    public void onClick(View view, String tag, int type) {
        isUserInteractWithUI = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked, String tag) {
        isUserInteractWithUI = true;
        EvaUiHelper.updateSwitchState(getActivity(), tag, getView(), isChecked);
        checkOwnerViewsVisibility();
        if (isOwnerPageSwipe)
            updateStatusIcon();
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, String tag, boolean isFromUI, int uiFieldType,
                              ArrayList<Integer> children, boolean isError, int minLength) {
        isUserInteractWithUI = true;
        if (isOwnerPageSwipe) {
            // The tag is "name~type", so "OwnerFirstName~1" gives type 1; the background helper
            // gets true for an empty field and false otherwise.
            String[] elements = editText.getTag().toString().split("~");
            int type = Integer.parseInt(elements[1]);
            if (TextUtils.isEmpty(editText.getText())) {
                EvaUiHelper.updateEditFieldsBackground(true, editText.getTag().toString(), getView(), type);
            } else {
                EvaUiHelper.updateEditFieldsBackground(false, editText.getTag().toString(), getView(), type);
            }
            updateStatusIcon();
        }
    }


    @Override
    public void selectedDate(int year, int month, int day, View view) {

    }

    @Override
    public void selectedYear(int year, int index) {

    }

    @Override
    public void stringSelection(String selectedItem, VehicleConstants dropdownType, VehicleFragment.VehicleType type) {

    }

    @Override
    public void stringSelection(String selectedText, String tag) {

    }

    @Override
    public void odometerRange(String srtRange, String endRange, String tag) {

    }


    private void createOwnerEVAObject() {
        // Writes nothing unless isAllUIEditTextFill passes; the map is keyed by the tag's name,
        // the part before "~".
        if (EvaUiHelper.isAllUIEditTextFill(view_tags, getView())) {
            HashMap<String, SelectedData> fields = new HashMap<>();
            for (int i = 0; i < view_tags.size(); i++) {
                String[] elements = view_tags.get(i).toString().split("~");
                int type = Integer.parseInt(elements[1]);
                Object value = EvaUiHelper.getUIFieldsValues(view_tags.get(i), getView(), type);
                SelectedData selectedData = new SelectedData();
                if (value instanceof String) {
                    // A switch row (type 2) is stored as "N" when its text equals R.string.eva_no,
                    // ignoring case, and as "Y" for any other string. Other types store the string
                    // unchanged, and non-string values are left out of the map.
                    if (type == 2) {
                        if (((String) value).equalsIgnoreCase(getActivity().getString(R.string.eva_no)))
                            selectedData.selected_value = "N";
                        else
                            selectedData.selected_value = "Y";
                    } else {
                        selectedData.selected_value = (String) value;
                    }
                    selectedData.selected_text = "";
                    fields.put(elements[0], selectedData);
                }
            }
            EvaUiHelper.updateEvaRequestObjectSectionCollection(csaApplication, "OwnerInformation", ownerSection,
                    fields, null);
        }
    }

    private void setConstraintOnEditText() {
        // The prefill runs before the filters are attached, and the name it fills is cut to the
        // same 30-character cap separately.
        setProviderNameForPendingAssignmentUser("OwnerLastName~1", getView());
        setMaxLengthOnOwnerLastFirstName("OwnerLastName~1", getView(), OWNER_FIRST_LAST_NAME_MAX_LENGTH, true);
        setMaxLengthOnOwnerLastFirstName("OwnerFirstName~1", getView(), OWNER_FIRST_LAST_NAME_MAX_LENGTH, true);
        setMaxLengthOnOwnerLastFirstName("InsuredLastName~1", getView(), OWNER_FIRST_LAST_NAME_MAX_LENGTH, false);
        setMaxLengthOnOwnerLastFirstName("InsuredFirstName~1", getView(), OWNER_FIRST_LAST_NAME_MAX_LENGTH, false);
    }

    private void setProviderNameForPendingAssignmentUser(String tag, View view) {
        // Applies only when the security model has mobileAssignmentplus and the parent has a
        // non-empty controlID. The owner last name then gets the provider name cut to 30
        // characters (a 35-character name keeps its first 30), and the OwnerIsBusiness switch is
        // turned on.
        if (csaApplication.getLoginModel().SecutityModel.mobileAssignmentplus) {
            VehicleAssignmentFragment fragment = (VehicleAssignmentFragment) getParentFragment();
            if (fragment.controlID != null && fragment.controlID.length() > 0) {
                EditText editText = (EditText) view.findViewWithTag(tag);
                if (csaApplication.getSpName().length() <= OWNER_FIRST_LAST_NAME_MAX_LENGTH) {
                    editText.setText(csaApplication.getSpName());
                } else {
                    editText.setText(csaApplication.getSpName().substring(0, OWNER_FIRST_LAST_NAME_MAX_LENGTH));
                }
                setSwitchCheckedState("OwnerIsBusiness", view);

            }
        }
    }

    private void setSwitchCheckedState(String tag, View view) {

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewWithTag(tag);
        Switch switchBtn = (Switch) relativeLayout.findViewById(R.id.switch_value);
        switchBtn.setChecked(true);

    }

    @Override
    public void validateUI() {
        // Pairs control i with view_tags entry i, which relies on drawOwnerForm having added one
        // tag per control in list order.
        if (ownerSection != null) {
            for (int i = 0; i < ownerSection.EvaControlList.size(); i++) {
                ControlList controlList = ownerSection.EvaControlList.get(i);
                String[] elements = view_tags.get(i).split("~");
                int type = Integer.parseInt(elements[1]);
                Object value = EvaUiHelper.getUIFieldsValues(view_tags.get(i), getView(), type);

                // The owner last name is also copied to the application object on every
                // validation.
                if (view_tags.get(i).equals("OwnerLastName~1"))
                    csaApplication.getEvaApplicationObject().setOwner_last_name(value.toString());

                if (value instanceof String) {
                    updateValidation(controlList.ValidationProperties, (String) value, view_tags.get(i), type);
                } else if (value instanceof Integer) {
                    updateValidation(controlList.ValidationProperties, (int) value, view_tags.get(i), type);
                }
            }
        }
    }

    private void updateValidation(ControlList.ValidationProperties validation_properties, int value, String tag, int type) {

    }

    /**
     * Without a ValExpression, a field is flagged when it is empty. With one, it is flagged unless
     * the whole value matches, because Pattern.matches anchors both ends, so "[A-Z]+" rejects
     * "ABc". When validation properties are missing, the emptiness check is used.
     */
    private void updateValidation(ControlList.ValidationProperties validation_properties, String value, String tag, int type) {
        if (validation_properties != null) {
            if (TextUtils.isEmpty(validation_properties.ValExpression)) {
                if (TextUtils.isEmpty(value)) {
                    EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), type);
                } else {
                    EvaUiHelper.updateEditFieldsBackground(false, tag, getView(), type);
                }
            } else {
                if (Pattern.matches(validation_properties.ValExpression, value)) {
                    EvaUiHelper.updateEditFieldsBackground(false, tag, getView(), type);
                } else {
                    EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), type);
                }
            }
        } else {
            if (TextUtils.isEmpty(value)) {
                EvaUiHelper.updateEditFieldsBackground(true, tag, getView(), type);
            } else {
                EvaUiHelper.updateEditFieldsBackground(false, tag, getView(), type);
            }
        }
    }

    private void updateStatusIcon() {
        // Shows ic_confirmalert on the tab when every tagged field is filled and ic_erroralert
        // otherwise.
        if (EvaUiHelper.isAllUIEditTextFill(view_tags, getView())) {
            EvaUiHelper.updateTabStatusIcon(2, R.drawable.ic_confirmalert, viewPager);
        } else {
            EvaUiHelper.updateTabStatusIcon(2, R.drawable.ic_erroralert, viewPager);
        }
    }

    /**
     * Passing true hides both the header (tag "name~1~h") and the edit field, and false shows
     * them; each name is assumed to be a type-1 edit field.
     */
    private void updateVisibilityOfView(boolean visibility, String tag_name) {
        String tag_with_eidt_prefix = tag_name + "~" + 1;
        View viewv = rootView.findViewWithTag(tag_with_eidt_prefix + "~h");
        TextView tv = (TextView) viewv;
        EditText editText = (EditText) rootView.findViewWithTag(tag_with_eidt_prefix);
        if (visibility) {
            tv.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);

        } else {
            tv.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);

        }
    }

    public void resetOwnerData() {
        // Clears the tags and rows so drawOwnerForm rebuilds from scratch, resets the tab icon
        // with -1 in place of a drawable, and clears both interaction flags so the fresh form
        // shows no error state.
        view_tags = new ArrayList<>();
        container.removeAllViews();
        EvaUiHelper.updateTabStatusIcon(2, -1, viewPager);
        isUserInteractWithUI = false;
        isOwnerPageSwipe = false;
    }

    private void setMaxLengthOnOwnerLastFirstName(String tag, View parentView, int maxLength, boolean isOwnerName) {
        EditText editText = (EditText) parentView.findViewWithTag(tag);

        // Returns "" to reject the whole inserted chunk if any character is neither a letter or
        // digit nor one of & / ' - or space; returning null keeps the input. Typing "O'Neil-Smith"
        // passes, while pasting "Smith#1" inserts nothing.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && source != null && !"&/'- ".contains("" + source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // Insured names get only the character filter; owner names also get the length cap, placed
        // first. setFilters replaces any filters already on the field.
        if (!isOwnerName) {
            editText.setFilters(new InputFilter[]{filter});
            return;
        }
        editText.setFilters(new InputFilter[]
                {new InputFilter.LengthFilter(maxLength), filter});
    }

    // Shows or hides the owner and insured name fields depending on the Is Business and Is Policy Holder switches.
    private void checkOwnerViewsVisibility() {
        boolean isBusiness = EvaUiHelper.getSwitchCheckedState("OwnerIsBusiness", rootView);
        boolean isPolicyHolder = EvaUiHelper.getSwitchCheckedState("OwnerIsPolicyHolder", rootView);

        // Owner last name is shown in all four cases and insured first name is hidden in all of
        // them. Business and policy holder shows only owner last; neither adds owner first and
        // insured last; business only adds insured last; policy holder only adds owner first.
        if (isBusiness && isPolicyHolder) {
            updateVisibilityOfView(false, "OwnerLastName");
            updateVisibilityOfView(true, "OwnerFirstName");
            updateVisibilityOfView(true, "InsuredLastName");
            updateVisibilityOfView(true, "InsuredFirstName");
        } else if (!isBusiness && !isPolicyHolder) {

            updateVisibilityOfView(false, "OwnerLastName");
            updateVisibilityOfView(false, "OwnerFirstName");
            updateVisibilityOfView(false, "InsuredLastName");
            updateVisibilityOfView(true, "InsuredFirstName");

        } else if (isBusiness && !isPolicyHolder) {
            updateVisibilityOfView(false, "OwnerLastName");
            updateVisibilityOfView(true, "OwnerFirstName");
            updateVisibilityOfView(false, "InsuredLastName");
            updateVisibilityOfView(true, "InsuredFirstName");

        } else if (!isBusiness && isPolicyHolder) {

            updateVisibilityOfView(false, "OwnerLastName");
            updateVisibilityOfView(false, "OwnerFirstName");
            updateVisibilityOfView(true, "InsuredLastName");
            updateVisibilityOfView(true, "InsuredFirstName");
        }
    }

}
