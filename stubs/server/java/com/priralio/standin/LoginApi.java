/*
 * Stand-in for the app's login service (part of StandInServer): users with their security flags from
 * stubs/server/data/users.json, the credential check of every call, device registrations, the
 * digital-negotiation token, and the changes to the search suggestions (stubs/server/data/suggestions.json).
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class LoginApi implements StandInServer.Area {

    private JsonArray users;
    /** Device registrations as posted, in arrival order. */
    public final List<JsonObject> registrations = new ArrayList<>();
    /** Changes to the search suggestions: Suggestions, StatusCode ("A" added, "R" removed) and Date (MM/dd/yyyy). */
    public final List<JsonObject> suggestions = new ArrayList<>();
    /** Bearer tokens this server issued (SSO access tokens and digital-negotiation tokens) and their user ids. */
    public final Map<String, String> bearerTokens = new ConcurrentHashMap<>();
    /** Users whose bearer tokens the services refuse, fresh ones too (as for a user who lost the rights); tests set it. */
    public final Set<String> refusedUsers = ConcurrentHashMap.newKeySet();
    /** The pace of the login-service calls. */
    public final StandInServer.Pace pace = new StandInServer.Pace();
    /** The server, whose SSO sign-in service's tokens are refused once it reports them expired (revoked ones are dropped). */
    private StandInServer server;

    @Override
    public void reset() {
        users = StandInServer.data("users.json").getAsJsonArray();
        synchronized (registrations) {
            registrations.clear();
        }
        bearerTokens.clear();
        refusedUsers.clear();
        pace.reset();
        synchronized (suggestions) {
            suggestions.clear();
            StandInServer.data("suggestions.json").getAsJsonArray().forEach(e -> suggestions.add(e.getAsJsonObject()));
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("GET", "/api/Login/Authenticate", pace.counted(this::authenticate));
        server.route("GET", "/api/Login/MobileSingleSignOn", pace.counted(this::authenticate));
        server.route("GET", "/api/Login/DigitalNegotiationToken", pace.counted(this::negotiationToken));
        server.route("POST", "/api/Device/Register", pace.counted(this::registerDevice));
        server.route("POST", "/api/ASV/Suggestions", this::suggestionChanges);
    }

    /** The user a request's Authorization header names, or null when it names none. */
    public JsonObject user(StandInServer.Request request) {
        String auth = request.header("Authorization");
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        if (auth.startsWith("Bearer ")) {
            String token = auth.substring("Bearer ".length()).trim();
            String userId = bearerTokens.get(token);
            return server.area(OidcApi.class).expired(token) || refusedUsers.contains(String.valueOf(userId))
                    ? null : byId(userId);
        }
        int dash = auth.indexOf('-');
        if (dash <= 0) {
            return null;
        }
        int control;
        try {
            control = Integer.parseInt(auth.substring(0, dash));
        } catch (NumberFormatException e) {
            return null;
        }
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            String credential = user.get("userId").getAsString() + "|" + user.get("password").getAsString();
            if (auth.equals(encode(credential, control))) {
                return user;
            }
        }
        return null;
    }

    /** The app's credential encoding (utils/LoginEncryption) with the given control value. */
    static String encode(String credential, int control) {
        StringBuilder out = new StringBuilder().append(control).append('-');
        for (int i = 0; i < credential.length(); i++) {
            out.append(credential.charAt(i) + control + 1);
        }
        return out.toString();
    }

    public JsonObject byId(String userId) {
        if (userId == null) {
            return null;
        }
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("userId").getAsString().equalsIgnoreCase(userId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Issues a bearer token for the user (the SSO service and the negotiation token use it). */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        bearerTokens.put(token, userId);
        return token;
    }

    private StandInServer.Response authenticate(StandInServer.Request request) {
        JsonObject user = user(request);
        JsonObject login = new JsonObject();
        if (user == null) {
            login.addProperty("LoginFailed", true);
            login.addProperty("ErrorMessage", "The user ID or password is not correct.");
            return StandInServer.Response.json(login);
        }
        if (user.has("disabled") && user.get("disabled").getAsBoolean()) {
            login.addProperty("UserId", user.get("userId").getAsString());
            login.addProperty("LoginFailed", true);
            login.addProperty("LoginDisabledInd", true);
            login.addProperty("ErrorMessage", "This user ID is disabled. Please call support.");
            return StandInServer.Response.json(login);
        }
        login.addProperty("UserId", user.get("userId").getAsString());
        login.addProperty("LoginFailed", false);
        login.add("SecurityModel", user.get("security"));
        return StandInServer.Response.json(login);
    }

    private StandInServer.Response negotiationToken(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return StandInServer.Response.status(401, "unauthorized");
        }
        return StandInServer.Response.json("\"" + issueToken(user.get("userId").getAsString()) + "\"");
    }

    private StandInServer.Response registerDevice(StandInServer.Request request) {
        if (user(request) == null) {
            return StandInServer.Response.status(401, "unauthorized");
        }
        JsonObject registration = request.json().getAsJsonObject();
        synchronized (registrations) {
            registrations.removeIf(r -> r.get("UserId").equals(registration.get("UserId"))
                    && r.get("DeviceCertificateId").equals(registration.get("DeviceCertificateId")));
            registrations.add(registration);
        }
        return StandInServer.Response.json("true");
    }

    /** The suggestion changes made on or after the posted LatestDate, oldest first. */
    private StandInServer.Response suggestionChanges(StandInServer.Request request) {
        if (user(request) == null) {
            return StandInServer.Response.status(401, "unauthorized");
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        LocalDate since = LocalDate.parse(request.json().getAsJsonObject().get("LatestDate").getAsString(), format);
        Function<JsonObject, LocalDate> date = s -> LocalDate.parse(s.get("Date").getAsString(), format);
        JsonArray changes = new JsonArray();
        synchronized (suggestions) {
            suggestions.stream().filter(s -> !date.apply(s).isBefore(since)).sorted(Comparator.comparing(date))
                    .forEach(changes::add);
        }
        return StandInServer.Response.json(changes);
    }
}
