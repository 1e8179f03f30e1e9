/*
 * Stand-in for the app's back-end servers (login, market value, assignment, bid approval, branch locator, OnYard,
 * the SSO sign-in service and the Remote Config service), which can't be had here. One plain JDK HTTP server on
 * this machine (localhost:8089), holding its data in memory, loaded from the JSON files in stubs/server/data.
 * Each area of the API lives in its own class (LoginApi, AsvApi, ...) and registers its routes here.
 * The same routes are also served over HTTPS on localhost:8443 (the SSO sign-in service must be https), with the
 * self-signed certificate for "localhost" in stubs/server/data/localhost.p12; tls() trusts it.
 */
package com.priralio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {

    public static final int PORT = 8089;
    public static final String BASE = "http://localhost:" + PORT;
    public static final int TLS_PORT = 8443;
    public static final String TLS_BASE = "https://localhost:" + TLS_PORT;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Kept in the JVM's properties so that a server started in another class loader can be stopped first. */
    private static final String RUNNING = "standin.server";

    private static StandInServer instance;
    private static SSLContext tls;

    /** An area's answer to one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One area of the API: registers its routes and loads its data anew on reset. */
    public interface Area {
        void register(StandInServer server);

        void reset();
    }

    /** Answers an area's calls as a slow network would and counts the most answered at once (tests set and read it). */
    public static final class Pace {
        private final AtomicInteger answering = new AtomicInteger();
        public volatile int mostAtOnce;
        /** How long each counted call takes to answer. */
        public volatile long answerDelayMs;

        void reset() {
            mostAtOnce = 0;
            answerDelayMs = 0;
        }

        Handler counted(Handler handler) {
            return request -> {
                int now = answering.incrementAndGet();
                synchronized (this) {
                    mostAtOnce = Math.max(mostAtOnce, now);
                }
                try {
                    Thread.sleep(answerDelayMs);
                    return handler.handle(request);
                } finally {
                    answering.decrementAndGet();
                }
            };
        }
    }

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<Class<?>, Area> areas = new LinkedHashMap<>();

    private StandInServer() throws IOException {
        for (String running : new String[] {RUNNING, RUNNING + ".tls"}) {
            Object old = System.getProperties().get(running);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
        }
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::dispatch);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", TLS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(Executors.newFixedThreadPool(2));
        https.createContext("/", this::dispatch);
        for (Area area : new Area[] {new LoginApi(), new OidcApi(), new RemoteConfigApi(), new AsvApi(), new EvaApi(),
                new BidApprovalApi(), new BranchApi(), new OnYardApi()}) {
            areas.put(area.getClass(), area);
            area.reset();
            area.register(this);
        }
        http.start();
        https.start();
        System.getProperties().put(RUNNING, http);
        System.getProperties().put(RUNNING + ".tls", https);
    }

    /** The TLS set-up of the HTTPS listener; as a client's it trusts the listener's certificate. */
    public static synchronized SSLContext tls() {
        if (tls == null) {
            try (InputStream in = Files.newInputStream(Paths.get("stubs/server/data/localhost.p12"))) {
                char[] password = "standin".toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, password);
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, password);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
                tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in TLS set-up failed", e);
            }
        }
        return tls;
    }

    /** The running server, started on first use; its data is loaded anew on each call. */
    public static synchronized StandInServer start() {
        try {
            if (instance == null) {
                instance = new StandInServer();
            } else {
                for (Area area : instance.areas.values()) {
                    area.reset();
                }
            }
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + PORT, e);
        }
    }

    /** An area of the running server, so that tests can read and set its state. */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** Adds a route: the method ("GET", "POST", or "*") and the path, which may end in "*" to match a prefix. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Object[] {method, path, handler});
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            response = Response.status(404, "no such endpoint: " + request.method + " " + request.path);
            for (Object[] route : routes) {
                String method = (String) route[0];
                String path = (String) route[1];
                boolean methodMatches = method.equals("*") || method.equalsIgnoreCase(request.method);
                boolean pathMatches = path.endsWith("*") ? request.path.startsWith(path.substring(0, path.length() - 1))
                        : path.equalsIgnoreCase(request.path);
                if (methodMatches && pathMatches) {
                    response = ((Handler) route[2]).handle(request);
                    break;
                }
            }
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** Reads a data file of stubs/server/data. */
    public static JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data", name)),
                    StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + name, e);
        }
    }

    /** Great-circle distance in miles. */
    public static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    /** A whole number, or the default when the text is blank or no number. */
    public static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A placeholder photo: a JPEG of one colour. */
    public static Response solidJpeg(int width, int height, int rgb) throws IOException {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        return Response.bytes("image/jpeg", jpeg.toByteArray());
    }

    /** One request, read whole. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), query);
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString(StandardCharsets.UTF_8);
            }
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, form);
            }
        }

        private static void parse(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The query parameter, matched without regard to letter case. */
        public String param(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    /** One answer. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A JSON answer: a JsonElement or a String is sent as the JSON text it is, anything else through Gson. */
        public static Response json(Object value) {
            String text = value instanceof JsonElement || value instanceof String ? value.toString() : GSON.toJson(value);
            return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status, String message) {
            return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
