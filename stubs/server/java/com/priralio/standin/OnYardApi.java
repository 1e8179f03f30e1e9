/*
 * Stand-in for the OnYard server (part of StandInServer): the data service the app's sync pulls from
 * (/onyarddata/<table>: vehicles, image reshoots, the reference tables, config, photo-first images; and the active
 * stock list) and the submit service it uploads to (/OnYardSubmit/...). Its data comes from
 * stubs/server/data/onyard-*.json, in the wire format that the app's *Info(JSONObject) readers take (one-letter
 * keys). Every call must carry the Username and Auth-Token headers of a user the login service knows (the user's
 * EVAUserAuthToken). Uploads are stored as they came, an image as the bytes its Base64 field carries.
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class OnYardApi implements StandInServer.Area {

    /** One upload as the server took it: its fields (an image field without its text) and the image's bytes. */
    public static final class Upload {
        public final String operation;
        public final JsonObject fields;
        public final byte[] image;

        Upload(String operation, JsonObject fields, byte[] image) {
            this.operation = operation;
            this.fields = fields;
            this.image = image;
        }
    }

    private StandInServer server;
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final Map<String, JsonArray> served = new LinkedHashMap<>();
    private final Set<String> released = new HashSet<>();
    private final List<Upload> uploads = new ArrayList<>();
    /** Photo-first images taken, as photofirststaging rows; "stock" holds the stock number they were linked to. */
    private final JsonArray photoFirst = new JsonArray();
    private int nextPfId;

    @Override
    public synchronized void reset() {
        tables.clear();
        for (String file : new String[] {"onyard-lookups.json", "onyard-checkin.json", "onyard-vehicles.json"}) {
            for (Map.Entry<String, JsonElement> table : StandInServer.data(file).getAsJsonObject().entrySet()) {
                tables.put(table.getKey(), table.getValue().getAsJsonArray());
            }
        }
        served.clear();
        released.clear();
        uploads.clear();
        photoFirst.asList().clear();
        nextPfId = 5001;
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "/onyarddata/activestocklist", authorized(this::activeStockList));
        server.route("GET", "/onyarddata/*", authorized(this::table));
        server.route("POST", "/OnYardSubmit/UploadPhotoFirstImage", authorized(this::uploadPhotoFirstImage));
        server.route("POST", "/OnYardSubmit/LinkPhotoFirstImages", authorized(this::linkPhotoFirstImages));
        server.route("POST", "/OnYardSubmit/UploadImage", authorized(this::uploadImage));
        server.route("POST", "/OnYardSubmit/SubmitCheckin", authorized(this::submitCheckin));
        server.route("POST", "/OnYardSubmit/SubmitImagerMetrics", authorized(this::store));
        server.route("POST", "/OnYardSubmit/SubmitCheckinMetrics", authorized(this::store));
    }

    /** The uploads taken at the operation (e.g. "UploadPhotoFirstImage"), in arrival order. */
    public synchronized List<Upload> uploads(String operation) {
        List<Upload> list = new ArrayList<>();
        for (Upload upload : uploads) {
            if (upload.operation.equals(operation)) {
                list.add(upload);
            }
        }
        return list;
    }

    /** The rows the table's last pull was given, or null before any. */
    public synchronized JsonArray served(String table) {
        return served.get(table);
    }

    /** The stock leaves the yard (sold and picked up): no longer active, no longer served. */
    public synchronized void releaseStock(String stockNumber) {
        released.add(stockNumber);
    }

    private StandInServer.Handler authorized(StandInServer.Handler handler) {
        return request -> {
            JsonObject user = server.area(LoginApi.class).byId(request.header("Username"));
            String token = request.header("Auth-Token");
            if (user == null || token == null || token.isEmpty() || !user.has("security")
                    || !token.equals(user.getAsJsonObject("security").get("EVAUserAuthToken").getAsString())) {
                return StandInServer.Response.status(401, "unauthorized");
            }
            synchronized (this) {
                return handler.handle(request);
            }
        };
    }

    private StandInServer.Response activeStockList(StandInServer.Request request) {
        JsonArray stocks = new JsonArray();
        for (JsonElement vehicle : tables.get("vehicles")) {
            String stock = vehicle.getAsJsonObject().get("a").getAsString();
            if (!released.contains(stock)) {
                stocks.add(stock.substring(stock.indexOf('-') + 1));
            }
        }
        return StandInServer.Response.json(stocks);
    }

    /** A table's rows for the provider ids and branch the app sends; vehicles changed after UpdatedSince. */
    private StandInServer.Response table(StandInServer.Request request) {
        String name = request.path.substring("/onyarddata/".length()).toLowerCase(Locale.US);
        Set<Integer> providers = new HashSet<>();
        for (String id : String.valueOf(request.param("ProviderIds")).split(",")) {
            if (id.trim().matches("\\d+")) {
                providers.add(Integer.parseInt(id.trim()));
            }
        }
        String branch = request.param("BranchNumber");
        String since = request.param("UpdatedSince");
        JsonArray rows = new JsonArray();
        if (name.equals("vehicles") || name.equals("imagereshoot")) {
            Set<String> stocks = new HashSet<>();
            for (JsonElement element : tables.get("vehicles")) {
                JsonObject vehicle = element.getAsJsonObject();
                String stock = vehicle.get("a").getAsString();
                if (!released.contains(stock) && providers.contains(vehicle.get("m").getAsInt())
                        && (branch == null || vehicle.get("v").getAsString().equals(branch))) {
                    stocks.add(stock);
                    if (since == null || vehicle.get("u").getAsLong() > Long.parseLong(since)) {
                        rows.add(vehicle);
                    }
                }
            }
            if (name.equals("imagereshoot")) {
                rows = new JsonArray();
                for (JsonElement reshoot : tables.get("imagereshoot")) {
                    if (stocks.contains(reshoot.getAsJsonObject().get("a").getAsString())) {
                        rows.add(reshoot);
                    }
                }
            }
        } else if (name.equals("salvageprovider")) {
            for (JsonElement provider : tables.get(name)) {
                if (providers.contains(provider.getAsJsonObject().get("a").getAsInt())) {
                    rows.add(provider);
                }
            }
        } else if (name.equals("photofirststaging")) {
            for (JsonElement image : photoFirst) {
                JsonObject row = image.getAsJsonObject();
                if (providers.contains(row.get("l").getAsInt())) {
                    JsonObject copy = row.deepCopy();
                    copy.remove("stock");
                    rows.add(copy);
                }
            }
        } else if (tables.containsKey(name)) {
            rows = tables.get(name);
        } else {
            return StandInServer.Response.status(404, "no such table: " + name);
        }
        served.put(name, rows);
        return StandInServer.Response.json(rows);
    }

    private StandInServer.Response uploadPhotoFirstImage(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        int provider = body.get("SalvageProviderId").getAsInt();
        if (!known("salvageprovider", provider)) {
            return StandInServer.Response.status(400, "unknown salvage provider: " + provider);
        }
        String controlId = body.get("ControlId").getAsString();
        if (controlId.isEmpty()) {
            return StandInServer.Response.status(400, "a control id is required");
        }
        byte[] image = jpeg(body, "Image");
        if (image == null) {
            return StandInServer.Response.status(400, "Image is not a JPEG image");
        }
        uploads.add(new Upload("UploadPhotoFirstImage", body, image));
        // The app sends its local wall-clock time as Unix seconds; the staging rows show it as such.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject row = new JsonObject();
        row.addProperty("a", nextPfId++);
        row.addProperty("b", controlId);
        row.addProperty("c", body.get("IsControlIdVIN").getAsInt() == 1);
        row.addProperty("d", body.get("ModelYear").getAsInt());
        row.addProperty("e", body.get("MakeName").getAsString());
        row.addProperty("f", body.get("ModelName").getAsString());
        row.addProperty("g", body.get("ImageOrder").getAsInt());
        row.addProperty("h", format.format(new Date(body.get("PFCreateDateTime").getAsLong() * 1000L)));
        row.addProperty("i", body.get("PFCreateUser").getAsString());
        row.addProperty("j", false);
        row.addProperty("k", false);
        row.addProperty("l", provider);
        photoFirst.add(row);
        return StandInServer.Response.json("{\"PFID\":" + row.get("a") + "}");
    }

    private StandInServer.Response linkPhotoFirstImages(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String controlId = body.get("ControlId").getAsString();
        int linked = 0;
        for (JsonElement image : photoFirst) {
            JsonObject row = image.getAsJsonObject();
            if (!row.get("j").getAsBoolean() && row.get("b").getAsString().equalsIgnoreCase(controlId)
                    && row.get("l").getAsInt() == body.get("SalvageProviderId").getAsInt()) {
                row.addProperty("j", true);
                row.add("stock", body.get("StockNumber"));
                linked++;
            }
        }
        if (linked == 0) {
            return StandInServer.Response.status(404, "no photo-first images for control id " + controlId);
        }
        uploads.add(new Upload("LinkPhotoFirstImages", body, null));
        return StandInServer.Response.json("{\"Linked\":" + linked + "}");
    }

    /** A stock's image: the vehicle then has images, and the reshoot of that image is done. */
    private StandInServer.Response uploadImage(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        long number = body.get("StockNumber").getAsLong();
        JsonObject vehicle = null;
        for (JsonElement element : tables.get("vehicles")) {
            String stock = element.getAsJsonObject().get("a").getAsString();
            if (Long.parseLong(stock.substring(stock.indexOf('-') + 1)) == number && !released.contains(stock)) {
                vehicle = element.getAsJsonObject();
            }
        }
        if (vehicle == null) {
            return StandInServer.Response.status(404, "no active stock " + number);
        }
        byte[] image = jpeg(body, "FileContents");
        if (image == null) {
            return StandInServer.Response.status(400, "FileContents is not a JPEG image");
        }
        uploads.add(new Upload("UploadImage", body, image));
        String stock = vehicle.get("a").getAsString();
        tables.get("imagereshoot").asList().removeIf(r -> r.getAsJsonObject().get("a").getAsString().equals(stock)
                && r.getAsJsonObject().get("b").getAsInt() == body.get("ImageOrder").getAsInt());
        vehicle.addProperty("q", 1);
        touch(vehicle);
        return StandInServer.Response.json("true");
    }

    /** A stock's check-in: a vehicle that waited for it (H05) is then checked in (H10). */
    private StandInServer.Response submitCheckin(StandInServer.Request request) {
        JsonObject body = request.json().getAsJsonObject();
        String stock = body.has("c") ? body.get("c").getAsString() : "";
        for (JsonElement element : tables.get("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (vehicle.get("a").getAsString().equals(stock) && !released.contains(stock)) {
                uploads.add(new Upload("SubmitCheckin", body, null));
                if (vehicle.get("n").getAsString().equals("H05")) {
                    vehicle.addProperty("n", "H10");
                }
                touch(vehicle);
                return StandInServer.Response.json("true");
            }
        }
        return StandInServer.Response.status(404, "no active stock " + stock);
    }

    private StandInServer.Response store(StandInServer.Request request) {
        uploads.add(new Upload(request.path.substring(request.path.lastIndexOf('/') + 1),
                request.json().getAsJsonObject(), null));
        return StandInServer.Response.json("true");
    }

    /** The image bytes of the Base64 field, taken off the stored fields; null unless they are a JPEG image. */
    private static byte[] jpeg(JsonObject body, String field) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(body.remove(field).getAsString());
            return bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? bytes : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private boolean known(String table, int id) {
        for (JsonElement row : tables.get(table)) {
            if (row.getAsJsonObject().get("a").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** Marks the vehicle changed now, so that the next pull of changed vehicles brings it. */
    private void touch(JsonObject vehicle) {
        long latest = 0;
        for (JsonElement element : tables.get("vehicles")) {
            latest = Math.max(latest, element.getAsJsonObject().get("u").getAsLong());
        }
        vehicle.addProperty("u", Math.max(System.currentTimeMillis() / 1000L, latest + 1));
    }
}
