/*
 * Runs the app's login session as one injected singleton. It signs in either with a
 * username/password pair or with single-sign-on tokens through LoginService, keeps the resulting
 * token in memory and opens the next screen. A session counts as active while
 * currentSessionAuthToken is non-empty. Inactivity is measured from a last-action timestamp held
 * in SimpleRepository and compared with a limit read from resources. After a successful sign-in
 * the device is registered, and getDNToken fetches a separate bearer token into a static field.
 * logout, timeout and the clear-credential broadcast all pass through clearAll and then announce
 * the change with their own broadcast.
 */
package com.priralio.csatoday.managers;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.ManageOfferActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.csatoday.model.Login.DeviceRegistrationModel;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.model.Login.SecurityModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.service.LoginService;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.LoginEncryption;
import com.priralio.csatoday.utils.SimpleRepository;
import com.priralio.csatoday.utils.ui.ActivityHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import roboguice.inject.InjectResource;
import roboguice.util.Ln;

/**
 * This class is go-to to get authorization and manage session.
 */
@Singleton
public class LoginManager {
    /**
     * Guard flag checked first by both login entry points; while it is true they return at once
     * without showing a dialog or sending a request. It is separate from isLoggedIn(), which looks
     * at currentSessionAuthToken instead.
     */
    private boolean isLoggedIn = false;


    /**
     * Holds "Bearer " followed by the body returned by getDNToken. Because it is static, every
     * reader shares one value. It stays null until a first successful fetch, and neither
     * clearSession nor clearAll resets it.
     */
    public static String mDigitalNegotiationToken;

    @Inject
    private LoginService loginService;

    @Inject
    private SimpleRepository simpleRepository;

    /**
     * Inactivity limit in milliseconds, computed once in the constructor and used by
     * getTimeLeftTillTimeout.
     */
    public final long timeoutLimitMillis;
    final Application application;
    /**
     * Non-empty while a session exists. It is written from the network callbacks and read through
     * isLoggedIn(), and volatile makes each write visible to reads on other threads.
     */
    public volatile String currentSessionAuthToken;

    /**
     * This title and the message below are injected by RoboGuice from string resources and are
     * shown whenever a login, token or registration call ends in a network error alert.
     */
    @InjectResource(R.string.network_error_message)
    private String networkErrorMessage;

    @InjectResource(R.string.network_error_message_header)
    private String networkErrorMessageHeader;

    @Inject
    LoginManager(Provider<Application> applicationProvider) {

        application = applicationProvider.get();
        // The resource is parsed as whole seconds: for example "600" gives 600 * 1000 = 600000 ms.
        // A non-numeric value makes parseInt throw NumberFormatException, so the singleton cannot
        // be built.
        timeoutLimitMillis = Integer.parseInt(application.getString(R.string.timeout_limit)) * 1000;
        // Registered on the Application rather than an activity, so it stays active for the
        // process, and each CLEAR_CREDENTIAL broadcast turns into logout().
        application.registerReceiver(new ClearCredentialBroadcastReceiver(), new IntentFilter("com.priralio.intent.action.CLEAR_CREDENTIAL"));
    }

    /**
     * Save the user name.
     *
     * @param userName
     */
    public void saveUserCredential(String userName) {

        // The name is stored only through SimpleRepository; no session token or timestamp is
        // touched here.
        simpleRepository.setSavedUsername(userName);
    }


    public void clearSavedUserCredential() {
        // Clearing saves an empty name through the same path rather than removing the entry.
        saveUserCredential("");
    }

    /**
     * Displays the login screen and finishes the given activity if the session does not exist.
     *
     * @return true if prompt is blocking
     */
    public boolean promptForLoginIfNeed(Activity activity, int requestCode) {

        // A true result means the calling activity has already been finished and LoginActivity
        // started, so the caller should stop its own setup. A false result means a token exists
        // and the caller carries on.
        if (isLoggedIn()) {
            return false;
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            return true;
        }
    }

