/*
 * Shows one auction stock's bid summary and lets the user sell it, rerun it, send a buy-now amount
 * or send a counter bid. onCreate reads the stock, branch and salvage ids from the intent, and
 * loadStockSummaryInfo then fetches the summary. That reply fills the screen through
 * updateStockDetailUI and only then starts the image, bid-history and, unless enhanced market
 * value is on, market-value requests, which rely on the auction date it stores. The action dialogs
 * read values the summary left in fields, such as minimumBidAmount, mHighBidAmountCounter and
 * buyerCounterOffer, and send either the plain requests or the digital negotiation ones, chosen by
 * isDigitalNegotiation. Every request except the image lookup shares the tokenRetried flag and
 * retries once after an SSO token refresh, and a successful action broadcasts
 * "vehicle_list_update" and closes the screen.
 */
package com.priralio.csatoday.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.BidApprovalManager;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.model.bidapproval.BASellItRequestObject;
import com.priralio.csatoday.model.bidapproval.BASummaryStockInfo;
import com.priralio.csatoday.model.bidapproval.BDImageURL;
import com.priralio.csatoday.model.bidapproval.BDImageURLKeyData;
import com.priralio.csatoday.model.bidapproval.BidHistoryInfo;
import com.priralio.csatoday.model.bidapproval.BidHistoryRequestModel;
import com.priralio.csatoday.model.bidapproval.DNBidHistory;
import com.priralio.csatoday.model.bidapproval.MarketValueInfo;
import com.priralio.csatoday.model.bidapproval.VehicleSummaryRequestModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.constants.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class BAStockDetailActivity extends AppCompatActivity {
    /**
     * The bound views below are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.txt_sell_it)
    TextView txt_sell_it;
    @BindView(R.id.vehicle_image)
    NetworkImageView vehicle_image;
    @BindView(R.id.return_icon)
    ImageView return_icon;
    /**
     * txt_ibuy is the buy-now RelativeLayout, not a TextView. Its visibility follows
     * BuyNowIndicator from the summary.
     */
    @BindView(R.id.rl_ibuy_fast)
    RelativeLayout txt_ibuy;
    @BindView(R.id.txt_re_run)
    TextView txt_re_run;
    /**
     * txt_counter is also a RelativeLayout. It is shown only when the summary's CounterIndicator
     * is true.
     */
    @BindView(R.id.rl_counter)
    RelativeLayout txt_counter;
    @BindView(R.id.txt_lane)
    TextView txt_lane;
    @BindView(R.id.lbl_ymm)
    TextView lbl_ymm;
    @BindView(R.id.txt_high_bid_amount)
    TextView txt_high_bid_amount;
    @BindView(R.id.txt_min_bid_amount)
    TextView txt_min_bid_amount;
    @BindView(R.id.acv_percentage_of_high_bid)
    TextView acv_percentage_of_high_bid;
    @BindView(R.id.acv_percentage_of_min_bid)
    TextView acv_percentage_of_min_bid;
    @BindView(R.id.estimated_amount)
    TextView estimated_amount;
    @BindView(R.id.new_estimated_amount)
    TextView new_estimated_amount;
    @BindView(R.id.market_value_text)
    TextView market_value_text;
    @BindView(R.id.layout_vehicle_information)
    LinearLayout layout_vehicle_information;
    @BindView(R.id.layout_bid_history)
    LinearLayout layout_bid_history;
    @BindView(R.id.layout_claim_confirmation)
    LinearLayout layout_claim_confirmation;
    @BindView(R.id.ll_counter_offer_status)
    LinearLayout ll_counter_offer_status;
    @BindView(R.id.ll_status_update)
    LinearLayout ll_status_update;
    @BindView(R.id.ll_buyer_offer_status)
    LinearLayout ll_buyer_offer_status;
    @BindView(R.id.txt_counter_offer)
    TextView txt_counter_offer;
    @BindView(R.id.txt_counter_acv_value)
    TextView txt_counter_acv_value;
    @BindView(R.id.txt_buyer_offer)
    TextView txt_buyer_offer;
    @BindView(R.id.txt_buyer_acv_value)
    TextView txt_buyer_acv_value;
    @BindView(R.id.txt_expire_time)
    TextView txt_expire_time;
    @BindView(R.id.txt_buyer_response_msg)
    TextView txt_buyer_response_msg;
    @BindView(R.id.timed_auction_high_bid_layout)
    RelativeLayout timed_auction_high_bid_layout;
    @BindView(R.id.txt_timed_auction_bid_amount)
    TextView txt_timed_auction_bid_amount;
    @BindView(R.id.rl_estimate_old_value)
    RelativeLayout rl_estimate_old_value;
    @BindView(R.id.rl_estimate_value_new)
    RelativeLayout rl_estimate_value_new;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.view_all_img)
    TextView view_all_img;

    @BindView(R.id.layout_dn_bid_history)
    LinearLayout layout_dn_bid_history;

    @BindView(R.id.llDNBidHistoryDetails)
    LinearLayout llDNBidHistoryDetails;

    @BindView(R.id.ivArrowDown)
    ImageView ivArrowDown;

    @BindView(R.id.lbl_counter_bid_history)
    TextView lbl_counter_bid_history;

    /**
     * Holds whichever sell or rerun dialog was opened last. Those dialogs' buttons dismiss through
     * this field, which the click handler sets from the returned dialog before any button can be
     * tapped. It is null if building the dialog threw.
     */
    Dialog confirmation_dialog;
    /**
     * These dialog widgets are reassigned each time showIBuyFastDialog or showNNDCounterDialog
     * inflates a new layout, so they always point at the most recently opened dialog.
     */
    TextInputLayout txt_max_amount;
    TextView txt_acv_percentage, txt_ibuy_fast,txt_ibuy_fast_error;
    /**
     * Read from intent extras in initBundle and sent in every request body. Each stays 0 when its
     * extra is absent.
     */
    int stockNumber, branchNumber, salvageId;
    /**
     * Set from the summary in updateStockDetailUI. The bid-history and market-value bodies read
     * it, which is why those loads start only after the summary reply.
     */
    String auctionDate;
    /**
     * The summary's AuctionId. It is passed to all four digital negotiation calls.
     */
    String auctionID;
    /**
     * Copied from the summary and sent in the sell, rerun and buy-now bodies and in the digital
     * negotiation calls.
     */
    int AsapUserId;
    /**
     * Raw HighBidAmount text from the summary, cents included. The sell and rerun bodies strip its
     * leading "$" and parse it, and the sell dialog shows it as is when there is no buyer counter
     * offer.
     */
    String highBidAmount;
    /**
     * Filled by loadBidHistory's reply and passed on when the bid history row is tapped. It is
     * null until that reply arrives.
     */
    BidHistoryInfo bidHistoryInfo;
    /**
     * ACV text from the "acv_amount" extra. It is the divisor for every percent-of-ACV value on
     * this screen.
     */
    String acvAmount;
    /**
     * Holds image keys taken from the image reply, not full URLs, and is passed unchanged to the
     * full-image screen. It is null until the reply arrives.
     */
    ArrayList<String> image_url_array;
    private BidApprovalManager bidApprovalManager;
    /** Set while a load rerun after a token refresh is under way; its reply clears it. */
    private boolean tokenRetried;
    /**
     * Whole dollars of the summary's BuyerCounterOffer, for example "1500.00" gives 1500. It stays
     * 0 when the summary has none. Any value above 0 changes both the dialog prefill and the sell
     * message.
     */
    int buyerCounterOffer;
    int counter;
    /**
     * Scratch text shared by the dialogs for the amount they prefill or show.
     */
    String mCounterOffer;
    /**
     * The amount text that buy-now and counter submissions parse. It is seeded from the dialog
     * prefill and replaced on every valid or invalid edit by the watcher.
     */
    String iBuy_fast_amount;
    String minBidAmount;
    EditText iBuyFastAmount;
    ImageButton clear_text;
    /**
     * Used to inflate and build the dialogs, so they are tied to this activity rather than the
     * application.
     */
    final Context mContext = this;
    /**
     * Despite its name, this is true while the digital negotiation history panel is expanded. Each
     * tap on the header flips it.
     */
    private boolean isFirstTimeClick = false;
    /**
     * Read from the login's security model before the summary loads. It decides whether the
     * estimate comes from the summary's PredictiveValue or from a separate market-value request.
     */
    private boolean isVehicleEnhancedMV = false;
    /**
     * Exclusive lower bound for amounts typed in the dialogs. It starts as the high bid in whole
     * dollars and is replaced by the buyer counter offer when CounterStatus is not "Buyer".
     */
    int mHighBidAmountCounter;
    //Digital Negotiation
    boolean isDigitalNegotiation;
    /**
     * Read from the "high_bid_acv_amount" extra and only ever shown as text.
     */
    BigDecimal highBidAcv;
    /**
     * The summary's digital negotiation history, kept in received order. loadDNBidHistory reverses
     * only a copy of it.
     */
    private ArrayList<DNBidHistory> dnBidHistories;
    /**
     * Serializes with a fresh Gson instead of the passed context, because serializing the same
     * type through the context would land back in this serializer. It then removes RealTime from
     * the resulting tree.
     */
    private class MarketValueSerializer implements JsonSerializer<BidHistoryRequestModel> {
        @Override
        public JsonElement serialize(BidHistoryRequestModel bidHistoryInfo, Type type, JsonSerializationContext jsonSerializationContext) {
            Gson gson = new GsonBuilder().create();
            JsonObject bidHistoryInfoJson = (JsonObject) gson.toJsonTree(bidHistoryInfo);
            bidHistoryInfoJson.remove("RealTime");
            return bidHistoryInfoJson;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_approval_stock_detail);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call installs.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bidApprovalManager = new BidApprovalManager();
        // Read before the summary request, so the reply already knows which estimate path to take.
        isVehicleEnhancedMV = ((CSATodayApplication) getApplication()).getLoginModel().SecutityModel.VehicleEnhancedMarketValue;
        // Runs before the title and the first load, since both use stockNumber and the ids it
        // fills. With no extras the title reads "Stock: 0".
        initBundle();
        getSupportActionBar().setTitle("Stock: " + stockNumber);
        // Starts the load chain. Everything that depends on summary data waits for this reply.
        loadStockSummaryInfo();
        layout_vehicle_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), BAVehicleInfoActivity.class);
                intent.putExtra("stock_number", stockNumber);
                intent.putExtra("salvage_id", salvageId);
                intent.putExtra("branch_number", branchNumber);
                intent.putExtra(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.VEHICLE_INFO_DETAIL);
                startActivity(intent);
            }
        });
        // The bid history tap forwards bidHistoryInfo, which is still null if loadBidHistory has
        // not answered yet.
        layout_bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), BAVehicleInfoActivity.class);
                intent.putExtra("stock_number", stockNumber);
                intent.putExtra("salvage_id", salvageId);
                intent.putExtra("branch_number", branchNumber);
                intent.putExtra("bid_history_info", bidHistoryInfo);
                intent.putExtra(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.BID_HISTORY_INFO_DETAIL);
                startActivity(intent);
            }
        });
        layout_claim_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), BAVehicleInfoActivity.class);
                intent.putExtra("stock_number", stockNumber);
                intent.putExtra("salvage_id", salvageId);
                intent.putExtra("branch_number", branchNumber);
                intent.putExtra(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.CLAIM_INFO_DETAIL);
                startActivity(intent);
            }
        });
        // The returned dialog is stored in confirmation_dialog, which the dialog's own buttons use
        // to close it.
        txt_sell_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmation_dialog = showSellConfirmationDialog(BAStockDetailActivity.this);
            }
        });
        txt_re_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmation_dialog = showRerunConfirmationDialog(BAStockDetailActivity.this);
            }
        });
        // The buy-now and counter buttons open dialogs built from the same layout. They differ in
        // title text and in which submit call Yes makes.
        txt_ibuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showIBuyFastDialog();
            }
        });
        txt_counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNNDCounterDialog();
            }
        });
        // Image taps do nothing until getImageURLs has filled image_url_array.
        vehicle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(image_url_array!=null){
                    Intent intent = new Intent(getApplication(), BAVehicleFullImageActivity.class);
                    intent.putStringArrayListExtra("imageUrl", image_url_array);
                    startActivity(intent);
                }
            }
        });
        view_all_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(image_url_array!=null){
                    Intent intent = new Intent(getApplication(), BAVehicleFullImageActivity.class);
                    intent.putStringArrayListExtra("imageUrl", image_url_array);
                    startActivity(intent);
                }
            }
        });

        // Expanding rebuilds the rows from dnBidHistories each time, while collapsing only hides
        // them. The summary reply makes this row not clickable when the history is empty.
        layout_dn_bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFirstTimeClick) {
                    isFirstTimeClick = true;
                    llDNBidHistoryDetails.setVisibility(View.VISIBLE);
                    ivArrowDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_up));
                    loadDNBidHistory(dnBidHistories);
                } else {
                    isFirstTimeClick = false;
                    llDNBidHistoryDetails.setVisibility(View.GONE);
                    ivArrowDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_down));
                }
            }
        });
    }


    /**
     * Yes here sends a counter only on the digital negotiation path. On the plain path it just
     * closes the dialog. The prefill and validation match the buy-now dialog.
     */
    private void showNNDCounterDialog() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.ibuy_fast_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptsView);
        iBuyFastAmount = (EditText) promptsView.findViewById(R.id.max_amount);
        clear_text = (ImageButton) promptsView.findViewById(R.id.clear_text);
        txt_acv_percentage = (TextView) promptsView.findViewById(R.id.text_acv_percentage);
        txt_ibuy_fast = (TextView) promptsView.findViewById(R.id.txt_ibuy_fast);
        txt_max_amount = (TextInputLayout) promptsView.findViewById(R.id.txt_max_amount);
        txt_ibuy_fast.setText("Send Counter Bid");
        // minAcvPercentage is set only when the summary's minimum bid starts with "$". Until then
        // the placeholder percentage is shown.
        if (minAcvPercentage == null) {
            txt_acv_percentage.setText(" 0.0% of ACV");
        } else {
            txt_acv_percentage.setText(minAcvPercentage + " of ACV");
        }
        clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher's empty branch, which also disables Yes.
                iBuyFastAmount.getText().clear();
                txt_acv_percentage.setText(" 0.0% of ACV");
                clear_text.setVisibility(View.GONE);
            }
        });
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if(isDigitalNegotiation){
                            digitalNegotiationCounterStock();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // action for No option
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // show() must come before getButton, because an AlertDialog's buttons are only available
        // once it has been shown.
        alertDialog.show();
        // An empty minimumBidAmount means the summary has not supplied a "$" minimum yet, or gave
        // "N/A" or "CALL". In that case nothing is prefilled and Yes starts disabled.
        if (minimumBidAmount.equalsIgnoreCase("")) {
            clear_text.setVisibility(View.GONE);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            clear_text.setVisibility(View.VISIBLE);
            // Prefill worked example with buyerCounterOffer 1000: a minimum of "900" gives 1000 +
            // 25 = 1025, while "1,100" strips to 1100, which exceeds 1000 and is used instead.
            if (buyerCounterOffer > 0) {
                int value = buyerCounterOffer + 25;
                mCounterOffer = String.valueOf(value);
                int curOffer = Integer.parseInt(minimumBidAmount.replaceAll("[$,]", ""));
                if (curOffer > buyerCounterOffer) {
                    mCounterOffer = String.valueOf(curOffer);
                }
                iBuyFastAmount.setText(mCounterOffer);
            } else {
                // Without a buyer counter offer, the minimum is prefilled with "$" and commas
                // removed, so "1,100" becomes "1100".
                iBuyFastAmount.setText(minimumBidAmount.replaceAll("[$,]", ""));
            }
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            // Seeds the submitted amount with the prefilled text. The watcher below replaces it on
            // every edit.
            iBuy_fast_amount = String.valueOf(iBuyFastAmount.getText());

        }
        // The watcher is added after the prefill, so the prefilled amount is never checked by it
        // and Yes stays enabled for it. Only later edits are validated.
        iBuyFastAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clear_text.setVisibility(View.VISIBLE);
                    iBuy_fast_amount = String.valueOf(iBuyFastAmount.getText());
                    int inputValue = Integer.parseInt(iBuy_fast_amount);
                    // An amount is accepted only if it is a multiple of 25 and strictly above
                    // mHighBidAmountCounter. With a bound of 1000, 1025 passes, while 1000 fails
                    // as not greater and 1010 fails as not a multiple. Integer.parseInt needs the
                    // text to be plain digits.
                    if ((inputValue%25 == 0) && inputValue > mHighBidAmountCounter){
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        txt_acv_percentage.setVisibility(View.VISIBLE);
                        txt_max_amount.setError("");
                        // Live percentage for a valid amount. For example, 1250 against an ACV of
                        // 5000 shows "25.0 % of ACV".
                        BigDecimal acvValue = getCalculatedACVAmount(iBuy_fast_amount, acvAmount);
                        txt_acv_percentage.setText(acvValue + " % of ACV");
                    } else{
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        txt_acv_percentage.setVisibility(View.GONE);
                        txt_max_amount.setError("Your offer must be in increments of $25 and must be greater than $" + mHighBidAmountCounter);
                    }
                } else {
                    // With empty text the dialog shows the zero percentage, clears any error and
                    // keeps Yes disabled until something valid is typed.
                    clear_text.setVisibility(View.GONE);
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    txt_acv_percentage.setVisibility(View.VISIBLE);
                    txt_acv_percentage.setText("0.0% of ACV");
                    txt_max_amount.setError("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    private void showIBuyFastDialog() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.ibuy_fast_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptsView);
        iBuyFastAmount = (EditText) promptsView.findViewById(R.id.max_amount);
        clear_text = (ImageButton) promptsView.findViewById(R.id.clear_text);
        txt_acv_percentage = (TextView) promptsView.findViewById(R.id.text_acv_percentage);
        txt_ibuy_fast = (TextView) promptsView.findViewById(R.id.txt_ibuy_fast);
        txt_max_amount = (TextInputLayout) promptsView.findViewById(R.id.txt_max_amount);
        txt_ibuy_fast.setText("Send Vehicle to Buy Now");
        if (minAcvPercentage == null) {
            txt_acv_percentage.setText(" 0.0% of ACV");
        } else {
            txt_acv_percentage.setText(minAcvPercentage + " of ACV");
        }
        clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iBuyFastAmount.getText().clear();
                txt_acv_percentage.setText(" 0.0% of ACV");
                clear_text.setVisibility(View.GONE);
            }
        });
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The same confirmation goes to the digital negotiation buy-now call or
                        // the plain iBuyFastStock call, chosen by the flag the summary set.
                        if(isDigitalNegotiation){
                            digitalNegotiationIBuyFastStock();
                        }else {
                            iBuyFastStock();
                        }

                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // action for No option
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        if (minimumBidAmount.equalsIgnoreCase("")) {
            clear_text.setVisibility(View.GONE);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            clear_text.setVisibility(View.VISIBLE);
            if (buyerCounterOffer > 0) {
                int value = buyerCounterOffer + 25;
                mCounterOffer = String.valueOf(value);
                int curOffer = Integer.parseInt(minimumBidAmount.replaceAll("[$,]", ""));
                if (curOffer > buyerCounterOffer) {
                    mCounterOffer = String.valueOf(curOffer);
                }
                iBuyFastAmount.setText(mCounterOffer);
            } else {
                iBuyFastAmount.setText(minimumBidAmount.replaceAll("[$,]", ""));
            }
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            // Without this seed, accepting the prefill unchanged would submit whatever
            // iBuy_fast_amount held from an earlier dialog.
            iBuy_fast_amount = String.valueOf(iBuyFastAmount.getText());

        }
        iBuyFastAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clear_text.setVisibility(View.VISIBLE);
                    iBuy_fast_amount = String.valueOf(iBuyFastAmount.getText());
                    int inputValue = Integer.parseInt(iBuy_fast_amount);
                    if ((inputValue%25 == 0) && inputValue > mHighBidAmountCounter){
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        txt_acv_percentage.setVisibility(View.VISIBLE);
                        txt_max_amount.setError("");
                        BigDecimal acvValue = getCalculatedACVAmount(iBuy_fast_amount, acvAmount);
                        txt_acv_percentage.setText(acvValue + " % of ACV");
                    } else{
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        txt_acv_percentage.setVisibility(View.GONE);
                        txt_max_amount.setError("Your offer must be in increments of $25 and must be greater than $" + mHighBidAmountCounter);
                    }
                } else {
                    clear_text.setVisibility(View.GONE);
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    txt_acv_percentage.setVisibility(View.VISIBLE);
                    txt_acv_percentage.setText("0.0% of ACV");
                    txt_max_amount.setError("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /* Submit iBuyFast Request */
    private void iBuyFastStock() {
        // The request body is built here, at call time, from iBuy_fast_amount. The non-cancelable
        // progress dialog stays up until a reply handler dismisses it.
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            bidApprovalManager.sendIBuyFastformation(getApplicationContext(), createIBuyFastRequestObject(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    pDialog.dismiss();
                    String result = new String(responseBody);
                    // The plain endpoint reports success only by a body of "true", in any case.
                    // Any other body, even with a success status, shows the error popup and keeps
                    // the screen open.
                    if (result.equalsIgnoreCase("true")) {
                        Intent intent = new Intent();
                        intent.setAction("vehicle_list_update");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        // The broadcast goes out before finish so a listening list screen can
                        // refresh for the closed stock.
                        finish();
                    } else {
                        showServerErrorPopUp();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a first 401 while SSO is logged in, the token is refreshed and the whole
                    // method is rerun once. The rerun rebuilds the body and calls
                    // CommonUtils.getBidApprovalAuthorization again.
                    if (statusCode == 401 && !tokenRetried) {
                        // A 401 without an SSO session only closes the progress dialog. No message
                        // is shown.
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String response, String url) {
                                    // The flag is set before rerunning so that a second 401 in the
                                    // rerun takes the error branch below instead of refreshing
                                    // again.
                                    tokenRetried = true;
                                    try {
                                        // The old progress dialog is closed because the rerun
                                        // opens its own.
                                        pDialog.dismiss();
                                        iBuyFastStock();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error, int status) {
                                    pDialog.dismiss();
                                }
                            });
                        } else {
                            pDialog.dismiss();
                        }
                    } else {
                        // Any other failure, or a second 401, resets the flag so that a later
                        // request may again retry once.
                        tokenRetried = false;
                        pDialog.dismiss();
                        showServerErrorPopUp();
                    }
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    private Dialog showSellConfirmationDialog(BAStockDetailActivity bid_approved_stock_detail_activity) {
        Dialog sellItDialog = null;

        try {
            AlertDialog.Builder alertDialogBuilder = null;
            alertDialogBuilder = new AlertDialog.Builder(bid_approved_stock_detail_activity);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The dialog is closed through the field rather than the callback's argument,
                    // and the field holds this dialog once the click handler has stored it.
                    confirmation_dialog.dismiss();
                    if(isDigitalNegotiation){
                        digitalNegotiationSellItStock();
                    }else {
                        sellItStock();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    confirmation_dialog.cancel();
                }
            });
            alertDialogBuilder.setTitle(R.string.lbl_sell_it_titile);
            // With a buyer counter of 1500 the message ends "$1500?". Otherwise it ends with the
            // raw high bid text, cents included.
            if (buyerCounterOffer > 0) {
                mCounterOffer = String.valueOf(buyerCounterOffer);
                alertDialogBuilder.setMessage(getString(R.string.txt_sell_it_msg) + " $" + mCounterOffer + "?");
            } else
                alertDialogBuilder.setMessage(getString(R.string.txt_sell_it_msg) + " " + highBidAmount + "?");
            sellItDialog = alertDialogBuilder.create();
            sellItDialog.show();

        } catch (Exception e) {
            // Any exception while building or showing the dialog returns null, which the caller
            // then stores as confirmation_dialog.
            sellItDialog = null;
        }
        return sellItDialog;
    }

    private Dialog showRerunConfirmationDialog(BAStockDetailActivity bid_approved_stock_detail_activity) {
        Dialog sellItDialog = null;
        try {
            AlertDialog.Builder alertDialogBuilder = null;
            alertDialogBuilder = new AlertDialog.Builder(bid_approved_stock_detail_activity);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    confirmation_dialog.dismiss();
                    // Rerun uses the same split: digital negotiation stocks go to their own
                    // endpoint, and the rest send a BID_REJECT body.
                    if(isDigitalNegotiation){
                        digitalNegotiationRerunStock();
                    }else {
                        reRunStock();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    confirmation_dialog.cancel();
                }
            });
            alertDialogBuilder.setTitle("Confirm Re-Run");
            alertDialogBuilder.setMessage("Please Confirm you want to rerun this vehicle?");
            sellItDialog = alertDialogBuilder.create();
            sellItDialog.show();

        } catch (Exception e) {
            sellItDialog = null;
        }
        return sellItDialog;
    }

    /**
     * Called only when enhanced market value is off. It fills the estimated amount and the market
     * value caption from a separate request.
     */
    private void loadMarketValue() {
        try {
            bidApprovalManager.getMarketValue(getApplicationContext(), createMarketValueJSONRequest(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Each successful reply clears the shared retry flag, which ends any
                    // refresh-and-rerun cycle.
                    tokenRetried = false;
                    Gson inspectionInfoGson = new Gson();
                    String inspectionResponseString = new String(responseBody);
                    MarketValueInfo marketValueInfo = inspectionInfoGson.fromJson(inspectionResponseString, MarketValueInfo.class);
                    if (marketValueInfo != null) {
                        // Cents are dropped by cutting at the first '.', so "$4,300.75" becomes
                        // "$4,300". Text without a '.' is kept whole.
                        if (marketValueInfo.AllVehiclesAsv.indexOf('.') != -1) {
                            marketValueInfo.AllVehiclesAsv = marketValueInfo.AllVehiclesAsv.substring(0, marketValueInfo.AllVehiclesAsv.indexOf('.'));
                        }
                        // The header text is taken from after the first '>' up to "</div>", so
                        // "<div>Avg</div>" yields "Avg". If either tag is missing, the caption
                        // gets an empty header.
                        if (marketValueInfo.AsvHeader.indexOf("<div>") != -1 && marketValueInfo.AsvHeader.indexOf("</div>") != -1) {
                            marketValueInfo.AsvHeader = marketValueInfo.AsvHeader.substring(marketValueInfo.AsvHeader.indexOf('>') + 1, marketValueInfo.AsvHeader.indexOf("</div>"));
                            market_value_text.setText(getString(R.string.str_bd_market_value_text, marketValueInfo.AllVehiclesCount, marketValueInfo.AsvHeader));
                        } else
                            market_value_text.setText(getString(R.string.str_bd_market_value_text, marketValueInfo.AllVehiclesCount, ""));
                        // An AllVehiclesAsv of "N/A", in any case, shows "$0".
                        if (marketValueInfo.AllVehiclesAsv.equalsIgnoreCase("N/A"))
                            estimated_amount.setText("$0");
                        else
                            estimated_amount.setText(marketValueInfo.AllVehiclesAsv);

                    }
                    // On success the spinner is hidden here. On the enhanced path the summary
                    // reply hides it instead, since this request is not made.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a first 401 with a logged-in SSO session the request is repeated once
                    // after a token refresh. The spinner is hidden right away either way.
                    if (statusCode == 401 && !tokenRetried) {
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String response, String url) {
                                    tokenRetried = true;
                                    try {
                                        loadMarketValue();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error, int status) {

                                }
                            });
                        }
                    } else {
                        tokenRetried = false;
                    }
                    // The spinner is hidden on every failure, including while a token refresh is
                    // still running.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Needs auctionDate from the summary for its body, so it runs only from the summary reply.
     */
    private void loadBidHistory() {
        try {
            bidApprovalManager.getBidHistoryInformation(getApplicationContext(), createBidHistoryJSONRequest(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    Gson inspectionInfoGson = new Gson();
                    String inspectionResponseString = new String(responseBody);
                    bidHistoryInfo = inspectionInfoGson.fromJson(inspectionResponseString, BidHistoryInfo.class);
                    // The back icon appears only when the history has two or more entries.
                    if (bidHistoryInfo.bidHistory.size() > 1)
                        return_icon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 401 && !tokenRetried) {
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String response, String url) {
                                    tokenRetried = true;
                                    try {
                                        loadBidHistory();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error, int status) {

                                }
                            });
                        }
                    } else {
                        tokenRetried = false;
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /* Submit Sell it Request */
    private void sellItStock() {
        // Same progress, retry and success handling as iBuyFastStock. The body is built from the
        // high bid with command BID_ACCEPT.
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            bidApprovalManager.sendSellItStockInformation(getApplicationContext(), createSellItRequestObject(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    pDialog.dismiss();
                    String result = new String(responseBody);
                    // As with buy-now, only a body of "true" counts as success.
                    if (result.equalsIgnoreCase("true")) {
                        Intent intent = new Intent();
                        intent.setAction("vehicle_list_update");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        finish();
                    } else {
                        showServerErrorPopUp();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (statusCode == 401 && !tokenRetried) {
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String response, String url) {
                                    tokenRetried = true;
                                    try {
                                        pDialog.dismiss();
                                        sellItStock();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error, int status) {
                                    pDialog.dismiss();
                                }
                            });
                        } else {
                            pDialog.dismiss();
                        }
                    } else {
                        tokenRetried = false;
                        pDialog.dismiss();
                        showServerErrorPopUp();
                    }

                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    /* Submit Rerun Request */
    private void reRunStock() {
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Rerun goes to the same endpoint as sell-it. The two are told apart only by the
            // Command field in the body.
            bidApprovalManager.sendSellItStockInformation(getApplicationContext(), createRerunRequestObject(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    pDialog.dismiss();
                    String result = new String(responseBody);
                    if (result.equalsIgnoreCase("true")) {
                        Intent intent = new Intent();
                        intent.setAction("vehicle_list_update");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        finish();
                    } else {
                        showServerErrorPopUp();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (statusCode == 401 && !tokenRetried) {
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String response, String url) {
                                    tokenRetried = true;
                                    try {
                                        pDialog.dismiss();
                                        reRunStock();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error, int status) {
                                    pDialog.dismiss();
                                }
                            });
                        } else {
                            pDialog.dismiss();
                        }
                    } else {
                        tokenRetried = false;
                        pDialog.dismiss();
                        showServerErrorPopUp();
                    }


                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }
    /* Submit Sell it DigitalNegotiation Request */
    private void digitalNegotiationSellItStock() {
        // Sends the digital negotiation token from LoginManager, the auction and salvage ids, a
        // fixed client name and the user id, with no bid amount.
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            bidApprovalManager.sendDNSellItStockInformation(
                    getApplicationContext(),
                    LoginManager.mDigitalNegotiationToken,
                    auctionID,
                    String.valueOf(salvageId),
                    "CSAAndroid",
                    String.valueOf(AsapUserId),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            tokenRetried = false;
                            pDialog.dismiss();
                            String result = new String(responseBody);
                            // Only status 200 broadcasts and closes the screen. Any other success
                            // status just closes the progress dialog, and the body is not checked.
                            if (statusCode == 200) {
                                Intent intent = new Intent();
                                intent.setAction("vehicle_list_update");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (statusCode == 401 && !tokenRetried) {
                                if (SSOLoginProvider.getInstance().isLoggedIn()) {
                                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                        @Override
                                        public void onSuccess(String response, String url) {
                                            tokenRetried = true;
                                            try {
                                                pDialog.dismiss();
                                                digitalNegotiationSellItStock();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String error, int status) {
                                            pDialog.dismiss();
                                        }
                                    });
                                } else {
                                    pDialog.dismiss();
                                }
                            } else {
                                tokenRetried = false;
                                pDialog.dismiss();
                                showServerErrorPopUp();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    /* Submit iBuyFast DigitalNegotiation Request */
    private void digitalNegotiationIBuyFastStock() {
        // The buy-now amount is parsed from iBuy_fast_amount by getIBuyFastAmount when the call is
        // made.
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            bidApprovalManager.sendDNBuyNowStockInformation(
                    getApplicationContext(),
                    LoginManager.mDigitalNegotiationToken,
                    auctionID,
                    String.valueOf(salvageId),
                    String.valueOf(getIBuyFastAmount()),
                    "CSAAndroid",
                    String.valueOf(AsapUserId),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            tokenRetried = false;
                            pDialog.dismiss();
                            String result = new String(responseBody);
                            // As with the other digital negotiation calls, only status 200 closes
                            // the screen.
                            if (statusCode == 200) {
                                Intent intent = new Intent();
                                intent.setAction("vehicle_list_update");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            if (statusCode == 401 && !tokenRetried) {
                                if (SSOLoginProvider.getInstance().isLoggedIn()) {
                                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                        @Override
                                        public void onSuccess(String response, String url) {
                                            tokenRetried = true;
                                            try {
                                                pDialog.dismiss();
                                                digitalNegotiationIBuyFastStock();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String error, int status) {
                                            pDialog.dismiss();
                                        }
                                    });
                                } else {
                                    pDialog.dismiss();
                                }
                            } else {
                                tokenRetried = false;
                                pDialog.dismiss();
                                showServerErrorPopUp();
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /* Submit Rerun DigitalNegotiation Request */
    private void digitalNegotiationRerunStock() {
        // Same as the digital negotiation sell call except for the endpoint, so no amount is sent.
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            bidApprovalManager.sendDNRerunStockInformation(
                    getApplicationContext(),
                    LoginManager.mDigitalNegotiationToken,
                    auctionID,
                    String.valueOf(salvageId),
                    "CSAAndroid",
                    String.valueOf(AsapUserId),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            tokenRetried = false;
                            pDialog.dismiss();
                            if (statusCode == 200) {
                                Intent intent = new Intent();
                                intent.setAction("vehicle_list_update");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                finish();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            if (statusCode == 401 && !tokenRetried) {
                                if (SSOLoginProvider.getInstance().isLoggedIn()) {
                                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                        @Override
                                        public void onSuccess(String response, String url) {
                                            tokenRetried = true;
                                            try {
                                                pDialog.dismiss();
                                                digitalNegotiationRerunStock();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String error, int status) {
                                            pDialog.dismiss();
                                        }
                                    });
                                } else {
                                    pDialog.dismiss();
                                }
                            } else {
                                tokenRetried = false;
                                pDialog.dismiss();
                                showServerErrorPopUp();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Parses iBuy_fast_amount with English grouping, so "1,250" gives 1250. A ParseException, such
     * as on empty text, leaves the result at 0.
     */
    private int getIBuyFastAmount() {
        Long getIBuyFastAmount = 0L;
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        try {
            getIBuyFastAmount = (Long) f.parse(iBuy_fast_amount);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getIBuyFastAmount.intValue();

    }

    /**
     * Unlike the other loads, this sends no authorization header and has no 401 retry.
     */
    private void getImageURLs() {
        try {
            bidApprovalManager.getImageURLs(getApplicationContext(), String.valueOf(salvageId), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Gson gson = new Gson();
                    String jsonResponse = new String(responseBody);
                    BDImageURL bdImageURL = gson.fromJson(jsonResponse, BDImageURL.class);
                    ArrayList<BDImageURLKeyData> bdImageURLKeyDatas = bdImageURL.bdImageURLKeyDataArrayList;
                    // The error and default images are set before the URL, so an empty URL or a
                    // failed load shows no_image.
                    vehicle_image.setErrorImageResId(R.drawable.no_image);
                    vehicle_image.setDefaultImageResId(R.drawable.no_image);
                    // The thumbnail is built from the first key using two string resources. An
                    // empty key list gives an empty URL, so the default image stays.
                    String img_url = bdImageURLKeyDatas.isEmpty() ? "" : getString(R.string.bid_approval_image_base_url) + getString(R.string.bid_approval_thumbnail_image_url, bdImageURLKeyDatas.get(0).firstimagekey);
                    vehicle_image.setImageUrl(img_url, CSATodayApplication.mImageLoader);
                    // A fresh list is built on each reply, so a repeated reply never appends
                    // duplicate keys.
                    image_url_array = new ArrayList<String>();
                    for (BDImageURLKeyData bdImageURLKeyData : bdImageURLKeyDatas) {
                        image_url_array.add(bdImageURLKeyData.firstimagekey);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // This failure path also hides the shared spinner, which the success path
                    // leaves alone.
                    progressBar.setVisibility(View.GONE);
                    vehicle_image.setErrorImageResId(R.drawable.no_image);
                    vehicle_image.setDefaultImageResId(R.drawable.no_image);
                    String img_url = "";
                    vehicle_image.setImageUrl(img_url, CSATodayApplication.mImageLoader);
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /* Submit Counter DigitalNegotiation Request */
    private void digitalNegotiationCounterStock() {
        // The counter amount is parsed from iBuy_fast_amount just as for buy-now, and only status
        // 200 closes the screen.
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            bidApprovalManager.sendDNCounterStockInformation(
                    getApplicationContext(),
                    LoginManager.mDigitalNegotiationToken,
                    auctionID,
                    String.valueOf(salvageId),
                    String.valueOf(getIBuyFastAmount()),
                    "CSAAndroid",
                    String.valueOf(AsapUserId),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            tokenRetried = false;
                            pDialog.dismiss();
                            if (statusCode == 200) {
                                Intent intent = new Intent();
                                intent.setAction("vehicle_list_update");
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (statusCode == 401 && !tokenRetried) {
                                if (SSOLoginProvider.getInstance().isLoggedIn()) {
                                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                        @Override
                                        public void onSuccess(String response, String url) {
                                            tokenRetried = true;
                                            try {
                                                pDialog.dismiss();
                                                digitalNegotiationCounterStock();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String error, int status) {
                                            pDialog.dismiss();
                                        }
                                    });
                                } else {
                                    pDialog.dismiss();
                                }
                            } else {
                                tokenRetried = false;
                                pDialog.dismiss();
                                showServerErrorPopUp();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    private void loadStockSummaryInfo() {
        // The spinner is shown first and is hidden by whichever later reply ends the chain, or by
        // any failure.
        progressBar.setVisibility(View.VISIBLE);
        try {
            bidApprovalManager.getSummaryInfoOfStock(getApplicationContext(), createStockSummaryInfoJSONRequest(), CommonUtils.getBidApprovalAuthorization(this), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    tokenRetried = false;
                    Gson inspectionInfoGson = new Gson();
                    String inspectionResponseString = new String(responseBody);
                    BASummaryStockInfo summaryStockInfo = inspectionInfoGson.fromJson(inspectionResponseString, BASummaryStockInfo.class);
                    // The mode flag and auction id are stored before the UI update and the
                    // follow-up loads, so the buttons and dialogs pick the right endpoints.
                    isDigitalNegotiation = summaryStockInfo.IsDigitalNegotiation;
                    auctionID = summaryStockInfo.AuctionId;
                    // Must run before loadBidHistory and loadMarketValue, because it sets
                    // auctionDate, which their bodies send.
                    updateStockDetailUI(summaryStockInfo);
                    getImageURLs();
                    loadBidHistory();

                    // On the enhanced path no market-value request is made, so the spinner is
                    // hidden here.
                    if (isVehicleEnhancedMV) {
                        progressBar.setVisibility(View.GONE);
                        rl_estimate_value_new.setVisibility(View.VISIBLE);
                        // PredictiveValue is cut at its first '.' and a space is appended, so
                        // "$5,000.00" shows "$5,000 ". A null or empty value shows "$0".
                        if (summaryStockInfo.PredictiveValue != null && !summaryStockInfo.PredictiveValue.equalsIgnoreCase(""))
                            new_estimated_amount.setText(summaryStockInfo.PredictiveValue.substring(0, summaryStockInfo.PredictiveValue.indexOf('.')) + " ");
                        else
                            new_estimated_amount.setText("$0");
                    } else {
                        rl_estimate_old_value.setVisibility(View.VISIBLE);
                        loadMarketValue();
                    }

                    // Stored for every stock, but the history row is shown only for digital
                    // negotiation stocks.
                    dnBidHistories = summaryStockInfo.dnBidHistories;
                    if (isDigitalNegotiation) {
                        // An empty history shows a fixed label, hides the arrow and turns off
                        // taps, so the panel cannot be expanded.
                        if (dnBidHistories.size() == 0) {
                            layout_dn_bid_history.setVisibility(View.VISIBLE);
                            lbl_counter_bid_history.setText("No Counter Bid History");
                            ivArrowDown.setVisibility(View.GONE);
                            layout_dn_bid_history.setClickable(false);
                        } else {
                            layout_dn_bid_history.setVisibility(View.VISIBLE);
                            ivArrowDown.setVisibility(View.VISIBLE);
                            layout_dn_bid_history.setClickable(true);
                        }
                    } else
                        layout_dn_bid_history.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 401 && !tokenRetried) {
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String response, String url) {
                                    tokenRetried = true;
                                    try {
                                        loadStockSummaryInfo();
                                        progressBar.setVisibility(View.GONE);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error, int status) {

                                }
                            });
                        }
                    } else {
                        tokenRetried = false;
                    }
                    progressBar.setVisibility(View.GONE);

                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Rebuilds the DN history rows. removeAllViews comes first so repeated expansion does not add
     * duplicates. Collections.reverse reorders a copy, so the caller's list, the dnBidHistories
     * field, keeps its order.
     */
    private void loadDNBidHistory(ArrayList<DNBidHistory> dnBidHistories) {
        llDNBidHistoryDetails.removeAllViews();
        dnBidHistories = new ArrayList<DNBidHistory>(dnBidHistories);
        Collections.reverse(dnBidHistories);
        for (int i = 0; i < dnBidHistories.size(); i++) {
            String date;
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_bid_history, null, false);
            TextView tvBidTime = (TextView) view.findViewById(R.id.tvBidTime);
            TextView tvBidDescription = (TextView) view.findViewById(R.id.tvBidDescription);
            TextView tvBidValue = (TextView) view.findViewById(R.id.tvBidValue);
            View viewSeparator = view.findViewById(R.id.viewSeparator);
            ImageView ivBidIndicator = (ImageView) view.findViewById(R.id.ivBidIndicator);
            // After reversal, the first row is the last entry received and gets the outline icon.
            // All other rows get the filled one.
            if (i == 0) {
                ivBidIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_green_circle_outline));

            } else {
                ivBidIndicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_green_circle));

            }
            // The last row has no separator below it. A single entry is both first and last, so it
            // gets the outline icon and no separator.
            if (i == dnBidHistories.size() - 1) {
                viewSeparator.setVisibility(View.GONE);
            } else {
                viewSeparator.setVisibility(View.VISIBLE);
            }

            StringBuilder eventDateTime = new StringBuilder(dnBidHistories.get(i).EventDateTime);
            // lastIndexOf returns -1 when there is no space, so the substring below keeps the
            // whole text. Otherwise only the part after the last space is shown.
            int index = eventDateTime.lastIndexOf(" ");
            date = dnBidHistories.get(i).EventDateTime.substring(index + 1);
            tvBidDescription.setText(dnBidHistories.get(i).SourceDescription + " " + dnBidHistories.get(i).EventDescription + ": ");
            tvBidTime.setText(date);
            // An amount with a '.' is shown without cents, so "1500.00" becomes "1500". An amount
            // without one is never set, and the row keeps the layout's text.
            if (dnBidHistories.get(i).NegotiationAmount.indexOf('.') != -1) {
                tvBidValue.setText(dnBidHistories.get(i).NegotiationAmount.substring(0, dnBidHistories.get(i).NegotiationAmount.indexOf('.')));
            }

            llDNBidHistoryDetails.addView(view);
        }
    }

    /**
     * Applies one summary reply to the screen and stores the values that the dialogs and request
     * builders read later. It relies on acvAmount, which initBundle has already set.
     */
    private void updateStockDetailUI(BASummaryStockInfo summaryStockInfo) {
        // Each of the four action buttons is shown or hidden purely by its indicator from the
        // summary.
        if (summaryStockInfo.sellItIndicator) {
            txt_sell_it.setVisibility(View.VISIBLE);
        } else {
            txt_sell_it.setVisibility(View.GONE);
        }
        if (summaryStockInfo.BuyNowIndicator) {
            txt_ibuy.setVisibility(View.VISIBLE);
        } else {
            txt_ibuy.setVisibility(View.GONE);
        }
        if (summaryStockInfo.RerunIndicator) {
            txt_re_run.setVisibility(View.VISIBLE);
        } else {
            txt_re_run.setVisibility(View.GONE);
        }
        if (summaryStockInfo.CounterIndicator) {
            txt_counter.setVisibility(View.VISIBLE);
        } else {
            txt_counter.setVisibility(View.GONE);
        }
        // A timedAuctionIndicator of 0 hides the timed auction row. Any other value shows
        // timedAuctionHighBid as received.
        if (summaryStockInfo.timedAuctionIndicator == 0) {
            timed_auction_high_bid_layout.setVisibility(View.GONE);
        } else {
            timed_auction_high_bid_layout.setVisibility(View.VISIBLE);
            txt_timed_auction_bid_amount.setText(summaryStockInfo.timedAuctionHighBid);
        }
        // The expiry is shown only while now is before the expiry date, which is when
        // Date.compareTo returns -1. An equal or past expiry hides it. On a ParseException the
        // view keeps its previous state.
        if (summaryStockInfo.ExpireDate != null && !summaryStockInfo.ExpireDate.equalsIgnoreCase("")) {
            try {
                Date currentDate = new Date();
                Date offerExpireDate = DateHelper.getManageOfferExpireDate(summaryStockInfo.ExpireDate);
                int result = currentDate.compareTo(offerExpireDate);
                if (result == -1) {
                    DateHelper.TimeDiff timeDiff = DateHelper.calculateDateTimeDiff(currentDate, offerExpireDate);
                    txt_expire_time.setText("Expires " + timeDiff);
                    txt_expire_time.setVisibility(View.VISIBLE);
                } else {
                    txt_expire_time.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            txt_expire_time.setVisibility(View.GONE);
        }
        // The field keeps the text with cents. The truncation further down changes only the
        // summary object.
        highBidAmount = summaryStockInfo.HighBidAmount;
        String highBidWhole = summaryStockInfo.HighBidAmount.indexOf('.') != -1 ? summaryStockInfo.HighBidAmount.substring(0, summaryStockInfo.HighBidAmount.indexOf('.')) : summaryStockInfo.HighBidAmount;
        // The bound is whole dollars with "$" and commas removed, so "$1,250.00" becomes "$1,250"
        // and then 1250.
        mHighBidAmountCounter = Integer.parseInt(highBidWhole.replaceAll("[$,]", ""));
        // A CounterStatus of "Buyer", in any case, shows the seller's counter panel. Any other
        // status shows the buyer's offer panel, which can also raise the dialog bound.
        if (summaryStockInfo.CounterStatus.equalsIgnoreCase("Buyer")) {
            ll_buyer_offer_status.setVisibility(View.GONE);
            if (!summaryStockInfo.SellerCounterOffer.equalsIgnoreCase("")) {
                BigDecimal acvValue = getCalculatedACVAmount(summaryStockInfo.SellerCounterOffer, acvAmount);
                // SellerCounterOffer is shown after CounterInformation without cents, so "1250.00"
                // shows "$1250 " followed by its ACV percentage.
                txt_counter_offer.setText(summaryStockInfo.CounterInformation + "$" + summaryStockInfo.SellerCounterOffer.substring(0, summaryStockInfo.SellerCounterOffer.indexOf('.')) + " ");
                txt_counter_acv_value.setText(acvValue + " % of ACV");
                ll_counter_offer_status.setVisibility(View.VISIBLE);
                txt_buyer_response_msg.setVisibility(View.VISIBLE);
            }
        } else {
            ll_counter_offer_status.setVisibility(View.GONE);
            txt_buyer_response_msg.setVisibility(View.GONE);
            if (!summaryStockInfo.BuyerCounterOffer.equalsIgnoreCase("")) {
                BigDecimal acvValue = getCalculatedACVAmount(summaryStockInfo.BuyerCounterOffer, acvAmount);
                txt_buyer_offer.setText(summaryStockInfo.CounterInformation + "$" + summaryStockInfo.BuyerCounterOffer.substring(0, summaryStockInfo.BuyerCounterOffer.indexOf('.')) + " ");
                txt_buyer_acv_value.setText(acvValue + " % of ACV");
                ll_buyer_offer_status.setVisibility(View.VISIBLE);
                // A buyer counter offer replaces the high bid as the bound typed amounts must
                // exceed. For example, "1500.00" gives 1500.
                mHighBidAmountCounter = Integer.parseInt(summaryStockInfo.BuyerCounterOffer.substring(0,summaryStockInfo.BuyerCounterOffer.indexOf('.')));
            }
        }
        // When the offer is null or empty, buyerCounterOffer keeps its previous value, which is 0
        // on the first load.
        if (summaryStockInfo.BuyerCounterOffer != null && !summaryStockInfo.BuyerCounterOffer.equalsIgnoreCase(""))
            buyerCounterOffer = Integer.parseInt(summaryStockInfo.BuyerCounterOffer.substring(0, summaryStockInfo.BuyerCounterOffer.indexOf('.')));
        auctionDate = summaryStockInfo.AuctionDate;
        AsapUserId = summaryStockInfo.AsapUserId;
        txt_lane.setText(summaryStockInfo.BranchName + " Lane " + summaryStockInfo.AuctionItemLane + " - " + auctionDate);
        AuctionItemLane = summaryStockInfo.AuctionItemLane;
        // The displayed high and minimum bids drop their cents. minimumBidAmount below is taken
        // from the already cut minimum text.
        if (summaryStockInfo.HighBidAmount.indexOf('.') != -1)
            summaryStockInfo.HighBidAmount = summaryStockInfo.HighBidAmount.substring(0, summaryStockInfo.HighBidAmount.indexOf('.'));
        txt_high_bid_amount.setText(summaryStockInfo.HighBidAmount);
        if (summaryStockInfo.MinimumBidAmount.indexOf('.') != -1)
            summaryStockInfo.MinimumBidAmount = summaryStockInfo.MinimumBidAmount.substring(0, summaryStockInfo.MinimumBidAmount.indexOf('.'));
        txt_min_bid_amount.setText(summaryStockInfo.MinimumBidAmount);
        lbl_ymm.setText(summaryStockInfo.Year + " " + summaryStockInfo.Make + " " + summaryStockInfo.Model);
        // highBidAcv is printed with String.valueOf, so only a value whose text is exactly "0.0"
        // shows "N/A".
        String highBidAcvFinalAmount = String.valueOf(highBidAcv);
        if (highBidAcvFinalAmount.equals("0.0")) {
            acv_percentage_of_high_bid.setText("N/A");
        } else {
            acv_percentage_of_high_bid.setText(highBidAcvFinalAmount + "%");
        }
        // A "$" minimum such as "$1,100" stores "1,100" in minimumBidAmount, and against an ACV of
        // 4400 it shows "25.0%". "N/A" blanks the percentage, "CALL" shows "0.0%", and any other
        // text leaves both the view and minimumBidAmount unchanged.
        if (summaryStockInfo.MinimumBidAmount.indexOf('$') != -1) {
            minimumBidAmount = summaryStockInfo.MinimumBidAmount.substring(1, summaryStockInfo.MinimumBidAmount.length());
            minAcvPercentage = getCalculatedACVAmount(minimumBidAmount, acvAmount) + "%";
            acv_percentage_of_min_bid.setText(minAcvPercentage);
        } else if (summaryStockInfo.MinimumBidAmount.equalsIgnoreCase("N/A")) {
            acv_percentage_of_min_bid.setText("");
        } else if (summaryStockInfo.MinimumBidAmount.equalsIgnoreCase("CALL")) {
            acv_percentage_of_min_bid.setText("0.0%");
        }

    }

    /**
     * Builds the summary body with the remembered user name, or an empty string if none is saved,
     * along with the intent ids and ClientApplicationId 0.
     */
    private String createStockSummaryInfoJSONRequest() {
        Gson inspectionInfoGson = new Gson();
        VehicleSummaryRequestModel summaryRequestModel = new VehicleSummaryRequestModel();
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        summaryRequestModel.UserId = userId;
        summaryRequestModel.BranchNumber = branchNumber;
        summaryRequestModel.SalvageId = salvageId;
        summaryRequestModel.ClientApplicationId = 0;
        summaryRequestModel.StockNumber = stockNumber;
        return inspectionInfoGson.toJson(summaryRequestModel);
    }

    private String createSellItRequestObject() {
        Gson inspectionInfoGson = new Gson();
        BASellItRequestObject sellItRequestObject = new BASellItRequestObject();
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        sellItRequestObject.AsapUserId = AsapUserId;
        sellItRequestObject.AucDate = auctionDate;
        Long bidAmount = 0L;
        // This strips "$" from a copy of highBidAmount, leaving the field as received. When the
        // field holds no "$", the parse is skipped and BidAmount stays 0.
        if (this.highBidAmount.indexOf("$") != -1) {
            String bidAmountText = this.highBidAmount.substring(1, this.highBidAmount.length());
            NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
            try {
                bidAmount = (Long) f.parse(bidAmountText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        sellItRequestObject.BidAmount = bidAmount.intValue();
        sellItRequestObject.BranchNumber = branchNumber;
        // The sell body uses command BID_ACCEPT and CommandSource "M", with the lane text as
        // ItemNo.
        sellItRequestObject.Command = "BID_ACCEPT";
        sellItRequestObject.CommandSource = "M";
        sellItRequestObject.ItemNo = AuctionItemLane;
        sellItRequestObject.SalvageId = salvageId;
        sellItRequestObject.StockNumber = stockNumber;
        sellItRequestObject.UserId = userId;
        return inspectionInfoGson.toJson(sellItRequestObject);
    }

    /**
     * Rerun body. It matches the sell-it body except for Command "BID_REJECT".
     */
    private String createRerunRequestObject() {
        Gson inspectionInfoGson = new Gson();
        BASellItRequestObject sellItRequestObject = new BASellItRequestObject();
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        sellItRequestObject.AsapUserId = AsapUserId;
        sellItRequestObject.AucDate = auctionDate;
        Long bidAmount = 0L;
        if (this.highBidAmount.indexOf("$") != -1) {
            String bidAmountText = this.highBidAmount.substring(1, this.highBidAmount.length());
            NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
            try {
                bidAmount = (Long) f.parse(bidAmountText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        sellItRequestObject.BidAmount = bidAmount.intValue();
        sellItRequestObject.BranchNumber = branchNumber;
        sellItRequestObject.Command = "BID_REJECT";
        sellItRequestObject.CommandSource = "M";
        sellItRequestObject.ItemNo = AuctionItemLane;
        sellItRequestObject.SalvageId = salvageId;
        sellItRequestObject.StockNumber = stockNumber;
        sellItRequestObject.UserId = userId;
        return inspectionInfoGson.toJson(sellItRequestObject);
    }

    /**
     * Built like the sell body, but with an empty Command and with BidAmount taken from
     * iBuy_fast_amount instead of the high bid. An unparsable amount sends 0.
     */
    private String createIBuyFastRequestObject() {
        Gson inspectionInfoGson = new Gson();
        BASellItRequestObject sellItRequestObject = new BASellItRequestObject();
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        sellItRequestObject.AsapUserId = AsapUserId;
        sellItRequestObject.AucDate = auctionDate;

        Long getIBuyFastAmount = 0L;
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        try {
            getIBuyFastAmount = (Long) f.parse(iBuy_fast_amount);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sellItRequestObject.BidAmount = getIBuyFastAmount.intValue();
        sellItRequestObject.BranchNumber = branchNumber;
        sellItRequestObject.Command = "";
        sellItRequestObject.CommandSource = "M";
        sellItRequestObject.ItemNo = AuctionItemLane;
        sellItRequestObject.SalvageId = salvageId;
        sellItRequestObject.StockNumber = stockNumber;
        sellItRequestObject.UserId = userId;
        return inspectionInfoGson.toJson(sellItRequestObject);
    }

    private String createBidHistoryJSONRequest() {
        Gson inspectionInfoGson = new Gson();
        BidHistoryRequestModel bidHistoryRequestModel = new BidHistoryRequestModel();
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        bidHistoryRequestModel.UserId = userId;
        bidHistoryRequestModel.BranchNumber = branchNumber;
        bidHistoryRequestModel.SalvageId = salvageId;
        bidHistoryRequestModel.ClientApplicationId = 0;
        bidHistoryRequestModel.StockNumber = stockNumber;
        bidHistoryRequestModel.AuctionDate = auctionDate;
        // Plain Gson is used here, so RealTime true stays in the bid-history body.
        bidHistoryRequestModel.RealTime = true;
        return inspectionInfoGson.toJson(bidHistoryRequestModel);
    }

    private String createMarketValueJSONRequest() {
        Gson inspectionInfoGson = new Gson();
        // Reuses the bid-history model, so market value receives the same ids and auction date.
        BidHistoryRequestModel bidHistoryRequestModel = new BidHistoryRequestModel();
        SharedPreferences prefs = getApplication().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String userId = prefs.getString("remember_username", "");
        bidHistoryRequestModel.UserId = userId;
        bidHistoryRequestModel.BranchNumber = branchNumber;
        bidHistoryRequestModel.SalvageId = salvageId;
        bidHistoryRequestModel.ClientApplicationId = 0;
        bidHistoryRequestModel.StockNumber = stockNumber;
        bidHistoryRequestModel.AuctionDate = auctionDate;
        bidHistoryRequestModel.RealTime = false;
        // the market value request is sent without the RealTime field
        Gson gson = new GsonBuilder().registerTypeAdapter(BidHistoryRequestModel.class, new MarketValueSerializer()).create();
        return gson.toJson(bidHistoryRequestModel);
    }

    /**
     * With no extras at all, every field keeps its default of 0 or null. With extras, getInt
     * returns 0 for any missing key.
     */
    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stockNumber = extras.getInt("stock_number");
            branchNumber = extras.getInt("branch_number");
            salvageId = extras.getInt("salvage_id");
            acvAmount = extras.getString("acv_amount");
            // Read with get and a cast, so it stays null when the extra is absent.
            highBidAcv = (BigDecimal) extras.get("high_bid_acv_amount");
        }
    }

    /**
     * Stays empty until the summary gives a minimum starting with "$". Both dialogs check for
     * empty text before prefilling.
     */
    String minimumBidAmount = "";
    /**
     * The summary's AuctionItemLane, sent as ItemNo in the sell, rerun and buy-now bodies.
     */
    String AuctionItemLane = "";
    /**
     * Null until a "$" minimum arrives. The dialogs then show the placeholder percentage instead.
     */
    String minAcvPercentage;
    ActionBar actionBar;

    /**
     * Percent of ACV: bidValue / acvValue * 100, rounded HALF_EVEN to one decimal. For example,
     * "1,250" over "5000" gives 25.0, and 1000 over 3000 gives 33.3. Because of HALF_EVEN, exactly
     * 12.25 becomes 12.2. A null or zero acvValue gives 0.0, and an unparsable bidValue counts as 0.
     */
    private BigDecimal getCalculatedACVAmount(String bidValue, String acvValue) {
        double result = 0.0;
        double acvAmountLong = 0;
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        try {
            acvAmountLong = (Long) f.parse(bidValue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (acvValue != null && Double.parseDouble(acvValue) != 0) {
            result = (acvAmountLong / Double.parseDouble(acvValue)) * 100;
        }
        BigDecimal acvPercentageValue = new BigDecimal(result);
        // Rounding to one place and then padding to two gives, for example, 33.333 to 33.3 and
        // then 33.30 before roundTwoDecimals trims it.
        acvPercentageValue = acvPercentageValue.setScale(1, RoundingMode.HALF_EVEN).setScale(2);
        return BigDecimal.valueOf(roundTwoDecimals(acvPercentageValue));
    }

    /**
     * Formats with "#.##" using US symbols, so the decimal mark is '.' in any device locale, and
     * then parses the text back. For example, 33.30 gives "33.3" and 33.3, and 25.00 gives "25"
     * and 25.0.
     */
    double roundTwoDecimals(BigDecimal acvValue) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(acvValue));
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Returning false leaves any other menu item unhandled here.
                return false;
        }
    }

    /**
     * Shows a generic error that the OK button closes. It returns null if building the dialog
     * throws, and every caller ignores the return value.
     */
    private Dialog showServerErrorPopUp() {
        Dialog alertDialog = null;
        try {
            AlertDialog.Builder alertDialogBuilder = null;
            alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setTitle("System Error");
            alertDialogBuilder.setMessage("Unable to process your request");
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            alertDialog = null;
        }
        return alertDialog;
    }
}
