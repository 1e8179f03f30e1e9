/*
 * Hosts a six-tab vehicle assignment form (provider, seller, owner, vehicle, location, pick-up) in
 * a pager, with a sliding summary panel that lists the same tabs and holds a submit button. The
 * pager adapter creates and caches the tab fragments in this fragment's public fields, which
 * validateTabsFields, sendRequestData and the summary rows rely on. Expanding the panel validates
 * the current tab and enables submit only when EvaUiHelper accepts the shared request object on
 * csaApplication. Submission checks two rules, serializes that request with Gson and hands it to
 * EvaWebManager. Its success or failure callback then routes to a confirmation screen, an error
 * child fragment or a dialog.
 */
package com.priralio.csatoday.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.priralio.csatoday.Fragments.Eva.LocationFragment;
import com.priralio.csatoday.Fragments.Eva.OwnerFragment;
import com.priralio.csatoday.Fragments.Eva.PickUpFragment;
import com.priralio.csatoday.Fragments.Eva.ProviderFragment;
import com.priralio.csatoday.Fragments.Eva.SellerFragment;
import com.priralio.csatoday.Fragments.Eva.VehicleFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.EVAResponseModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.slidingPanelLayout.SlidingUpPanelLayout;
import com.priralio.csatoday.utils.ui.tabpageindicator.IconPagerAdapter;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;
import com.priralio.csatoday.utils.ui.tabpageindicator.TitlePageIndicator;

/**
 * Implements EvaWebStatus so that evaManager reports submission results back through success and
 * failure.
 */
