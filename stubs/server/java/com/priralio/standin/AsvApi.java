/*
 * Stand-in for the app's market-value (ASV) service (part of StandInServer): the vehicle sales of
 * stubs/server/data/asv_sales.json, searched by make, model, year or VIN, filtered by the posted
 * [{Key, Value}] refiner keys, with facet counts, sorted and paged results, summaries of a selection,
 * vehicle details, and each sale's images as small solid-colour JPEGs drawn here.
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;


/**
 * Every handler reads sales and newestSale, which stay null until reset runs, so reset must come
 * before the first request.
 */
public final class AsvApi implements StandInServer.Area {

    /** Facet refiners: name shown, request key (refinerNameMap), field of a sale. */
    private static final String[][] FACETS = {
        {"Model", "Model", "Model"}, {"Series", "Series", "Series"}, {"Loss Type", "LossType", "LossType"},
        {"Primary Damage", "SelectedDamage", "Damage"}, {"Run and Drive", "RunAndDrive", "RunAndDrive"},
        {"Starts", "Starts", "Starts"}, {"Regions", "Regions", "Region"}, {"States", "SelectedStates", "State"},
        {"Engine Type", "AsvEngineInfo", "EngineInfo"}, {"Title Type", "AsvSaleDocType", "TitleType"},
        {"Airbags Deployed", "AsvAirbags", "Airbags"}, {"Keys Present", "AsvKeysPresent", "Keys"}};
    /**
     * Its value is "min^max" in miles, and only the first chosen value counts; a missing max means
     * no upper bound.
     */
    private static final String ODOMETER = "AsvOdoMeterRange";
    /**
     * Its value is a number of months counted back from newestSale; 0 or a value that is not a
     * number sets no limit.
     */
    private static final String PERIOD = "Period";
    /**
     * These are offered as choices, but each is sent with a count of 0.
     */
    private static final int[] PERIOD_MONTHS = {3, 6, 12};
    /**
     * Both the SaleDate strings in the data and the MaxDate / MinDate of the summaries use this
     * format.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /**
     * An image's colour comes from (SalvageId + image index) mod 7. The images of one sale differ
     * from each other, and each image keeps the same colour on every request.
     */
    private static final Color[] COLORS = {new Color(0xC62828), new Color(0x1565C0), new Color(0x2E7D32),
        new Color(0xF9A825), new Color(0x6A1B9A), new Color(0x00838F), new Color(0xEF6C00)};

    /**
     * register sets this; signedIn needs it to reach the login area.
     */
    private StandInServer server;
    private List<JsonObject> sales;
    /**
     * Periods are measured back from the newest sale in the data, not from today. Filters like
     * "Last 3 months" therefore keep finding sales as the data file ages.
     */
    private LocalDate newestSale;
    /** The pace of the calls the app's result client makes (results, summaries, car details and images). */
    public final StandInServer.Pace pace = new StandInServer.Pace();

    @Override
    public void reset() {
        // The list is rebuilt from the file on every reset, so nothing from earlier requests
        // survives.
        sales = new ArrayList<>();
        for (JsonElement e : StandInServer.data("asv_sales.json").getAsJsonArray()) {
            sales.add(e.getAsJsonObject());
        }
        // Today's date is used only when the file holds no sales.
        newestSale = sales.stream().map(AsvApi::saleDate).max(Comparator.naturalOrder()).orElse(LocalDate.now());
        pace.reset();
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        // Refiners calls are not counted in the pace; the other three POST and GET routes are.
        server.route("POST", "/api/ASV/Refiners", r -> signedIn(r) ? refiners(params(r)) : unauthorized());
        server.route("POST", "/api/ASV/Results", pace.counted(r -> signedIn(r) ? results(params(r)) : unauthorized()));
        server.route("POST", "/api/ASV/Summary", pace.counted(r -> signedIn(r) ? summary(params(r)) : unauthorized()));
        // Unlike the POST routes, this route does not check for a login.
        server.route("GET", "/api/ASV/CarDetails", pace.counted(this::carDetails));
        // The app's image loader fetches these too; the result client's calls are those that take gzip.
        StandInServer.Handler countedImage = pace.counted(this::image);
        // Only an Accept-Encoding header that equals "gzip" exactly is counted. A header such as
        // "gzip, deflate" is served without being counted.
        server.route("GET", "/api/ASV/Images/*",
                r -> "gzip".equals(r.header("Accept-Encoding")) ? countedImage.handle(r) : image(r));
    }

