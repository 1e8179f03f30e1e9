/*
 * Shows one branch's vehicles that have pending offers, and opens a stock detail screen for a
 * tapped row. onCreate binds the views, reads the branch name and number from the intent extras,
 * then calls loadVehiclePendingList. That method posts a JSON request, built from the saved user
 * id and the branch number, through BidApprovalManager. Gson parses a successful reply into
 * VehiclePendingInfo objects, the header shows the branch name with the count, and a new
 * VehiclePendingListAdapter formats each row's bids and ACV. A local "vehicle_list_update"
 * broadcast reloads the list while the activity exists, and a 401 reply can lead to a token
 * refresh and one more load.
 */
package com.priralio.csatoday.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.BidApprovalManager;
import com.priralio.csatoday.model.bidapproval.BranchRequestModel;
import com.priralio.csatoday.model.bidapproval.VehiclePendingInfo;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * It displays the Vehicles which are in the Pending Offers List
 *
 */
public class BAVehiclePendingListActivity extends AppCompatActivity {

    /**
     * Header text, set after each successful load to the branch name plus the vehicle count.
     */
    TextView branchName;

    RecyclerView vehiclePendingList;

    ProgressBar progressBar;

    /**
     * Filled from the intent extras by initBundle; the name labels the header and the number goes
     * into the request.
     */
    String mBranchName;

    int mBranchNumber;

    /**
     * Replaced by each successful load; the adapter keeps a reference to this same list object.
     */
    ArrayList<VehiclePendingInfo> vehiclePendingInfoList;

    VehiclePendingListAdapter pendingListAdapter;

    ActionBar actionBar;

