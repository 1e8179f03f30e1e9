/*
 * Keeps app settings in one named SharedPreferences file, opened in the constructor, and offers
 * typed getters and setters for string settings, boolean sync flags and two stock lists. Most keys
 * come from string resources, which are looked up through the stored Context on every call. Most
 * getters return a fixed default without storing it, but getFlashMode and getBooleanPref write
 * their default back on the first read. The stock lists are saved as JSON array text by the static
 * setStringArrayPref and getStringArrayPref, which updateStockStatusList uses to read the list,
 * change it and write it back.
 */
package com.priralio.onyard.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priralio.csatoday.R;
import com.priralio.onyard.utility.LogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OnYardPreferences {
    private final Context mContext;
    /**
     * Every accessor reads and writes through this one file, whose name is also passed to
     * setDefaultSyncPrefs, so the XML defaults land in the same place.
     */
    private final SharedPreferences mSharedPrefs;

    public OnYardPreferences(Context context) {
        this.mContext = context;
        this.mSharedPrefs = this.mContext.getSharedPreferences(this.mContext.getString(R.string.onyard_shared_prefs_name), Context.MODE_MULTI_PROCESS);
    }

    public void setCSATodayUserName(String value){
        mSharedPrefs.edit().putString(mContext.getString(R.string.csatoday_username_pref), value).apply();
    }

    public String getCSATodayUserName(){
        // The default is only returned when nothing is stored; it is not written, so contains()
        // stays false for this key.
        return mSharedPrefs.getString(mContext.getString(R.string.csatoday_username_pref), "app_user");
    }

    public void setOnYardLogMode(String value){
        mSharedPrefs.edit().putString(mContext.getString(R.string.csatoday_onyard_logmode), value).apply();
    }

    public String getOnYardLogMode(){
        return mSharedPrefs.getString(mContext.getString(R.string.csatoday_onyard_logmode), "auto");
    }

    public void setOnYardURL(String value){
        mSharedPrefs.edit().putString(mContext.getString(R.string.csatoday_onyard_url), value).apply();
    }

    public String getOnYardURL(){
        return mSharedPrefs.getString(mContext.getString(R.string.csatoday_onyard_url), "https://server.example:444");
    }

    public void setCSATodayAuthToken(String value){
        mSharedPrefs.edit().putString(mContext.getString(R.string.csatoday_auth_token_flash_pref), value).apply();
    }

    public String getCSATodayAuthToken(){
        return mSharedPrefs.getString(mContext.getString(R.string.csatoday_auth_token_flash_pref), "YOUR_AUTH_TOKEN");
    }

    public void setProviderIds(String value) {
        mSharedPrefs.edit().putString("provider_id_value", value).apply();
    }

    public String getProviderIds() {
        return mSharedPrefs.getString("provider_id_value","170");
    }

    // Camera Flash Preference
    public void setFlashMode(String value){
        mSharedPrefs.edit().putString(mContext.getString(R.string.camera_flash_pref), value).apply();
    }

    public String getFlashMode(){
        // The first read stores "auto", so a later contains() check on this key returns true even
        // if setFlashMode was never called.
        if(!mSharedPrefs.contains(mContext.getString(R.string.camera_flash_pref))){
            setFlashMode("auto");
        }
        return mSharedPrefs.getString(mContext.getString(R.string.camera_flash_pref), "auto");
    }

    public String getEffectiveBranchNumber(){
            return "570";
    }

    /**
     * With readAgain false, the framework applies the XML defaults only once and never overwrites
     * values that already exist in the file.
     */
    public void setDefaultSyncPrefs() {
        PreferenceManager.setDefaultValues(this.mContext, this.mContext.getString(R.string.onyard_shared_prefs_name), Context.MODE_MULTI_PROCESS, R.xml.account_sync_preferences, false);
    }

    public void setDeleteOldestPendingSync(boolean shouldDeleteOldest) {
        setBooleanPref(this.mContext.getString(R.string.delete_oldest_pending_sync_pref), this.mContext, shouldDeleteOldest);
    }

    public boolean shouldDeleteOldestPendingSync() {
        return getBooleanPref(this.mContext.getString(R.string.delete_oldest_pending_sync_pref), this.mContext, false);
    }

    private void setBooleanPref(String key, Context context, boolean value) {
        mSharedPrefs.edit().putBoolean(key, value).apply();
    }

    private boolean getBooleanPref(String key, Context context, boolean defaultValue) {
        // Writing the default on first read means later reads find a real entry rather than a
        // fallback.
        if(!mSharedPrefs.contains(key)){
            setBooleanPref(key, context, defaultValue);
        }
        return mSharedPrefs.getBoolean(key, defaultValue);
    }

    // addOrDelete: 1 adds the stock, 2 deletes it;
    // mode: 1 for Check-In ("check_in_stock_status"), otherwise take photo ("image_stock_status")
    public void updateStockStatusList(String stockStatusList, int addOrDelete, int mode){
        // Reading the current list, changing it and saving it again is not atomic, so two callers
        // changing the same list at once can lose an update.
        ArrayList<String> stockList = getStockStatusList(mode);
        if(stockList == null)
            stockList = new ArrayList<>();

        if(mode == 1){
            // Example: the list is ["A"]; adding "B" with addOrDelete 1 saves ["A","B"]; adding
            // "A" again, or passing any addOrDelete other than 1 or 2, changes nothing and writes
            // nothing.
            if(!stockList.contains(stockStatusList) && addOrDelete == 1){
                stockList.add(stockStatusList);
                LogHelper.logDebug("check_in_stock_status Stock Added ->" + stockStatusList + " stock list-->" + stockList);
                setStringArrayPref(mSharedPrefs, "check_in_stock_status", stockList);

            }else if(stockList.contains(stockStatusList) && addOrDelete == 2){
                stockList.remove(stockStatusList);
                LogHelper.logDebug("check_in_stock_status Stock Deleted ->" + stockStatusList + " stock list-->" + stockList);
                setStringArrayPref(mSharedPrefs, "check_in_stock_status", stockList);
            }

        }else{
            if(!stockList.contains(stockStatusList) && addOrDelete == 1){
                stockList.add(stockStatusList);
                LogHelper.logDebug("image_stock_status Stock Added ->" + stockStatusList + " stock list-->" + stockList);
                setStringArrayPref(mSharedPrefs, "image_stock_status", stockList);

            }else if(stockList.contains(stockStatusList) && addOrDelete == 2){
                stockList.remove(stockStatusList);
                LogHelper.logDebug("image_stock_status Stock Deleted ->" + stockStatusList + " stock list-->" + stockList);
                setStringArrayPref(mSharedPrefs, "image_stock_status", stockList);
            }
        }
    }

    // mode values-1 for check-In ("check_in_stock_status"); otherwise taking photo ("image_stock_status")
    public ArrayList<String> getStockStatusList(int mode){
        ArrayList<String> stockStatusList = new ArrayList<>();
        if(mode == 1){
            // This never yields null, because getStringArrayPref always returns a list, which is
            // empty when the key is missing.
            stockStatusList = getStringArrayPref(mSharedPrefs, "check_in_stock_status");
        }else{
            stockStatusList = getStringArrayPref(mSharedPrefs, "image_stock_status");
        }
        return stockStatusList;
    }


    public void resetStockListIfFullSync(){
        // One empty list is used for both keys; setStringArrayPref turns an empty list into
        // removal of each key.
        ArrayList<String> stockStatusList = new ArrayList<>();
        setStringArrayPref(mSharedPrefs, "check_in_stock_status", stockStatusList);
        setStringArrayPref(mSharedPrefs, "image_stock_status", stockStatusList);
    }

    public static void setStringArrayPref(SharedPreferences prefs, String key, ArrayList<String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        // Values are copied into the JSON array in list order, so the order survives a save and a
        // reload.
        for (int i = 0; i < values.size(); i++) {
            a.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            // A null value to putString removes the key, so reading it back gives an empty list.
            editor.putString(key, null);
        }
        // commit() writes synchronously before returning, unlike the apply() calls used by the
        // other setters.
        editor.commit();
    }

    public static ArrayList<String> getStringArrayPref(SharedPreferences prefs, String key) {
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<>();
        // A missing key, or one removed by saving an empty list, skips parsing and returns an
        // empty list.
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    //To set template type -for check-in screen
    public void setTemplateTypeString(String value) {
        mSharedPrefs.edit().putString(mContext.getString(R.string.checkintemplatetypepref), value).apply();
    }

    //To get template type string value; "1" by default
    public String getTemplateTypeString(){
        // Unlike getFlashMode, a missing key returns "1" without storing it.
        if(!mSharedPrefs.contains(mContext.getString(R.string.checkintemplatetypepref)))
            return "1";

        return mSharedPrefs.getString(mContext.getString(R.string.checkintemplatetypepref), "1");
    }
}
