/*
 * Wraps the Okta OIDC web client in one lazily built instance that signs users in through a
 * browser, refreshes, checks and revokes tokens, and reports each outcome to an SSOListener.
 * provideWebAuthClient must run first, because until then getWebAuth and getSessionClient return
 * null; signInWithWebBrowser calls it and then registers the result callback, after which
 * signInSSO starts the browser flow. Sign-out chains revokeToken, then revokeTokenId, then
 * re-registers the callback and calls signOutOfOkta, whose SIGNED_OUT result clears the session.
 * The encryption manager and token storage are kept in fields so clearStorage can remove keys and
 * migrate the client to a new manager.
 */
package com.priralio.csatoday.oktasso;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.priralio.csatoday.R;
import com.okta.oidc.AuthenticationPayload;
import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.Okta;
import com.okta.oidc.RequestCallback;
import com.okta.oidc.ResultCallback;
import com.okta.oidc.Tokens;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.net.response.IntrospectInfo;
import com.okta.oidc.storage.SharedPreferenceStorage;
import com.okta.oidc.storage.security.DefaultEncryptionManager;
import com.okta.oidc.storage.security.EncryptionManager;
import com.okta.oidc.util.AuthorizationException;

public class IAAExternalSSOProvider {

    public String TAG = IAAExternalSSOProvider.class.getSimpleName();
    /**
     * Package names of the only browsers the web client may open for sign-in, passed to
     * supportedBrowsers.
     */
    private final String FIRE_FOX = "org.mozilla.firefox";
    private final String CHROME = "com.android.chrome";
    private final String ANDROID_BROWSER = "com.android.browser";
    /**
     * Payload that signInSSO hands to signIn; it stays null unless a caller assigns it.
     */
    public AuthenticationPayload mPayload;
    /**
     * Re-read from the web client on every provideWebAuthClient call and null before the first
     * one.
     */
    private SessionClient mSessionClient;

    private WebAuthClient mWebAuth;

    private EncryptionManager mEncryptionManager;
    /**
     * Token storage handed to the web client; it is created once, together with the client.
     */
    private volatile SharedPreferenceStorage mSharedPreferences;

    private IAAExternalSSOProvider() {

    }

    /**
     * The holder class is only initialized on first access, so the single instance is created
     * lazily by the JVM's class initialization.
     */
    public static IAAExternalSSOProvider getInstance() {
        return IAAExternalSSOProviderHolder.IAAExternalSSOProvider;
    }

    /**
     * Builds or reuses the web client first, because setupCallback registers on getWebAuth(),
     * which is null before that.
     */
    public void signInWithWebBrowser(Activity context, SSOListener listener) {
        provideWebAuthClient(context);
        setupCallback(context, listener);
    }


    /**
     * mWebAuth is checked again inside the class lock, so a call that waited on the lock reuses a
     * client built meanwhile instead of building a second one.
     */
    public WebAuthClient provideWebAuthClient(Context context) {
        if (mWebAuth == null) {
            synchronized (IAAExternalSSOProvider.class) {
                if (mWebAuth == null) {
                    // Client settings come from the bundled raw JSON resource okta_oidc_config.
                    OIDCConfig config = new OIDCConfig.Builder()
                            .withJsonFile(context, R.raw.okta_oidc_config)
                            .create();
                    mEncryptionManager = createSimpleEncryptionManager(context);
                    mSharedPreferences = new SharedPreferenceStorage(context);
                    // The client receives the application context rather than the passed one. The
                    // tab color, browser list, disabled cache mode, acceptance of a non-hardware
                    // keystore and the encryption manager are all fixed at build time.
                    mWebAuth = new Okta.WebAuthBuilder()
                            .withConfig(config)
                            .withContext(context.getApplicationContext())
                            .withStorage(mSharedPreferences)
                            .withTabColor(context.getResources().getColor(R.color.colorPrimary))
                            .supportedBrowsers(CHROME, ANDROID_BROWSER, FIRE_FOX)
                            .setCacheMode(false)
                            .setRequireHardwareBackedKeyStore(false)
                            .withEncryptionManager(mEncryptionManager)
                            .create();
                }
            }
        }
        // Runs on every call, including when the client already existed.
        mSessionClient = mWebAuth.getSessionClient();
        return mWebAuth;
    }