    private BidApprovalManager bidApprovalManager;
    /** Set while a load rerun after a token refresh is under way; its reply clears it. */
    private boolean tokenRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_vehicle);
        // Binding must come before vehiclePendingList and progressBar are used below, because the
        // binder is what fills those fields.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (null != actionBar)
            actionBar.setDisplayHomeAsUpEnabled(true);
        bidApprovalManager = new BidApprovalManager();

        vehiclePendingList.setLayoutManager(new LinearLayoutManager(this));

        // initBundle has to run before the first load, because the request reads mBranchNumber and
        // the header reads mBranchName.
        initBundle();

        loadVehiclePendingList();

        // The receiver is registered after the first load and removed in onDestroy, so
        // broadcast-driven reloads happen only while this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                vehicle_list_update, new IntentFilter("vehicle_list_update"));
    }

    BroadcastReceiver vehicle_list_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("in Boardcast  ", "vehicle_list_update");
            // The filter already limits delivery to this action; any matching broadcast reruns the
            // whole load and rebuilds the adapter.
            if (action.equalsIgnoreCase("vehicle_list_update")) {
                loadVehiclePendingList();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vehicle_list_update);
    }

    /**
     * loads the pending vehicle list from server by calling the API with json which contains user details
     */
    private void loadVehiclePendingList() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            bidApprovalManager.getVehiclePendingListFromBranch(getApplicationContext(), createVehiclePendingJSONRequest(), CommonUtils.getBidApprovalAuthorization(BAVehiclePendingListActivity.this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // Clearing the flag here lets a later 401 start a fresh refresh, since the
                    // flag only guards the single reload that follows a refresh.
                    tokenRetried = false;
                    progressBar.setVisibility(View.GONE);
                    String responseStr = new String(response);

                    setVehiclePendingListToAdapter(responseStr);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    // On a first 401 with a live SSO session, the token is refreshed and the whole
                    // load runs again once. Any other failure leaves the current list unchanged.
                    if (statusCode == 401 && !tokenRetried && SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String accessToken, String idToken) {
                                // The flag is set before reloading, so if the reload also gets a
                                // 401 the else branch runs instead of another refresh. This limits
                                // each failed load to one retry.
                                tokenRetried = true;
                                try {
                                    loadVehiclePendingList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error, int errorCode) {

                            }
                        });
                    } else {
                        tokenRetried = false;
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * parsing the webservice response and setting the response to a vehicle pending list Arraylist
     *
     * @param responseStr is webservice response string.
     */
    private void setVehiclePendingListToAdapter(String responseStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<VehiclePendingInfo>>() {
        }.getType();
        vehiclePendingInfoList = gson.fromJson(responseStr, type);
        int vehiclesSize = vehiclePendingInfoList.size();
        // For example, a branch named North with three vehicles shows "North (3)". A null name
        // prints as "null (3)".
        branchName.setText(mBranchName + " (" + vehiclesSize + ")");
        pendingListAdapter = new VehiclePendingListAdapter(vehiclePendingInfoList);
        vehiclePendingList.setAdapter(pendingListAdapter);
    }

    /**
     * Creating JSON Request to pass to server to get the Vehicle pending List
     *
     * @return JSON string.
     */
    private String createVehiclePendingJSONRequest() {
        Gson gson = new Gson();
        BranchRequestModel branchRequestModel = new BranchRequestModel();
        // The user id comes from the value saved under "remember_username", and an empty string is
        // sent if none was saved. The other request fields are fixed: provider 0, second-offer
        // stocks 0 and status "All".
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        branchRequestModel.UserId = userId;
        branchRequestModel.BranchNumber = mBranchNumber;
        branchRequestModel.SalvageProviderId = 0;
        branchRequestModel.Show2NdOfferStocks = 0;
        branchRequestModel.Status = "All";
        String jsonData = gson.toJson(branchRequestModel); //convert the request model to json
        return jsonData;
    }


    /**
     * Initialize bundle for getting the branch name and branch number from the intent extras
     */
    private void initBundle() {
        // Bundle.getInt returns 0 when "branch_number" is absent, and that 0 is then sent as the
        // branch number.
        Bundle intent = getIntent().getExtras();

        if (intent != null) {
            mBranchName = intent.getString("branch_name");
            mBranchNumber = intent.getInt("branch_number");
        }
    }

    /**
     * This method is automatically called if the home (up arrow) on the ActionBar is pressed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        switch (item.getItemId()) {
            case android.R.id.home:
                //handle the home button click.
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * it shows the list of pending vehicles to the RecyclerView
     */
    public class VehiclePendingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<VehiclePendingInfo> pendingInfosList;

        public VehiclePendingListAdapter(ArrayList<VehiclePendingInfo> pendingInfosList) {
            this.pendingInfosList = pendingInfosList;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_pending_row_layout, parent, false);
            return new VHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VHolder) {
                final VHolder vholder = (VHolder) holder;
                // The row title joins year, make and model with single spaces; a null part prints
                // as the text null.
                vholder.txt_ymm.setText(pendingInfosList.get(position).Year + " " + pendingInfosList.get(position).Make + " " + pendingInfosList.get(position).Model);

                // This is computed before the null checks below because getCalculatedACVAmount
                // handles a null bid and a null ACV itself. The same value feeds the high-bid
                // label and is passed to the detail screen on click.
                BigDecimal acvCalculatedValue = getCalculatedACVAmount(pendingInfosList.get(position).BidAmount, pendingInfosList.get(position).AcvAmount);

                String vCalcValue = String.valueOf(acvCalculatedValue);

                String finalCalcValue = " " + "(" + acvCalculatedValue + "% of ACV)";
                // BigDecimal.valueOf(double) prints zero as "0.0", so this matches exactly when
                // the percent came out 0, which includes a missing or zero ACV. The label then
                // reads "(N/A)" instead of "(0.0% of ACV)".
                if (vCalcValue.equalsIgnoreCase("0.0")) {
                    finalCalcValue = " " + "(N/A)";
                }

                if (pendingInfosList.get(position).BidAmount != null) {
                    // For example, bid "1234" with ACV "5000" shows "High Bid $1,234 (24.7% of
                    // ACV)".
                    vholder.txt_high_bid.setText("High Bid " + formatDollar(pendingInfosList.get(position).BidAmount) + finalCalcValue);
                } else {
                    vholder.txt_high_bid.setText("High Bid " + formatDollar(String.valueOf(0)) + finalCalcValue);
                }

                if (pendingInfosList.get(position).MinimumBid != null) {
                    if (!pendingInfosList.get(position).MinimumBid.equals("0")) {
                        try {
                            // Only whole numbers get dollar formatting: "1500" shows "Min Bid
                            // $1,500", while "1500.50" fails parseInt and is shown as raw text.
                            Integer bidVlaue = Integer.parseInt(pendingInfosList.get(position).MinimumBid);
                            vholder.txt_min_bid.setText("Min Bid " + formatDollar(String.valueOf(bidVlaue)));
                        } catch (Exception e) {
                            vholder.txt_min_bid.setText("Min Bid " + pendingInfosList.get(position).MinimumBid);
                        }
                    } else {
                        vholder.txt_min_bid.setText("Min Bid " + "N/A");
                    }
                } else {
                    vholder.txt_min_bid.setText("Min Bid " + "N/A");
                }

                if (pendingInfosList.get(position).AuctionItemNumber != null) {
                    // Visibility is set in both branches because row views are recycled: a row
                    // hidden for a missing item number must be shown again when it is reused for
                    // an item that has one.
                    vholder.vehicle_item.setVisibility(View.VISIBLE);
                    vholder.vehicle_item.setText(pendingInfosList.get(position).AuctionItemNumber);
                } else {
                    vholder.vehicle_item.setVisibility(View.GONE);
                }


                if (pendingInfosList.get(position).AcvAmount != null) {
                    vholder.acv_amount.setText("ACV " + formatDollar(pendingInfosList.get(position).AcvAmount));
                } else {
                    // A missing ACV shows "$0" directly, because formatDollar would throw from
                    // parseDouble on null.
                    vholder.acv_amount.setText("ACV " + "$0");
                }


                vholder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures the position and percent from bind time. The
                        // detail screen gets the row's stock, salvage and branch identifiers, its
                        // ACV string, the computed percent and the digital negotiation flag.
                        Intent intent = new Intent(getApplication(), BAStockDetailActivity.class);
                        intent.putExtra("stock_number", pendingInfosList.get(position).StockNumber);
                        intent.putExtra("salvage_id", pendingInfosList.get(position).SalvageId);
                        intent.putExtra("branch_number", pendingInfosList.get(position).BranchNumber);
                        intent.putExtra("acv_amount", pendingInfosList.get(position).AcvAmount);
                        intent.putExtra("high_bid_acv_amount", acvCalculatedValue);
                        intent.putExtra("digital_negotiation", pendingInfosList.get(position).DigitalNegotiation);
                        startActivity(intent);
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            return pendingInfosList.size();
        }

        /**
         * Looks up the five row text views once per inflated row, so each later bind only sets
         * their text.
         */
        class VHolder extends RecyclerView.ViewHolder {
            View mView;
            TextView txt_ymm, txt_high_bid, txt_min_bid, vehicle_item, acv_amount;

            public VHolder(View mView) {
                super(mView);
                this.mView = mView;
                txt_ymm = (TextView) mView.findViewById(R.id.txt_ymm);
                txt_high_bid = (TextView) mView.findViewById(R.id.lbl_high_bid);
                txt_min_bid = (TextView) mView.findViewById(R.id.lbl_min_bid);
                vehicle_item = (TextView) mView.findViewById(R.id.lbl_vehicle_item);
                acv_amount = (TextView) mView.findViewById(R.id.lbl_acv_amount);
            }
        }
    }

    /**
     * Returns the high bid as a percent of ACV, rounded to one decimal. Example: 1234 / 5000 gives
     * 24.68, which rounds to 24.7. A missing bid counts as 0, and a missing ACV gives 0. A zero
     * ACV also gives 0.
     * Non-numeric strings throw from parseDouble.
     */
    private BigDecimal getCalculatedACVAmount(String bidAmountHigh, String acvAmount) {

        // a missing high bid counts as 0
        Double bidAmountValue = bidAmountHigh != null ? Double.parseDouble(bidAmountHigh) : 0.0;
        double highBidACVAmount = 0;
        if (acvAmount != null) {
            double acv = Double.parseDouble(acvAmount);
            if (acv != 0) {
                highBidACVAmount = ((bidAmountValue / acv) * 100.0);
            }
        }
        // new BigDecimal(double) keeps the exact binary value of the double. HALF_EVEN then rounds
        // it to one decimal, so an exact tie such as 12.25 goes to 12.2.
        BigDecimal k = new BigDecimal(highBidACVAmount);
        BigDecimal r = k.setScale(1, RoundingMode.HALF_EVEN);
        // setScale(2) only appends a zero (24.7 becomes 24.70), and roundTwoDecimals trims it back
        // through text. BigDecimal.valueOf then gives a value that prints as "24.7", as "50.0" for
        // a whole percent, and as "0.0" for zero.
        return BigDecimal.valueOf(roundTwoDecimals(r.setScale(2)));
    }

    private String formatDollar(String dollarAmount) {
        // The integer-only pattern rounds away fractions (half-even by default), and grouping uses
        // the device locale's separator. For example, "12345.6" becomes "$12,346" in a US locale.
        Double afterDecimal = Double.parseDouble(dollarAmount);
        DecimalFormat formatter = new DecimalFormat("#,###");
        String final_String = "$" + (formatter.format(afterDecimal));
        return final_String;
    }

    double roundTwoDecimals(BigDecimal d) {
        // Locale.US fixes '.' as the decimal point, so Double.valueOf can parse the text back on
        // any device locale; the "#.##" pattern drops trailing zeros.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }


}
