/*
 * Holds process-wide state for the app in memory for the life of the process. It keeps a static
 * handle to the single Application instance, a shared Volley request queue and image loader, and
 * Firebase Remote Config, plus getter and setter pairs for login, security, location and search
 * values. onCreate must run first: it builds the queue and loader, publishes the static context
 * and instance, registers for process lifecycle events, then starts Firebase and remote config. On
 * ON_STOP and ON_START, onAppBackgrounded and onAppForegrounded toggle the static is_app_in_bg
 * flag. On returning to the foreground, the sign-on session is checked and, when its token is no
 * longer valid, the app logs out and opens a fresh login screen.
 */
package com.priralio.csatoday;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.inject.Injector;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.model.EVA.EVAApplicationObject;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.model.Login.SecurityModel;
import com.priralio.csatoday.model.Refiners.RefinersModel;
import com.priralio.csatoday.model.Result.ResultRequest;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.remoteconfig.IAARemoteConfig;
import com.priralio.csatoday.utils.ui.BitmapLruCache;
import com.priralio.csatoday.utils.ui.touchgallery.LruBitmapCache;
import com.priralio.onyard.application.EnvironmentConstants;
import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.application.OnYardApplication;

import roboguice.RoboGuice;

/**
 * The activity callbacks below are empty except for a log in onActivityResumed. LifecycleObserver
 * lets ProcessLifecycleOwner deliver the annotated ON_START and ON_STOP methods.
 */