public class VehicleAssignmentFragment extends AbstractFragment implements EvaWebManager.EvaWebStatus {
    public ProviderFragment providerFragment;
    public SellerFragment sellerFragment;
    public OwnerFragment ownerFragment;
    public VehicleFragment vehicleFragment;
    public LocationFragment locationFragment;
    public PickUpFragment pickUpFragment;
    /**
     * controlID, provider_id and control_ID_Vin come from the arguments bundle. provider_id stays
     * 0 when the argument is absent, which onActivityCreated treats as not given.
     */
    public String controlID;
    public int provider_id;
    public int control_ID_Vin;
    EvaWebManager evaManager;
    // Views below are bound by VehicleAssignmentFragment$$ViewBinder
    public NoSwappableViewPager viewPager;
    TitlePageIndicator titlePageIndicator;
    public SlidingUpPanelLayout slidingUpPanelLayout;
    TextView pageCount;
    TextView summaryText;
    LinearLayout parent;
    Button submitButton;
    public FrameLayout fragContainer;
    private View rootView;
    private String SCREEN_NAME = "Main Vehicle Assignment";
    /**
     * Created on each submission and dismissed by either callback. It is null until the first
     * submit.
     */
    ProgressDialog mProgressDialog;


    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_assignment, container, false);
        // Binding must come before any use of the view fields below, because ButterKnife fills
        // them from the inflated layout.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            controlID = bundle.getString("control_id");
            provider_id = bundle.getInt("provider_id");
            control_ID_Vin=bundle.getInt("control_id_vin");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A limit of 6 keeps every one of the six tabs alive, so the cached fragment fields keep
        // pointing at live pages when the user moves away.
        viewPager.setOffscreenPageLimit(6);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        VehicleAssignmentAdapter vehicleAssignmentAdapter = new VehicleAssignmentAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(vehicleAssignmentAdapter);
        titlePageIndicator.setViewPager(viewPager);
        // evaManager is only created here, so sendRequestData depends on this step having run.
        evaManager = new EvaWebManager(this);
        // When both a control id and a non-zero provider id are given, the pager skips the
        // provider tab and opens on the seller tab (position 1).
        if (controlID != null && provider_id != 0) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setTitle(R.string.vehicle_assignment_activity_label);
        slidingUpPanelLayout.setParalaxOffset(0);
        slidingUpPanelLayout.setAnchorPoint(1.0f);
        slidingUpPanelLayout.setPanelSlideListener(panelListener);
        // Tapping the summary header toggles the panel between expanded and collapsed.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slidingUpPanelLayout.isPanelExpanded()) {
                    slidingUpPanelLayout.collapsePanel();
                } else {
                    slidingUpPanelLayout.expandPanel();
                }
            }
        });

        // The summary rows are wired here, before any tab reports a status, because
        // updateSummaryIcon looks them up by id.
        loadAllSummaryInfo(view);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAssignmentData(false);
            }
        });


    }

    /**
     * These callbacks keep the summary arrow in step with the panel state: it points up while the
     * panel is collapsed or hidden and down while it is expanded.
     */
    SlidingUpPanelLayout.PanelSlideListener panelListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {

        }

        @Override
        public void onPanelCollapsed(View panel) {
            summaryText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_up_arrow, 0, 0);
        }

        @Override
        public void onPanelExpanded(View panel) {
            // The visible tab is validated first so its latest input is in the request object
            // before the whole object is checked.
            validateTabsFields();
            // The pick-up tab (index 5) gets the confirm icon, and submit turns green and enabled,
            // only when the request object passes. Otherwise the icon is cleared with -1 and
            // submit is greyed and disabled.
            if (EvaUiHelper.checkRequestObjectValid(VehicleAssignmentFragment.this)) {
                EvaUiHelper.updateTabStatusIcon(5, R.drawable.ic_confirmalert, viewPager);
                submitButton.setEnabled(true);
                submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.iaa_txt_green));
            } else {
                EvaUiHelper.updateTabStatusIcon(5, -1, viewPager);
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.iaa_gray_light));
            }
            summaryText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_down_arror, 0, 0);
        }

        @Override
        public void onPanelAnchored(View panel) {

        }

        @Override
        public void onPanelHidden(View panel) {
            summaryText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_up_arrow, 0, 0);
        }
    };

    /**
     * Only the seller, owner, vehicle and location tabs (positions 1 to 4) are validated here.
     * Positions 0 and 5 call nothing. Each check skips a tab whose fragment has not been created
     * yet.
     */
    private void validateTabsFields() {
        if (viewPager.getCurrentItem() == 1) {
            if (sellerFragment != null) {
                sellerFragment.validateUIAndUpdateRequestObject();
            }
        } else if (viewPager.getCurrentItem() == 2) {
            if (ownerFragment != null) {
                ownerFragment.validateUIAndUpdateRequestObject();
            }
        } else if (viewPager.getCurrentItem() == 3) {
            if (vehicleFragment != null) {
                vehicleFragment.validateUIAndUpdateRequestObject();
            }
        } else if (viewPager.getCurrentItem() == 4) {

            if (locationFragment != null) {
                locationFragment.validateUIAndUpdateRequestObject();
            }
        }

    }


    /**
     * Row positions 0 to 5 match the pager positions used by getItem and updateSummaryIcon. Every
     * row starts with no status icon (-1).
     */
    private void loadAllSummaryInfo(View view) {
        loadSummaryLayout(view, new SummaryInfoValue(0, R.id.row_provider, R.string.tab_provider_text, -1));
        loadSummaryLayout(view, new SummaryInfoValue(1, R.id.row_seller, R.string.tab_seller_text, -1));
        loadSummaryLayout(view, new SummaryInfoValue(2, R.id.row_owner, R.string.tab_owner_text, -1));
        loadSummaryLayout(view, new SummaryInfoValue(3, R.id.row_vehicle, R.string.tab_vehicle_text, -1));

        loadSummaryLayout(view, new SummaryInfoValue(4, R.id.row_location, R.string.tab_location_text, -1));
        loadSummaryLayout(view, new SummaryInfoValue(5, R.id.row_pickup, R.string.tab_pickup_text, -1));

    }

    /**
     * Each row stores its SummaryInfoValue as its tag so that the shared clickListener can tell
     * which tab to open.
     */
    private void loadSummaryLayout(View view, SummaryInfoValue infoValue) {
        RelativeLayout layView = (RelativeLayout) view.findViewById(infoValue.summaryId);
        TextView title = (TextView) layView.findViewById(R.id.txt_title);
        title.setText(infoValue.nameResId);

        layView.setTag(infoValue);
        layView.setOnClickListener(clickListener);
    }

    /**
     * Passing true hides the panel and passing false shows it.
     */
    public void updateSlidingVisibility(boolean visibilityStatus) {
        if (visibilityStatus) {
            slidingUpPanelLayout.hidePanel();
        } else {
            slidingUpPanelLayout.showPanel();
        }
    }

    /**
     * Opening the provider tab (position 0) hides the panel entirely. Any other tab leaves the
     * panel collapsed but visible. For example, tapping the owner row selects page 2 and collapses
     * the panel.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            SummaryInfoValue mSelectedTabState = (SummaryInfoValue) view.getTag();
            if (mSelectedTabState.position == 0) {
                viewPager.setCurrentItem(mSelectedTabState.position);
                slidingUpPanelLayout.hidePanel();
            } else {
                viewPager.setCurrentItem(mSelectedTabState.position);
                slidingUpPanelLayout.collapsePanel();
            }


        }
    };

    public void updateSummaryCurrentCount() {
        // Shows the current page as one-based, so item 2 appears as 3.
        pageCount.setText(getString(R.string.lbl_current_page_count, (viewPager.getCurrentItem() + 1), viewPager.getChildCount()));
    }

    /**
     * Maps a tab position to its summary row id. Positions outside 0 to 5 change nothing.
     */
    public void updateSummaryIcon(int position, int icon_res_id) {
        switch (position) {
            case 0:
                updateStatusForList(R.id.row_provider, icon_res_id);
                break;
            case 1:
                updateStatusForList(R.id.row_seller, icon_res_id);
                break;
            case 2:
                updateStatusForList(R.id.row_owner, icon_res_id);
                break;
            case 3:
                updateStatusForList(R.id.row_vehicle, icon_res_id);
                break;
            case 4:
                updateStatusForList(R.id.row_location, icon_res_id);
                break;
            case 5:
                updateStatusForList(R.id.row_pickup, icon_res_id);
                break;
        }
    }

    /**
     * A positive id makes the icon visible. The small confirm and error drawables are swapped for
     * their large versions, and any other positive id keeps whatever image is already set. An id
     * of 0 or -1 hides the icon but keeps its space (INVISIBLE).
     */
    private void updateStatusForList(int iconId, int icon_res_id) {
        RelativeLayout layView = (RelativeLayout) getView().findViewById(iconId);
        ImageView iconImage = (ImageView) layView.findViewById(R.id.iv_status_icon);
        if (icon_res_id > 0) {
            iconImage.setVisibility(View.VISIBLE);
            if (icon_res_id == R.drawable.ic_confirmalert) {
                iconImage.setImageResource(R.drawable.ic_confirm_alert_largex);
            } else if (icon_res_id == R.drawable.ic_erroralert) {
                iconImage.setImageResource(R.drawable.ic_error_alert_large);
            }
        } else {
            iconImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The date of loss is checked before the authorized amount. The first rule that fails shows
     * its dialog and returns, so nothing is sent.
     */
    public void submitAssignmentData(boolean isListingSubmit) {
        if (!EvaUiHelper.validateDateOfLoss(csaApplication)) {
            //Show alert.
            CommonUtils.showDialog("", mHomeActivity.getString(R.string.date_of_loss_vehicle_year_error_msg), getActivity());

            return;
        }
        if (!EvaUiHelper.validateAuthorizeAmount(csaApplication)) {
            //Show alert.
            CommonUtils.showDialog("", mHomeActivity.getString(R.string.eva_location_authorized_amount_msg), getActivity());

            return;
        }
        sendRequestData();

    }

    public void sendRequestData()
    {
        // The dialog is shown before the request is built and stays up until success or failure
        // dismisses it.
        mProgressDialog = ProgressDialog.show(mHomeActivity, "", getActivity().getString(R.string.eva_loading));
        // The pick-up tab writes its data into the request model here, so this call must run
        // before the serialization below. If that tab was never created, the request is sent
        // without its data.
        if (pickUpFragment != null) {
            pickUpFragment.createPickUpEVAObject();
        }
        // The request model is shared on csaApplication, and each tab writes its part into it.
        String requestJson = new Gson().toJson(csaApplication.getEvaApplicationObject().getRequestAssignmentsModel());

        try {
            // Sends the request with the stored user name and password. Any exception thrown while
            // starting the call is only printed.
            evaManager.getEvaSubmissionResponse(getActivity(), csaApplication.getUserName(), csaApplication.getPassword(), requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success(Object result) {
        // The dialog is dismissed first, whatever the result, so it never outlives the call.
        if ((mProgressDialog != null) && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        if (result instanceof EVAResponseModel) {
            EVAResponseModel resp = (EVAResponseModel) result;
            // The response is stored even when it reports failure, so updateFailureCount and later
            // screens can read it.
            csaApplication.getEvaApplicationObject().setEvaResponseModel(resp);
            // On success the last office is saved, and for sell-from-location flows the last
            // location too. The user then moves to the confirmation screen with the same control
            // and provider ids.
            if (resp.IsSuccess) {
                EvaUiHelper.saveLastOfficeSubmitted(csaApplication,getActivity());
                if(csaApplication.isFromSellFromLocation()) {
                    EvaUiHelper.saveLastLocationSubmitted(csaApplication, getActivity());
                }
                AssignmentConfirmFragment dashboardFragment = new AssignmentConfirmFragment();
                Bundle bundle=new Bundle();
                bundle.putString("control_id",controlID);
                bundle.putInt("provider_id",provider_id);
                dashboardFragment.setArguments(bundle);
                mHomeActivity.changeFragmentWithOutAnimation(dashboardFragment, dashboardFragment.getClass().getSimpleName());
            } else {
                //Success false and Dup true: duplicate message screen.
                //Success false and error object present: error message screen.
                if (resp.IsDuplicate || resp.errorDetail != null) {
                    // A duplicate wins when both conditions hold: isError is false for a duplicate
                    // and true for an error detail. A failed response with neither shows nothing
                    // beyond the dismissed dialog.
                    AssignmentErrorFragment eval = new AssignmentErrorFragment();
                    Bundle eError = new Bundle();
                    if (resp.IsDuplicate) {
                        //display dup msg false is dup
                        eError.putBoolean("isError", false);
                    } else {
                        // display error msg true to display error
                        eError.putBoolean("isError", true);
                    }
                    eval.setArguments(eError);
                    chagneChildManager(eval);
                    // The failure count is copied whenever an error detail exists, even when the
                    // duplicate screen was shown.
                    if (resp.errorDetail != null) {
                        updateFailureCount();
                    }
                }
            }
        }
    }

    /**
     * Copies the server's FailureCount into the request model so the next serialized submission
     * carries it. It does nothing if the application object, the response or the request is
     * missing.
     */
    private void updateFailureCount() {
        if (csaApplication.getEvaApplicationObject() != null && csaApplication.getEvaApplicationObject().getEvaResponseModel() != null && csaApplication.getEvaApplicationObject().getRequestAssignmentsModel() != null) {
            csaApplication.getEvaApplicationObject().getRequestAssignmentsModel().FailureCount = csaApplication.getEvaApplicationObject().getEvaResponseModel().FailureCount;
        }
    }

    /**
     * Shows the child container over the form and hides the panel layout. The back stack entry
     * lets Back remove the child fragment, and changeCurrentView reverses the visibility change.
     */
    void chagneChildManager(Fragment fragment) {
        fragContainer.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setVisibility(View.GONE);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Restores the form view after a child screen. It does not pop the child back stack.
     */
    public void changeCurrentView() {
        fragContainer.setVisibility(View.GONE);
        slidingUpPanelLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void failure(String error) {
        if ((mProgressDialog != null) && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // Every failure shows the same timeout message, whatever the error text.
        CommonUtils.showDialog("", mHomeActivity.getString(R.string.eva_submit_timeout_error), getActivity());
    }


    /**
     * Describes one summary row: its layout id, pager position, title string and status icon. The
     * icon starts at -1 for every row created here.
     */
    public class SummaryInfoValue {
        public int summaryId;
        public int position;
        public int nameResId;
        public int statusIconId;

        public SummaryInfoValue(int position, int id, int summary, int status) {
            this.summaryId = id;
            this.position = position;
            this.nameResId = summary;
            this.statusIconId = status;
        }
    }

    /**
     * Pager adapter over the six tab fragments. It stores each created fragment in the outer
     * fragment's fields so other methods can reach it.
     */
    public class VehicleAssignmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private String[] tab_titles;
        // 6 tabs icons state to hold.
        private int[] icon_res_ids = new int[]{-1, -1, -1, -1, -1, -1};
        /**
         * The page count starts as the length of the tab_titles array and can be changed by
         * setCount.
         */
        private int mCount = 0;

        Context context;

        public VehicleAssignmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            tab_titles = context.getResources().getStringArray(R.array.tab_titles);
            mCount = tab_titles.length;
        }

        /**
         * Reuses the cached fragment for a position or creates it. Positions beyond 5 return null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    if (providerFragment == null)
                        providerFragment = new ProviderFragment();
                    f = providerFragment;
                    break;
                case 1:
                    if (sellerFragment == null) {
                        sellerFragment = new SellerFragment();
                    }
                    f = sellerFragment;
                    break;
                case 2:
                    if (ownerFragment == null) {
                        ownerFragment = new OwnerFragment();
                    }
                    f = ownerFragment;
                    break;
                case 3:
                    if (vehicleFragment == null) {
                        vehicleFragment = new VehicleFragment();
                    }
                    f = vehicleFragment;
                    break;
                case 4:
                    if (locationFragment == null) {
                        locationFragment = new LocationFragment();
                    }
                    f = locationFragment;
                    break;
                case 5:
                    if (pickUpFragment == null) {
                        pickUpFragment = new PickUpFragment();
                    }
                    f = pickUpFragment;
                    break;
            }
            return f;
        }

        /**
         * FragmentPagerAdapter may return a fragment the manager already holds, for example after
         * a restore, without calling getItem. The fields are therefore refreshed from whatever
         * instance it returns.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof ProviderFragment) {
                providerFragment = (ProviderFragment) item;
            } else if (item instanceof SellerFragment) {
                sellerFragment = (SellerFragment) item;
            } else if (item instanceof OwnerFragment) {
                ownerFragment = (OwnerFragment) item;
            } else if (item instanceof VehicleFragment) {
                vehicleFragment = (VehicleFragment) item;
            } else if (item instanceof LocationFragment) {
                locationFragment = (LocationFragment) item;
            } else if (item instanceof PickUpFragment) {
                pickUpFragment = (PickUpFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the titles array even when the count differs from
            // its length.
            return tab_titles[position % tab_titles.length];
        }

        @Override
        public int getIconResId(int index) {
            return icon_res_ids[index % icon_res_ids.length];
        }

        /**
         * Stores the tab's icon, redraws the indicator, mirrors the icon on the matching summary
         * row, then notifies the pager. tabIndex must be 0 to 5, or the array store throws.
         */
        public void setIconResID(int tabIndex, int resID) {
            icon_res_ids[tabIndex] = resID;
            if (titlePageIndicator != null) {
                titlePageIndicator.invalidate();
            }
            updateSummaryIcon(tabIndex, resID);
            notifyDataSetChanged();
        }

        /**
         * Only counts from 1 to 10 are accepted. Any other value is ignored.
         */
        public void setCount(int count) {
            if (count > 0 && count <= 10) {
                mCount = count;
                notifyDataSetChanged();
            }
        }
    }

}
