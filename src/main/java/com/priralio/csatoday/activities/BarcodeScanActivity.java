/*
 * Opens the ZXing barcode scanner as soon as it is created and then only waits for its result.
 * onActivityResult parses the scan, cleans the text into a VIN with formatScanResult, stores it on
 * the application's shared object, and then finishes. A cancelled scan finishes without storing
 * anything.
 */
package com.priralio.csatoday.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.priralio.csatoday.CSATodayApplication;

public class BarcodeScanActivity extends Activity {

    public static final int ZBAR_SCANNER_REQUEST = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            String vin_no = formatScanResult(scanningResult.getContents());
            ((CSATodayApplication) getApplication()).getEvaApplicationObject().setVin_no(vin_no);
            try {
                // This pause runs on the main thread, so the screen stays unresponsive for 500 ms
                // before finish.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Input over 17 characters keeps indexes 1 to 17, so 18 characters become 17. If a hyphen
     * remains, only the text after the first hyphen is kept, e.g. "A-B-C" becomes "B".
     */
    private String formatScanResult(String vin) {
        vin = vin.trim();
        vin = vin.length() > 17 ? vin.substring(1, 18) : vin;
        // A leading or trailing hyphen changes the split: "-ABC" gives ["", "ABC"] and becomes
        // "ABC", while "ABC-" gives a single piece and stays unchanged.
        String[] splitVin = vin.contains("-") ? vin.split("-") : null;
        if (splitVin != null && splitVin.length > 1) {
            vin = splitVin[1];
        }
        return vin;
    }
}
