/*
 * Robolectric tests of SSO sign-in, SSO sign-out, the idle timeout of an SSO session and the token
 * check when the app returns to the front. setUp starts the app's test server, installs
 * HostKeyStore as the device key store and registers Tabs as the browser's custom-tabs service.
 * signIn clicks the login screen's SSO link and then calls playBrowser. playBrowser drives the SSO
 * package's activities and sends the browser's HTTP requests with form, then delivers the
 * package's result to the starting activity. started reads the intents an activity started, and
 * tearDown resets the process-wide SSO provider between tests.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.SearchView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.okta.oidc.OktaAuthenticationActivity;
import com.okta.oidc.OktaRedirectActivity;
import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.oktasso.IAAExternalSSOProvider;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.SimpleRepository;
import com.priralio.standin.LoginApi;
import com.priralio.standin.OidcApi;
import com.priralio.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import roboguice.RoboGuice;

/**
 * SSO sign-in, SSO sign-out and the token check on the return to the front, through the okta-oidc-android
 * package against the stand-in's OIDC service. The test plays the browser and the device's key store.
 * Conscrypt is off: the device key store's RSA-OAEP decrypts with MGF1-SHA1 by default, as the JDK's provider does.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SsoTest {

    /**
     * The tab intent that playBrowser waits for is matched by this package name, and the
     * custom-tabs service below is registered under it.
     */
    private static final String BROWSER = "com.android.chrome";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept so tests can read and change its LoginApi and OidcApi areas.
        server = AppHost.start();
        // This must come before any sign-in so the package's keys are generated and kept in
        // HostKeyStore; it also drops keys from earlier tests.
        HostKeyStore.install();
        ComponentName tabs = new ComponentName(BROWSER, BROWSER + ".TabsService");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // This declares a service under the browser package that answers
        // ACTION_CUSTOM_TABS_CONNECTION, so a lookup for custom-tabs browsers finds one.
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(BROWSER);
        // A bind with this intent is answered with the binder of a fresh Tabs instance, so the
        // package can connect without a real browser.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, tabs,
                new Tabs().onBind(bind));
    }

    /** The SSO provider is process-wide: a new test is a new process. */
    @After
    public void tearDown() {
        // Reflection sets each listed field of the shared instance to null; any field not in this
        // list keeps its value into the next test.
        for (String field : new String[] {"mWebAuth", "mSessionClient", "mSharedPreferences", "mEncryptionManager"}) {
            ReflectionHelpers.setField(IAAExternalSSOProvider.getInstance(), field, null);
        }
    }

    @Test
    public void ssoSignInOpensMenuWithBearerSession() throws Exception {
        ActivityController<MenuActivity> menu = signIn("adjuster1", "Salvage#1");
        // The menu's intent carries the signed-in user under "login_user_id".
        assertEquals("adjuster1", menu.get().getIntent().getStringExtra("login_user_id"));
        assertTrue(SSOLoginProvider.getInstance().isLoggedIn());
        String token = SSOLoginProvider.getInstance().getSSOTokenAccess();
        // The server maps each bearer token it issued to its user, so this checks that the app's
        // access token belongs to adjuster1.
        assertEquals("adjuster1", server.area(LoginApi.class).bearerTokens.get(token));
    }

    @Test
    public void aCallRefusedAgainAfterATokenRefreshFails() throws Exception {
        ActivityController<MenuActivity> menu = signIn("adjuster1", "Salvage#1");
        // The user loses the rights to the calls: the token the refresh brings is refused too.
        server.area(LoginApi.class).refusedUsers.add("adjuster1");
        // Item 0 shows a ProgressDialog, and the wait lasts until that dialog is no longer
        // showing.
        AppHost.openItem(menu.get(), 0);
        AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing(), 10_000);
        // Item 3 opens a HomeActivity, and the search bar is waited for before a query is
        // submitted; the true argument submits it.
        HomeActivity home = AppHost.openItem(menu.get(), 3);
        AppHost.await(() -> home.findViewById(R.id.search_bar) != null, 10_000);
        ((SearchView) home.findViewById(R.id.search_bar)).setQuery("Camry", true);
        // Both the first call and the call after the refresh are refused for this user, so the app
        // must end with the "unauthorized" toast.
        AppHost.await(() -> "unauthorized".equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }

    @Test
    public void ssoSignOutRevokesAndEndsSessionThenShowsLogin() throws Exception {
        ActivityController<MenuActivity> menu = signIn("mobile2", "Yard#2");
        String token = SSOLoginProvider.getInstance().getSSOTokenAccess();
        menu.get().findViewById(R.id.sign_out_layout).performClick();
        // Sign-out also goes through the browser; with no user, the page is not filled in, and the
        // first response must already be the redirect.
        playBrowser(menu.get(), null, null);
        Intent next = AppHost.awaitNextActivity(menu.get(), 10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.get().isFinishing());
        assertFalse(SSOLoginProvider.getInstance().isLoggedIn());
        // A token missing from the server's map after sign-out shows that it was revoked there.
        assertNull(server.area(LoginApi.class).bearerTokens.get(token));
    }

    @Test
    public void timedOutSsoSessionLeavesTheNextLoginToTheTypedUser() throws Exception {
        ActivityController<MenuActivity> menu = signIn("mobile2", "Yard#2");
        menu.pause();
        // 901 seconds back is one past the 900-second limit, so the resume below ends the session.
        RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication()).getInstance(SimpleRepository.class)
                .setLastActionMillis(System.currentTimeMillis() - 901_000);
        menu.resume();
        assertEquals(LoginActivity.class.getName(),
                AppHost.awaitNextActivity(menu.get(), 10_000).getComponent().getClassName());
        // The session ended without an SSO sign-out, so this checks that nothing of it is left
        // behind.
        assertNextLoginIsTheTypedUser();
    }

    @Test
    public void inactiveTokenOnReturnToFrontSignsOut() throws Exception {
        ActivityController<MenuActivity> menu = signIn("assign3", "Assign#3");
        // Robolectric keeps one process lifecycle for all tests: the test moves it as the system does when the app
        // leaves the front and comes back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The activity stops first and the process afterwards, the order in which the app leaves
        // the front.
        menu.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Meanwhile the token expires on the sign-in service.
        server.area(OidcApi.class).expire(SSOLoginProvider.getInstance().getSSOTokenAccess());
        // ON_START after ON_STOP is the return to the front that makes the app check its token,
        // which the server now reports as expired.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        menu.start().resume();
        Intent next = AppHost.awaitNextActivity(menu.get(), 10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(LoginManager.class).isLoggedIn());
        // A login as a different user than the SSO one must open adjuster1's menu and not the
        // expired SSO user's menu.
        assertNextLoginIsTheTypedUser();
    }

    /** The session that ended by itself left no SSO sign-in: a password login opens the typed user's menu. */
    private static void assertNextLoginIsTheTypedUser() throws Exception {
        assertFalse(SSOLoginProvider.getInstance().isLoggedIn());
        MenuActivity menu = AppHost.login("adjuster1", "Salvage#1");
        // The list pane's description must hold adjuster1's welcome text, which shows whose
        // session opened.
        assertTrue(AppHost.describe(menu.findViewById(R.id.list_pane)).contains("Welcome Alex Adjuster"));
    }

    /** Signs in through the login screen's SSO link and returns the menu screen it opens. */
    private ActivityController<MenuActivity> signIn(String user, String password) throws Exception {
        // setup() takes the login activity through create, start and resume, so its views are
        // ready to click.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.txt_sso_login).performClick();
        playBrowser(login.get(), user, password);
        Intent next = AppHost.awaitNextActivity(login.get(), 10_000);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The login activity is paused, stopped and destroyed before the menu is built from the
        // intent it started.
        login.pause().stop().destroy();
        return Robolectric.buildActivity(MenuActivity.class, next).setup();
    }

    /**
     * Plays the browser for the sign-in (or sign-out) the activity started: runs the package's authentication screen,
     * follows the URL it opens in the browser (signing in on the page when a user is given), and hands the redirect to
     * the app back to the package, whose result reaches the activity.
     */
    private static void playBrowser(Activity activity, String user, String password) throws Exception {
        // A plain startActivity is recorded with a negative request code, and other requests name
        // other classes; the loop reads past both.
        ShadowActivity.IntentForResult request = null;
        long end = System.currentTimeMillis() + 30_000;
        while (request == null || request.requestCode < 0 || request.intent.getComponent() == null
                || !request.intent.getComponent().getClassName().equals(OktaAuthenticationActivity.class.getName())) {
            // The loop gives up after 30 seconds if the package never asked for its authentication
            // activity.
            assertTrue("no sign-in started", System.currentTimeMillis() < end);
            // Idling the main looper runs posted work, which may be where the sign-in request is
            // started.
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(activity).getNextStartedActivityForResult();
            // The thread sleeps 20 ms only when nothing was recorded; a recorded but unwanted
            // request is followed at once by the next read.
            Thread.sleep(request == null ? 20 : 0);
        }
        Intent signIn = request.intent;
        // This consumes the sign-in intent, and any plain starts before it, from the activity's
        // queue, so a later started() call on this activity begins after it.
        started(activity, intent -> intent == signIn);
        ActivityController<OktaAuthenticationActivity> auth =
                Robolectric.buildActivity(OktaAuthenticationActivity.class, signIn).setup();
        Intent tab = started(auth.get(), intent -> BROWSER.equals(intent.getPackage()));
        // The test fetches the tab's URL itself, as the browser would.
        HttpURLConnection page = form(tab.getDataString(), null);
        if (user != null) {
            // With a user, the first response must be the 200 sign-in page, and the credentials
            // are then posted to the same URL.
            assertEquals(200, page.getResponseCode());
            // The password is URL-encoded, so "Yard#2" is sent as "Yard%232"; the user name is
            // sent as it is, so it must hold no & or =.
            page = form(tab.getDataString(), "username=" + user + "&password=" + Uri.encode(password));
        }
        // Both paths end in a 302 whose Location is the app's redirect URI with the result.
        assertEquals(302, page.getResponseCode());
        // The redirect activity gets the Location as an ACTION_VIEW intent, which is how a browser
        // redirect would arrive on the device.
        ActivityController<OktaRedirectActivity> redirect = Robolectric.buildActivity(OktaRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).create();
        // The redirect activity starts the authentication activity again; that intent reaches the
        // running one through newIntent, and it then sets its result.
        auth.newIntent(started(redirect.get(), intent -> intent.getComponent() != null
                && OktaAuthenticationActivity.class.getName().equals(intent.getComponent().getClassName())));
        // Robolectric does not route results between activities, so the authentication result is
        // handed to the starting activity by hand.
        shadowOf(activity).receiveResult(signIn, shadowOf(auth.get()).getResultCode(),
                shadowOf(auth.get()).getResultIntent());
        redirect.destroy();
        auth.pause().stop().destroy();
    }

    /** The first wanted intent, of those started and not yet read; the ones before it are passed over. */
    private static Intent started(Activity activity, Predicate<Intent> wanted) {
        // The looper is idled first so that starts posted to the main thread are recorded before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each unwanted intent is removed from the queue as it is read, and an empty queue without
        // a match fails the test.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            if (wanted.test(intent)) {
                return intent;
            }
        }
        throw new AssertionError("no such activity started");
    }

    /** A GET, or a POST of the form when one is given; redirects are not followed. */
    private static HttpURLConnection form(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Without following redirects, the 302 and its Location header stay visible to
        // playBrowser.
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setDoOutput(true);
            // The form body is sent URL-encoded in UTF-8, as a browser posts a page form.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the status sends the request and waits for the answer, so callers get a finished
        // exchange.
        connection.getResponseCode();
        return connection;
    }

    /** The browser's custom-tabs service, which the package binds before it opens a tab. */
    public static class Tabs extends CustomTabsService {
        /**
         * The service accepts warm-up, new sessions and URL prefetch, so the package can go on to
         * open its tab.
         */
        @Override
        protected boolean warmup(long flags) {
            return true;
        }

        @Override
        protected boolean newSession(CustomTabsSessionToken session) {
            return true;
        }

        @Override
        protected boolean mayLaunchUrl(CustomTabsSessionToken session, Uri url, Bundle extras, List<Bundle> others) {
            return true;
        }

        /**
         * No extra commands are supported.
         */
        @Override
        protected Bundle extraCommand(String command, Bundle args) {
            return null;
        }

        @Override
        protected boolean updateVisuals(CustomTabsSessionToken session, Bundle bundle) {
            return false;
        }

        /**
         * Message channels, posted messages, visual updates, relationship checks and received
         * files are all refused.
         */
        @Override
        protected boolean requestPostMessageChannel(CustomTabsSessionToken session, Uri origin) {
            return false;
        }

        @Override
        protected int postMessage(CustomTabsSessionToken session, String message, Bundle extras) {
            return RESULT_FAILURE_DISALLOWED;
        }

        @Override
        protected boolean validateRelationship(CustomTabsSessionToken session, int relation, Uri origin,
                Bundle extras) {
            return false;
        }

        @Override
        protected boolean receiveFile(CustomTabsSessionToken session, Uri uri, int purpose, Bundle extras) {
            return false;
        }
    }

    /**
     * The device's key store ("AndroidKeyStore"), which Robolectric lacks: RSA key pairs made for an alias given in a
     * KeyGenParameterSpec and kept in memory; the public key is read through a certificate, the private one by alias.
     */
    public static final class HostKeyStore extends Provider {
        /**
         * Keys generated under each alias are shared by the Generator and Store instances that the
         * provider creates, and install() clears them between tests.
         */
        static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

        public HostKeyStore() {
            // Under the name "AndroidKeyStore", KeyStore and KeyPairGenerator lookups for that
            // provider name resolve here.
            super("AndroidKeyStore", "1.0", "device key store");
            // The JCA creates these classes from their names by reflection, so they are public,
            // static and have no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyPairGenerator.RSA", Generator.class.getName());
        }

        static void install() {
            // addProvider does not add a provider whose name is already installed, so an earlier
            // test's instance is removed first.
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new HostKeyStore());
            KEYS.clear();
        }

        public static final class Generator extends KeyPairGeneratorSpi {
            /**
             * The alias is set by initialize, which must come before generateKeyPair.
             */
            private String alias;

            @Override
            public void initialize(int keySize, SecureRandom random) {
                // The key is stored under the alias from a KeyGenParameterSpec, so initialization
                // by key size alone is refused.
                throw new UnsupportedOperationException("a KeyGenParameterSpec names the key");
            }

            @Override
            public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
                // Any other parameter type fails this cast, and the spec's key size and purposes
                // are not used.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            public KeyPair generateKeyPair() {
                try {
                    // Naming the JDK's RSA provider keeps the lookup from resolving to this
                    // provider's own RSA generator.
                    KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                    // Every key made here is 2048 bits, whatever the spec asked for.
                    rsa.initialize(2048);
                    KeyPair pair = rsa.generateKeyPair();
                    // A new pair replaces any earlier pair under the same alias.
                    KEYS.put(alias, pair);
                    return pair;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                KeyPair pair = KEYS.get(alias);
                // The password is ignored, and an unknown alias gives null.
                return pair != null ? pair.getPrivate() : null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                KeyPair pair = KEYS.get(alias);
                // A new certificate is wrapped around the stored public key on each call.
                return pair != null ? new HeldCertificate(pair.getPublic()) : null;
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                Certificate certificate = engineGetCertificate(alias);
                // The chain holds only the one certificate, or is null for an unknown alias.
                return certificate != null ? new Certificate[] {certificate} : null;
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                // Every stored entry is a key pair, so each known alias is a key entry and none is
                // a certificate entry.
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            /**
             * Loading does nothing, so the keys already generated in KEYS stay available after
             * load.
             */
            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                // These operations throw, so any use of them fails the test outright.
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
                throw new UnsupportedOperationException();
            }
        }

        /** The certificate the key store keeps for a key pair; only its public key is read. */
        static final class HeldCertificate extends Certificate {
            private final PublicKey key;

            HeldCertificate(PublicKey key) {
                // "X.509" is only the type label; only the public key of this certificate is
                // backed, and its encoding and verification throw.
                super("X.509");
                this.key = key;
            }

            @Override
            public PublicKey getPublicKey() {
                return key;
            }

            @Override
            public byte[] getEncoded() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void verify(PublicKey key) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void verify(PublicKey key, String provider) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String toString() {
                // The string shows only the key's algorithm, since there is no encoded form to
                // print.
                return "key store certificate for " + key.getAlgorithm();
            }
        }
    }
}
