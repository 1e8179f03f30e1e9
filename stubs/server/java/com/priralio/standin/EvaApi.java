/*
 * Stand-in for the app's vehicle assignment (EVA) and vehicle data services (part of StandInServer): the offices a
 * user assigns for, each office's form (sections and their controls), adjusters, cities by ZIP, branches, business
 * storage facilities, VIN decode, makes and models, and the assignments created, from the eva-*.json files in
 * stubs/server/data.
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves the vehicle-assignment screens and vehicle lookups from the data that reset loads into
 * fields. register wraps the EVA routes in signedIn, which finds the user through LoginApi and
 * answers 401 when there is none. It wraps the vehicle routes in keyed, which answers 401 unless
 * both the AuthenticationKey and ApplicationId headers are non-empty. The user found decides which
 * offices, forms and adjusters are visible, because officeOf searches only the offices that list
 * that user's id. createAssignment checks a post against the shared sections, then runs the
 * duplicate check, branch choice and store while holding the assignments lock; the size of
 * assignments gives the next stock number. The static value helper reads a control's SelectedValue
 * from a posted or stored SectionCollection.
 */
public final class EvaApi implements StandInServer.Area {

    static final int FACILITY_PAGE_SIZE = 5;
    static final double NEAR_ME_MILES = 100;
    static final int FIRST_STOCK_NUMBER = 31000001;

    private StandInServer server;
    private JsonArray offices;
    private JsonArray sections;
    private JsonArray adjusters;
    private JsonArray cities;
    private JsonArray branches;
    private JsonArray facilities;
    private JsonArray vehicles;
    private JsonArray models;
    /** The assignments created, as posted, each with its StockNumber, BranchNumber and UserId added. */
    public final List<JsonObject> assignments = new ArrayList<>();

    @Override
    public void reset() {
        offices = StandInServer.data("eva-offices.json").getAsJsonArray();
        sections = StandInServer.data("eva-sections.json").getAsJsonArray();
        adjusters = StandInServer.data("eva-adjusters.json").getAsJsonArray();
        cities = StandInServer.data("eva-cities.json").getAsJsonArray();
        branches = StandInServer.data("eva-branches.json").getAsJsonArray();
        facilities = StandInServer.data("eva-storage.json").getAsJsonArray();
        vehicles = StandInServer.data("eva-vehicles.json").getAsJsonArray();
        models = StandInServer.data("eva-models.json").getAsJsonArray();
        synchronized (assignments) {
            assignments.clear();
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "/api/EVA/SpoOffices", signedIn(this::offices));
        server.route("GET", "/api/EVA/Sections", signedIn(this::sections));
        server.route("GET", "/api/EVA/Adjusters", signedIn(this::adjusters));
        server.route("GET", "/api/EVA/CityState", signedIn(this::cityState));
        server.route("GET", "/api/EVA/Branches", signedIn(this::branches));
        server.route("POST", "/api/EVA/StorageFacilities/Search", signedIn(this::searchFacilities));
        server.route("POST", "/api/EVA/Assignments", signedIn(this::createAssignment));
        server.route("GET", "/api/Vehicle/VinDecode", keyed(this::vinDecode));
        server.route("GET", "/api/Vehicle/Makes", keyed(this::makes));
        server.route("GET", "/api/Vehicle/Models", keyed(this::models));
    }

    private interface UserHandler {
        StandInServer.Response handle(StandInServer.Request request, JsonObject user) throws Exception;
    }

    /** The EVA calls carry the user's credential (or SSO token). */
    private StandInServer.Handler signedIn(UserHandler handler) {
        return request -> {
            JsonObject user = server.area(LoginApi.class).user(request);
            return user == null ? StandInServer.Response.status(401, "unauthorized") : handler.handle(request, user);
        };
    }

    /** The vehicle data calls carry an application key and id instead of a user's credential. */
    private StandInServer.Handler keyed(StandInServer.Handler handler) {
        return request -> isEmpty(request.header("AuthenticationKey")) || isEmpty(request.header("ApplicationId"))
                ? StandInServer.Response.status(401, "application key missing") : handler.handle(request);
    }

    // ---- offices and their forms ----