public class CSATodayApplication extends OnYardApplication implements  Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Null until the token-expiry callback in onAppForegrounded fetches it from the RoboGuice
     * injector.
     */
    LoginManager loginManager;
    private String empId ;
    private String spName;
    private String spCity;
    private String spStcd;
    /**
     * Boxed Boolean that starts as false, so getIsOffsiteOffice returns null only after a caller
     * passes null to the setter.
     */
    private Boolean isOffsiteOffice = false;
    private int spID;
    private boolean isFromSellFromLocation = false;
    private LoginModel loginModel;
    /**
     * Both static handles are assigned in onCreate, so code that reads them before onCreate runs
     * sees null.
     */
    public static Context applicationContext;
    private static CSATodayApplication mInstance;
    private EVAApplicationObject evaApplicationObject;
    private String sCountry ;
    private String sLocationID ;
    private String sbCity;
    private String sbState;
    private String sbZip;
    private String sbPhone;
    private String sbAddress2;
    private String sbAddress1;
    private String sbLocationName;
    private SecurityModel securityModel;
    private ResultRequest resultRequest;
    private String userName;
    /**
     * Held in plain memory for the process lifetime; only setPassword changes it.
     */
    private String password;
    private RefinersModel refinersModel;
    /**
     * Static, so one queue and one loader are shared across all callers. onCreate fills both, and
     * the lazy getters below only build new ones when a field is null.
     */
    public static com.android.volley.RequestQueue mRequestQueue;
    public static ImageLoader mImageLoader;
    protected Injector guiceInjector;
    /**
     * IAA Remote configuration facade
     */
    private IAARemoteConfig mIAARemoteConfig;

    /**
     * Firebase Remote Config
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * The minimum fetch interval comes from a string resource parsed as an int, so a non-numeric
     * value throws NumberFormatException during onCreate. Both setter calls return Tasks that this
     * method does not wait on.
     */
    protected void setFCMRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Integer.parseInt(getString(R.string.firebase_remote_config_time_interval)))
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * Null until setFCMRemoteConfig has run from onCreate.
     */
    public FirebaseRemoteConfig getmFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    /**
     * Returns the IAARemoteConfig, creating it on first use.
     */
    public IAARemoteConfig getIAARemoteConfig() {
        // Created on the first call rather than in onCreate, then reused for the rest of the
        // process.
        if (mIAARemoteConfig == null) {
            mIAARemoteConfig = new IAARemoteConfig();
        }
        return mIAARemoteConfig;
    }
    public Boolean getIsOffsiteOffice() {
        return isOffsiteOffice;
    }

    public void setIsOffsiteOffice(Boolean isOffsiteOffice) {
        this.isOffsiteOffice = isOffsiteOffice;
    }

    public int getSpID() {
        return spID;
    }

    public void setSpID(int spID) {
        this.spID = spID;
    }

    public boolean isFromSellFromLocation() {
        return isFromSellFromLocation;
    }

    public void setIsFromSellFromLocation(boolean fromSellFromLocation) {
        isFromSellFromLocation = fromSellFromLocation;
    }

    public String getSbCity() {
        return sbCity;
    }

    public void setSbCity(String sbCity) {
        this.sbCity = sbCity;
    }

    public String getSbState() {
        return sbState;
    }

    public void setSbState(String sbState) {
        this.sbState = sbState;
    }

    public String getSbZip() {
        return sbZip;
    }

    public void setSbZip(String sbZip) {
        this.sbZip = sbZip;
    }

    public String getSbPhone() {
        return sbPhone;
    }

    public void setSbPhone(String sbPhone) {
        this.sbPhone = sbPhone;
    }

    public String getSbAddress2() {
        return sbAddress2;
    }

    public void setSbAddress2(String sbAddress2) {
        this.sbAddress2 = sbAddress2;
    }

    public String getSbAddress1() {
        return sbAddress1;
    }

    public void setSbAddress1(String sbAddress1) {
        this.sbAddress1 = sbAddress1;
    }

    public String getSbLocationName() {
        return sbLocationName;
    }

    public void setSbLocationName(String sbLocationName) {
        this.sbLocationName = sbLocationName;
    }

    public String getsCountry() {
        return sCountry;
    }

    public void setsCountry(String sCountry) {
        this.sCountry = sCountry;
    }

    public String getsLocationID() {
        return sLocationID;
    }

    public void setsLocationID(String sLocationID) {
        this.sLocationID = sLocationID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The queue is created before the loader because the loader wraps it.
        mRequestQueue = Volley.newRequestQueue(this);
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache());
        applicationContext = this;
        mInstance = this;
        // Subscribes to process-wide lifecycle events, which reach onAppBackgrounded and
        // onAppForegrounded through the lifecycle adapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // FirebaseApp is initialized before setFCMRemoteConfig because
        // FirebaseRemoteConfig.getInstance needs a default FirebaseApp to exist.
        FirebaseApp.initializeApp(this);
        setFCMRemoteConfig();
    }

    // Enable multidex support
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate. Installing multidex here makes classes in
        // secondary dex files loadable before any application code needs them.
        MultiDex.install(this);
    }
    @Override
    public OnYard.LogMode getOnYardLogMode() {

        // The log mode comes from EnvironmentConstants, not from BuildConfig.
        return EnvironmentConstants.LOG_MODE;
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }


    public SecurityModel getsecurityModel() {
        return securityModel;
    }

    public void setSecurityModel(SecurityModel securityModel) {
        this.securityModel = securityModel;
    }

    public void setResultRequest(ResultRequest result) {
        resultRequest = result;
    }

    public ResultRequest getResultReqest() {
        return resultRequest;
    }

    public String getUserName() {
        return userName;
    }
    public String getPassword() {
        return password;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setPassword(String password) {
        this.password = password;

    }

    public RefinersModel getRefinersModel() {
        return refinersModel;
    }

    public void setRefinersModel(RefinersModel refinersModel) {
        this.refinersModel = refinersModel;
    }



    /**
     * Returns the instance stored in onCreate, or null if called before onCreate.
     */
    public static synchronized CSATodayApplication getInstance() {
        return mInstance;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }


    public String getSpCity() {
        return spCity;
    }

    public void setSpCity(String spCity) {
        this.spCity = spCity;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSpStcd() {
        return spStcd;
    }

    public void setSpStcd(String spStcd) {
        this.spStcd = spStcd;
    }


    public EVAApplicationObject getEvaApplicationObject() {
        return evaApplicationObject;
    }

    public void setEvaApplicationObject(EVAApplicationObject evaApplicationObject) {
            this.evaApplicationObject = evaApplicationObject;
    }

    public ImageLoader getImageLoader()
    {
        // Makes sure mRequestQueue exists first, because a newly built loader wraps it.
        getRequestQueue();
        if (mImageLoader == null)
        {
            // Built only when the static loader is null. Because onCreate already sets it, this
            // branch runs only if the field has been reset to null.
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    /**
     * Lazily creates the request queue.
     */

    public com.android.volley.RequestQueue getRequestQueue() {
        // Created only when null; onCreate normally fills this field first.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Written by the two lifecycle methods below. It starts false, so the app counts as in the
     * foreground until the first ON_STOP.
     */
    public static boolean is_app_in_bg = false;
    public static boolean isOKTAEnabled = true;
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // ProcessLifecycleOwner sends ON_STOP once, after the last activity stops, not on each
        // switch between activities.
        is_app_in_bg = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded()
    {
        Log.d("LifeCycle","onAppForegrounded");

        // Cleared before the token check, so the flag reads foreground even while the check is
        // still pending.
        is_app_in_bg = false;


        // The session is checked only when the user is signed in; otherwise returning to the
        // foreground just clears the flag.
        if(SSOLoginProvider.getInstance().isLoggedIn())
        {
            // The result comes back through the listener: onSuccess only logs, while onError logs
            // the user out and restarts at login.
            SSOLoginProvider.getInstance().isSessionTokenExpired(new SSOListener() {
                @Override
                public void onSuccess(String responseString, String token) {
                    Log.d("LifeCycle","Token is Active");
                }

                @Override
                public void onError(String errorString, int status) {

                    Log.d("LifeCycle","Token Exp");
                    // The LoginManager is resolved from the base RoboGuice injector at this point
                    // and kept in the loginManager field.
                    Injector injector = RoboGuice.getBaseApplicationInjector(CSATodayApplication.getInstance());
                    loginManager = injector.getInstance(LoginManager.class);
                    loginManager.logout();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // NEW_TASK is needed to start an activity from the application context.
                    // CLEAR_TASK with it drops the existing task, so back navigation cannot return
                    // to screens from the expired session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(intent);

                }
            });
        }



    }

    @Override
    public String getOnYardServiceURLBase() {

        // Fixed base URL handed to the OnYard base class; it does not use
        // BuildConfig.DEFAULT_ONYARD_URL.
        return "https://yard.example";

    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // The only activity callback here with a body; the other callbacks do nothing.
        Log.d("LifeCycle","onActivityResumed");
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }
}