    /**
     * Returns a new manager on each call; clearStorage uses this to replace the manager whose keys
     * it removed.
     */
    public DefaultEncryptionManager createSimpleEncryptionManager(Context context) {
        return new DefaultEncryptionManager(context);
    }

    /**
     * The context is not used; this returns the stored manager, which is null until
     * provideWebAuthClient or setEncryptionManager sets it.
     */
    public EncryptionManager provideEncryptionManager(Context context) {
        return mEncryptionManager;
    }

    public void setEncryptionManager(EncryptionManager encryptionManager) {
        this.mEncryptionManager = encryptionManager;
    }

    public WebAuthClient getWebAuth() {
        return mWebAuth;
    }

    public SessionClient getSessionClient() {
        return mSessionClient;
    }

    /**
     * Passes the new access and ID tokens to the callback. If provideWebAuthClient has not run, no
     * request is made and the callback never fires.
     */
    public void getRefreshToken(SSOListener callback) {

        if (getSessionClient() != null) {
            getSessionClient().refreshToken(new RequestCallback<Tokens, AuthorizationException>() {
                @Override
                public void onSuccess(Tokens result) {
                    callback.onSuccess(result.getAccessToken(), result.getIdToken());
                    Log.e(TAG, "Token refreshed");
                }

                @Override
                public void onError(String error, AuthorizationException exception) {
                    Log.e(TAG, error);
                    callback.onError(error, exception.code);
                }
            });
        }
    }

    /**
     * Starts the browser sign-in, whose result arrives only through a callback already registered
     * by setupCallback.
     */
    public void signInSSO(Activity activity) {
        getWebAuth().signIn(activity, mPayload);
    }

    /**
     * The callback built here is bound to this listener and registered for the given activity; it
     * receives the outcome of both signIn and signOutOfOkta.
     */
    public void setupCallback(Activity context, SSOListener ssoListener) {
        ResultCallback<AuthorizationStatus, AuthorizationException> mResultCallback = new ResultCallback<AuthorizationStatus, AuthorizationException>() {
            @Override
            public void onSuccess(AuthorizationStatus status) {

                // On AUTHORIZED the tokens are read back from the session client, and a read
                // failure becomes onError with text "Error:<error>:<description>". Statuses other
                // than AUTHORIZED and SIGNED_OUT call neither listener method.
                if (status == AuthorizationStatus.AUTHORIZED) {

                    try {
                        Log.d(TAG, "Authorized");
                        ssoListener.onSuccess(IAAExternalSSOProvider.getInstance().getSessionClient().getTokens().getAccessToken(), IAAExternalSSOProvider.getInstance().getSessionClient().getTokens().getIdToken());

                    } catch (AuthorizationException e) {
                        e.printStackTrace();
                        ssoListener.onError("Error:" + e.error + ":" + e.errorDescription, e.code);
                    }
                } else if (status == AuthorizationStatus.SIGNED_OUT) {
                    // Clears the stored session, then reports success with "Signed out" and an
                    // empty ID token; this is how signOutSSO finishes.
                    Log.d(TAG, "Signed out");
                    IAAExternalSSOProvider.getInstance().getSessionClient().clear();
                    ssoListener.onSuccess("Signed out", "");
                }

            }

            @Override
            public void onCancel() {

                // Cancelling the browser flow reaches the listener as an error with code -1.
                ssoListener.onError("Cancel Operation", -1);
            }

            @Override
            public void onError(String msg, AuthorizationException exception) {
                // Codes 5001, 5004 and 5005 only fetch the current encryption manager, while 5003
                // wipes session and keys through clearStorage. Every code, handled or not, is then
                // passed on to the listener.
                switch (exception.code) {
                    case 5001:
                    case 5004:
                    case 5005:
                        IAAExternalSSOProvider.getInstance().provideEncryptionManager(context);
                        break;
                    case 5003:
                        clearStorage(context);
                        break;
                    default:
                }
                ssoListener.onError("Error:" + exception.error + ":" + exception.errorDescription, exception.code);
            }
        };

        // Registration is tied to the activity passed in, which is why revokeTokenId registers
        // again before signing out.
        getWebAuth().registerCallback(mResultCallback, context);
    }

