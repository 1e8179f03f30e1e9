/*
 * Stand-in for the app's SSO sign-in service (an Okta authorization server; part of StandInServer): a plain OpenID
 * Connect provider for the one client that res/raw/okta_oidc_config.json names. It answers the calls the
 * okta-oidc-android package makes: discovery, authorize (a sign-in form checked against the users of LoginApi, then
 * a redirect with a one-time code), token (code with PKCE, or refresh token -> access, ID and refresh tokens),
 * introspect, revoke and end session. Access tokens are issued through LoginApi.issueToken, so the app's Bearer
 * calls to the other areas are accepted while they are active. ID tokens are RS256-signed JWTs, which end session
 * checks. The package talks https only: the issuer and its endpoints are on the server's HTTPS listener.
 */
package com.priralio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class OidcApi implements StandInServer.Area {

    static final String PATH = "/oauth2/default";
    static final String ISSUER = StandInServer.TLS_BASE + PATH;
    static final String CLIENT_ID = "csatoday-mobile";
    static final String REDIRECT_URI = "com.priralio.csatoday:/callback";
    static final String LOGOUT_REDIRECT_URI = "com.priralio.csatoday:/logout";
    static final long TOKEN_SECONDS = 3600;

    private final KeyPair key;
    private LoginApi login;
    /** Codes handed out by authorize and not yet exchanged: code -> its grant (user, nonce, PKCE challenge, ...). */
    private final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    /** Active access and refresh tokens: token -> kind, user, sign-in id (sid), expiry (epoch seconds), scope. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    public OidcApi() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            key = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void reset() {
        codes.clear();
        tokens.clear();
    }

    @Override
    public void register(StandInServer server) {
        login = server.area(LoginApi.class);
        server.route("GET", PATH + "/.well-known/openid-configuration",
                request -> StandInServer.Response.json(discovery()));
        server.route("GET", PATH + "/v1/authorize", request -> authorize(request, null));
        server.route("POST", PATH + "/v1/authorize", request ->
                authorize(request, login.byId(request.form.get("username"))));
        server.route("POST", PATH + "/v1/token", this::token);
        server.route("POST", PATH + "/v1/introspect", this::introspect);
        server.route("POST", PATH + "/v1/revoke", this::revoke);
        server.route("GET", PATH + "/v1/logout", this::endSession);
    }

    private static JsonObject discovery() {
        String base = ISSUER + "/v1/";
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", ISSUER);
        doc.addProperty("authorization_endpoint", base + "authorize");
        doc.addProperty("token_endpoint", base + "token");
        doc.addProperty("introspection_endpoint", base + "introspect");
        doc.addProperty("revocation_endpoint", base + "revoke");
        doc.addProperty("end_session_endpoint", base + "logout");
        // The package requires these fields too; the app calls none of them, and this server offers none.
        doc.addProperty("jwks_uri", base + "keys");
        doc.addProperty("userinfo_endpoint", base + "userinfo");
        doc.addProperty("registration_endpoint", base + "clients");
        doc.add("response_types_supported", strings("code"));
        doc.add("grant_types_supported", strings("authorization_code", "refresh_token"));
        doc.add("code_challenge_methods_supported", strings("S256"));
        doc.add("id_token_signing_alg_values_supported", strings("RS256"));
        doc.add("scopes_supported", strings("openid", "profile", "offline_access"));
        doc.add("token_endpoint_auth_methods_supported", strings("none"));
        return doc;
    }

    /** The sign-in page (GET), or the sign-in itself (POST of the page's form, user found by name). */
    private StandInServer.Response authorize(StandInServer.Request request, JsonObject user) {
        String redirect = request.param("redirect_uri");
        if (!CLIENT_ID.equals(request.param("client_id")) || !REDIRECT_URI.equals(redirect)) {
            return StandInServer.Response.status(400, "invalid_request: unknown client or redirect_uri");
        }
        // When the client and redirect_uri check out, OAuth 2.0 has an authorization endpoint send
        // errors such as a bad response_type back to that redirect_uri as error and state query
        // parameters. This stub instead answers them with a plain 400 page in the browser.
        if (!"code".equals(request.param("response_type")) || request.param("code_challenge") == null
                || !"S256".equals(request.param("code_challenge_method"))) {
            return StandInServer.Response.status(400, "invalid_request: response type code, with an S256 challenge");
        }
        boolean signedIn = user != null && !(user.has("disabled") && user.get("disabled").getAsBoolean())
                && user.get("password").getAsString().equals(request.form.get("password"));
        if (!signedIn) {
            String html = "<html><body><form method=\"post\">"
                    + (request.method.equals("POST") ? "<p>Sign-in failed.</p>" : "")
                    + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                    + "<button type=\"submit\">Sign in</button></form></body></html>";
            return StandInServer.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("user", user.get("userId").getAsString());
        grant.addProperty("sid", UUID.randomUUID().toString());
        for (String name : new String[] {"redirect_uri", "nonce", "code_challenge", "scope"}) {
            grant.addProperty(name, request.param(name));
        }
        grant.addProperty("exp", now() + 300);
        String code = UUID.randomUUID().toString();
        codes.put(code, grant);
        String state = request.param("state");
        return StandInServer.Response.status(302, "signed in").header("Location", redirect + "?code=" + code
                + (state != null ? "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8) : ""));
    }

    private StandInServer.Response token(StandInServer.Request request) throws Exception {
        Map<String, String> form = params(request);
        if (!CLIENT_ID.equals(form.get("client_id"))) {
            return error(401, "invalid_client", "unknown client");
        }
        JsonObject grant;
        String refreshToken;
        if ("authorization_code".equals(form.get("grant_type"))) {
            grant = codes.remove(String.valueOf(form.get("code")));
            if (grant == null || grant.get("exp").getAsLong() < now()
                    || !grant.get("redirect_uri").getAsString().equals(form.get("redirect_uri"))) {
                return error(400, "invalid_grant", "the code is unknown, used, expired or for another redirect_uri");
            }
            String verifier = String.valueOf(form.get("code_verifier"));
            String challenge = base64Url(MessageDigest.getInstance("SHA-256")
                    .digest(verifier.getBytes(StandardCharsets.US_ASCII)));
            if (!challenge.equals(grant.get("code_challenge").getAsString())) {
                return error(400, "invalid_grant", "PKCE verification failed");
            }
            refreshToken = store("refresh", grant, now() + 30 * 24 * 3600);
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            refreshToken = form.get("refresh_token");
            grant = active(refreshToken, "refresh");
            if (grant == null) {
                return error(400, "invalid_grant", "the refresh token is not active");
            }
        } else {
            return error(400, "unsupported_grant_type", String.valueOf(form.get("grant_type")));
        }
        String user = grant.get("user").getAsString();
        String accessToken = login.issueToken(user);
        store(accessToken, "access", grant, now() + TOKEN_SECONDS);
        JsonObject answer = new JsonObject();
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", TOKEN_SECONDS);
        answer.addProperty("scope", grant.has("scope") && !grant.get("scope").isJsonNull()
                ? grant.get("scope").getAsString() : "openid");
        answer.addProperty("access_token", accessToken);
        // A refresh token is issued on every code exchange whatever scope was asked for, whereas
        // an Okta authorization server issues one only when the offline_access scope was
        // requested.
        answer.addProperty("refresh_token", refreshToken);
        // An ID token is always included, even when the granted scope lacks openid. OpenID Connect
        // issues one only for requests with the openid scope.
        answer.addProperty("id_token", idToken(user, grant));
        return StandInServer.Response.json(answer);
    }

    private StandInServer.Response introspect(StandInServer.Request request) {
        // No client_id or other client authentication is checked here. Token introspection (RFC
        // 7662) requires the endpoint to authorize its caller, so this stub answers any caller.
        String token = params(request).get("token");
        JsonObject record = token != null ? tokens.get(token) : null;
        JsonObject info = new JsonObject();
        boolean active = record != null && record.get("exp").getAsLong() > now();
        info.addProperty("active", active);
        if (active) {
            boolean access = record.get("kind").getAsString().equals("access");
            info.addProperty("token_type", access ? "Bearer" : "refresh_token");
            info.addProperty("client_id", CLIENT_ID);
            info.addProperty("username", record.get("user").getAsString());
            info.addProperty("sub", record.get("user").getAsString());
            info.addProperty("iss", ISSUER);
            info.addProperty("exp", record.get("exp").getAsLong());
        }
        return StandInServer.Response.json(info);
    }

    /** Revokes an access or refresh token; an unknown token (such as an ID token) is answered alike (RFC 7009). */
    private StandInServer.Response revoke(StandInServer.Request request) {
        Map<String, String> form = params(request);
        if (!CLIENT_ID.equals(form.get("client_id"))) {
            return error(401, "invalid_client", "unknown client");
        }
        String token = form.get("token");
        if (token != null) {
            drop(token);
        }
        return StandInServer.Response.status(200, "");
    }

    /** Ends the sign-in the ID token names (all its tokens), then sends the browser back to the app. */
    private StandInServer.Response endSession(StandInServer.Request request) throws Exception {
        JsonObject claims = verify(request.param("id_token_hint"));
        String redirect = request.param("post_logout_redirect_uri");
        if (claims == null || !LOGOUT_REDIRECT_URI.equals(redirect)) {
            return StandInServer.Response.status(400, "invalid_request: id_token_hint or post_logout_redirect_uri");
        }
        String sid = claims.get("sid").getAsString();
        tokens.entrySet().stream().filter(e -> e.getValue().get("sid").getAsString().equals(sid))
                .map(Map.Entry::getKey).toList().forEach(this::drop);
        String state = request.param("state");
        return StandInServer.Response.status(302, "signed out").header("Location", redirect
                + (state != null ? "?state=" + URLEncoder.encode(state, StandardCharsets.UTF_8) : ""));
    }

    /** The request's parameters, from its query and its form body (the package sends some in each). */
    private static Map<String, String> params(StandInServer.Request request) {
        Map<String, String> all = new HashMap<>(request.query);
        all.putAll(request.form);
        return all;
    }

    private String store(String kind, JsonObject grant, long expiry) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store(token, kind, grant, expiry);
        return token;
    }

    private void store(String token, String kind, JsonObject grant, long expiry) {
        JsonObject record = new JsonObject();
        record.addProperty("kind", kind);
        record.addProperty("user", grant.get("user").getAsString());
        record.addProperty("sid", grant.get("sid").getAsString());
        record.addProperty("exp", expiry);
        record.add("scope", grant.get("scope"));
        tokens.put(token, record);
    }

    private JsonObject active(String token, String kind) {
        JsonObject record = token != null ? tokens.get(token) : null;
        return record != null && record.get("kind").getAsString().equals(kind) && record.get("exp").getAsLong() > now()
                ? record : null;
    }

    /** Whether the token is an access or refresh token of this service that is past its expiry. */
    boolean expired(String token) {
        JsonObject record = tokens.get(token);
        return record != null && record.get("exp").getAsLong() <= now();
    }

    /** Lets the token reach its expiry now, as time would (tests set it). */
    public void expire(String token) {
        tokens.get(token).addProperty("exp", now());
    }

    private void drop(String token) {
        tokens.remove(token);
        login.bearerTokens.remove(token);
    }

    private String idToken(String user, JsonObject grant) throws Exception {
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("sub", user);
        claims.add("aud", strings(CLIENT_ID));
        claims.addProperty("iat", now());
        // auth_time is set to the moment of issue, also when a refresh token is redeemed, whereas
        // OpenID Connect defines it as the time the user actually signed in.
        claims.addProperty("auth_time", now());
        claims.addProperty("exp", now() + TOKEN_SECONDS);
        claims.addProperty("sid", grant.get("sid").getAsString());
        claims.addProperty("preferred_username", user);
        claims.addProperty("name", login.byId(user).getAsJsonObject("security").get("UserName").getAsString());
        if (grant.has("nonce") && !grant.get("nonce").isJsonNull()) {
            claims.addProperty("nonce", grant.get("nonce").getAsString());
        }
        String header = "{\"alg\":\"RS256\",\"kid\":\"standin\",\"typ\":\"JWT\"}";
        String signed = base64Url(header.getBytes(StandardCharsets.UTF_8))
                + "." + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key.getPrivate());
        signer.update(signed.getBytes(StandardCharsets.US_ASCII));
        return signed + "." + base64Url(signer.sign());
    }

    /** The claims of an ID token this server signed, or null. */
    private JsonObject verify(String jwt) throws Exception {
        String[] parts = jwt != null ? jwt.split("\\.") : new String[0];
        if (parts.length != 3) {
            return null;
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key.getPublic());
        verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        if (!verifier.verify(Base64.getUrlDecoder().decode(parts[2]))) {
            return null;
        }
        return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static StandInServer.Response error(int status, String code, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("error_description", description);
        return new StandInServer.Response(status, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
