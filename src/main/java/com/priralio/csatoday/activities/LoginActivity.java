/*
 * Runs the login screen: it validates a typed user id and password and hands them to LoginManager,
 * or runs a browser SSO sign-in whose tokens go to the same manager. On loginSuccess it remembers
 * the user name, fetches provider offices and starts OnYard sync when the security model allows,
 * and requests suggestion updates. Web results come back through success, which stores provider
 * ids or writes suggestions to SQLite on a background task. Each resume refreshes remote config
 * and may show an update prompt when the installed build is older than the configured versions.
 */
package com.priralio.csatoday.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import butterknife.ButterKnife;

import com.google.inject.Injector;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.managers.UserActivityMonitor;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.EVA.EvaSpoOfficeModel;
import com.priralio.csatoday.model.EVA.SpoOffices;
import com.priralio.csatoday.model.suggestions.Suggestion;
import com.priralio.csatoday.oktasso.OktaProgressDialog;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.remoteconfig.FetchRemoteConfigCallback;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.IntentExtraParamUtil;
import com.priralio.csatoday.utils.SQLiteDataBaseUtils.SuggestionsDataSource;
import com.priralio.csatoday.utils.ui.ActivityHelper;
import com.priralio.csatoday.utils.ui.IDialogContainer;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.sync.SyncHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.okta.oidc.AuthenticationPayload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

import roboguice.RoboGuice;

/**
 * This activity allows the user to enter their userid/password and login.
 */
public class LoginActivity extends AbstractActivity implements IDialogContainer, WebCallManager.ResultStatus, EvaWebManager.EvaWebStatus, LoginManager.LoginListener , FetchRemoteConfigCallback {

    private static String SCREEN_NAME = "Login Activity";

    // Bound by LoginActivity$$ViewBinder
    EditText mUserIdView;
    EditText mPasswordView;
    TextView mLoginStatusMessageView;
    Button loginButton;
    ImageButton iv_clear_text;
    TextView txt_sso_login;
    LinearLayout llSSOLogin;
    CoordinatorLayout mCLayout;