    private boolean signedIn(StandInServer.Request request) {
        // A request counts as signed in when LoginApi finds a user for it.
        return server.area(LoginApi.class).user(request) != null;
    }

    private static StandInServer.Response unauthorized() {
        return StandInServer.Response.status(401, "unauthorized");
    }

    /** The posted [{Key, Value}] pairs, keys matched without regard to case. */
    private static Map<String, String> params(StandInServer.Request request) {
        // Keys compare without regard to case, so "searchtext" and "SearchText" are one entry, and
        // a later pair replaces an earlier one. A missing or JSON-null Value becomes "".
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonElement e : request.json().getAsJsonArray()) {
            JsonObject pair = e.getAsJsonObject();
            JsonElement value = pair.get("Value");
            params.put(pair.get("Key").getAsString(), value == null || value.isJsonNull() ? "" : value.getAsString());
        }
        return params;
    }

    /** What a request asks for: make, years, and the chosen values of each refiner key. */
    private final class Criteria {
        /**
         * A null make matches no sale, because fits rejects every sale when make is null.
         */
        String make;
        String search;
        /**
         * The defaults, 0 and Integer.MAX_VALUE, leave the year range unbounded.
         */
        int fromYear;
        int toYear = Integer.MAX_VALUE;
        final Map<String, Set<String>> chosen = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        /**
         * Only refiners reads this; results and summary filter by whatever make and model were
         * found.
         */
        String error;

        Criteria(Map<String, String> params) {
            // Refiners are chosen before the search is parsed. A model found by parseSearch
            // therefore replaces a posted Model, and the refiners already apply when parseSearch
            // checks for matches.
            for (String[] facet : FACETS) {
                choose(facet[1], params.get(facet[1]));
            }
            choose(ODOMETER, params.get(ODOMETER));
            choose(PERIOD, params.get(PERIOD));
            // When SearchText is present, Make, VehFromYear and VehToYear are ignored.
            if (params.containsKey("SearchText")) {
                search = params.get("SearchText").trim();
                parseSearch(search);
            } else {
                make = params.get("Make");
                fromYear = StandInServer.number(params.get("VehFromYear"), 0);
                toYear = StandInServer.number(params.get("VehToYear"), Integer.MAX_VALUE);
            }
        }

        /**
         * The value is split on "~" and each part is trimmed. Blanks, "All" in any case and
         * exactly "99" are dropped, and duplicates collapse in first-seen order. For example,
         * "Accord~ All ~Civic~Accord" gives {Accord, Civic}. When nothing is left, the key stays
         * out of chosen and sets no filter.
         */
        private void choose(String key, String value) {
            Set<String> values = new LinkedHashSet<>();
            for (String v : value == null ? new String[0] : value.split("~")) {
                if (!v.trim().isEmpty() && !v.trim().equalsIgnoreCase("All") && !v.trim().equals("99")) {
                    values.add(v.trim());
                }
            }
            if (!values.isEmpty()) {
                chosen.put(key, values);
            }
        }

        /** A VIN (or its first 11 or more characters), or "[year] [make] [model]", or a model alone. */
        private void parseSearch(String text) {
            String upper = text.toUpperCase(Locale.US);
            // A VIN search needs text with no space and at least 11 characters, compared as a
            // prefix of the upper-cased VIN. The first sale in file order wins and fixes the make,
            // the year and the model. If no VIN matches, the same text is parsed as a year, make
            // and model.
            if (!text.contains(" ") && text.length() >= 11) {
                for (JsonObject sale : sales) {
                    if (str(sale, "Vin").startsWith(upper)) {
                        make = str(sale, "Make");
                        fromYear = toYear = sale.get("Year").getAsInt();
                        chosen.put("Model", new LinkedHashSet<>(List.of(str(sale, "Model"))));
                        return;
                    }
                }
            }
            String rest = text;
            // The text must start with 19xx or 20xx followed by whitespace or the end. "2019 Honda
            // Civic" sets both years to 2019 and leaves "Honda Civic", while "20195" does not
            // match.
            if (rest.matches("(19|20)\\d\\d(\\s.*)?")) {
                fromYear = toYear = Integer.parseInt(rest.substring(0, 4));
                rest = rest.substring(4).trim();
            }
            // The make is matched as a case-insensitive prefix, taking the first match in file
            // order, and keeps its spelling from the data. For example, "honda civic" gives make
            // "Honda" and leaves "civic".
            for (JsonObject sale : sales) {
                String m = str(sale, "Make");
                if (rest.toLowerCase(Locale.US).startsWith(m.toLowerCase(Locale.US))) {
                    make = m;
                    rest = rest.substring(m.length()).trim();
                    break;
                }
            }
            // What is left must equal a model name as a whole, ignoring case. With no make found,
            // any make's model is accepted, and the make is taken from the first sale with that
            // model. So "Civic" alone sets the make.
            if (!rest.isEmpty()) {
                for (JsonObject sale : sales) {
                    if ((make == null || str(sale, "Make").equals(make)) && str(sale, "Model").equalsIgnoreCase(rest)) {
                        make = str(sale, "Make");
                        chosen.put("Model", new LinkedHashSet<>(List.of(str(sale, "Model"))));
                        rest = "";
                        break;
                    }
                }
            }
            // There is an error when no make was found, some text is left over, or no sale fits
            // once the years and refiners apply.
            if (make == null || !rest.isEmpty() || matching(null).isEmpty()) {
                error = "No sales found for \"" + text + "\". Search by make, model or VIN.";
            }
        }

        /** Whether the sale fits, leaving out the one refiner key given (for its counts). */
        boolean fits(JsonObject sale, String except) {
            int year = sale.get("Year").getAsInt();
            // The make compares without regard to case, and both year bounds are inclusive.
            if (make == null || !str(sale, "Make").equalsIgnoreCase(make) || year < fromYear || year > toYear) {
                return false;
            }
            for (Map.Entry<String, Set<String>> e : chosen.entrySet()) {
                String key = e.getKey();
                // Leaving out one key lets facet() count what each of its values would give if
                // picked.
                if (key.equalsIgnoreCase(except)) {
                    continue;
                }
                if (key.equalsIgnoreCase(ODOMETER)) {
                    // For example, "50000^100000" keeps odometers from 50000 to 100000, and
                    // "50000" alone keeps 50000 and up.
                    String[] range = e.getValue().iterator().next().split("\\^");
                    int odometer = sale.get("Odometer").getAsInt();
                    if (odometer < StandInServer.number(range[0], 0) || odometer > StandInServer.number(range.length > 1 ? range[1] : "", Integer.MAX_VALUE)) {
                        return false;
                    }
                } else if (key.equalsIgnoreCase(PERIOD)) {
                    int months = StandInServer.number(e.getValue().iterator().next(), 0);
                    // A sale dated exactly on the cutoff is kept; only earlier ones are dropped.
                    if (months > 0 && saleDate(sale).isBefore(newestSale.minusMonths(months))) {
                        return false;
                    }
                } else if (!containsIgnoreCase(e.getValue(), str(sale, field(key)))) {
                    return false;
                }
            }
            return true;
        }

        List<JsonObject> matching(String except) {
            // The result keeps the file order of the sales.
            return sales.stream().filter(s -> fits(s, except)).collect(Collectors.toList());
        }
    }

    private StandInServer.Response refiners(Map<String, String> params) {
        Criteria c = new Criteria(params);
        JsonObject answer = new JsonObject();
        JsonObject statics = new JsonObject();
        JsonArray refiners = new JsonArray();
        JsonArray selections = new JsonArray();
        JsonArray images = new JsonArray();
        JsonArray toYears = new JsonArray();
        statics.addProperty("ErrorMessage", c.error);
        statics.addProperty("selectedSearchString", c.search);
        statics.addProperty("PeriodText", "1 Year");
        // After an error, the answer keeps only the error, the search text and the PeriodText,
        // with empty lists.
        if (c.error == null) {
            List<JsonObject> hits = c.matching(null);
            // The years are all the years the make has in the data, ignoring the other filters.
            // The make needs at least one sale for first() and last() below. After a search that
            // holds, because parseSearch sets error when nothing fits.
            TreeSet<Integer> years = sales.stream().filter(s -> str(s, "Make").equalsIgnoreCase(c.make))
                    .map(s -> s.get("Year").getAsInt()).collect(Collectors.toCollection(TreeSet::new));
            statics.addProperty("TotalCount", hits.size());
            statics.addProperty("selectedMake", c.make);
            // When no bound was given, the make's earliest and latest years are sent instead.
            statics.addProperty("selectedModelFromYear", String.valueOf(c.fromYear > 0 ? c.fromYear : years.first()));
            statics.addProperty("selectedModelToyear",
                    String.valueOf(c.toYear < Integer.MAX_VALUE ? c.toYear : years.last()));
            for (Integer year : years.descendingSet()) {
                toYears.add(value(year.toString(), year.toString(), 0, false));
            }
            for (String[] facet : FACETS) {
                refiners.add(facet(c, facet[0], facet[1]));
                // Each chosen value of each facet becomes one removable selection, numbered 0, 1,
                // 2, … in FACETS order. Odometer and Period choices are not listed here.
                for (String v : c.chosen.getOrDefault(facet[1], Set.of())) {
                    JsonObject selection = new JsonObject();
                    selection.addProperty("parmType", facet[1]);
                    selection.addProperty("parmValue", v);
                    selection.addProperty("ActualSearchValue", v);
                    selection.addProperty("isRemovable", true);
                    selection.addProperty("orderby", selections.size());
                    selections.add(selection);
                }
            }
            refiners.add(odometer(c));
            refiners.add(period(c));
            // The image strip shows up to six of the newest fitting sales, each with its first
            // image as a thumbnail.
            hits.sort(order("SaleDate", "Desc"));
            for (JsonObject sale : hits.subList(0, Math.min(6, hits.size()))) {
                JsonObject image = new JsonObject();
                image.addProperty("ImageUrl", imageUrl(sale, 0, true));
                image.addProperty("ImageId", sale.getAsJsonArray("Images").get(0).getAsString());
                image.addProperty("StockNbr", str(sale, "StockNo"));
                image.addProperty("StockNbrLasr8", str(sale, "StockNo"));
                image.addProperty("BrachCd", str(sale, "BranchCd"));
                images.add(image);
            }
        }
        JsonObject refinersModel = new JsonObject();
        refinersModel.add("Refiners", refiners);
        refinersModel.add("ToYears", toYears);
        answer.add("AsvAppStaticModel", statics);
        answer.add("AsvRefinerSelection", selections);
        answer.add("AsvImageInfoModel", images);
        answer.add("AsvAppRefinersModel", refinersModel);
        return StandInServer.Response.json(answer);
    }

    /** A facet: "All" first, then each value of the sales that fit the other refiners, with its count. */
    private JsonObject facet(Criteria c, String name, String key) {
        List<JsonObject> others = c.matching(key);
        Set<String> chosen = c.chosen.getOrDefault(key, Set.of());
        // A TreeMap sorts the values in case-sensitive String order.
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject sale : others) {
            counts.merge(str(sale, field(key)), 1, Integer::sum);
        }
        // A chosen value that no sale has is still listed, with count 0, so it stays shown as
        // selected.
        for (String v : chosen) {
            counts.putIfAbsent(v, 0);
        }
        JsonArray values = new JsonArray();
        // Its count is every sale that fits the other refiners. For Regions its value is "99",
        // which choose drops, so posting it back clears the Regions choice.
        values.add(value("All", key.equals("Regions") ? "99" : "All", others.size(), chosen.isEmpty()));
        counts.forEach((v, n) -> values.add(value(v, v, n, containsIgnoreCase(chosen, v))));
        return refiner(name, key, values);
    }

    private JsonObject odometer(Criteria c) {
        Set<String> range = c.chosen.get(ODOMETER);
        JsonArray values = new JsonArray();
        String v = range == null ? "All" : range.iterator().next();
        // This sends one value only, always selected, with the count of all hits. The text
        // replaces "^" with " - ", so "0^50000" shows as "0 - 50000".
        values.add(value(v.replace("^", " - "), v, c.matching(null).size(), true));
        return refiner("Odometer", ODOMETER, values);
    }

    private JsonObject period(Criteria c) {
        Set<String> chosen = c.chosen.getOrDefault(PERIOD, Set.of());
        JsonArray values = new JsonArray();
        // The All count leaves the Period filter out.
        values.add(value("All", "All", c.matching(PERIOD).size(), chosen.isEmpty()));
        for (int months : PERIOD_MONTHS) {
            // An option is selected only when its number was posted as written, so "3" selects it
            // and "03" does not.
            values.add(value("Last " + months + " months", String.valueOf(months), 0, chosen.contains(String.valueOf(months))));
        }
        return refiner("Period", PERIOD, values);
    }

    private static JsonObject refiner(String name, String key, JsonArray values) {
        JsonObject refiner = new JsonObject();
        refiner.addProperty("refinerName", name);
        refiner.addProperty("refinerNameMap", key);
        refiner.addProperty("ActiveRefinerMap", "");
        refiner.add("refinerValues", values);
        return refiner;
    }

    private static JsonObject value(String text, String value, int count, boolean selected) {
        JsonObject v = new JsonObject();
        v.addProperty("text", text);
        v.addProperty("value", value);
        v.addProperty("count", count);
        v.addProperty("selected", selected);
        return v;
    }

    private StandInServer.Response results(Map<String, String> params) {
        List<JsonObject> hits = new Criteria(params).matching(null);
        // With no sort given, results go newest sale first.
        String sortCol = params.getOrDefault("SortCol", "SaleDate");
        String sortOrder = params.getOrDefault("SortOrder", "Desc");
        hits.sort(order(sortCol, sortOrder));
        // The page size is at least 1 and defaults to 20, and the page number is at least 1.
        int size = Math.max(1, StandInServer.number(params.get("PageSize"), 20));
        int page = Math.max(1, StandInServer.number(params.get("PageNum"), 1));
        JsonArray rows = new JsonArray();
        // A page past the end gives no rows. For example, 45 hits with size 20 give rows 40–44 on
        // page 3 and none on page 4.
        for (JsonObject sale : hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))) {
            rows.add(row(sale));
        }
        JsonObject answer = new JsonObject();
        answer.add("AsvReportRepeaterModels", rows);
        // The totals cover all hits, not just the page.
        answer.add("AsvSummaryModel", sums(hits));
        answer.addProperty("PageNum", String.valueOf(page));
        answer.addProperty("PageSize", size);
        answer.addProperty("SortCol", sortCol);
        answer.addProperty("SortOrder", sortOrder);
        // This is a ceiling division: (45 + 19) / 20 = 3.
        answer.addProperty("TotalPages", (hits.size() + size - 1) / size);
        answer.addProperty("TotalRows", hits.size());
        return StandInServer.Response.json(answer);
    }

    /** The summary of the selection: StockExclude "All,A,B," is every fitting sale but A and B; "A,B," is A and B. */
    private StandInServer.Response summary(Map<String, String> params) {
        List<JsonObject> hits = new Criteria(params).matching(null);
        // Empty parts such as the one after a trailing comma are dropped. A missing StockExclude
        // means every fitting sale.
        List<String> stocks = new ArrayList<>(Arrays.asList(params.getOrDefault("StockExclude", "All").split(",")));
        stocks.removeIf(String::isEmpty);
        boolean all = stocks.isEmpty() || stocks.get(0).equalsIgnoreCase("All");
        // A sale is removed when being listed matches all. In "All" mode the listed sales are
        // removed; otherwise the unlisted ones are.
        hits.removeIf(sale -> stocks.contains(str(sale, "StockNo")) == all);
        return StandInServer.Response.json(sums(hits));
    }

    private static JsonObject sums(List<JsonObject> hits) {
        JsonObject sums = new JsonObject();
        int n = hits.size();
        // The sums are kept in longs so that many amounts added together don't overflow an int.
        long sale = 0;
        long acv = 0;
        double percent = 0;
        for (JsonObject s : hits) {
            sale += s.get("SaleAmt").getAsInt();
            acv += s.get("AcvAmt").getAsInt();
            // This adds up each sale's own percent of ACV, so the average is a mean of ratios, not
            // a ratio of sums. For 5000/10000 (50%) and 3000/4000 (75%) it gives 62.5, where the
            // sums would give 57.1.
            percent += 100.0 * s.get("SaleAmt").getAsInt() / s.get("AcvAmt").getAsInt();
        }
        sums.addProperty("VehicleCount", n);
        sums.addProperty("SumSaleAmt", sale);
        sums.addProperty("SumACVAmt", acv);
        // This is rounded to whole currency units; with no hits it is 0.
        sums.addProperty("AverageSale", n == 0 ? 0 : Math.round((double) sale / n));
        // The app shows this one as the average ACV (summary header and PDF).
        sums.addProperty("ActualCostValueSum", n == 0 ? 0 : Math.round((double) acv / n));
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal, e.g. 62.5.
        sums.addProperty("AverageOfPercent", n == 0 ? 0 : Math.round(percent / n * 10) / 10.0);
        // The same mean as text, e.g. "62.5%".
        sums.addProperty("AverageOfPercentAmount", String.format(Locale.US, "%.1f%%", n == 0 ? 0 : percent / n));
        sums.addProperty("MaxSale", hits.stream().mapToInt(s -> s.get("SaleAmt").getAsInt()).max().orElse(0));
        sums.addProperty("MinSale", hits.stream().mapToInt(s -> s.get("SaleAmt").getAsInt()).min().orElse(0));
        // With no hits, MaxDate and MinDate are left out, while MaxSale and MinSale are 0.
        hits.stream().map(AsvApi::saleDate).max(Comparator.naturalOrder()).ifPresent(d -> sums.addProperty("MaxDate", DATE.format(d)));
        hits.stream().map(AsvApi::saleDate).min(Comparator.naturalOrder()).ifPresent(d -> sums.addProperty("MinDate", DATE.format(d)));
        return sums;
    }

    /** One result row (CarDetailsModel). */
    private static JsonObject row(JsonObject s) {
        JsonObject row = new JsonObject();
        for (String field : new String[] {"StockNo", "SalvageId", "Vin", "Year", "Make", "Model", "Series", "SaleAmt",
                "SaleDate", "AcvAmt", "EstCostRepair", "LossType", "Damage", "TitleType", "EngineInfo", "BranchCd",
                "BranchNm", "ClaimNo", "PolicyNo"}) {
            // Values are copied as the JSON elements they are, so numbers stay numbers; the
            // aliases below are strings.
            row.add(field, s.get(field));
        }
        row.addProperty("DamageType", str(s, "Damage"));
        row.addProperty("Mileage", str(s, "Odometer"));
        row.addProperty("LossDt", str(s, "LossDate"));
        row.addProperty("AirbagsDeployed", str(s, "Airbags"));
        row.addProperty("VehKey", str(s, "Keys"));
        row.addProperty("VehRun", str(s, "RunAndDrive"));
        row.addProperty("PerofAcv", percentOfAcv(s));
        row.addProperty("imageUrl", imageUrl(s, 0, true));
        return row;
    }

    private StandInServer.Response carDetails(StandInServer.Request request) {
        // The first sale whose SalvageId equals the parameter exactly is used.
        String id = request.param("salvageId");
        for (JsonObject s : sales) {
            if (str(s, "SalvageId").equals(id)) {
                JsonObject d = new JsonObject();
                String[][] names = {{"StockNumber", "StockNo"}, {"FullStockNumber", "StockNo"}, {"SalvageId", "SalvageId"},
                    {"Vin", "Vin"}, {"VehicleYear", "Year"}, {"VehicleMake", "Make"}, {"VehicleModel", "Model"},
                    {"VehicleSeries", "Series"}, {"EngineInfo", "EngineInfo"}, {"Odometer", "Odometer"},
                    {"LossType", "LossType"}, {"Damage", "Damage"}, {"TitleType", "TitleType"}, {"KeyPresent", "Keys"},
                    {"AirbagsDeployed", "Airbags"}, {"VehicleRuns", "RunAndDrive"}, {"SaleDate", "SaleDate"},
                    {"BranchName", "BranchNm"}, {"BranchNumber", "BranchCd"}, {"ClaimNumber", "ClaimNo"},
                    {"PolicyNumber", "PolicyNo"}, {"LossDate", "LossDate"}, {"EstimatedCostOfRepair", "EstCostRepair"}};
                for (String[] name : names) {
                    // Every detail is sent as a string, numbers included.
                    d.addProperty(name[0], str(s, name[1]));
                }
                // The amount is whole in the data, so 5000 becomes "5000.00".
                d.addProperty("SalePrice", str(s, "SaleAmt") + ".00");
                d.addProperty("Acv", str(s, "AcvAmt") + ".00");
                d.addProperty("PercentOfAcv", percentOfAcv(s));
                JsonArray full = new JsonArray();
                JsonArray thumbs = new JsonArray();
                // The full and thumbnail lists run in the same order, one entry of each per image.
                for (int i = 0; i < s.getAsJsonArray("Images").size(); i++) {
                    full.add(imageUrl(s, i, false));
                    thumbs.add(imageUrl(s, i, true));
                }
                d.add("VehicleImageUrls", full);
                d.add("VehicleImageThumbnailUrls", thumbs);
                return StandInServer.Response.json(d);
            }
        }
        return StandInServer.Response.status(404, "no sale with salvage id " + id);
    }

    /** An image a sale names, drawn as a solid-colour JPEG (a thumbnail with ?size=thumb). */
    private StandInServer.Response image(StandInServer.Request request) throws Exception {
        for (JsonObject s : sales) {
            JsonArray paths = s.getAsJsonArray("Images");
            for (int i = 0; i < paths.size(); i++) {
                // The request path must equal an entry in Images exactly; imageUrl builds the URLs
                // from those same entries.
                if (paths.get(i).getAsString().equals(request.path)) {
                    boolean thumb = "thumb".equals(request.param("size"));
                    // SalvageId must parse as an int. For example, SalvageId 12 with image 2 gives
                    // (12 + 2) % 7 = 0, the first colour.
                    Color color = COLORS[(Integer.parseInt(str(s, "SalvageId")) + i) % COLORS.length];
                    // Both sizes are 4:3.
                    return StandInServer.solidJpeg(thumb ? 96 : 480, thumb ? 72 : 360, color.getRGB());
                }
            }
        }
        return StandInServer.Response.status(404, "no such image: " + request.path);
    }

    /** The order of the app's sort columns (SortCol) and direction (SortOrder Asc/Desc); ties by stock number. */
    private static Comparator<JsonObject> order(String column, String direction) {
        // Each column gives a single type (Integer, String or LocalDate), so the raw Comparable
        // never compares mixed types.
        Function<JsonObject, Comparable> key;
        // Columns match without regard to case, and an unknown one sorts by sale date.
        switch (column.toLowerCase(Locale.US)) {
            case "saleamt": key = s -> s.get("SaleAmt").getAsInt(); break;
            case "odomread": key = s -> s.get("Odometer").getAsInt(); break;
            case "damage": key = s -> str(s, "Damage"); break;
            case "losstype": key = s -> str(s, "LossType"); break;
            case "acvamt": key = s -> s.get("AcvAmt").getAsInt(); break;
            case "branchnm": key = s -> str(s, "BranchNm"); break;
            case "year": key = s -> s.get("Year").getAsInt(); break;
            default: key = AsvApi::saleDate;
        }
        @SuppressWarnings("unchecked")
        Comparator<JsonObject> order = Comparator.comparing(s -> (Comparable<Object>) key.apply(s));
        if (direction.equalsIgnoreCase("Desc")) {
            order = order.reversed();
        }
        // The tie-break is added after the reverse, so equal keys always go in ascending
        // stock-number order, compared as strings.
        return order.thenComparing(s -> str(s, "StockNo"));
    }

    /**
     * This maps a request key to its sale field, e.g. "SelectedDamage" to "Damage". A key not in
     * FACETS is returned as it is.
     */
    private static String field(String key) {
        for (String[] facet : FACETS) {
            if (facet[1].equalsIgnoreCase(key)) {
                return facet[2];
            }
        }
        return key;
    }

    private static String imageUrl(JsonObject sale, int index, boolean thumb) {
        return StandInServer.BASE + sale.getAsJsonArray("Images").get(index).getAsString() + (thumb ? "?size=thumb" : "");
    }

    private static String percentOfAcv(JsonObject s) {
        // The percent is rounded to a whole number: 5000 / 7000 is 71.43, which gives "71%".
        return Math.round(100.0 * s.get("SaleAmt").getAsInt() / s.get("AcvAmt").getAsInt()) + "%";
    }

    private static boolean containsIgnoreCase(Set<String> values, String value) {
        return values.stream().anyMatch(v -> v.equalsIgnoreCase(value));
    }

    private static LocalDate saleDate(JsonObject sale) {
        // A SaleDate not in MM/dd/yyyy makes LocalDate.parse throw.
        return LocalDate.parse(str(sale, "SaleDate"), DATE);
    }

    private static String str(JsonObject o, String field) {
        // getAsString also gives numbers as text, so a Year of 2019 reads "2019". Each field read
        // here must be present in the sale.
        return o.get(field).getAsString();
    }

}
