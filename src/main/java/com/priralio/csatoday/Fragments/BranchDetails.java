/*
 * Shows the details of one branch location, fetched from the server when the view is created.
 * onViewCreated reads the branch id from the arguments, shows a progress dialog and asks
 * WebCallManager for the detail with the application's user name and password. The answer comes
 * back through success or failure, which both dismiss the dialog. success stores a
 * BranchDetailsEntity, and fillBranchDetails writes it into the ButterKnife-bound views, joins the
 * upcoming auctions and fills the two weekly hours grids through loadWeekView and getTxtViewId.
 */
package com.priralio.csatoday.Fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.BranchLocation.BranchDetailsEntity;

import java.util.Calendar;
import java.util.Locale;

/**
 * This class is used to Show Branch Details Information.
 */
public class BranchDetails extends AbstractFragment implements WebCallManager.ResultStatus {


    /**
     * The simple class name, also returned as the screen name.
     */
    private static final String TAG = BranchDetails.class.getSimpleName();

    TextView branchName;

    NetworkImageView branchImage;

    TextView address;

    TextView cityState;

    TextView phoneNumber;

    TextView faxNumber;

    TextView managerNameEmail;

    TextView auctionDateTime;

    TextView onsitePreview;

    TextView additionInfo;

    TextView upcomingAuction;

    /**
     * Null until success stores a result, and every fill method reads it, so none of them may run
     * before success.
     */
    BranchDetailsEntity detailsEntity;

    WebCallManager webManager;

    /**
     * Shown before the request and dismissed in success or failure.
     */
    ProgressDialog mProgressDialog;

    /**
     * Kept on the fragment so that a later onCreateView returns the same inflated view, with its
     * earlier contents, instead of inflating again.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.frag_branch_detail, container, false);

        }

        // Runs on every onCreateView, so the fields are written again from rootView each time; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The caller must supply arguments with the "selected_branch" key; the id is passed on to
        // the request unchanged.
        String branchLocation_id = getArguments().getString("selected_branch");

        webManager = new WebCallManager(this);
        // The dialog goes up before the request starts, so a callback that arrives quickly still
        // finds a dialog to dismiss.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading");
        webManager.getBranchLocationDetail(getActivity(),
                branchLocation_id, csaApplication.getUserName(), csaApplication.getPassword());

    }

    /**
     * To fill the branch Details on screen.
     */
    private void fillBranchDetails() {

        //Branch Image.
        branchImage.setErrorImageResId(R.drawable.thumbnail_no_image_branch);
        // Default and error images are set before the URL, so the placeholder shows while loading
        // and also when the URL fails.
        branchImage.setDefaultImageResId(R.drawable.thumbnail_no_image_branch);
        // The image URL comes from the fragment arguments, not from the fetched entity.
        branchImage.setImageUrl(getArguments().getString("branch_image"), CSATodayApplication.mImageLoader);

        //Branch Name.
        branchName.setText(detailsEntity.br_name);

        //Branch Address.
        address.setText(detailsEntity.br_street_address);
        cityState.setText(detailsEntity.br_city_state_zip);

        //Branch Contact Info.
        phoneNumber.setText(getString(R.string.lbl_phone_number, detailsEntity.br_phone));
        faxNumber.setText(getString(R.string.lbl_fax_number, detailsEntity.br_fax));
        managerNameEmail.setText(getString(R.string.lbl_manager_name_email,
                detailsEntity.br_mgr_name, detailsEntity.br_mgr_email));

        //Branch Office and Yard Hours.
        loadWeekView(getView(), R.id.office_hours);
        loadWeekView(getView(), R.id.yard_hour);

        //Branch Floor and Auction Info.
        setUpcomingAuction();
        auctionDateTime.setText(detailsEntity.br_auction_schedule);
        onsitePreview.setText(detailsEntity.br_onsite_preview);
        additionInfo.setText(detailsEntity.br_additional_info);

    }

    private void setUpcomingAuction() {

        // Joins the auctions with newlines, with none after the last one: ["A","B","C"] gives
        // "A\nB\nC", and an empty list gives empty text.
        StringBuffer msg = new StringBuffer();

        for (int i = 0; i < detailsEntity.br_upcoming_auctions.size(); i++) {

            msg.append(detailsEntity.br_upcoming_auctions.get(i));

            if (i != detailsEntity.br_upcoming_auctions.size() - 1) {

                msg.append("\n");
            }
        }

        upcomingAuction.setText(msg.toString());

    }

    /**
     * Calls getTxtViewId once for each day from Sunday as 0 to Saturday as 6. These indices match
     * Calendar.DAY_OF_WEEK minus one, which is what lets today's cells be highlighted.
     */
    public void loadWeekView(View rootView, int layoutId) {

        GridLayout sunGrdLayout = (GridLayout) rootView.findViewById(layoutId);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_sun), 0);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_mon), 1);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_tue), 2);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_wed), 3);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_thu), 4);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_fri), 5);

        getTxtViewId(sunGrdLayout, null, null, getString(R.string.lbl_sat), 6);

    }


    /**
     * Finds the key and value TextViews for one day by building id names from the day's label. The
     * lookup searches only inside the given grid, so both grids can reuse the same id names. The
     * two TextView parameters are overwritten before use, so callers pass null. The label text is
     * part of the id name, so the layout's ids must match the string resource values.
     */
    public void getTxtViewId(GridLayout sunGrdLayout, TextView sunKeyTxtView, TextView sunValueTxtView, String key,
                             int day) {

        int _txtKeyId;

        int _txtValueId;

        _txtKeyId = getResources().getIdentifier("key_" + key, "id",
                getActivity().getPackageName());

        _txtValueId = getResources().getIdentifier("value_" + key, "id",
                getActivity().getPackageName());

        sunKeyTxtView = (TextView) sunGrdLayout.findViewById(_txtKeyId);

        sunValueTxtView = (TextView) sunGrdLayout.findViewById(_txtValueId);

        // Calendar gives 1 for Sunday through 7 for Saturday. On a Wednesday, 4 - 1 = 3 matches
        // day 3, and only that day's key and value cells get the white-on-selection style.
        int dayOfWeek = Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek - 1 == day) {

            sunKeyTxtView.setBackgroundResource(R.drawable.week_selection_background);

            sunKeyTxtView.setTextColor(Color.WHITE);

            sunValueTxtView.setBackgroundResource(R.drawable.week_selection_background);

            sunValueTxtView.setTextColor(Color.WHITE);

        }


        // Only the first entry of the hours list is read, and an empty list makes get(0) throw.
        BranchDetailsEntity.OfficeYardhours officeYardhours = detailsEntity.br_office_yard_hours.get(0);

        // Both grids receive the same text: the Yard value, then the timezone on a second line.
        if (sunGrdLayout.getId() == R.id.office_hours) {

            sunValueTxtView.setText(officeYardhours.Yard + "\n" + officeYardhours.timezone);

        } else {

            sunValueTxtView.setText(officeYardhours.Yard + "\n" + officeYardhours.timezone);
        }

    }

    @Override
    public String getScreenName() {
        // Returns the simple class name as the screen name.
        return TAG;
    }

    @Override
    public void success(Object obj) {

        // The dialog may be null or already dismissed, so it is closed only when it is still
        // showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }

        // Results of any other type are ignored after the dialog closes, and the views stay empty.
        if (obj instanceof BranchDetailsEntity) {

            this.detailsEntity = (BranchDetailsEntity) obj;

            fillBranchDetails();

        }

    }

    @Override
    public void failure(String msg) {

        // Failure only closes the dialog; the message is not shown and the views keep their layout
        // defaults.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }

    }
}
