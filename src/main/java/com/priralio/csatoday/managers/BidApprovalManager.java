/*
 * Sends the app's HTTP calls for bid approval, stock details, images and stock actions, and hands
 * each response to the caller's AsyncHttpResponseHandler. Every public method picks an
 * Authorization value, sets it on one static AsyncHttpClient, builds a URL from string resources
 * and fires the request. Most calls POST a JSON string as the body to paths under base_url. The
 * image call GETs a formatted path, and the four dn calls POST with no body to formatted paths
 * under dn_base_url. Headers, timeout, user agent and redirect settings live on that shared
 * client, so each value lasts until a later call changes it.
 */
package com.priralio.csatoday.managers;

import android.content.Context;

import com.priralio.csatoday.R;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executors;

public class BidApprovalManager {

    // Instantiate an AsyncHttpClient to do all our background call
    private static AsyncHttpClient client = new AsyncHttpClient();

    // The client keeps one HttpContext for all its requests, so they run one at a time: two at once (a
    // stock's bid history, market value and image keys) could pick up each other's released connection.
    static {
        client.setThreadPool(Executors.newSingleThreadExecutor());
    }

    /**
     * The SSO bearer token, when a user is logged in, replaces the caller's token. Only that SSO
     * value gets the "Bearer " prefix here; a passed-in token is sent exactly as given. The params
     * string is sent as the UTF-8 bytes of a JSON body.
     */
    public void getBidApprovalBranchResponse(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        // The header is set on the shared client rather than on this request, so it is also sent
        // with every later request from any method until it is set again.
        client.addHeader("Authorization", accesToken);
        // The timeout is 60000 ms, or 60 seconds. It stays on the client, so methods that never
        // set a timeout use whatever value was last set here or elsewhere.
        client.setTimeout(60000);
        // This is the only method that sets the user agent, and it stays in force for all later
        // requests on the client.
        client.setUserAgent("CSAToday");
        client.post(context, getBidApprovalBranchURL(context), entity, "application/json", handler);
    }

