/*
 * Singleton facade that forwards sign-in, token refresh, expiry checks, sign-out and storage
 * clearing to the IAAExternalSSOProvider instance, and reads its session state and tokens
 * directly. It holds no state of its own. signInWithWebBrowser must be called first so that the
 * underlying web client and session client exist.
 */
package com.priralio.csatoday.oktasso;

import android.app.Activity;
import android.content.Context;

import com.okta.oidc.util.AuthorizationException;

public class SSOLoginProvider {


    private SSOLoginProvider() {

    }

    public static SSOLoginProvider getInstance() {
        return SSOLoginProvider.SSOLoginProviderrHolder.ssoLoginProvider;
    }

    public IAAExternalSSOProvider IAAExternalSSOProvider() {
        return IAAExternalSSOProvider.getInstance();
    }

    public void signInWithWebBrowser(Activity context, SSOListener listener) {
        IAAExternalSSOProvider().signInWithWebBrowser(context, listener);
    }

    public void refreshToken(SSOListener ssoListener) {
        IAAExternalSSOProvider().getRefreshToken(ssoListener);
    }

    public OktaProgressDialog provideOktaProgressDialog(Context context) {
        return new OktaProgressDialog(context);
    }

    public void signInSSO(Activity context) {
        IAAExternalSSOProvider().signInSSO(context);
    }

    /**
     * True only when the web client exists, no flow is in progress and the session client reports
     * authenticated; false before signInWithWebBrowser has built the client.
     */
    public Boolean isLoggedIn() {
        if (IAAExternalSSOProvider().getWebAuth() != null && IAAExternalSSOProvider.getInstance().getSessionClient() != null)
            if (!IAAExternalSSOProvider.getInstance().getWebAuth().isInProgress()
                    && IAAExternalSSOProvider.getInstance().getSessionClient().isAuthenticated()) {
                return true;
            }
        return false;
    }

    public void isSessionTokenExpired(SSOListener listener) {
        IAAExternalSSOProvider.getInstance().isTokenExpired(listener);
    }

    /**
     * Returns an empty string instead of throwing when the tokens cannot be read.
     */
    public String getSSOTokenAccess() {
        try {
            return IAAExternalSSOProvider.getInstance().getSessionClient().getTokens().getAccessToken();
        } catch (AuthorizationException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Like getSSOTokenAccess, but returns the ID token.
     */
    public String getSSOTokenId() {
        try {
            return IAAExternalSSOProvider.getInstance().getSessionClient().getTokens().getIdToken();
        } catch (AuthorizationException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void signOutSSO(Activity context, SSOListener listener) {
        IAAExternalSSOProvider().signOutSSO(context, listener);
    }

    public void clearStorage(Context context) {
        IAAExternalSSOProvider().clearStorage(context);
    }

    private static class SSOLoginProviderrHolder {
        private static SSOLoginProvider ssoLoginProvider = new SSOLoginProvider();
    }
}
