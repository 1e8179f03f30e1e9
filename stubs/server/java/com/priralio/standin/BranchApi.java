/*
 * Stand-in for the app's branch locator service (part of StandInServer): the branches of
 * stubs/server/data/branches.json, searched by city, state or ZIP, or sorted by distance from a place,
 * and the details of one branch by its code.
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the branch locator's list and detail calls from an in-memory list of branches, which
 * reset refills and which both handlers scan while holding the list's lock. The list call filters
 * by city, state or a ZIP prefix, or takes every branch for a latlong search. It sorts the matches
 * by name or by distance from the given point and adds per-state counts ordered by state. The
 * detail call matches the code without regard to case and lists the next three auction dates
 * counted from the current day.
 */
public final class BranchApi implements StandInServer.Area {


    private final List<JsonObject> branches = new ArrayList<>();

    @Override
    public void reset() {
        synchronized (branches) {
            branches.clear();
            for (JsonElement element : StandInServer.data("branches.json").getAsJsonArray()) {
                branches.add(element.getAsJsonObject());
            }
        }
    }

    @Override
    public void register(StandInServer server) {
        server.route("GET", "/api/BranchLocator/Branches", this::list);
        server.route("GET", "/api/BranchLocator/Branches/*", this::details);
    }

    /**
     * search "latlong" with lat and long: every branch, nearest first. Any other search: the branches whose
     * city, state or ZIP match each comma-separated part ("Dallas", "TX", "75212", "Dallas, TX"), by name;
     * an empty search lists them all.
     */
    private StandInServer.Response list(StandInServer.Request request) {
        String search = request.param("search") == null ? "" : request.param("search").trim();
        List<JsonObject> found = new ArrayList<>();
        synchronized (branches) {
            for (JsonObject branch : branches) {
                if (search.equalsIgnoreCase("latlong") || matches(branch, search)) {
                    found.add(branch);
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (search.equalsIgnoreCase("latlong")) {
            double lat = Double.parseDouble(request.param("lat"));
            double lon = Double.parseDouble(request.param("long"));
            found.sort(Comparator.comparingDouble(b -> StandInServer.miles(lat, lon, number(b, "branch_Lat_Value"),
                    number(b, "branch_Long_Value"))));
            answer.addProperty("sortBy", "Distance");
        } else {
            found.sort(Comparator.comparing(b -> b.get("branchName").getAsString()));
            answer.addProperty("sortBy", "BranchName");
        }
        answer.addProperty("sortOrder", "ASC");
        answer.addProperty("TotalCount", String.valueOf(found.size()));
        JsonArray locations = new JsonArray();
        Map<String, Integer> perState = new TreeMap<>();
        for (JsonObject branch : found) {
            locations.add(branch);
            perState.merge(branch.get("branchState_Display").getAsString(), 1, Integer::sum);
        }
        answer.add("LocationInfo", locations);
        JsonArray states = new JsonArray();
        for (Map.Entry<String, Integer> state : perState.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("branchState_Display", state.getKey());
            group.addProperty("TotalCount", String.valueOf(state.getValue()));
            states.add(group);
        }
        answer.add("GroupByState", states);
        return StandInServer.Response.json(answer);
    }

    private static boolean matches(JsonObject branch, String search) {
        for (String part : search.split(",")) {
            String term = part.trim();
            if (!term.isEmpty() && !term.equalsIgnoreCase(branch.get("branchCity").getAsString())
                    && !term.equalsIgnoreCase(branch.get("branchState_Display").getAsString())
                    && !(term.matches("\\d+") && branch.get("branchZip").getAsString().startsWith(term))) {
                return false;
            }
        }
        return true;
    }

    /** The details screen's fields of the branch whose code ends the path; 404 for an unknown code. */
    private StandInServer.Response details(StandInServer.Request request) {
        String code = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonObject branch = null;
        synchronized (branches) {
            for (JsonObject candidate : branches) {
                if (candidate.get("branchCode").getAsString().equalsIgnoreCase(code)) {
                    branch = candidate;
                    break;
                }
            }
        }
        if (branch == null) {
            return StandInServer.Response.status(404, "no branch " + code);
        }
        JsonObject details = new JsonObject();
        details.addProperty("br_name", branch.get("branchName").getAsString());
        details.addProperty("br_street_address", branch.get("branchStreet").getAsString());
        details.addProperty("br_city_state_zip", branch.get("branchCity").getAsString() + ", "
                + branch.get("branchState_Display").getAsString() + " " + branch.get("branchZip").getAsString());
        details.addProperty("br_phone", branch.get("branchPhone").getAsString());
        details.addProperty("br_fax", branch.get("br_fax").getAsString());
        details.addProperty("br_mgr_name", branch.get("br_mgr_name").getAsString());
        details.addProperty("br_mgr_email", branch.get("branchmanageremail").getAsString());
        details.add("br_yard_hours", branch.get("br_yard_hours"));
        details.addProperty("br_auction_schedule", branch.get("br_auction_schedule").getAsString());
        details.add("br_upcoming_auctions", upcomingAuctions(branch.get("auctionWeekday").getAsInt()));
        details.addProperty("br_is_public", true);
        return StandInServer.Response.json(details);
    }

    /** The next three auction dates: the branch's auction day of the week (Calendar.DAY_OF_WEEK), from tomorrow. */
    private static JsonArray upcomingAuctions(int weekday) {
        JsonArray dates = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US);
        Calendar day = Calendar.getInstance(Locale.US);
        while (dates.size() < 3) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (day.get(Calendar.DAY_OF_WEEK) == weekday) {
                dates.add(format.format(day.getTime()));
            }
        }
        return dates;
    }

    private static double number(JsonObject branch, String key) {
        return Double.parseDouble(branch.get(key).getAsString());
    }
}