    private List<JsonObject> officesOf(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        String userId = user.get("userId").getAsString();
        for (JsonElement e : offices) {
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("users")) {
                if (u.getAsString().equalsIgnoreCase(userId)) {
                    result.add(e.getAsJsonObject());
                }
            }
        }
        return result;
    }

    /** The user's office whose SPIdAndEmpId is given, or null. */
    private JsonObject officeOf(JsonObject user, String spIdAndEmpId) {
        for (JsonObject office : officesOf(user)) {
            if (str(office.getAsJsonObject("office"), "SPIdAndEmpId").equals(spIdAndEmpId)) {
                return office;
            }
        }
        return null;
    }

    private StandInServer.Response offices(StandInServer.Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject office : officesOf(user)) {
            list.add(office.getAsJsonObject("office"));
        }
        JsonObject answer = new JsonObject();
        answer.add("EvaSPOffices", list);
        answer.addProperty("EvaSPOfficeDefault", list.size() == 0 ? "" : str(list.get(0).getAsJsonObject(), "SPIdAndEmpId"));
        return StandInServer.Response.json(answer);
    }

    private StandInServer.Response sections(StandInServer.Request request, JsonObject user) {
        JsonObject office = officeOf(user, String.valueOf(request.param("branchId")));
        if (office == null) {
            return StandInServer.Response.status(404, "no such office for this user");
        }
        JsonObject handler = new JsonObject();
        handler.addProperty("Id", user.get("userId").getAsString());
        handler.addProperty("Name", str(user.getAsJsonObject("security"), "UserName"));
        JsonObject answer = new JsonObject();
        answer.addProperty("MaxAuthorizedAmount", office.get("maxAuthorizedAmount").getAsInt());
        answer.addProperty("UserMinBidUpdateAccess", 0);
        answer.addProperty("SPDefaultCallForBidApproval", false);
        answer.addProperty("ThresholdOverrideInd", false);
        answer.add("Sections", sections.deepCopy());
        answer.add("ClaimHandler", handler);
        return StandInServer.Response.json(answer);
    }

    /** An office's adjusters whose name holds the search text; "start" is the first one's 1-based position. */
    private StandInServer.Response adjusters(StandInServer.Request request, JsonObject user) {
        JsonObject office = officeOf(user, String.valueOf(request.param("branchId")));
        if (office == null) {
            return StandInServer.Response.status(404, "no such office for this user");
        }
        int spId = office.getAsJsonObject("office").get("SPId").getAsInt();
        String search = lower(request.param("search"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : adjusters) {
            JsonObject adjuster = e.getAsJsonObject();
            if (adjuster.get("spId").getAsInt() == spId && lower(str(adjuster, "Text")).contains(search)) {
                found.add(adjuster);
            }
        }
        int start = Math.max(1, StandInServer.number(request.param("start"), 1)) - 1;
        int size = Math.max(1, StandInServer.number(request.param("pageSize"), 30));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("Text", str(found.get(i), "Text"));
            row.addProperty("Value", str(found.get(i), "Value"));
            page.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("DataList", page);
        answer.addProperty("HasMore", start + size < found.size());
        return StandInServer.Response.json(answer);
    }

    private StandInServer.Response cityState(StandInServer.Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cities) {
            if (str(e.getAsJsonObject(), "Zip").equals(request.param("zip"))) {
                JsonObject city = new JsonObject();
                city.addProperty("CityName", str(e.getAsJsonObject(), "CityName"));
                city.addProperty("StateAbbr", str(e.getAsJsonObject(), "StateAbbr"));
                list.add(city);
            }
        }
        return StandInServer.Response.json(list);
    }

    /** Each branch as a list entry: its name to show, and its fields joined by "||" as the value. */
    private StandInServer.Response branches(StandInServer.Request request, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : branches) {
            JsonObject b = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("Text", str(b, "BranchName") + " (" + str(b, "City") + ", " + str(b, "State") + ")");
            row.addProperty("Value", String.join("||", str(b, "BranchNumber"), str(b, "Address"), "US",
                    str(b, "BranchName"), str(b, "City"), str(b, "State"), str(b, "Zip"), str(b, "Phone")));
            list.add(row);
        }
        return StandInServer.Response.json(list);
    }

    // ---- business storage facilities ----

    /**
     * Facilities matching every posted criterion (name, address, city, state, ZIP, phone; with LatLong, within
     * NEAR_ME_MILES of it), offsite ones only when OffSiteInd is set; sorted by SortField (Name, City, Zip or
     * Distance; by distance when a LatLong is posted without one), SortOrder "D" descending; Page 1 (or 0) first.
     */
    private StandInServer.Response searchFacilities(StandInServer.Request request, JsonObject user) {
        JsonObject q = request.json().getAsJsonObject();
        double[] here = latLong(str(q, "LatLong"));
        boolean offsite = q.has("OffSiteInd") && q.get("OffSiteInd").getAsBoolean();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : facilities) {
            JsonObject f = e.getAsJsonObject();
            if ((!offsite && f.get("Offsite").getAsBoolean())
                    || !lower(str(f, "LocationName")).contains(lower(str(q, "LocationName")))
                    || !lower(str(f, "AddressLine1")).contains(lower(str(q, "AddressLine")))
                    || !lower(str(f, "City")).contains(lower(str(q, "City")))
                    || !(isEmpty(str(q, "State")) || str(f, "State").equalsIgnoreCase(str(q, "State")))
                    || !str(f, "Zip").startsWith(str(q, "Zip"))
                    || !str(f, "PhoneNumber").contains(str(q, "PhoneNumber").replaceAll("[^0-9]", ""))) {
                continue;
            }
            JsonObject row = f.deepCopy();
            row.remove("Lat");
            row.remove("Long");
            row.remove("Offsite");
            if (here != null) {
                double miles = StandInServer.miles(here[0], here[1], f.get("Lat").getAsDouble(), f.get("Long").getAsDouble());
                if (miles > NEAR_ME_MILES) {
                    continue;
                }
                row.addProperty("Distance", String.format(Locale.US, "%.1f", miles));
            }
            found.add(row);
        }
        String field = str(q, "SortField");
        Comparator<JsonObject> order = field.equalsIgnoreCase("City") || field.equalsIgnoreCase("Zip")
                ? Comparator.comparing(r -> lower(str(r, field.equalsIgnoreCase("City") ? "City" : "Zip")))
                : field.equalsIgnoreCase("Distance") || (isEmpty(field) && here != null)
                ? Comparator.comparingDouble(r -> r.has("Distance") ? Double.parseDouble(str(r, "Distance")) : 0)
                : Comparator.comparing(r -> lower(str(r, "LocationName")));
        found.sort(str(q, "SortOrder").toUpperCase(Locale.US).startsWith("D") ? order.reversed() : order);
        int page = Math.max(1, q.has("Page") ? q.get("Page").getAsInt() : 1);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * FACILITY_PAGE_SIZE; i < Math.min(found.size(), page * FACILITY_PAGE_SIZE); i++) {
            rows.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("LastPage", (found.size() + FACILITY_PAGE_SIZE - 1) / FACILITY_PAGE_SIZE);
        answer.add("Locations", rows);
        return StandInServer.Response.json(answer);
    }

    private static double[] latLong(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())}
                    : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- assignments ----

    /**
     * Checks the posted assignment against its office's form (required controls), reports an earlier assignment
     * with the same claim number and VIN as a duplicate unless NoDuplicateCheck is set, else stores it with the next
     * stock number and its processing branch: the branch it is delivered to, else the branch in the vehicle's state
     * with the nearest ZIP, else the office's own branch.
     */
    private StandInServer.Response createAssignment(StandInServer.Request request, JsonObject user) {
        JsonObject posted = request.json().getAsJsonObject();
        JsonObject answer = new JsonObject();
        int failures = posted.has("FailureCount") ? posted.get("FailureCount").getAsInt() : 0;
        JsonObject office = officeOf(user, str(posted, "SelectedOfficeValue"));
        JsonArray invalid = office == null ? new JsonArray() : missingValues(posted);
        if (office == null || invalid.size() > 0) {
            JsonObject error = new JsonObject();
            error.addProperty("CustomEvaError", office == null ? "This office is not available to you."
                    : "Some required values are missing.");
            error.addProperty("CustomEvaErrorSource", office == null ? "Provider" : "Validation");
            error.add("SectionCollection", office == null ? null : invalid);
            answer.addProperty("IsSuccess", false);
            answer.addProperty("FailureCount", failures + 1);
            answer.addProperty("IsNotifyFailureCount", failures + 1 >= 3);
            answer.add("ErrorDetail", error);
            return StandInServer.Response.json(answer);
        }
        synchronized (assignments) {
            if (!(posted.has("NoDuplicateCheck") && posted.get("NoDuplicateCheck").getAsBoolean())) {
                for (JsonObject existing : assignments) {
                    if (value(existing, "SellerInformation", "ClaimNumber").equalsIgnoreCase(value(posted, "SellerInformation", "ClaimNumber"))
                            && value(existing, "VehicleInformation", "VIN").equalsIgnoreCase(value(posted, "VehicleInformation", "VIN"))) {
                        JsonArray rows = new JsonArray();
                        rows.add(duplicateRow("StockNumber", "Stock Number", "", str(existing, "StockNumber")));
                        for (String[] c : new String[][] {{"SellerInformation", "ClaimNumber", "Claim Number"},
                                {"VehicleInformation", "VIN", "VIN"}, {"SellerInformation", "DateofLoss", "Date of Loss"},
                                {"OwnerInformation", "OwnerLastName", "Owner Last Name"}}) {
                            rows.add(duplicateRow(c[1], c[2], value(posted, c[0], c[1]), value(existing, c[0], c[1])));
                        }
                        answer.addProperty("IsSuccess", false);
                        answer.addProperty("IsDuplicate", true);
                        answer.addProperty("FailureCount", failures);
                        answer.add("DuplicateAssignment", rows);
                        return StandInServer.Response.json(answer);
                    }
                }
            }
            JsonObject branch = processingBranch(posted, office);
            int stock = FIRST_STOCK_NUMBER + assignments.size();
            JsonObject stored = posted.deepCopy();
            stored.addProperty("StockNumber", stock);
            stored.addProperty("BranchNumber", str(branch, "BranchNumber"));
            stored.addProperty("UserId", user.get("userId").getAsString());
            assignments.add(stored);
            answer.addProperty("IsSuccess", true);
            answer.addProperty("IsDuplicate", false);
            answer.addProperty("StockNumber", stock);
            answer.addProperty("FailureCount", 0);
            answer.add("ProcessingBranchDetail", branchDetail(branch));
        }
        return StandInServer.Response.json(answer);
    }

    /** The required controls of the form that the posted assignment leaves empty, by section. */
    private JsonArray missingValues(JsonObject posted) {
        JsonArray result = new JsonArray();
        for (JsonElement s : sections) {
            String key = str(s.getAsJsonObject(), "SectionName");
            JsonArray missing = new JsonArray();
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("EvaControlList")) {
                JsonObject control = c.getAsJsonObject();
                if (control.has("IsEntryRequired") && control.get("IsEntryRequired").getAsBoolean()
                        && value(posted, key, str(control, "ControlName")).trim().isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ControlName", str(control, "ControlName"));
                    row.addProperty("ControlLabel", str(control, "ControlLabel"));
                    row.addProperty("ErrorMessage", str(control, "ControlLabel") + " is required.");
                    row.addProperty("SelectedValue", "");
                    missing.add(row);
                }
            }
            if (missing.size() > 0) {
                JsonObject section = new JsonObject();
                section.addProperty("Key", key);
                section.add("Value", missing);
                result.add(section);
            }
        }
        return result;
    }

    private JsonObject processingBranch(JsonObject posted, JsonObject office) {
        String wanted = office.get("branch").getAsString();
        if (value(posted, "LocationInformation", "VehiclePickupLocation").equals("B")) {
            wanted = value(posted, "LocationInformation", "DeliverToIAABranch").split("\\|\\|")[0];
        } else {
            String state = value(posted, "LocationInformation", "LocationState");
            int zip = StandInServer.number(value(posted, "LocationInformation", "LocationZip"), 0);
            int best = Integer.MAX_VALUE;
            for (JsonElement e : branches) {
                int distance = Math.abs(StandInServer.number(str(e.getAsJsonObject(), "Zip"), 0) - zip);
                if (str(e.getAsJsonObject(), "State").equalsIgnoreCase(state) && distance < best) {
                    best = distance;
                    wanted = str(e.getAsJsonObject(), "BranchNumber");
                }
            }
        }
        for (JsonElement e : branches) {
            if (str(e.getAsJsonObject(), "BranchNumber").equals(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return branches.get(0).getAsJsonObject();
    }

    private static JsonObject branchDetail(JsonObject b) {
        JsonObject detail = new JsonObject();
        detail.addProperty("BranchNumber", str(b, "BranchNumber"));
        detail.addProperty("BranchName", str(b, "BranchName"));
        detail.addProperty("BranchPhone", str(b, "Phone"));
        detail.addProperty("BranchAddr1", str(b, "Address"));
        detail.addProperty("BranchCity", str(b, "City"));
        detail.addProperty("BranchState", str(b, "StateName"));
        detail.addProperty("BranchZip", str(b, "Zip"));
        detail.addProperty("BranchStateAbbr", str(b, "State"));
        JsonObject processing = new JsonObject();
        processing.addProperty("BranchNumber", str(b, "BranchNumber"));
        processing.addProperty("AffiliateBranchNumber", "");
        processing.addProperty("IsCanadaAffiliate", false);
        processing.addProperty("IsSpeciality", false);
        processing.add("BranchDetail", detail);
        return processing;
    }

    private static JsonObject duplicateRow(String name, String label, String current, String existing) {
        JsonObject row = new JsonObject();
        row.addProperty("ControlName", name);
        row.addProperty("ControlLabel", label);
        row.addProperty("CurrentVal", current);
        row.addProperty("ExistingVal", existing);
        return row;
    }

    /** The selected value of a control in a section of an assignment, or "". */
    public static String value(JsonObject assignment, String section, String control) {
        if (!(assignment.get("SectionCollection") instanceof JsonArray)) {
            return "";
        }
        for (JsonElement s : assignment.getAsJsonArray("SectionCollection")) {
            if (str(s.getAsJsonObject(), "Key").equalsIgnoreCase(section) && s.getAsJsonObject().get("Value") instanceof JsonArray) {
                for (JsonElement v : s.getAsJsonObject().getAsJsonArray("Value")) {
                    if (str(v.getAsJsonObject(), "ControlName").equals(control)) {
                        return str(v.getAsJsonObject(), "SelectedValue");
                    }
                }
            }
        }
        return "";
    }

    // ---- vehicle data ----

    private StandInServer.Response vinDecode(StandInServer.Request request) {
        JsonArray body = new JsonArray();
        JsonArray schema = new JsonArray();
        for (JsonElement e : vehicles) {
            if (str(e.getAsJsonObject(), "VIN").equalsIgnoreCase(String.valueOf(request.param("vin")).trim())) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("VIN");
                row.keySet().forEach(schema::add);
                body.add(row);
            }
        }
        return StandInServer.Response.json(vehicleData(schema, body, "VinDecode",
                body.size() == 0 ? "No vehicle was found for this VIN." : ""));
    }

    /** The makes with a model of the salvage type built in the year (any year when none is given; no ToYear: still built). */
    private StandInServer.Response makes(StandInServer.Request request) {
        int year = StandInServer.number(request.param("year"), 0);
        Map<String, JsonObject> makes = new TreeMap<>();
        for (JsonElement e : models) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "SalvageType").equals(request.param("salvageType"))
                    && (year == 0 || (m.get("FromYear").getAsInt() <= year && (!m.has("ToYear") || year <= m.get("ToYear").getAsInt())))) {
                JsonObject make = new JsonObject();
                make.addProperty("MakeCode", str(m, "MakeCode"));
                make.addProperty("MakeName", str(m, "MakeName"));
                make.addProperty("SalvageType", str(m, "SalvageType"));
                makes.put(str(m, "MakeName"), make);
            }
        }
        JsonArray body = new JsonArray();
        makes.values().forEach(body::add);
        return StandInServer.Response.json(vehicleData(columns("MakeCode", "MakeName", "SalvageType"), body, "Makes", ""));
    }

    /** The models of the salvage type of a make, named by its code or name. */
    private StandInServer.Response models(StandInServer.Request request) {
        JsonArray body = new JsonArray();
        for (JsonElement e : models) {
            JsonObject m = e.getAsJsonObject();
            boolean make = str(m, "MakeCode").equalsIgnoreCase(request.param("makeCode"))
                    || str(m, "MakeName").equalsIgnoreCase(request.param("makeName"));
            if (make && str(m, "SalvageType").equals(request.param("salvageType"))) {
                JsonObject model = m.deepCopy();
                model.remove("FromYear");
                model.remove("ToYear");
                model.addProperty("ModelUniversalName", str(m, "MakeName") + " " + str(m, "ModelName"));
                body.add(model);
            }
        }
        return StandInServer.Response.json(vehicleData(columns("SalvageType", "MakeCode", "MakeName", "ModelCode", "ModelName",
                "ModelId", "ModelUniversalName"), body, "Models", ""));
    }

    private static JsonObject vehicleData(JsonArray schema, JsonArray body, String type, String problem) {
        JsonObject header = new JsonObject();
        header.addProperty("ResponseType", type);
        header.addProperty("Status", "Success");
        header.addProperty("Description", problem);
        JsonObject answer = new JsonObject();
        answer.add("ColumnSchema", schema);
        answer.add("Body", body);
        answer.add("HeaderInfo", header);
        return answer;
    }

    private static JsonArray columns(String... names) {
        JsonArray array = new JsonArray();
        for (String name : names) {
            array.add(name);
        }
        return array;
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
