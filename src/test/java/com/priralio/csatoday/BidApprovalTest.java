/*
 * Drives the bid-approval screens under Robolectric against the server from AppHost.start(). It
 * reaches them through login and the drawer, then moves through the branch list, the pending list,
 * a stock's detail screen and that screen's info screens. The screens open one at a time: a click
 * records an intent, AppHost.awaitNextActivity hands it over, and Robolectric.buildActivity starts
 * the next screen from it. The home and pending fields must therefore be set by openBranches and
 * openPending before openStock or row are used. Answers arrive asynchronously, so each check polls
 * with AppHost.await for up to ten seconds, while the notification tests feed a message to
 * FcmListenerService and follow its content intent.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priralio.csatoday.activities.BAStockDetailActivity;
import com.priralio.csatoday.activities.BAVehicleFullImageActivity;
import com.priralio.csatoday.activities.BAVehicleInfoActivity;
import com.priralio.csatoday.activities.BAVehiclePendingListActivity;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.ManageOfferActivity;
import com.priralio.csatoday.fcm.FcmListenerService;
import com.priralio.standin.BidApprovalApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Bid approval from the drawer, and the bid-offer notification that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class BidApprovalTest {

    /**
     * The server's bid-approval area: tests seed its stock records before screens load it and read
     * stock status, sales and pacing counters afterwards.
     */
    private BidApprovalApi server;
    /**
     * The drawer screen opened by openBranches; openPending takes its next started activity, so
     * openBranches has to run first.
     */
    private Activity home;
    /**
     * The pending list from the latest openPending; row, openStock and awaitRefreshed all read it,
     * so it stays null until openPending has run.
     */
    private BAVehiclePendingListActivity pending;

    /**
     * Runs before every test, so server always points at the area of the server that this test's
     * AppHost.start() returned.
     */
    @Before
    public void setUp() {
        server = AppHost.start().area(BidApprovalApi.class);
    }

    @Test
    public void branchesPendingVehiclesAndTheStocksDetails() throws Exception {
        ListView branches = openBranches();
        // The first row, "All", shows no count, and the others show each branch's pending count; 3
        // + 1 = 4 is the "All (4)" header that opening row 0 gives in the other tests.
        assertEquals("All | Dallas North 3 | Houston East 1", branchRows(branches));
        // Position 1 is the first branch row, so the pending header names that branch with its
        // count of 3.
        openPending(branches, 1);
        assertEquals("Dallas North (3)", text(pending, R.id.txt_branch_name));
        // Percentages are high bid over ACV: 4,250 / 9,800 = 0.4337 shows as 43.4%, and 6,100 /
        // 15,200 = 0.4013 as 40.1%; a stock with no minimum bid shows N/A.
        assertEquals("2017 Honda Civic A-112 High Bid $4,250 (43.4% of ACV) Min Bid $4,000 ACV $9,800",
                texts(row(0)));
        assertEquals("2015 Ford F-150 A-118 High Bid $6,100 (40.1% of ACV) Min Bid N/A ACV $15,200", texts(row(1)));

        // On a slow network the stock's requests, sent at once, still go one at a time.
        server.pace.answerDelayMs = 200;
        // openStock waits only for the year/make/model label, so the await below covers the
        // estimated amount and the return icon, which come from later answers.
        BAStockDetailActivity detail = openStock(0);
        AppHost.await(() -> text(detail, R.id.estimated_amount).length() > 0
                && detail.findViewById(R.id.return_icon).getVisibility() == View.VISIBLE, 10_000);
        // With each answer held for 200 ms, any two requests in flight together would raise this
        // counter above 1.
        assertEquals(1, server.pace.mostAtOnce);
        assertEquals("Stock: 31001201", detail.getSupportActionBar().getTitle());
        // The min-bid percentage uses the same ACV: 4,000 / 9,800 = 0.408 shows as 40.8%.
        assertEquals("2017 Honda Civic | Dallas North Lane A - 03/12/2025 | $4,250 43.4% | $4,000 40.8% | $4,691"
                        + " | Market value of 3 vehicles Honda Civic, 2015-2019",
                text(detail, R.id.lbl_ymm) + " | " + text(detail, R.id.txt_lane) + " | "
                        + text(detail, R.id.txt_high_bid_amount) + " " + text(detail, R.id.acv_percentage_of_high_bid)
                        + " | " + text(detail, R.id.txt_min_bid_amount) + " " + text(detail, R.id.acv_percentage_of_min_bid)
                        + " | " + text(detail, R.id.estimated_amount) + " | " + text(detail, R.id.market_value_text));
        // isShown also needs every ancestor to be visible, which is stronger than the
        // getVisibility checks that follow.
        assertTrue(detail.findViewById(R.id.market_value_text).isShown());
        // This stock has no counter-offer row and no negotiation history; the third stock in the
        // "All" list is the one that shows rl_counter.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_counter).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_dn_bid_history).getVisibility());

        // The same BAVehicleInfoActivity class serves vehicle information, claim confirmation and
        // bid history, depending on which section row was clicked.
        BAVehicleInfoActivity vehicle = openInfo(detail, R.id.layout_vehicle_information);
        // Waits on the VIN field alone and then compares all the fields as one string, so a
        // mismatch prints every value.
        AppHost.await(() -> text(vehicle, R.id.txt_vin_no).length() > 0, 10_000);
        assertEquals("2HGFC2F59HH512345 2.0L I4 48213 850 9800", text(vehicle, R.id.txt_vin_no) + " "
                + text(vehicle, R.id.txt_engine) + " " + text(vehicle, R.id.txt_odometer) + " "
                + text(vehicle, R.id.txt_ecr) + " " + text(vehicle, R.id.txt_acv));
        BAVehicleInfoActivity claim = openInfo(detail, R.id.layout_claim_confirmation);
        AppHost.await(() -> text(claim, R.id.txt_claim).length() > 0, 10_000);
        assertEquals("LSM-24-88121 Dana Reyes 325 Lone Star Mutual - Dallas", text(claim, R.id.txt_claim) + " "
                + text(claim, R.id.txt_owner_name) + " " + text(claim, R.id.txt_adv_charges) + " "
                + text(claim, R.id.txt_provider_office));

        // The bid history screen arrives with group 0 already filled, while the children of later
        // groups load on expand.
        BAVehicleInfoActivity history = openInfo(detail, R.id.layout_bid_history);
        ExpandableListView auctions = history.findViewById(R.id.expandableListView_bid_history);
        assertEquals("03/12/2025 - $4,250.00: Floor:$3,900.00 Dallas, TX | Online:$4,250.00 Tulsa, OK",
                bidGroup(auctions, 0));
        // Keeps the current adapter before expanding; when the expanded group's children arrive,
        // the list gets a new adapter, and that swap is what the await detects.
        ExpandableListAdapter first = auctions.getExpandableListAdapter();
        auctions.expandGroup(1);
        AppHost.await(() -> auctions.getExpandableListAdapter() != first, 10_000);
        assertEquals("02/26/2025 - $3,700.00: Online:$3,700.00 Austin, TX", bidGroup(auctions, 1));

        // "View all" opens the pictures once their keys have come.
        AppHost.await(() -> detail.findViewById(R.id.view_all_img).performClick()
                && shadowOf(detail).peekNextStartedActivity() != null, 10_000);
        // peekNextStartedActivity in the await leaves the intent queued, so awaitNextActivity can
        // still take it here.
        BAVehicleFullImageActivity images = Robolectric.buildActivity(BAVehicleFullImageActivity.class,
                AppHost.awaitNextActivity(detail, 10_000)).setup().get();
        ViewPager pager = images.findViewById(R.id.full_img_gallery);
        // One page for each of the stock's three image keys.
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's view; the await below polls until the loader has put a 64-pixel-wide
        // bitmap into it.
        ImageView page = (ImageView) pager.getChildAt(0);
        // The image loader hands out its answers 100 ms late (clock time, which runs only when let).
        AppHost.await(() -> advance(100) && page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 64, 10_000);
    }

    /**
     * Each action closes the detail screen and reloads the list without that stock, so "All" goes
     * 4 → 3 → 2 → 1. The branch rows follow: Dallas North 3 → 2 after the sale, and after the
     * re-run and the buy-now Houston East drops out, leaving "Dallas North 1".
     */
    @Test
    public void sellItReRunAndBuyNowLeaveThePendingList() throws Exception {
        ListView branches = openBranches();
        openPending(branches, 0);
        assertEquals("All (4)", text(pending, R.id.txt_branch_name));

        // The "All" order is Civic, Ford, Camry, Malibu, so index 0 is the Civic here and, after
        // the sale, the Ford.
        BAStockDetailActivity civic = openStock(0);
        civic.findViewById(R.id.txt_sell_it).performClick();
        // getLatestDialog returns the dialog shown last, which is the sell confirmation opened by
        // the click.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation quotes the high bid with cents.
        assertEquals("Do you want to sell this vehicle for $4,250.00?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRefreshed(civic, "All (3)");
        assertEquals("Sold", server.stock(31001201).get("Status").getAsString());
        // The newest sale is the last entry of server.sales.
        JsonObject sale = server.sales.get(server.sales.size() - 1);
        // The number fields print through JsonElement.toString without quotes; ApprovedBy uses
        // getAsString so its quotes are dropped.
        assertEquals("31001201 4250 adjuster1", sale.get("StockNumber") + " " + sale.get("SaleAmount") + " "
                + sale.get("ApprovedBy").getAsString());
        // The drawer's branch list reloads too, once the pending list has changed.
        AppHost.await(() -> branchRows(branches).equals("All | Dallas North 2 | Houston East 1"), 10_000);

        BAStockDetailActivity ford = openStock(0);
        // A one-element array lets the lambda store the intent it takes, because locals captured
        // by a lambda must be effectively final.
        Intent[] opened = new Intent[1];
        // Each try clicks and then consumes the next started intent; the loop ends only when that
        // intent carries bid_history_info, so intents started before the extra is present are
        // dropped.
        AppHost.await(() -> ford.findViewById(R.id.layout_bid_history).performClick()
                && (opened[0] = shadowOf(ford).getNextStartedActivity()).getParcelableExtra("bid_history_info") != null, 10_000);
        BAVehicleInfoActivity history = Robolectric.buildActivity(BAVehicleInfoActivity.class, opened[0]).setup().get();
        // An auction with no bids shows a single message row in place of bid rows.
        assertEquals("03/12/2025 - $6,100.00: No bids were placed at this auction.",
                bidGroup(history.findViewById(R.id.expandableListView_bid_history), 0));
        ford.findViewById(R.id.txt_re_run).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Re-run puts the stock back to "Auction" status and takes it off the pending list.
        awaitRefreshed(ford, "All (2)");
        assertEquals("Auction", server.stock(31001202).get("Status").getAsString());

        // With the Civic and Ford gone, the list holds the Camry and then the Malibu, so index 1
        // is the Malibu.
        BAStockDetailActivity malibu = openStock(1);
        assertEquals("2016 Chevrolet Malibu", text(malibu, R.id.lbl_ymm));
        malibu.findViewById(R.id.rl_ibuy_fast).performClick();
        AlertDialog buyNow = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The buy-now dialog comes prefilled with 3200, and the test raises it to 3500.
        EditText amount = buyNow.findViewById(R.id.max_amount);
        assertEquals("3200", amount.getText().toString());
        amount.setText("3500");
        // The caret goes to the end of the four digits, so the period key below would append.
        amount.setSelection(4);
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        // The period key press leaves the text unchanged.
        assertEquals("3500", amount.getText().toString());
        buyNow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRefreshed(malibu, "All (1)");
        JsonObject stock = server.stock(31002301);
        // BuyNowAmount prints as a JSON number, so the combined string reads "BuyNow 3500".
        assertEquals("BuyNow 3500", stock.get("Status").getAsString() + " " + stock.get("BuyNowAmount"));
        // Houston East's only stock has left the list, so its row is gone.
        AppHost.await(() -> branchRows(branches).equals("All | Dallas North 1"), 10_000);
    }

    @Test
    public void digitalNegotiationCounterOfferIsStoredAndShown() throws Exception {
        openPending(openBranches(), 0);
        BAStockDetailActivity camry = openStock(2);
        // Of the stocks this file opens, only the Camry shows the counter row next to the buyer's
        // offer.
        assertEquals(View.VISIBLE, camry.findViewById(R.id.rl_counter).getVisibility());
        // The trailing space is part of the text the view shows.
        assertEquals("Buyer's offer $7400 ", text(camry, R.id.txt_buyer_offer));
        camry.findViewById(R.id.rl_counter).performClick();
        AlertDialog counter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText amount = counter.findViewById(R.id.max_amount);
        assertEquals("7500", amount.getText().toString());
        amount.setText("7610");
        // At 7610 the positive button is disabled; at 7600 it is enabled again and the offer can
        // be sent.
        assertTrue(!counter.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        amount.setText("7600");
        // A counter offer keeps the stock on the list, so the count stays "All (4)". The only sign
        // of the reload is a new adapter instance, so the current one is captured before
        // submitting.
        RecyclerView.Adapter<?> before = ((RecyclerView) pending.findViewById(R.id.vehiclePendingList)).getAdapter();
        counter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(camry::isFinishing, 10_000);
        AppHost.await(() -> ((RecyclerView) pending.findViewById(R.id.vehiclePendingList)).getAdapter() != before, 10_000);
        assertEquals("All (4)", text(pending, R.id.txt_branch_name));

        JsonObject stock = server.stock(31001203);
        // The stored offer records status, amount, the user who countered and a counter history
        // that now has three entries.
        assertEquals("Pending 7600 adjuster1 3", stock.get("Status").getAsString() + " " + stock.get("SellerCounterOffer")
                + " " + stock.get("CounterBy").getAsString() + " " + stock.getAsJsonArray("CounterBidHistory").size());
        // Reopening the stock shows the stored offer and the waiting message in place of the
        // counter button.
        BAStockDetailActivity reopened = openStock(2);
        assertEquals("Your counter offer $7600 ", text(reopened, R.id.txt_counter_offer));
        assertEquals("Waiting for the buyer's response to your counter offer.", text(reopened, R.id.txt_buyer_response_msg));
        assertTrue(reopened.findViewById(R.id.txt_buyer_response_msg).isShown());
    }

    @Test
    public void counterOfferSendsTheAmountItsDialogShows() throws Exception {
        // Set before openStock so the detail screen reads the new minimum; the dialog's prefill
        // then moves from 7500 to 7425.
        server.stock(31001203).addProperty("MinimumBid", 7000);
        openPending(openBranches(), 0);
        BAStockDetailActivity camry = openStock(2);
        camry.findViewById(R.id.rl_counter).performClick();
        AlertDialog counter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("7425", ((EditText) counter.findViewById(R.id.max_amount)).getText().toString());
        counter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(camry::isFinishing, 10_000);
        // The amount stored on the server must match the prefilled amount that was confirmed
        // without an edit.
        assertEquals(7425, server.stock(31001203).get("SellerCounterOffer").getAsInt());
    }

    @Test
    public void stocksWithoutAnAcvOrImagesStillOpen() throws Exception {
        // An ACV of 0 makes the pending row show "(N/A)" in place of the percentage.
        server.stock(31001202).addProperty("AcvAmount", 0);
        server.stock(31002301).add("images", new JsonArray());
        openPending(openBranches(), 0);
        // The row text doubles as the failure message.
        assertTrue(texts(row(1)), texts(row(1)).contains("High Bid $6,100 (N/A)"));
        BAStockDetailActivity malibu = openStock(3);
        Intent[] viewer = new Intent[1];
        // Retries the click until it starts an intent with an imageUrl list; an empty images array
        // still yields a non-null list with zero entries.
        AppHost.await(() -> malibu.findViewById(R.id.view_all_img).performClick()
                && (viewer[0] = shadowOf(malibu).getNextStartedActivity()) != null
                && viewer[0].getStringArrayListExtra("imageUrl") != null, 10_000);
        assertEquals(0, viewer[0].getStringArrayListExtra("imageUrl").size());
    }

    @Test
    public void offerNotificationLeadsThroughLoginToManageOffer() throws Exception {
        // Without a login, the notification's intent targets LoginActivity.
        Intent intent = notifyBidOffer();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AppHost.signIn(login, "adjuster1", "Salvage#1");
        // After sign-in the app goes on to ManageOfferActivity rather than the MenuActivity that a
        // plain login reaches.
        Intent next = AppHost.awaitNextActivity(login, 10_000);
        assertEquals(ManageOfferActivity.class.getName(), next.getComponent().getClassName());
        awaitOffers(next);
    }

    @Test
    public void offerNotificationOpensManageOfferWhenLoggedIn() throws Exception {
        // Logged in first, the same message yields an intent that goes straight to
        // ManageOfferActivity.
        AppHost.login("adjuster1", "Salvage#1");
        Intent intent = notifyBidOffer();
        assertEquals(ManageOfferActivity.class.getName(), intent.getComponent().getClassName());
        awaitOffers(intent);
    }

    /** Delivers a "Bidder Raised Bid" message as the messaging service does and returns its notification's intent. */
    private static Intent notifyBidOffer() {
        // Keys as RemoteMessage reads them from a Bundle; "header" becomes the notification title
        // checked below.
        Bundle data = new Bundle();
        data.putString("from", "405118327561");
        data.putString("google.message_id", "0:1741880400000000%4d1c0ff9");
        data.putString("google.sent_time", "1741880400000");
        data.putString("header", "BidApproval - Bidder Raised Bid");
        data.putString("message", "Stock 31001203: the bidder raised the bid to $7,400.");
        // setupService creates the service; onMessageReceived is then called directly in place of
        // a real delivery.
        Robolectric.setupService(FcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Looked up under FcmListenerService.NOTIFICATION_ID, so the service posts the
        // notification with that id.
        Notification notification = shadowOf(manager).getNotification(FcmListenerService.NOTIFICATION_ID);
        assertEquals("BidApproval - Bidder Raised Bid", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent inside the PendingIntent without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void awaitOffers(Intent intent) throws InterruptedException {
        ManageOfferActivity offers = Robolectric.buildActivity(ManageOfferActivity.class, intent).setup().get();
        ListView list = offers.findViewById(R.id.branchList);
        // The adapter is set only after the branches arrive, so its presence marks the end of
        // loading.
        AppHost.await(() -> list.getAdapter() != null, 10_000);
        assertEquals("All | Dallas North 3 | Houston East 1", branchRows(list));
    }

    /** Logs in as a LiveRep user and opens bid approval from the drawer. */
    private ListView openBranches() throws InterruptedException {
        // Drawer item 4 is bid approval for this user; home is kept because openPending reads its
        // started activity.
        home = AppHost.openItem(AppHost.login("adjuster1", "Salvage#1"), 4);
        ListView list = home.findViewById(R.id.branchList);
        AppHost.await(() -> list.getAdapter() != null, 10_000);
        return list;
    }

    private void openPending(ListView branches, int position) throws InterruptedException {
        // The click passes only a position, with a null view, which is enough for the item click
        // listener to start the pending list.
        branches.performItemClick(null, position, 0);
        pending = Robolectric.buildActivity(BAVehiclePendingListActivity.class,
                AppHost.awaitNextActivity(home, 10_000)).setup().get();
        // A non-null row 0 means at least one stock has loaded and been laid out.
        AppHost.await(() -> row(0) != null, 10_000);
    }

    private BAStockDetailActivity openStock(int position) throws InterruptedException {
        row(position).performClick();
        BAStockDetailActivity detail = Robolectric.buildActivity(BAStockDetailActivity.class,
                AppHost.awaitNextActivity(pending, 10_000)).setup().get();
        // Waits only for the year/make/model label; any other field a test needs must be awaited
        // separately.
        AppHost.await(() -> text(detail, R.id.lbl_ymm).length() > 0, 10_000);
        return detail;
    }

    private static BAVehicleInfoActivity openInfo(Activity detail, int row) throws InterruptedException {
        detail.findViewById(row).performClick();
        // Builds the screen from the intent the click started; callers still wait for the screen's
        // own data.
        return Robolectric.buildActivity(BAVehicleInfoActivity.class, AppHost.awaitNextActivity(detail, 10_000))
                .setup().get();
    }

    /** Waits until the action closed the detail screen and the pending list has loaded again. */
    private void awaitRefreshed(Activity detail, String title) throws InterruptedException {
        // Both conditions are needed: the detail screen finishes first, and the header shows the
        // new count only after the list reloads.
        AppHost.await(() -> detail.isFinishing() && text(pending, R.id.txt_branch_name).equals(title), 10_000);
    }

    /** The pending list's row at the position, scrolled to and laid out. */
    private View row(int position) {
        RecyclerView list = pending.findViewById(R.id.vehiclePendingList);
        // Returns null while the list is empty or has too few items, so callers can poll row
        // inside AppHost.await.
        if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
            return null;
        }
        // scrollToPosition only asks for a scroll; advancing the main looper 20 ms lets layout run
        // so the holder exists.
        list.scrollToPosition(position);
        advance(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder can still be null if layout has not reached the position.
        return holder == null ? null : holder.itemView;
    }

    /** Lets the main looper's clock run (frames and delayed posts are due by it). */
    private static boolean advance(long ms) {
        // idleFor moves the paused clock forward and runs the tasks due by then; returning true
        // lets the call sit inside && conditions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    private static String branchRows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position.
            out.append(i == 0 ? "" : " | ").append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    private static String bidGroup(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Result reads "group: child | child", with the group view built as expanded.
        StringBuilder out = new StringBuilder(texts(adapter.getGroupView(group, true, null, list))).append(":");
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            out.append(i == 0 ? " " : " | ").append(texts(adapter.getChildView(group, i, false, null, list)));
        }
        return out.toString();
    }

    /** The texts a view tree shows, joined by spaces. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (String line : AppHost.describe(view).split("\n")) {
            if (!line.isEmpty()) {
                // AppHost.describe gives a label, then ": ", then the text on each line; only the
                // part after the first ": " is kept.
                out.append(out.length() == 0 ? "" : " ").append(line.substring(line.indexOf(": ") + 2).trim());
            }
        }
        return out.toString();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