    /**
     * Dialog slot exposed through the IDialogContainer getter and setter; this class only stores
     * it.
     */
    private Dialog dialog;
    LoginManager loginManager;
    WebCallManager webCallManager;
    CSATodayApplication csaTodayApplication;
    UserActivityMonitor userActivityMonitor;
    private OktaProgressDialog oktaProgressDialog;
    ProgressDialog mProgressDialog;
    public AuthenticationPayload mPayload;
    /**
     * Set by attemptLogin from the fields and reused in loginSuccess for the office and suggestion
     * requests, so those calls use the submitted values rather than later edits.
     */
    private String mUserid;
    private String mPassword;
    String savedUsername;
    /**
     * rememberMeState is read from the remember-me preference in onCreate, defaulting to false.
     */
    boolean rememberSelection, rememberMeState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login);
        // Must precede every use of the view fields below, because the generated binder is what
        // fills them.
        ButterKnife.bind(this);

        // The SSO progress dialog is shown when the SSO link is clicked and hidden by either
        // result of the browser sign-in.
        oktaProgressDialog = SSOLoginProvider.getInstance().provideOktaProgressDialog(this);
        Injector injector = RoboGuice.getBaseApplicationInjector(getApplication());
        loginManager = injector.getInstance(LoginManager.class);
        userActivityMonitor = injector.getInstance(UserActivityMonitor.class);

        // Hit the service to authenticate the worker
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    attemptLogin();
                    // Runs after attemptLogin returns, whether or not validation passed, so a
                    // token request goes out on every click.
                    getDigitalNegotiationToken();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                ActivityHelper.closeSoftKeyboard(LoginActivity.this, textView);
                // The keyboard closes for any action, but only Go and Done submit; returning false
                // leaves other actions to default handling.
                if ((id == EditorInfo.IME_ACTION_GO) || id == EditorInfo.IME_ACTION_DONE) {

                    try {
                        attemptLogin();
                        getDigitalNegotiationToken();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });

        webCallManager = new WebCallManager(this);

        // Registered on the user id field so the clear button's visibility follows each change.
        InputTextWatcherUserid textWatcherProviderSlot = new InputTextWatcherUserid();
        mUserIdView.addTextChangedListener(textWatcherProviderSlot);

        InputTextWatcher textWatcher = new InputTextWatcher();
        mPasswordView.addTextChangedListener(textWatcher);
        // One watcher on both fields keeps the login button enabled only while both hold non-blank
        // text.
        mUserIdView.addTextChangedListener(textWatcher);

        rememberMeState = getSharedPreferences("prefrences", MODE_PRIVATE).getBoolean("remember_me_prefrence", false);
        savedUsername = getSharedPreferences("prefrences", MODE_PRIVATE).getString("remember_username", "");
        // With a remembered user name, focus goes straight to the password field.
        if (savedUsername != null && !TextUtils.isEmpty(savedUsername)) {
            mPasswordView.requestFocus();
        }
        // The watchers are already attached, so this setText also runs them and sets the initial
        // state of the clear and login buttons.
        mUserIdView.setText(savedUsername);
        iv_clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserIdView.setText("");
                mUserIdView.requestFocus();
            }
        });
        this.csaTodayApplication = (CSATodayApplication) getApplication();

        checkGETAccountPermission();
        // The SSO row is shown only when the application flag is on; the underline flag is OR-ed
        // in so the existing paint flags are kept.
        if (CSATodayApplication.isOKTAEnabled) {
            llSSOLogin.setVisibility(View.VISIBLE);
            txt_sso_login.setPaintFlags(txt_sso_login.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else
            llSSOLogin.setVisibility(View.GONE);
        txt_sso_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoids showing the dialog a second time on repeated taps.
                if (!oktaProgressDialog.isShowing()) {
                    oktaProgressDialog.show();
                }
                // initOKTA hands the result listener to the provider before signInSSO starts the
                // sign-in.
                initOKTA();
                signInSSO();
            }
        });

    }

    /**
     * Reports an emulator when any one build property matches a pattern; for example, a
     * manufacturer string containing Google is enough by itself.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Google")
                || Build.PRODUCT.contains("sdk_gphone")
                || Build.DEVICE.contains("generic");
    }

    private void signInSSO() {
        SSOLoginProvider.getInstance().signInSSO(this);
    }

    /**
     * The builder is made on the calling thread, but the dialog is created and shown on the UI
     * thread, so callers off that thread can use it.
     */
    private void showDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Get Digital Negotiation Token
     */
    private void getDigitalNegotiationToken() {
        loginManager.getDNToken(this, this);
    }

    /**
     * Authenticate worker in OKTA using Mobile SSO login flow
     */
    private void getMobileSSOLogin(String accessToken, String idToken) {

        // Both branches pass the notification flag and event id from the intent, which default to
        // false and -1 when the extras are absent.
        if (getIntent().hasExtra(IntentExtraParamUtil.IS_FROM_Notification)) {
            loginManager.getMobileSingleSignOn(this, this, accessToken, idToken, getIntent().getBooleanExtra(IntentExtraParamUtil.IS_FROM_Notification, false), getIntent().getIntExtra(IntentExtraParamUtil.NOTIFICATION_EVENT_ID, -1));

        } else
            loginManager.getMobileSingleSignOn(this, this, accessToken, idToken, getIntent().getBooleanExtra(IntentExtraParamUtil.IS_FROM_Notification, false), getIntent().getIntExtra(IntentExtraParamUtil.NOTIFICATION_EVENT_ID, -1));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.login, menu);
        return true;
    }


    /**
     * Called from fetchRemoteConfigValue only after the fetched values are active, so the version
     * check reads fresh numbers.
     */
    @Override
    public void OnRemoteConfigAvailable() {
        AsyncHttpClient.log.e("OnRemoteConfigAvailable","fetch Remote Data");
        isLatestAppInstalled();
    }



    /**
     * The password is checked before the user id, so when both are bad the user id gets focus. A
     * password shorter than four characters is rejected: abc fails, abcd passes. Nothing is
     * trimmed here, unlike hasAllRequiredField. On success the credentials go to LoginManager with
     * the notification extras, or false and -1 without them, and are also stored on the
     * application object.
     */
    public void attemptLogin() throws JSONException {
        // Errors from an earlier attempt are cleared first so only current problems show.
        mUserIdView.setError(null);
        mPasswordView.setError(null);

        mUserid = mUserIdView.getText().toString();
        mPassword = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (mPassword.length() < 4) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(mUserid)) {
            mUserIdView.setError(getString(R.string.error_field_required));
            focusView = mUserIdView;
            cancel = true;
        }

        if (cancel) {
            // focusView is non-null here because every branch that sets cancel also sets it.
            focusView.requestFocus();
        } else {

            mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
            if (getIntent().hasExtra(IntentExtraParamUtil.IS_FROM_Notification)) {
                loginManager.login(mUserid, mPassword, this, this, getIntent().getBooleanExtra(IntentExtraParamUtil.IS_FROM_Notification, false), getIntent().getIntExtra(IntentExtraParamUtil.NOTIFICATION_EVENT_ID, -1));

            } else
                loginManager.login(mUserid, mPassword, this, this, false, -1);

            ((CSATodayApplication) getApplication()).setUserName(mUserid);
            ((CSATodayApplication) getApplication()).setPassword(mPassword);
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean isDialogHandled() {
        // Dialogs count as handled here only when this activity has no parent activity.
        return !hasParent();
    }

    boolean hasParent() {
        return getParent() != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checkout here and checkin in onResume bracket each period the screen is in the
        // foreground.
        userActivityMonitor.checkout();
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void onResume() {
        super.onResume();
        userActivityMonitor.checkin();
        // Runs on every resume, so coming back to the screen repeats the remote-config fetch and
        // the version check.
        fetchFirebaseConfigValue();
    }

    private void fetchFirebaseConfigValue() {
        fetchRemoteConfigValue(this);
    }

    /**
     * fetchAndActivate runs asynchronously. On success the app's IAA remote-config holder
     * refreshes its values before the callback fires, so the callback sees them. On failure the
     * result is only logged and the callback is skipped. The listener is scoped to this activity.
     */
    public void fetchRemoteConfigValue(FetchRemoteConfigCallback callback) {
        CSATodayApplication.getInstance().getmFirebaseRemoteConfig()
                .fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.d("FCM Fetch", "Config params updated: " + updated);
                        CSATodayApplication.getInstance().getIAARemoteConfig().fetchAndActivateRemoteConfigValues();
                        callback.OnRemoteConfigAvailable();

                    } else {
                        Log.d("FCM Fetch", "Config params updated: ");
                    }
                });
    }

    /**
     * A build below the minimum forces the update; otherwise a build below the latest only
     * suggests it. Example: minimum 50, latest 60 and installed 55 give the optional prompt,
     * installed 45 gives the forced one, and 60 or more shows nothing. If the package lookup fails
     * the build stays 0, so any positive minimum forces the update.
     */
    public void isLatestAppInstalled()
    {
        hideSoftKeyboard();

        long latestVersion = CSATodayApplication.getInstance().getIAARemoteConfig().googlePlayBuyerAppVersion;
        long minimumBuyerAppVersion = CSATodayApplication.getInstance().getIAARemoteConfig().minimumBuyerAppVersion;
        long appBuildVersion = 0;
        try {
            appBuildVersion = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(minimumBuyerAppVersion >appBuildVersion)
        {
            showAppUpdateAlert(true);
        }else if(latestVersion > appBuildVersion)
        {
            showAppUpdateAlert(false);
        }


    }


    /**
     * A forced update has no Cancel button and cannot be cancelled, so the update button is the
     * only way out. That button opens the app's store listing in the device language and finishes
     * this activity. Any exception while building or showing is logged, and null is returned.
     */
    private Dialog showAppUpdateAlert(Boolean forcedUpdate){

        Dialog updatedialog = null;
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage("In order to continue, you must update the CSA App now with enhanced features that are not supported in older versions.")
                    .setCancelable(false)
                    .setTitle("Update Available!");


            builder.setPositiveButton("Update Now!", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            final String appPackageName = "com.priralio.csatoday";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=" + Locale.getDefault().getLanguage()));
                            startActivity(intent);
                            finish();
                        }
                    });
                    if(!forcedUpdate)
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            updatedialog = builder.create();
            updatedialog.show();
        } catch (Exception e) {
            AsyncHttpClient.log.e("Exception", e.getMessage());
        }
        return updatedialog;
    }

    /**
     * Shared result callback for both web managers. An office model goes to setProviderIDString;
     * any other result is cast to a suggestion list and written on a background task.
     */
    @Override
    public void success(Object result) {
        if (result instanceof EvaSpoOfficeModel) {
            EvaSpoOfficeModel model = (EvaSpoOfficeModel) result;
            setProviderIDString(model.EvaSPOffices);
        } else {
            new SuggestionInsertion((ArrayList<Suggestion>) result).execute();
        }
    }

    /**
     * Joins the SPId values with commas into the OnYard provider id preference. With more than one
     * id a comma follows each, and the last comma is then cut off: ids 12 and 34 give 12,34, which
     * becomes 12,34 without the trailing comma. A single id gets no comma, and an empty list
     * stores an empty string.
     */
    private void setProviderIDString(ArrayList<SpoOffices> providerIDList) {
        int id;
        StringBuilder providerId = new StringBuilder();

        int providerSize = providerIDList.size();
        for (id = 0; id < providerSize; id++) {
            providerId.append(providerIDList.get(id).SPId);

            if (providerSize != 1 && id != providerSize) {
                providerId.append(",");
            }
        }

        String providerIdStr = providerId.toString();
        int lastIndex = providerIdStr.lastIndexOf(",");

        String providerIdStrComaRemove;
        if (lastIndex != -1) {
            providerIdStrComaRemove = providerIdStr.substring(0, lastIndex);
        } else {
            providerIdStrComaRemove = providerIdStr;
        }

        // set onYardPreferences providerid list
        OnYardPreferences onYardPrefs = new OnYardPreferences(LoginActivity.this);
        onYardPrefs.setProviderIds(providerIdStrComaRemove);
    }

    @Override
    public void failure(String result) {
        // Acts only when a progress dialog exists and is still showing.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void loginSuccess() {
        try {

            String oldUsername =
                    getSharedPreferences("prefrences", MODE_PRIVATE).getString("remember_username", "");

            //Using oldUsername as the comparison triggers a full sync
            //every time a different user is now authenticated.
            //Login was successful. Initialize OnYard provider ids, sync, etc.
            OnYardApplication onYardApplication = ((OnYardApplication) getApplication());
            // The stored name is read before it is overwritten below, so this compares against the
            // previous user. A different user leads to a full sync; the same user leads to an
            // on-demand one.
            boolean userNameDidChange = !oldUsername.equals(mUserIdView.getText().toString());
            // The office lookup and OnYard setup happen only when the security model grants this
            // flag.
            if (csaTodayApplication.getLoginModel().SecutityModel.mobileAssignmentplus) {

                // A failure to start the office request is printed and does not stop the OnYard
                // setup.
                try {
                    EvaWebManager evaWebManager = new EvaWebManager(this);
                    evaWebManager.getEvaSpoOffice(this, mUserid, mPassword);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                initializeOnYard(userNameDidChange);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // commit writes synchronously, so the new name is stored before any later login compares
        // against it.
        SharedPreferences sharedPreferences = getSharedPreferences("prefrences", MODE_PRIVATE);
        sharedPreferences.edit()
                .putString("remember_username", mUserIdView.getText().toString()).commit();

        try {
            // The template's date placeholder is replaced with the current date; the response
            // arrives in success.
            String json = getString(R.string.suggestion_update_list_json);
            String json_string = json.replace("_latestDate_", DateHelper.getCurrentDate());
            webCallManager.getSuggestion(LoginActivity.this, mUserid, mPassword, json_string);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Prompts user for permissions for app to manage accounts if the GET_ACCOUNTS permission is not granted.
     */
    private void checkGETAccountPermission() {
        //finding if permission for GET_ACCOUNTS is denied
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 ties this prompt to the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.MANAGE_DOCUMENTS,
                            Manifest.permission.READ_SYNC_STATS,
                            Manifest.permission.READ_SYNC_SETTINGS,
                            Manifest.permission.WRITE_SYNC_SETTINGS},
                    2);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first result, for GET_ACCOUNTS, decides. If it is denied or the array
                // is empty, the helper is shown with the same permission list and code.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission for GET_ACCOUNTS granted
                } else {
                    CommonUtils.showEnablePermissionMessage(true, this,
                            new String[]{Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.MANAGE_DOCUMENTS,
                                    Manifest.permission.READ_SYNC_STATS,
                                    Manifest.permission.READ_SYNC_SETTINGS,
                                    Manifest.permission.WRITE_SYNC_SETTINGS},
                            2);

                }
            }
        }
    }

    private void initOKTA() {
        // Both outcomes hide the progress dialog; only success passes the tokens to
        // getMobileSSOLogin.
        SSOLoginProvider.getInstance().signInWithWebBrowser(this, new SSOListener() {
            @Override
            public void onSuccess(String accessToken, String idToken) {
                oktaProgressDialog.hide();
                getMobileSSOLogin(accessToken, idToken);
            }

            @Override
            public void onError(String error, int statusCode) {
                oktaProgressDialog.hide();
            }
        });
    }

    /**
     * Stores the auth token and user name from the login model, or empty strings when the model or
     * its security model is missing. It then creates the sync account, enables sync and applies
     * the interval stored in the database. initDb true resets the stock list and requests a full
     * sync; false requests an on-demand sync.
     */
    private void initializeOnYard(boolean initDb) throws IOException {
        OnYardPreferences onYardPreferences = new OnYardPreferences(this);
        onYardPreferences.setDefaultSyncPrefs();

        String authToken = "";
        String userName = "";
        if(csaTodayApplication.getLoginModel() != null && csaTodayApplication.getLoginModel().SecutityModel != null) {
            authToken = csaTodayApplication.getLoginModel().SecutityModel.EVAUserAuthToken;
            userName = csaTodayApplication.getLoginModel().userId;
        }
        onYardPreferences.setCSATodayAuthToken(authToken);
        onYardPreferences.setCSATodayUserName(userName);

        SyncHelper.createOnYardAccount(getApplicationContext());
        SyncHelper.enableSync(getApplicationContext());
        //Update the sync interval
        SyncHelper.updateSyncInterval(getApplicationContext(), SyncHelper.getSyncIntervalFromDb(getApplicationContext()));
        if (initDb) {
            new OnYardPreferences(getApplicationContext()).resetStockListIfFullSync();
            SyncHelper.requestFullSync(getApplicationContext());
        } else {
            SyncHelper.requestOnDemandSync(getApplicationContext());
        }
    }


    /**
     * Watches IDs and passwords before enabling the login button ( if they both exists )
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The enabled state and the opacity follow the same check: 1.0 when ready, 0.4 when
            // not.
            loginButton.setEnabled(hasAllRequiredField());
            if (hasAllRequiredField())
                loginButton.setAlpha(1.0f);
            else
                loginButton.setAlpha(0.4f);
        }
    }

    /**
     * Validates if all required fields have values ( to determine whether to enable the button )
     *
     * @return boolean - true if all required fields are valid, false otherwise
     */
    boolean hasAllRequiredField() {

        // Trimming makes whitespace-only input count as empty, so the button stays disabled for
        // it.
        String mUserid = mUserIdView.getText().toString().trim();
        String mPassword = mPasswordView.getText().toString().trim();


        if (!TextUtils.isEmpty(mUserid) && !TextUtils.isEmpty(mPassword))
            return true;
        return false;
    }

    public void hideSoftKeyboard() {
        // Hiding the keyboard needs the focused view's window token; with nothing focused, nothing
        // happens.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void loginFailed() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Applies a downloaded suggestion list to the local suggestions table off the UI thread.
     */
    private class SuggestionInsertion extends AsyncTask<Void, Void, Void> {

        ArrayList<Suggestion> suggestions;

        public SuggestionInsertion(ArrayList<Suggestion> suggestionList) {

            this.suggestions = suggestionList;

        }

        /**
         * The data source is opened before the loop and closed after it. Status R deletes the
         * suggestion and A inserts it, compared case-insensitively. Other codes are skipped, and a
         * null list leaves the table untouched.
         */
        @Override
        protected Void doInBackground(Void... params) {

            SuggestionsDataSource SuggestionsDataSource = new SuggestionsDataSource(LoginActivity.this);
            SuggestionsDataSource.open();

            if (suggestions != null)
                for (int i = 0; i < suggestions.size(); i++) {
                    if (suggestions.get(i).statusCode.equalsIgnoreCase("R")) {
                        SuggestionsDataSource.deleteSuggestion(suggestions.get(i).suggeston);
                    } else if (suggestions.get(i).statusCode.equalsIgnoreCase("A")) {
                        SuggestionsDataSource.insertSuggestions(suggestions.get(i).suggeston);
                    }
                }
            Log.d("Suggestion Done", "Suggestion Done");
            SuggestionsDataSource.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Watches User ID before enabling the clear text button
     */
    class InputTextWatcherUserid implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
            // text comes and goes.
            if (TextUtils.isEmpty(mUserIdView.getText())) {
                iv_clear_text.setVisibility(View.INVISIBLE);
            } else {
                iv_clear_text.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

    }

}
