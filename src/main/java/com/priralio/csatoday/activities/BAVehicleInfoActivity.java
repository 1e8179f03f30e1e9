/*
 * Shows one of three detail sections for a single stock number: vehicle details, claim details, or
 * a bid history list grouped by auction date. onCreate reads the stock, branch and salvage IDs and
 * a mode value from the intent extras, then hides the other two sections. It then either sends one
 * request through BidApprovalManager or builds the bid history list from a parcel in the extras.
 * On success each reply is parsed with Gson and copied into the bound text views. The three
 * loaders share the tokenRetried flag, so after a 401 with a live SSO session each one reruns once
 * with a refreshed token.
 */
package com.priralio.csatoday.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.priralio.csatoday.Adapters.BidHistoryExpandableListAdapter;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.BidApprovalManager;
import com.priralio.csatoday.model.bidapproval.BAClaimInformation;
import com.priralio.csatoday.model.bidapproval.BAVehicleInformation;
import com.priralio.csatoday.model.bidapproval.BidActivityContainer;
import com.priralio.csatoday.model.bidapproval.BidActivityList;
import com.priralio.csatoday.model.bidapproval.BidHistory;
import com.priralio.csatoday.model.bidapproval.BidHistoryInfo;
import com.priralio.csatoday.model.bidapproval.BidHistoryRequestModel;
import com.priralio.csatoday.model.bidapproval.VehicleSummaryRequestModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.constants.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BAVehicleInfoActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any loader runs; every request in this class goes through it.
     */
    private BidApprovalManager bidApprovalManager;
    /** Set while a load rerun after a token refresh is under way; its reply clears it. */
    private boolean tokenRetried;

    //Variables
    int stockNumber, branchNumber, salvageId;
    /**
     * Stays 0 when the intent has no extras or no mode key, because Bundle.getInt returns 0 for a
     * missing key. Any value other than the vehicle and claim constants falls through to the bid
     * history branch in onCreate.
     */
    int FROM_WHICH_DETAIL_ACTIVITY = 0;
    /**
     * Filled from the extras only in bid history mode, then replaced by each parsed reply in
     * loadBidHistory.
     */
    BidHistoryInfo bidHistoryInfo;

    @BindView(R.id.lbl_stock_no)
    TextView lbl_stock_no;

    //Vehicle Information Details
    @BindView(R.id.txt_stock_id)
    TextView txt_stock_id;
    @BindView(R.id.txt_vin_no)
    TextView txt_vin_no;
    @BindView(R.id.txt_engine)
    TextView txt_engine;
    @BindView(R.id.txt_odometer)
    TextView txt_odometer;
    @BindView(R.id.txt_starts)
    TextView txt_starts;
    @BindView(R.id.txt_keys)
    TextView txt_keys;
    @BindView(R.id.txt_run_drive)
    TextView txt_run_drive;
    @BindView(R.id.txt_ecr)
    TextView txt_ecr;
    @BindView(R.id.txt_acv)
    TextView txt_acv;

    //Layouts
    @BindView(R.id.layout_claim_info)
    RelativeLayout layout_claim_info;
    @BindView(R.id.layout_vehicle_info)
    RelativeLayout layout_vehicle_info;
    @BindView(R.id.layout_bid_history_info)
    RelativeLayout layout_bid_history_info;

    //Claim Information
    @BindView(R.id.txt_provider_office)
    TextView txt_provider_office;
    @BindView(R.id.txt_claim)
    TextView txt_claim;
    @BindView(R.id.txt_policy)
    TextView txt_policy;
    @BindView(R.id.txt_date_of_loss)
    TextView txt_date_of_loss;
    @BindView(R.id.txt_loss_type)
    TextView txt_loss_type;
    @BindView(R.id.txt_title_type)
    TextView txt_title_type;
    @BindView(R.id.txt_provider_id)
    TextView txt_provider_id;
    @BindView(R.id.txt_adv_charges)
    TextView txt_adv_charges;
    @BindView(R.id.txt_owner_name)
    TextView txt_owner_name;

    //Bid History
    @BindView(R.id.expandableListView_bid_history)
    ExpandableListView expandableListView_bid_history;
    /**
     * Allocated with one entry per auction date when the list is built.
     */
    boolean[] auction_date_array;
    /**
     * Holds one container per auction date, in the order of bidHistoryInfo.bidHistory. A
     * container's index equals its group position in the expandable list, and both the expand
     * listener and loadBidHistory rely on that.
     */
    ArrayList<BidActivityContainer> bidActivityContainerArrayList = new ArrayList<>();
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        // Must follow setContentView, because binding looks up the views in the layout just
        // inflated; until it runs, every @BindView field is null.
        ButterKnife.bind(this);

        // Set up the tool bar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bidApprovalManager = new BidApprovalManager();

        // Runs before the branch below because the mode value and the IDs used by every request
        // come from the extras.
        initBundle();

        // Each branch shows exactly one of the three sections and sets the matching title before
        // loading its data.
        if (FROM_WHICH_DETAIL_ACTIVITY == Constants.VEHICLE_INFO_DETAIL) {
            layout_claim_info.setVisibility(View.GONE);
            layout_bid_history_info.setVisibility(View.GONE);
            layout_vehicle_info.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Vehicle Information");
            loadVehicleInformation();
        } else if (FROM_WHICH_DETAIL_ACTIVITY == Constants.CLAIM_INFO_DETAIL) {
            layout_vehicle_info.setVisibility(View.GONE);
            layout_bid_history_info.setVisibility(View.GONE);
            layout_claim_info.setVisibility(View.VISIBLE);

            getSupportActionBar().setTitle("Claim Information");
            loadClaimInformation();

        } else {
            layout_claim_info.setVisibility(View.GONE);
            layout_vehicle_info.setVisibility(View.GONE);
            layout_bid_history_info.setVisibility(View.VISIBLE);

            getSupportActionBar().setTitle("Bid History");
            // The stock label comes from the extra alone, and the first group's rows come from the
            // parcel, so this branch sends no request up front.
            updateBidHistoryUI();
            updateExpandableListView();
        }
    }

    //Attach the bid history rows to the expandableListView
    private void updateExpandableListView() {
        // Keeps drags inside the list while it sits in a scrolling parent. On ACTION_DOWN the
        // parent is told not to intercept touches, and on ACTION_UP it may intercept again. The
        // event is then passed to the list itself, and true is returned so no other handler
        // receives it.
        expandableListView_bid_history.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Rows are fetched lazily: expanding a group whose container is not marked downloaded
        // starts a request for that auction date. For example, with three auction dates, expanding
        // group 2 calls loadBidHistory(2, container). After a matching reply marks that container
        // downloaded, later expansions of group 2 send nothing.
        expandableListView_bid_history.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                BidActivityContainer bidActivityContainer = bidActivityContainerArrayList.get(groupPosition);
                if (!bidActivityContainer.isBidActivityDownloaded) {
                    loadBidHistory(groupPosition, bidActivityContainer);
                }
            }
        });

        expandableListView_bid_history.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        ArrayList<BidActivityList> bidActivityListArrayList = bidHistoryInfo.bidActivityLists;

        // initialize the boolean array
        auction_date_array = new boolean[bidHistoryInfo.bidHistory.size()];

        // Only index 0 receives the activity rows carried in the parcel and is marked downloaded.
        // The others start with no rows and get the parcel's message, so the adapter has text to
        // show until their rows load. isBidActivityAvailable is the same for every group, since it
        // only checks whether the parcel carried any rows.
        for (int i = 0; i < bidHistoryInfo.bidHistory.size(); i++) {
            BidHistory bidHistory = bidHistoryInfo.bidHistory.get(i);
            BidActivityContainer bidActivityContainer = new BidActivityContainer();
            bidActivityContainer.auctionDate = bidHistory.AuctionDate;
            bidActivityContainer.BidAmount = bidHistory.BidAmount;
            bidActivityContainer.isBidActivityAvailable = bidHistoryInfo.bidActivityLists != null;
            if (i == 0) {
                // set the data
                bidActivityContainer.bidActivityListArrayList = bidHistoryInfo.bidActivityLists;
                bidActivityContainer.isBidActivityDownloaded = true;
            } else {
                bidActivityContainer.bidActivityListArrayList = null;
            }
            // Index 0 also takes the message when the parcel carried no rows.
            if (bidActivityContainer.bidActivityListArrayList == null) {
                bidActivityContainer.BidHistroyMessage = bidHistoryInfo.BidHistoryMessage;
            }
            bidActivityContainerArrayList.add(bidActivityContainer);
        }
        BidHistoryExpandableListAdapter adapter = new BidHistoryExpandableListAdapter(BAVehicleInfoActivity.this, bidActivityContainerArrayList);
        expandableListView_bid_history.setAdapter(adapter);
        expandableListView_bid_history.setGroupIndicator(null);
        expandableListView_bid_history.setChildIndicator(null);
        expandableListView_bid_history.setChildDivider(getResources().getDrawable(R.color.bid_history_bg_color));
        expandableListView_bid_history.setDivider(getResources().getDrawable(R.color.csa_gray));
        expandableListView_bid_history.setDividerHeight(2);
        // Expanding group 0 fires the expand listener set above, but that container is already
        // marked downloaded, so no request is sent.
        expandableListView_bid_history.expandGroup(0);

    }

    /**
     * Fetches the activity rows for one auction date. On a matching reply it stores them in the
     * container at grouppostion and rebuilds the list. The progress bar is shown before the
     * request and hidden in both callbacks.
     */
    private void loadBidHistory(final int grouppostion, final BidActivityContainer bidActivityContainer) {

        try {
            progressBar.setVisibility(View.VISIBLE);
            // The authorization header is read again on every call, so a rerun after a token
            // refresh sends the new token. An UnsupportedEncodingException from building the
            // request is only printed.
            bidApprovalManager.getBidHistoryInformation(getApplicationContext(), createBidHistoryJSONRequest(bidActivityContainer), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Any successful reply clears the flag, so a later 401 on this screen may
                    // again trigger one refresh.
                    tokenRetried = false;
                    Gson gson = new Gson();
                    String jsonResonsePayload = new String(responseBody);

                    // The shared bidHistoryInfo field is replaced by this reply, which holds the
                    // rows for the requested auction date.
                    bidHistoryInfo = gson.fromJson(jsonResonsePayload, BidHistoryInfo.class);
                    progressBar.setVisibility(View.GONE);

                    // The reply's bid history is searched for the requested auction date, ignoring
                    // case, and only a match updates the group. With no match the container stays
                    // not downloaded, so the next expansion of that group sends the request again.
                    for (BidHistory bidHistory : bidHistoryInfo.bidHistory) {
                        if (bidActivityContainer.auctionDate.equalsIgnoreCase(bidHistory.AuctionDate)) {

                            bidActivityContainerArrayList.get(grouppostion).bidActivityListArrayList = bidHistoryInfo.bidActivityLists;
                            bidActivityContainerArrayList.get(grouppostion).isBidActivityDownloaded = true;
                            bidActivityContainerArrayList.get(grouppostion).BidHistroyMessage = bidHistoryInfo.BidHistoryMessage;

                            // A new adapter is built over the same list, and a newly set adapter
                            // starts with no groups expanded, so group 0 and the loaded group are
                            // expanded again. Expanding grouppostion fires the expand listener,
                            // which sends nothing now that the container is marked downloaded.
                            BidHistoryExpandableListAdapter adapter = new BidHistoryExpandableListAdapter(BAVehicleInfoActivity.this, bidActivityContainerArrayList);
                            expandableListView_bid_history.setAdapter(adapter);
                            // expand the first group and the one just loaded
                            expandableListView_bid_history.expandGroup(0);
                            expandableListView_bid_history.expandGroup(grouppostion);
                            break;
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // On a first 401 with a live SSO session, the token is refreshed and the same
                    // load runs again once. The retry builds a new authorization header and shows
                    // the progress bar again. If the refresh fails, nothing further happens.
                    if (statusCode == 401 && !tokenRetried && SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String authToken, String loginToken) {
                                // The flag is set before the rerun. A second 401 from that rerun
                                // then takes the else branch, clears the flag and ends the cycle
                                // instead of refreshing again.
                                tokenRetried = true;
                                try {
                                    loadBidHistory(grouppostion, bidActivityContainer);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String errorMsg, int statusCode) {

                            }
                        });
                    } else {
                        // Any other failure, or a 401 on the rerun, resets the flag so the next
                        // load may refresh once.
                        tokenRetried = false;
                    }
                    progressBar.setVisibility(View.GONE);

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the bid history request for one auction date with Gson. UserId comes from the
     * stored remembered username and is an empty string when none is stored. ClientApplicationId
     * is set to 0 and RealTime to true.
     */
    private String createBidHistoryJSONRequest(BidActivityContainer bidActivityContainer) {
        Gson gson = new Gson();
        //Get UN and construct the data that will be send to the service
        BidHistoryRequestModel bidHistoryRequestModel = new BidHistoryRequestModel();
        bidHistoryRequestModel.UserId = getApplication().getSharedPreferences("prefrences", MODE_PRIVATE).getString("remember_username", "");
        bidHistoryRequestModel.BranchNumber = branchNumber;
        bidHistoryRequestModel.SalvageId = salvageId;
        bidHistoryRequestModel.ClientApplicationId = 0;
        bidHistoryRequestModel.StockNumber = stockNumber;
        bidHistoryRequestModel.AuctionDate = bidActivityContainer.auctionDate;
        bidHistoryRequestModel.RealTime = true;

        return gson.toJson(bidHistoryRequestModel);
    }

    private void updateBidHistoryUI() {
        lbl_stock_no.setText("Stock: " + stockNumber);
    }

    /**
     * Follows the same request, parse and single-retry pattern as loadBidHistory, but for the
     * claim section. The reply is parsed as BAClaimInformation and shown by
     * updateClaimInfoDetailsUI.
     */
    private void loadClaimInformation() {

        progressBar.setVisibility(View.VISIBLE);
        try {
            // Uses the same request body as loadVehicleInformation; only the manager method
            // differs.
            bidApprovalManager.getClaimInformation(getApplicationContext(), createVehicleInfoJSONRequest(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    progressBar.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    String jsonResonsePayload = new String(responseBody);

                    BAClaimInformation bidClaimInformation = gson.fromJson(jsonResonsePayload, BAClaimInformation.class);
                    updateClaimInfoDetailsUI(bidClaimInformation);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (statusCode == 401 && !tokenRetried && SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String authToken, String loginToken) {
                                tokenRetried = true;
                                try {
                                    loadClaimInformation();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String errorMsg, int statusCode) {

                            }
                        });
                    } else {
                        tokenRetried = false;
                    }
                    progressBar.setVisibility(View.GONE);

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void updateClaimInfoDetailsUI(BAClaimInformation bidClaimInformation) {
        //Update the claim information details here
        lbl_stock_no.setText("Stock: " + stockNumber);

        //Claim Information
        txt_provider_office.setText(bidClaimInformation.SalvageProviderName);

        // An empty claim number is shown as N/A, while the other claim fields are shown as
        // received.
        if (bidClaimInformation.ClaimNumber.equalsIgnoreCase("")) {
            txt_claim.setText("N/A");
        } else {
            txt_claim.setText(bidClaimInformation.ClaimNumber);
        }

        txt_policy.setText(bidClaimInformation.PolicyNumber);
        txt_date_of_loss.setText(bidClaimInformation.DateOfLoss);
        txt_loss_type.setText(bidClaimInformation.LossType);
        txt_title_type.setText(bidClaimInformation.TitleType);
        txt_provider_id.setText(bidClaimInformation.SalvageProviderId);

        // Cuts the value at the first dot, so the charges show as a whole number without rounding.
        // For example, 245.90 has its dot at index 3, and substring(0, 3) gives 245. A value with
        // no dot is left unchanged.
        if (bidClaimInformation.AdvanceChargesTotalAmount.indexOf('.') != -1) {
            bidClaimInformation.AdvanceChargesTotalAmount = bidClaimInformation.AdvanceChargesTotalAmount.substring(0, bidClaimInformation.AdvanceChargesTotalAmount.indexOf('.'));
        }

        txt_adv_charges.setText(bidClaimInformation.AdvanceChargesTotalAmount);
        txt_owner_name.setText(bidClaimInformation.OwnerName);
    }

    /**
     * Loads the vehicle section: the reply is parsed as BAVehicleInformation and shown by
     * updateVehicleInfoDetailsUI, with the same single retry after a token refresh as the other
     * loaders.
     */
    private void loadVehicleInformation() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            bidApprovalManager.getVehicleInformation(getApplicationContext(), createVehicleInfoJSONRequest(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    progressBar.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    String jsonResonsePayload = new String(responseBody);

                    BAVehicleInformation bidVehicleInformation = gson.fromJson(jsonResonsePayload, BAVehicleInformation.class);
                    updateVehicleInfoDetailsUI(bidVehicleInformation);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (statusCode == 401 && !tokenRetried && SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String authToken, String loginToken) {
                                tokenRetried = true;
                                try {
                                    loadVehicleInformation();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String errorMsg, int statusCode) {

                            }
                        });
                    } else {
                        tokenRetried = false;
                    }
                    progressBar.setVisibility(View.GONE);

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void updateVehicleInfoDetailsUI(BAVehicleInformation bidVehicleInformation) {

        //Update the vehicle information details here
        lbl_stock_no.setText("Stock: " + stockNumber);
        // txt_stock_id shows the StockNumber from the reply, while lbl_stock_no above uses the
        // number from the intent extras.
        txt_stock_id.setText(bidVehicleInformation.StockNumber);
        txt_vin_no.setText(bidVehicleInformation.Vin);
        txt_engine.setText(bidVehicleInformation.EngineInformation);
        txt_odometer.setText(bidVehicleInformation.Odometer);
        txt_starts.setText(bidVehicleInformation.CarStarts);
        txt_keys.setText(bidVehicleInformation.KeysInd);
        txt_run_drive.setText(bidVehicleInformation.RunandDriveInd);

        // Ecr and Acv are cut at the first dot in the same way as the claim charges, so 1500.75
        // becomes 1500. The model object is also changed.
        if (bidVehicleInformation.Ecr.indexOf('.') != -1) {
            bidVehicleInformation.Ecr = bidVehicleInformation.Ecr.substring(0, bidVehicleInformation.Ecr.indexOf('.'));
        }

        txt_ecr.setText(bidVehicleInformation.Ecr);

        if (bidVehicleInformation.Acv.indexOf('.') != -1) {
            bidVehicleInformation.Acv = bidVehicleInformation.Acv.substring(0, bidVehicleInformation.Acv.indexOf('.'));
        }
        txt_acv.setText(bidVehicleInformation.Acv);

    }

    /**
     * Request body for both the vehicle and the claim requests. It carries the same IDs and
     * username as the bid history request, but no AuctionDate or RealTime.
     */
    private String createVehicleInfoJSONRequest() {
        Gson gson = new Gson();
        //Get UN and construct the data that will be send to the service
        VehicleSummaryRequestModel vehicleSummaryRequestModel = new VehicleSummaryRequestModel();
        vehicleSummaryRequestModel.UserId = getApplication().getSharedPreferences("prefrences", MODE_PRIVATE).getString("remember_username", "");
        vehicleSummaryRequestModel.BranchNumber = branchNumber;
        vehicleSummaryRequestModel.SalvageId = salvageId;
        vehicleSummaryRequestModel.ClientApplicationId = 0;
        vehicleSummaryRequestModel.StockNumber = stockNumber;

        return gson.toJson(vehicleSummaryRequestModel);
    }

    /**
     * Reads the IDs and the mode from the launching intent. getInt yields 0 for any missing key,
     * and with no extras at all every value keeps its default of 0. The bid history parcel is read
     * only in bid history mode, so bidHistoryInfo stays null in the other two modes.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            stockNumber = extras.getInt("stock_number");
            branchNumber = extras.getInt("branch_number");
            salvageId = extras.getInt("salvage_id");

            FROM_WHICH_DETAIL_ACTIVITY = extras.getInt(Constants.FROM_WHICH_DETAIL_ACTIVITY);

            if (FROM_WHICH_DETAIL_ACTIVITY == Constants.BID_HISTORY_INFO_DETAIL) {
                bidHistoryInfo = extras.getParcelable("bid_history_info");
            }
        }
    }

    /**
     * The toolbar's Up arrow acts like the back button, and returning true reports the navigation
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The home item is handled the same way as Up; any other item returns false, reporting it
        // as unhandled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