    /**
     * Introspects the stored access token. The listener gets onSuccess("true", null) only when the
     * token is active, and onError("false", -1) when it is inactive, the request fails or the
     * tokens cannot be read.
     */
    public void isTokenExpired(SSOListener ssoListener) {
        try {
            getSessionClient().introspectToken(getSessionClient().getTokens().getAccessToken(), "access_token", new RequestCallback<IntrospectInfo, AuthorizationException>() {
                @Override
                public void onSuccess(IntrospectInfo result) {
                    Log.d(TAG, "isActive " + result.isActive());
                    Log.d(TAG, "getExp " + result.getExp());

                    if (result.isActive()) {
                        ssoListener.onSuccess(String.valueOf(true), null);
                    } else ssoListener.onError(String.valueOf(false), -1);
                }

                @Override
                public void onError(String error, AuthorizationException exception) {
                    ssoListener.onError(String.valueOf(false), -1);

                }
            });

        } catch (AuthorizationException e) {
            e.printStackTrace();
            ssoListener.onError(String.valueOf(false), -1);
        }

    }

    /**
     * Clears the session and removes the current manager's keys, then installs a new
     * DefaultEncryptionManager and migrates the client's storage to it. Any exception from that
     * swap is caught, and the method returns normally.
     */
    public void clearStorage(Context context) {
        getSessionClient().clear();
        provideEncryptionManager(context).removeKeys();
        try {
            DefaultEncryptionManager encryptionManager = createSimpleEncryptionManager(context);
            setEncryptionManager(encryptionManager);
            getWebAuth().migrateTo(encryptionManager);
        } catch (Exception e) {
        }
    }

    /**
     * First step of sign-out: the ID token is revoked only after the server confirms the access
     * token was revoked. A false result calls neither listener method.
     */
    public void revokeToken(Activity activity, SSOListener ssoListener) {

        try {
            getWebAuth().getSessionClient().revokeToken(getSessionClient().getTokens().getAccessToken(), new RequestCallback<Boolean, AuthorizationException>() {
                @Override
                public void onSuccess(Boolean result) {
                    Log.d(TAG, "revokeToken " + result);
                    if (result) {
                        revokeTokenId(activity, ssoListener);
                    }
                }

                @Override
                public void onError(String error, AuthorizationException exception) {
                    ssoListener.onError(error, exception.code);
                }
            });
        } catch (AuthorizationException e) {
            e.printStackTrace();
            ssoListener.onError(e.getMessage(), e.code);
        }
    }

    /**
     * After the ID token is revoked, the callback is registered again for this activity before
     * signOutOfOkta, so that its SIGNED_OUT status reaches the listener and clears the session.
     */
    public void revokeTokenId(Activity activity, SSOListener ssoListener) {

        try {
            getWebAuth().getSessionClient().revokeToken(getSessionClient().getTokens().getIdToken(), new RequestCallback<Boolean, AuthorizationException>() {
                @Override
                public void onSuccess(Boolean result) {
                    Log.d(TAG, "revokeTokenId " + result);
                    if (result) {
                        setupCallback(activity, ssoListener);
                        getWebAuth().signOutOfOkta(activity);
                    }
                }

                @Override
                public void onError(String error, AuthorizationException exception) {
                    Log.d(TAG, "revokeTokenId error " + error);
                    ssoListener.onError(error, exception.code);
                }
            });
        } catch (AuthorizationException e) {
            e.printStackTrace();
            ssoListener.onError(e.getMessage(), e.code);
        }
    }

    /**
     * The chain started here ends in the SIGNED_OUT branch of the callback from setupCallback.
     */
    public void signOutSSO(Activity activity, SSOListener ssoListener) {
        revokeToken(activity, ssoListener);
    }

    /**
     * The instance is created when this class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class IAAExternalSSOProviderHolder {
        private static IAAExternalSSOProvider IAAExternalSSOProvider = new IAAExternalSSOProvider();
    }
}
