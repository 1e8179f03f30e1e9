/*
 * Stand-in for the app's bid-approval service, its vehicle image server and the digital-negotiation service
 * (part of StandInServer). Branches, stocks awaiting the seller's approval (with their bids, bid history, claim
 * and vehicle data and image keys) and past sales (for the market value) come from stubs/server/data/bid-*.json.
 * The seller's actions change that data: sell it records a sale, re-run sends the stock back to auction, buy now
 * stores its price, a counter stores the counter offer; the pending counts are counted from it.
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;


/**
 * Serves the seller's bid-approval screens from in-memory JSON. reset reloads the branch, stock
 * and sale lists. register binds each path to a handler: every route except the thumbnail goes
 * through pace.counted, and every POST route goes through signedIn. signedIn answers 401 when no
 * user is signed in, or when a negotiation path lacks a Bearer Authorization header; otherwise it
 * runs the handler while holding this object's lock. The actions change a stock's Status, so once
 * a stock leaves Pending it drops out of the branch counts and pending lists, and later actions on
 * it are answered false or 409. The sales that sell records also feed the market-value figures in
 * the summary and market-value answers.
 */
public final class BidApprovalApi implements StandInServer.Area {

    private static final String PENDING = "Pending";

    private StandInServer server;
    private JsonArray branches;
    /** Every stock with its state ("Status": Pending, Sold, Auction, BuyNow) and the seller's actions on it. */
    public final List<JsonObject> stocks = new ArrayList<>();
    /** Past sales, and the sales made here (sell it), in order. */
    public final List<JsonObject> sales = new ArrayList<>();
    /** The pace of the calls the app's bid-approval client makes (all but the thumbnails). */
    public final StandInServer.Pace pace = new StandInServer.Pace();

    @Override
    public synchronized void reset() {
        branches = StandInServer.data("bid-branches.json").getAsJsonArray();
        stocks.clear();
        for (JsonElement stock : StandInServer.data("bid-stocks.json").getAsJsonArray()) {
            JsonObject s = stock.getAsJsonObject();
            // An open offer expires the given hours after the data is loaded.
            s.addProperty("ExpireDate", s.has("OfferHours") ? expireDate(s.get("OfferHours").getAsInt()) : "");
            stocks.add(s);
        }
        sales.clear();
        pace.reset();
        for (JsonElement sale : StandInServer.data("bid-sales.json").getAsJsonArray()) {
            sales.add(sale.getAsJsonObject());
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("POST", "/api/BidApproval/Branches", pace.counted(r -> signedIn(r, this::branches)));
        server.route("POST", "/api/BidApproval/PendingVehicles", pace.counted(r -> signedIn(r, this::pendingVehicles)));
        server.route("POST", "/api/BidApproval/StockSummary", pace.counted(r -> signedIn(r, this::summary)));
        server.route("POST", "/api/BidApproval/VehicleInformation", pace.counted(r -> signedIn(r, this::vehicleInformation)));
        server.route("POST", "/api/BidApproval/ClaimInformation", pace.counted(r -> signedIn(r, this::claimInformation)));
        server.route("POST", "/api/BidApproval/BidHistory", pace.counted(r -> signedIn(r, this::bidHistory)));
        server.route("POST", "/api/BidApproval/MarketValue", pace.counted(r -> signedIn(r, this::marketValue)));
        server.route("POST", "/api/BidApproval/SellIt", pace.counted(r -> signedIn(r, this::sellIt)));
        server.route("POST", "/api/BidApproval/BuyNow", pace.counted(r -> signedIn(r, this::buyNow)));
        server.route("GET", "/api/BidApproval/Images", pace.counted(this::imageKeys));
        server.route("GET", "/api/BidApproval/Images/Thumbnail", this::image);
        for (String action : new String[] {"SellIt", "Rerun", "BuyNow", "Counter"}) {
            server.route("POST", "/api/Negotiation/" + action, pace.counted(r -> signedIn(r, q -> negotiate(action, q))));
        }
    }

    /** The stock with the number, or null. */
    public synchronized JsonObject stock(int stockNumber) {
        for (JsonObject s : stocks) {
            if (s.get("StockNumber").getAsInt() == stockNumber) {
                return s;
            }
        }
        return null;
    }

    private StandInServer.Response signedIn(StandInServer.Request request, StandInServer.Handler handler) throws Exception {
        // The negotiation service takes only its own bearer tokens (or an SSO one), not the encoded credentials.
        boolean bearerOnly = request.path.startsWith("/api/Negotiation/");
        String auth = request.header("Authorization");
        if (server.area(LoginApi.class).user(request) == null || bearerOnly && !auth.startsWith("Bearer ")) {
            return StandInServer.Response.status(401, "unauthorized");
        }
        synchronized (this) {
            return handler.handle(request);
        }
    }

    private static boolean pending(JsonObject stock) {
        return PENDING.equals(stock.get("Status").getAsString());
    }

    private String branchName(int number) {
        for (JsonElement b : branches) {
            if (b.getAsJsonObject().get("BranchNumber").getAsInt() == number) {
                return b.getAsJsonObject().get("BranchName").getAsString();
            }
        }
        return "";
    }

    /** Branches with stocks awaiting approval, and how many. */
    private StandInServer.Response branches(StandInServer.Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement b : branches) {
            JsonObject branch = b.getAsJsonObject();
            int count = 0;
            for (JsonObject s : stocks) {
                count += pending(s) && s.get("BranchNumber").equals(branch.get("BranchNumber")) ? 1 : 0;
            }
            if (count > 0) {
                JsonObject row = branch.deepCopy();
                row.addProperty("VehicleCount", count);
                out.add(row);
            }
        }
        return StandInServer.Response.json(out);
    }

