/*
 * Answers the Android account manager for the OnYard sync account. Adding an account is handed to
 * SyncHelper.createOnYardAccount, and a token request returns whatever token OnYardPreferences
 * holds at the time of the call. Confirming credentials returns true for any account, features are
 * granted only when none are asked for, and editing properties or updating credentials throws.
 */
package com.priralio.onyard.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.priralio.onyard.classes.OnYardPreferences;

/**
 * Authenticator of the OnYard sync account (SyncHelper.ACCOUNT_TYPE). The account holds no
 * credentials of its own: its token is the one the app stored at login.
 */
public class OnYardAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Kept so that later calls can read the preferences and create the account.
     */
    private final Context mContext;

    public OnYardAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Adds the one OnYard account (settings call this); it exists already when the app has logged in.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Account account = SyncHelper.createOnYardAccount(mContext);
        Bundle result = new Bundle();
        // Only the account's name and type go into the result; no intent is added.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        return result;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // The token is read again on each request, so a token stored by a later login is returned
        // without changing the account.
        result.putString(AccountManager.KEY_AUTHTOKEN, new OnYardPreferences(mContext).getCSATodayAuthToken());
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The same label is returned for every token type, since authTokenType is not checked.
        return SyncHelper.ACCOUNT_NAME;
    }

    /**
     * The credentials are checked at the app's login, not here.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        return result;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // A null or empty feature list counts as met, and any named feature counts as missing: {}
        // gives true, {"x"} gives false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Callers get an UnsupportedOperationException rather than an error bundle.
        throw new UnsupportedOperationException("The OnYard account has no properties");
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException("The OnYard account's credentials come from the app's login");
    }
}