    /**
     * Only checks that a session token exists; it does not check whether
     * the session has timed out.
     */
    public boolean isLoggedIn() {
        // Both null and an empty string count as logged out, so clearSession's null and a blank
        // token behave the same.
        return !TextUtils.isEmpty(currentSessionAuthToken);
    }

    /**
     * Just cleaning authentication.
     */
    public void clearSession() {
        // Clearing the timestamp as well makes getTimeLeftTillTimeout report the full limit until
        // a new action is recorded.
        currentSessionAuthToken = null;
        clearLastActionTimestamp();
    }

    /**
     * Set the current time as the last action time checkpoint.
     */
    public void setLastActionTimestampToNow() {

        Ln.d("Last Action Timestamp set.");
        // Wall-clock milliseconds; getTimeLeftTillTimeout subtracts this value from the current
        // time.
        simpleRepository.setLastActionMillis(System.currentTimeMillis());
    }

    /**
     * Clear the last action time checkpoint.
     */
    public void clearLastActionTimestamp() {

        Ln.d("Clear Last Action Timestamp.");
        // Zero is the "not set" marker that isLastActionTimestampSet tests for.
        simpleRepository.setLastActionMillis(0);
    }

    /**
     * Check whether the last action time checkpoint has been set or not.
     */
    public boolean isLastActionTimestampSet() {

        return simpleRepository.getLastActionMillis() != 0;
    }

    /**
     * Clear all saved authentication session and
     * broadcast timeout message.
     */
    public void timeout() {

        // clearAll finishes before the broadcast goes out, so receivers of INTENT_TIMEOUT already
        // find isLoggedIn() false.
        clearAll();
        final Intent intent = new Intent("com.priralio.intent.action.INTENT_TIMEOUT");
        application.sendBroadcast(intent);
    }

    /**
     * Logout and broadcast logout message.
     */
    public void logout() {

        // Clears exactly as timeout() does. Only the broadcast action differs, which lets
        // listeners tell a user logout from an expired session.
        clearAll();
        final Intent intent = new Intent("com.priralio.intent.action.LOGOUT");
        application.sendBroadcast(intent);
    }