    /** The pending stocks of the branch (BranchNumber 0: of every branch). */
    private StandInServer.Response pendingVehicles(StandInServer.Request request) {
        int branch = request.json().getAsJsonObject().get("BranchNumber").getAsInt();
        JsonArray out = new JsonArray();
        for (JsonObject s : stocks) {
            if (!pending(s) || branch != 0 && s.get("BranchNumber").getAsInt() != branch) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[] {"StockNumber", "SalvageId", "BranchNumber", "Year", "Make", "Model",
                    "AuctionItemNumber", "DigitalNegotiation"}) {
                row.add(key, s.get(key));
            }
            row.addProperty("BranchName", branchName(s.get("BranchNumber").getAsInt()));
            row.addProperty("BidAmount", plain(s.get("HighBid").getAsDouble()));
            row.addProperty("AcvAmount", plain(s.get("AcvAmount").getAsDouble()));
            row.addProperty("AcvAmountPercentage", percent(s.get("HighBid").getAsDouble(), s.get("AcvAmount").getAsDouble()));
            row.addProperty("MinimumBid", String.valueOf(s.get("MinimumBid").getAsInt()));
            out.add(row);
        }
        return StandInServer.Response.json(out);
    }

    /** The stock a request names by StockNumber (or salvage id), or null. */
    private JsonObject requested(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        for (JsonObject s : stocks) {
            if (s.get("StockNumber").getAsInt() == body.get("StockNumber").getAsInt()
                    && s.get("SalvageId").getAsInt() == body.get("SalvageId").getAsInt()) {
                return s;
            }
        }
        return null;
    }

    private StandInServer.Response summary(StandInServer.Request request) {
        JsonObject s = requested(request);
        if (s == null) {
            return StandInServer.Response.status(404, "no such stock");
        }
        JsonObject out = new JsonObject();
        for (String key : new String[] {"StockNumber", "SalvageId", "BranchNumber", "AsapUserId", "SalvageProviderId",
                "AuctionId", "AuctionDate", "AuctionItemLane", "ExpireDate", "Year", "Make", "Model", "Series",
                "VehicleType", "VehicleTypeId", "CounterBidHistory"}) {
            out.add(key, s.get(key));
        }
        double high = s.get("HighBid").getAsDouble();
        double acv = s.get("AcvAmount").getAsDouble();
        int minimum = s.get("MinimumBid").getAsInt();
        int buyer = s.get("BuyerCounterOffer").getAsInt();
        int seller = s.get("SellerCounterOffer").getAsInt();
        boolean negotiation = s.get("DigitalNegotiation").getAsBoolean();
        out.addProperty("AuctionItemLaneNumber", s.get("AuctionItemNumber").getAsString());
        out.addProperty("BranchName", branchName(s.get("BranchNumber").getAsInt()));
        out.addProperty("HighBidAmount", dollars(high));
        out.addProperty("MinimumBidAmount", minimum > 0 ? dollars(minimum) : "N/A");
        out.addProperty("AcvPercentage", percent(high, acv));
        out.addProperty("BuyerCounterOffer", buyer > 0 ? plain(buyer) : "");
        out.addProperty("SellerCounterOffer", seller > 0 ? plain(seller) : "");
        // "Buyer": the seller's counter waits for the buyer; otherwise the buyer's offer waits for the seller.
        boolean awaitingBuyer = seller > 0 && seller > buyer;
        out.addProperty("CounterStatus", awaitingBuyer ? "Buyer" : "Seller");
        out.addProperty("CounterInformation", awaitingBuyer ? "Your counter offer " : buyer > 0 ? "Buyer's offer " : "");
        out.addProperty("IsDigitalNegotiation", negotiation);
        out.addProperty("TimedAuctionIndicator", 0);
        out.addProperty("TimedAuctionHighBid", "");
        double[] market = market(s);
        out.addProperty("PredictiveValue", market[0] > 0 ? dollars(market[1] / market[0]) : "");
        boolean open = pending(s);
        out.addProperty("SellIt", open);
        out.addProperty("ReRun", open);
        out.addProperty("BuyNow", open);
        out.addProperty("SendCounter", open && negotiation);
        return StandInServer.Response.json(out);
    }

    private StandInServer.Response vehicleInformation(StandInServer.Request request) {
        JsonObject s = requested(request);
        if (s == null) {
            return StandInServer.Response.status(404, "no such stock");
        }
        JsonObject out = s.getAsJsonObject("vehicle").deepCopy();
        out.addProperty("Ecr", plain(out.get("Ecr").getAsDouble()));
        out.addProperty("Acv", plain(s.get("AcvAmount").getAsDouble()));
        identify(out, s);
        return StandInServer.Response.json(out);
    }

    private StandInServer.Response claimInformation(StandInServer.Request request) {
        JsonObject s = requested(request);
        if (s == null) {
            return StandInServer.Response.status(404, "no such stock");
        }
        JsonObject out = s.getAsJsonObject("claim").deepCopy();
        out.addProperty("OwnerName", out.get("OwnerFirstName").getAsString() + " " + out.get("OwnerLastName").getAsString());
        out.addProperty("AdvanceChargesTotalAmount", plain(out.get("AdvanceChargesTotalAmount").getAsDouble()));
        out.addProperty("SalvageProviderId", s.get("SalvageProviderId").getAsString());
        out.addProperty("SalvageProviderName", s.get("SalvageProviderName").getAsString());
        identify(out, s);
        return StandInServer.Response.json(out);
    }

    private void identify(JsonObject out, JsonObject s) {
        out.addProperty("StockNumber", s.get("StockNumber").getAsString());
        out.addProperty("SalvageId", s.get("SalvageId").getAsString());
        out.addProperty("BranchNumber", s.get("BranchNumber").getAsString());
        out.addProperty("BranchName", branchName(s.get("BranchNumber").getAsInt()));
    }

    /** The stock's auctions, newest first, and the bids of the one asked for (the newest when none is named). */
    private StandInServer.Response bidHistory(StandInServer.Request request) {
        JsonObject s = requested(request);
        if (s == null) {
            return StandInServer.Response.status(404, "no such stock");
        }
        JsonElement asked = request.json().getAsJsonObject().get("AuctionDate");
        JsonArray auctions = s.getAsJsonArray("auctions");
        JsonObject selected = auctions.get(0).getAsJsonObject();
        for (JsonElement a : auctions) {
            if (asked != null && a.getAsJsonObject().get("AuctionDate").getAsString().equalsIgnoreCase(asked.getAsString())) {
                selected = a.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        JsonArray history = new JsonArray();
        for (JsonElement a : auctions) {
            JsonObject row = new JsonObject();
            row.add("AuctionDate", a.getAsJsonObject().get("AuctionDate"));
            row.addProperty("BidAmount", dollars(a.getAsJsonObject().get("HighBid").getAsDouble()));
            row.addProperty("IsSelected", a == selected);
            history.add(row);
        }
        JsonArray bids = new JsonArray();
        for (JsonElement b : selected.getAsJsonArray("Bids")) {
            JsonObject bid = b.getAsJsonObject().deepCopy();
            bid.addProperty("BidAmount", dollars(bid.get("BidAmount").getAsDouble()));
            bids.add(bid);
        }
        out.add("BidHistory", history);
        if (bids.size() > 0) {
            out.add("BidActivityList", bids);
        }
        out.addProperty("IsFinalSettlement", !pending(s));
        out.addProperty("BidHistoryMessage", bids.size() == 0 ? "No bids were placed at this auction." : "");
        return StandInServer.Response.json(out);
    }

    /** Count and sum of the sales of the same make and model within two model years. */
    private double[] market(JsonObject s) {
        double[] result = new double[3];
        for (JsonObject sale : sales) {
            if (sale.get("Make").equals(s.get("Make")) && sale.get("Model").equals(s.get("Model"))
                    && Math.abs(sale.get("Year").getAsInt() - s.get("Year").getAsInt()) <= 2) {
                result[0]++;
                result[1] += sale.get("SaleAmount").getAsDouble();
                result[2] += sale.get("SaleAmount").getAsDouble() * 100 / sale.get("AcvAmount").getAsDouble();
            }
        }
        return result;
    }

    private StandInServer.Response marketValue(StandInServer.Request request) {
        JsonObject s = requested(request);
        if (s == null) {
            return StandInServer.Response.status(404, "no such stock");
        }
        double[] market = market(s);
        int year = s.get("Year").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("AllVehiclesCount", String.valueOf((int) market[0]));
        out.addProperty("AllVehiclesAsv", market[0] > 0 ? dollars(market[1] / market[0]) : "N/A");
        out.addProperty("AllVehiclesPercentAcv", market[0] > 0 ? String.format(Locale.US, "%.1f", market[2] / market[0]) : "N/A");
        out.addProperty("AsvHeader", "<div>" + s.get("Make").getAsString() + " " + s.get("Model").getAsString() + ", "
                + (year - 2) + "-" + (year + 2) + "</div>");
        return StandInServer.Response.json(out);
    }

    /** BID_ACCEPT sells the stock at the bid amount; BID_REJECT sends it back to auction. Answers "true" or "false". */
    private StandInServer.Response sellIt(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject s = requested(request);
        String command = body.get("Command").getAsString();
        if (s == null || !pending(s)) {
            return StandInServer.Response.json("false");
        }
        if (command.equals("BID_ACCEPT")) {
            int amount = body.get("BidAmount").getAsInt();
            sell(s, amount > 0 ? amount : s.get("HighBid").getAsInt(), body.get("UserId").getAsString(), "M");
        } else if (command.equals("BID_REJECT")) {
            rerun(s, body.get("UserId").getAsString());
        } else {
            return StandInServer.Response.json("false");
        }
        return StandInServer.Response.json("true");
    }

    /** Sends the stock to Buy Now at the posted amount, which must be above the high bid. */
    private StandInServer.Response buyNow(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject s = requested(request);
        int amount = body.get("BidAmount").getAsInt();
        if (s == null || !pending(s) || amount <= s.get("HighBid").getAsInt()) {
            return StandInServer.Response.json("false");
        }
        buyNow(s, amount, body.get("UserId").getAsString());
        return StandInServer.Response.json("true");
    }

    private void sell(JsonObject s, int amount, String by, String source) {
        s.addProperty("Status", "Sold");
        JsonObject sale = new JsonObject();
        for (String key : new String[] {"StockNumber", "SalvageId", "Year", "Make", "Model", "AcvAmount", "AuctionId"}) {
            sale.add(key, s.get(key));
        }
        sale.addProperty("SaleAmount", amount);
        sale.addProperty("SaleDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        sale.addProperty("ApprovedBy", by);
        sale.addProperty("Source", source);
        sales.add(sale);
    }

    private void rerun(JsonObject s, String by) {
        s.addProperty("Status", "Auction");
        s.addProperty("RerunBy", by);
    }

    private void buyNow(JsonObject s, int amount, String by) {
        s.addProperty("Status", "BuyNow");
        s.addProperty("BuyNowAmount", amount);
        s.addProperty("BuyNowBy", by);
    }

    /** A digital-negotiation action; all values come in the query. */
    private StandInServer.Response negotiate(String action, StandInServer.Request request) {
        JsonObject s = null;
        for (JsonObject stock : stocks) {
            if (stock.get("SalvageId").getAsString().equals(request.param("salvageId"))) {
                s = stock;
            }
        }
        if (s == null || !pending(s) || !s.get("DigitalNegotiation").getAsBoolean()
                || !s.get("AuctionId").getAsString().equals(request.param("auctionId"))) {
            return StandInServer.Response.status(409, "no open negotiation for this stock");
        }
        String by = server.area(LoginApi.class).user(request).get("userId").getAsString();
        String source = request.param("source");
        int amount = request.param("amount") == null ? 0 : Integer.parseInt(request.param("amount"));
        int buyer = s.get("BuyerCounterOffer").getAsInt();
        int floor = Math.max(s.get("HighBid").getAsInt(), buyer);
        if (action.equals("SellIt")) {
            sell(s, floor, by, source);
        } else if (action.equals("Rerun")) {
            rerun(s, by);
        } else if (amount <= floor) {
            return StandInServer.Response.status(400, "the amount must be above $" + floor);
        } else if (action.equals("BuyNow")) {
            buyNow(s, amount, by);
        } else {
            s.addProperty("SellerCounterOffer", amount);
            s.addProperty("CounterBy", by);
            s.addProperty("ExpireDate", expireDate(24));
            JsonObject event = new JsonObject();
            event.addProperty("EventDateTime", new SimpleDateFormat("MM/dd/yyyy h:mma", Locale.US).format(new Date()));
            event.addProperty("EventDescription", "Counter Offer");
            event.addProperty("NegotiationAmount", plain(amount));
            event.addProperty("SourceDescription", "Seller");
            s.getAsJsonArray("CounterBidHistory").add(event);
        }
        return StandInServer.Response.json("true");
    }

    /** The offers' expiry as the service writes it, in its own time zone. */
    private static String expireDate(int hours) {
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyyy  h:mma", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
        return format.format(new Date(System.currentTimeMillis() + hours * 3_600_000L));
    }

    private StandInServer.Response imageKeys(StandInServer.Request request) {
        JsonObject out = new JsonObject();
        JsonArray keys = new JsonArray();
        synchronized (this) {
            for (JsonObject s : stocks) {
                if (s.get("SalvageId").getAsString().equals(request.param("salvageId"))) {
                    for (JsonElement key : s.getAsJsonArray("images")) {
                        JsonObject k = new JsonObject();
                        k.add("K", key);
                        keys.add(k);
                    }
                }
            }
        }
        out.addProperty("DeepZoomInd", false);
        out.add("keys", keys);
        return StandInServer.Response.json(out);
    }

    /** A placeholder photo for the image key: a small JPEG of one colour, its own for each key. */
    private StandInServer.Response image(StandInServer.Request request) throws Exception {
        String key = request.param("imageKey");
        boolean known = false;
        synchronized (this) {
            for (JsonObject s : stocks) {
                known |= s.getAsJsonArray("images").contains(new JsonPrimitive(String.valueOf(key)));
            }
        }
        if (!known) {
            return StandInServer.Response.status(404, "no such image");
        }
        return StandInServer.solidJpeg(64, 48, Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
    }

    private static String dollars(double amount) {
        return String.format(Locale.US, "$%,.2f", amount);
    }

    private static String plain(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String percent(double amount, double acv) {
        return acv > 0 ? String.format(Locale.US, "%.1f", amount * 100 / acv) : "0.0";
    }
}