    /**
     * The two resources are joined with no separator added. Any slash between the base and the
     * path must therefore already be in one of the strings.
     */
    private static String getBidApprovalBranchURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.bid_approval_branch_url);
    }

    /**
     * This method follows the same token and body steps, but it leaves the user agent unchanged.
     */
    public void getVehiclePendingListFromBranch(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.setTimeout(60000);
        client.post(context, getVehiclePendingListURL(context), entity, "application/json", handler);
    }

    private static String getVehiclePendingListURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.vehicle_pending_list_url);
    }

    /**
     * The methods from here on set no timeout. They inherit the client's current value, which
     * depends on which call ran before.
     */
    public void getSummaryInfoOfStock(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getSummaryInfoOfStockURL(context), entity, "application/json", handler);
    }

    private static String getSummaryInfoOfStockURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.summary_info_stock_url);
    }

    public void getVehicleInformation(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getvehicleInfoURL(context), entity, "application/json", handler);
    }

    private static String getvehicleInfoURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.vehicle_info_url);
    }

    public void getClaimInformation(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getClaimInfoURL(context), entity, "application/json", handler);
    }

    private static String getClaimInfoURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.claim_info_url);
    }

    public void getBidHistoryInformation(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getBidHistorynfoURL(context), entity, "application/json", handler);
    }

    private static String getBidHistorynfoURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.bid_history_info_url);
    }

    public void getMarketValue(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getMarketValueURL(context), entity, "application/json", handler);
    }

    private static String getMarketValueURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.market_value_url);
    }

    /**
     * No token is passed in. When no one is logged in, the header is set to an empty string, which
     * also overwrites any token left on the shared client by an earlier call.
     */
    public void getImageURLs(Context context, String params, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        String accesToken;
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        } else {
            accesToken = "";
        }
        client.addHeader("Authorization", accesToken);
        client.setTimeout(60000);
        // Redirect handling is switched on for the shared client and is never switched off. Every
        // request made after the first image call also follows redirects.
        client.setEnableRedirects(true, true, true);
        // This is a GET with no body; the only request data is what params puts into the URL.
        client.get(context, geURLforImage(context, params), handler);
    }

    /**
     * The params value fills the format placeholder in the image path resource, and the result is
     * appended to the image base URL.
     */
    private static String geURLforImage(Context context, String params) {
        return context.getResources().getString(R.string.bid_approval_image_base_url) + context.getResources().getString(R.string.bid_approval_image_url, params);
    }

    /**
     * This method sends its JSON body to the sell_it_stock path using the same token rule as the
     * other POST methods.
     */
    public void sendSellItStockInformation(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getSellItStockURL(context), entity, "application/json", handler);
    }

    private static String getSellItStockURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.sell_it_stock_url);
    }

    /**
     * This method works like the one above but targets the ibuy_fast_stock path.
     */
    public void sendIBuyFastformation(Context context, String params, String accesToken, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            accesToken = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
        client.addHeader("Authorization", accesToken);
        client.post(context, getIBuyFastStockURL(context), entity, "application/json", handler);
    }

    private static String getIBuyFastStockURL(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.ibuy_fast_stock_url);
    }

    /**
     * In the dn methods every value travels in the URL, not in a body. The caller's token is kept
     * as given unless an SSO token replaces it.
     */
    public void sendDNSellItStockInformation(Context context, String token, String CarfaxStatus, String StockNumber, String Market, String RouteStatus, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        String tkn = token;
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            tkn = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        client.addHeader("Authorization", tkn);
        // The null takes the four-argument post overload that has no request params. The POST is
        // therefore sent without a body.
        client.post(context, getDNSellItStockURL(context, CarfaxStatus, StockNumber, Market, RouteStatus), null, handler);
    }

    private static String getDNSellItStockURL(Context context, String CarfaxStatus, String StockNumber, String Market, String RouteStatus) {
        // Resources.getString with extra arguments formats them in order into the resource's
        // placeholders, here as carfax status, stock number, market, route status.
        return context.getResources().getString(R.string.dn_base_url) + context.getResources().getString(R.string.dn_sell_it_stock_url, CarfaxStatus, StockNumber, Market, RouteStatus);
    }

    public void sendDNBuyNowStockInformation(Context context, String token, String CarfaxStatus, String StockNumber, String BuyNowPrice, String Market, String RouteStatus, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        String tkn = token;
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            tkn = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        client.addHeader("Authorization", tkn);
        // The caller's market and buy-now price values are passed into the helper's BuyNowPrice
        // and Market parameters respectively.
        client.post(context, getDNBuyNowStockURL(context, CarfaxStatus, StockNumber, Market, BuyNowPrice, RouteStatus), null, handler);
    }

    /**
     * Traced through both argument lists, the placeholders receive the caller's carfax status,
     * stock number, buy-now price, market and route status, in that order.
     */
    private static String getDNBuyNowStockURL(Context context, String CarfaxStatus, String StockNumber, String BuyNowPrice, String Market, String RouteStatus) {
        return context.getResources().getString(R.string.dn_base_url) + context.getResources().getString(R.string.dn_buy_now_stock_url, CarfaxStatus, StockNumber, Market, BuyNowPrice, RouteStatus);
    }

    /**
     * The rerun call uses the same four URL values as the sell-it call but fills the
     * dn_re_run_stock_url format.
     */
    public void sendDNRerunStockInformation(Context context, String token, String CarfaxStatus, String StockNumber, String Market, String RouteStatus, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        String tkn = token;
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            tkn = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        client.addHeader("Authorization", tkn);
        client.post(context, getDNRerunStockURL(context, CarfaxStatus, StockNumber, Market, RouteStatus), null, handler);
    }

    private static String getDNRerunStockURL(Context context, String CarfaxStatus, String StockNumber, String Market, String RouteStatus) {
        return context.getResources().getString(R.string.dn_base_url) + context.getResources().getString(R.string.dn_re_run_stock_url, CarfaxStatus, StockNumber, Market, RouteStatus);
    }

    /**
     * The bid amount is placed in the URL between the market and the route status. As with the
     * other dn calls, the POST has no body.
     */
    public void sendDNCounterStockInformation(Context context, String token, String CarfaxStatus, String StockNumber, String Market, String BidAmount, String RouteStatus, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        String tkn = token;
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            tkn = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }
        client.addHeader("Authorization", tkn);
        client.post(context, getDNCounterStockURL(context, CarfaxStatus, StockNumber, Market, BidAmount, RouteStatus), null, handler);
    }

    private static String getDNCounterStockURL(Context context, String CarfaxStatus, String StockNumber, String Market, String BidAmount, String RouteStatus) {
        // Argument order must match the placeholders of dn_counter_stock_url: carfax status, stock
        // number, market, bid amount, route status.
        return context.getResources().getString(R.string.dn_base_url) + context.getResources().getString(R.string.dn_counter_stock_url, CarfaxStatus, StockNumber, Market, BidAmount, RouteStatus);
    }
}