    /**
     * Clear authentication session, user's credential and the device's SSO session, if any.
     */
    private void clearAll() {

        clearSession();
        clearSavedUserCredential();
        // A session that ends by itself leaves no SSO session for the next login to send.
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            SSOLoginProvider.getInstance().clearStorage(application);
        }
    }


    /**
     * Get the amount of time left until the session times out.
     */
    public long getTimeLeftTillTimeout() {

        // With no checkpoint the full limit is returned, so a session with no recorded action
        // never counts as timed out.
        if (!isLastActionTimestampSet())
            return timeoutLimitMillis;

        long millisPassed = System.currentTimeMillis() - simpleRepository.getLastActionMillis();

        // Example: with a limit of 600000 ms and a last action 450000 ms ago, 150000 ms remain. At
        // 700000 ms ago the result is -100000, which isTimeout treats as expired. A clock moved
        // backwards makes millisPassed negative, so more than the limit is returned.
        return timeoutLimitMillis - millisPassed;
    }

    /**
     * Check whether the last action timestamp is already older than {@link #timeoutLimitMillis}.
     */
    public boolean isTimeout() {
        // A result of exactly zero already counts as timed out.
        return getTimeLeftTillTimeout() <= 0;
    }


    /**
     * Reassigned from the activity passed to each login call. If that activity does not implement
     * LoginListener, the cast error is swallowed and the previous value stays.
     */
    LoginListener loginListener;

    /**
     * Calls login service
     * If UserName and Password are valid, calls the Success Handler and Updates the login Model
     * If Username and Password are invalid calls the failure handler.
     */
     public void login(final String userName, final String password, final Context context, final Activity activity, final boolean isFromNotification, final int notificationEventId) throws JSONException {
         // Every public call starts as a first attempt. Only the failure path below passes isRetry
         // as true, which caps SSO refreshes at one per login.
         login(userName, password, context, activity, isFromNotification, notificationEventId, false);
     }

     private void login(final String userName, final String password, final Context context, final Activity activity, final boolean isFromNotification, final int notificationEventId, final boolean isRetry) throws JSONException {

         if (isLoggedIn) {
             return;
         }
        isLoggedIn = false;

        // The dialog cannot be cancelled, so the screen stays blocked until a callback closes it.
        // Each outcome below dismisses it before navigating, alerting or retrying.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Authenticating user...");
        pDialog.setCancelable(false);
        pDialog.show();
        ActivityHelper.closeSoftKeyboard(activity);
        String separator = "|";
        // Example: "user" and "secret" are joined into "user|secret" before encryption. The
        // encrypted string is both the credential sent to the service and, after success, the
        // session token.
        final String userNamePasswordText = userName + separator + password;
        final String AuthToken = LoginEncryption.encrypt(userNamePasswordText);
        try {
            // Make sure the activity is the Listener
            loginListener = (LoginListener) activity;
        } catch (ClassCastException e) {
        }
        // The request is asynchronous, so login returns right after sending, and every result
        // arrives only through this handler.
        loginService.loginWithUserName(AuthToken, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String responseStr = new String(response);
                    LoginModel loginModel = new Gson().fromJson(responseStr, LoginModel.class);
                    SecurityModel securityModel = new SecurityModel();
                    securityModel = loginModel.SecutityModel;
                    pDialog.dismiss();
                    final CSATodayApplication app = (CSATodayApplication) application;
                    // The parsed model is stored on the application before loginFailed is checked,
                    // so a rejected attempt also replaces the previous login model.
                    app.setLoginModel(loginModel);

                    if (!loginModel.loginFailed) {
                        // Device Registration...
                        getDeviceRegistration(context, activity, loginModel.userId);

                        loginListener.loginSuccess();
                        // The token is set after loginSuccess returns, so isLoggedIn() is still
                        // false while the listener runs.
                        currentSessionAuthToken = AuthToken;

                        Intent intent;
                        if (isFromNotification) {
                            // Event id 1 opens ManageOfferActivity with no extras and does not
                            // store the security model. Any other id, and every ordinary login,
                            // opens MenuActivity with the security model and user id as extras.
                            // FLAG_ACTIVITY_SINGLE_TOP reuses a menu that is already on top.
                            if (notificationEventId == 1) {
                                intent = new Intent(context, ManageOfferActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                intent = new Intent(context, MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("security_model_extra", securityModel);
                                intent.putExtra("login_user_id", loginModel.userId);
                                app.setSecurityModel(securityModel);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else{
                            intent = new Intent(context, MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("security_model_extra", securityModel);
                            intent.putExtra("login_user_id", loginModel.userId);
                            app.setSecurityModel(securityModel);
                            activity.startActivity(intent);
                            activity.finish();
                        }

                    } else {
                        loginListener.loginFailed();
                        // A rejected login clears the token and timestamp after notifying the
                        // listener, and the server's errorMessage is shown as received.
                        clearSession();
                        ActivityHelper.showAlert(activity, "Error", loginModel.errorMessage, null);
                    }
                } catch (Exception e) {
                    // Parsing, casting or listener errors end here: the dialog closes, but no
                    // alert or listener call follows.
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Every failure drops the current session first, so a retried login also starts
                // logged out and passes the guard above.
                clearSession();
                // With an SSO session, the token is refreshed and the whole login is retried with
                // the same credentials once. A retried login that fails again is not refreshed
                // again and shows the network alert.
                if (!isRetry && SSOLoginProvider.getInstance().isLoggedIn()) {
                    // The retried login shows its own progress dialog
                    pDialog.dismiss();
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String authToken, String clockSkew) {
                            try {
                                try {
                                    login(userName, password, context, activity, isFromNotification, notificationEventId, true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorMessage, int errorCode) {
                            // If the refresh itself fails, only the network alert appears and the
                            // login is not attempted again.
                            ActivityHelper.showAlert(activity, networkErrorMessageHeader, networkErrorMessage, null);
                        }
                    });
                }else{
                    pDialog.dismiss();
                    ActivityHelper.showAlert(activity, networkErrorMessageHeader, networkErrorMessage, null);
                }
            }
        });
    }

    /**
     * Gets the Digital Negotiation token from the login service.
     * @param context
     * @param activity
     */
    public void getDNToken(final Context context, final Activity activity) {
        getDNToken(context, activity, false);
    }

    private void getDNToken(final Context context, final Activity activity, final boolean isRetry) {

        // The authorization header is rebuilt on every call, so the retry after a refresh sends
        // whatever getBidApprovalAuthorization returns at that moment.
        loginService.getDigitalNegotiationToken(context, CommonUtils.getBidApprovalAuthorization(activity), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Example: a body of "abc" wrapped in double quotes becomes "Bearer abc". Every
                // double quote in the body is removed, not just the outer pair.
                String access_token = "Bearer " + new String(response).replace("\"", "");
                mDigitalNegotiationToken = access_token;
                Log.d("DigitalNegotiationToken", "Token received");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("onFailure--->", String.valueOf(e));
                // Only a first 401 with a live SSO session triggers a refresh and one retry. Other
                // failures are only logged.
                if (statusCode == 401 && !isRetry && SSOLoginProvider.getInstance().isLoggedIn()) {
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String authToken, String clockSkew) {
                            try {
                                getDNToken(context, activity, true);
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage, int errorCode) {
                            // A failed refresh shows the network alert, and
                            // mDigitalNegotiationToken keeps its previous value.
                            ActivityHelper.showAlert(activity, networkErrorMessageHeader, networkErrorMessage, null);
                        }
                    });
                }

            }
        });

    }

    /**
     * get Device Registration details
     * @param context
     * @param activity
     * @param userId
     */
    public void getDeviceRegistration(final Context context,final Activity activity, final String userId){
        getDeviceRegistration(context, activity, userId, false);
    }

    private void getDeviceRegistration(final Context context,final Activity activity, final String userId, final boolean isRetry){
        try {
            // The JSON body is built before the request is sent. If the service call throws
            // UnsupportedEncodingException, nothing is sent and only the stack trace is printed.
            loginService.getDeviceRegistration(context, createDeviceRegistrationJSONRequest(userId, context), CommonUtils.getBidApprovalAuthorization(activity), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String resoponse = new String(response);
                    // A successful registration is only logged; no state in this class changes.
                    Log.d("DeviceRegistration----", resoponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    Log.d(" DeviceRegistration----", String.valueOf(e));
                    // Same pattern as getDNToken: a first 401 with an SSO session refreshes the token
                    // and repeats the registration once. Anything else is only logged.
                    if (statusCode == 401 && !isRetry && SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String authToken, String clockSkew) {
                                try {
                                    getDeviceRegistration(context, activity, userId, true);
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorMessage, int errorCode) {
                                // When the refresh fails, the registration is dropped and only the
                                // alert is shown.
                                ActivityHelper.showAlert(activity, networkErrorMessageHeader, networkErrorMessage, null);

                            }
                        });
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the device registration request JSON string
     *
     * @param userId
     * @param context
     */
    private String createDeviceRegistrationJSONRequest(String userId, Context context) {

        // Reads the push token saved under "deviceToken" in the "SharedPref" preferences. If none
        // was saved yet, an empty DeviceCertificateId is sent.
        SharedPreferences gcmPreferences = context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        String deviceToken = gcmPreferences.getString("deviceToken", "");
        Log.d("LoginManager", "deviceToken--> " + deviceToken);
        Gson gson = new Gson();
        DeviceRegistrationModel registerModel = new DeviceRegistrationModel();
        // DeviceType and Status are the same for every request; only the token and the user id
        // vary between calls.
        registerModel.DeviceType = "ANDROID";
        registerModel.DeviceCertificateId = deviceToken;
        registerModel.UserId = userId;
        registerModel.Status = 1;
        return gson.toJson(registerModel);
    }

    /**
     * Calls MobileSingle Sign On service with the given tokens.
     * If the login succeeds, updates the login Model and opens the next screen,
     * otherwise reports the failure.
     * @param context
     * @param tokens
     * @param clientId
     * @param isFromNotification
     * @param notificationEventId
     */
    public void getMobileSingleSignOn(final Context context, final Activity activity, final String tokens, final String clientId, final boolean isFromNotification, final int notificationEventId) {
        if (isLoggedIn) {
            return;
        }
        isLoggedIn = false;

        // Same blocking dialog as the password login. Here each branch dismisses it itself,
        // including the failure and exception paths.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Authenticating user...");
        pDialog.setCancelable(false);
        pDialog.show();
        ActivityHelper.closeSoftKeyboard(activity);
        try {
            // Make sure the activity is the Listener
            loginListener = (LoginListener) activity;
        } catch (ClassCastException e) {
        }

        try {
            // The token string and client id are passed as given. Unlike the password login,
            // nothing is encrypted here.
            loginService.getMobileSingleSignOn(context, tokens, clientId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String responseStr = new String(response);
                        LoginModel loginModel = new Gson().fromJson(responseStr, LoginModel.class);
                        SecurityModel securityModel = new SecurityModel();
                        securityModel = loginModel.SecutityModel;
                        final CSATodayApplication app = (CSATodayApplication) application;
                        app.setLoginModel(loginModel);
                        // Unlike the password login, the user id is also stored as the
                        // application's user name, and this happens before loginFailed is checked.
                        app.setUserName(loginModel.userId);

                        if (!loginModel.loginFailed) {
                            // Device Registration...
                            getDeviceRegistration(context, activity, loginModel.userId);

                            loginListener.loginSuccess();
                            // The SSO token string itself becomes the session token, set after
                            // loginSuccess returns, as in the password login.
                            currentSessionAuthToken = tokens;

                            Intent intent;
                            if (isFromNotification) {
                                if (notificationEventId == 1) {
                                    pDialog.dismiss();
                                    intent = new Intent(context, ManageOfferActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                } else {
                                    pDialog.dismiss();
                                    intent = new Intent(context, MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("security_model_extra", securityModel);
                                    intent.putExtra("login_user_id", loginModel.userId);
                                    app.setSecurityModel(securityModel);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            } else {
                                pDialog.dismiss();
                                intent = new Intent(context, MenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("security_model_extra", securityModel);
                                intent.putExtra("login_user_id", loginModel.userId);
                                app.setSecurityModel(securityModel);
                                activity.startActivity(intent);
                                activity.finish();
                            }

                        } else {
                            loginListener.loginFailed();
                            clearSession();
                            pDialog.dismiss();
                            ActivityHelper.showAlert(activity, "Error", loginModel.errorMessage, null);
                        }
                    } catch (Exception e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    // A network failure here only closes the dialog and logs. No session is
                    // cleared, no alert or listener call happens, and no SSO refresh is tried.
                    pDialog.dismiss();
                    Log.d("MobileSingleSignOn", String.valueOf(error));
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridges the app-wide CLEAR_CREDENTIAL broadcast to logout(), which clears everything and
     * then sends its own LOGOUT broadcast.
     */
    private class ClearCredentialBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LoginManager.this.logout();
        }
    }

    /**
     * Implemented by the activity passed to login or getMobileSingleSignOn. loginSuccess runs
     * before the session token is set and before navigation. loginFailed runs when the server
     * reports loginFailed, before the session is cleared and the error is shown.
     */
    public interface LoginListener {
        void loginSuccess();

        void loginFailed();

    }


}
