/*
 * Search screen whose text field drives suggestions from a local SQLite source and whose segmented
 * control can start a barcode scan through the ZXing IntentIntegrator. Every text change or submit
 * reruns showResults, which swaps in a new cursor adapter and releases the old cursor. Tapping a
 * suggestion copies it into the search box. The scan comes back in onActivityResult, which moves
 * the control back to the first button and puts the cleaned scan text into the query.
 */
package com.priralio.csatoday.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.priralio.csatoday.R;
import com.priralio.csatoday.segmented.SegmentedRadioGroup;
import com.priralio.csatoday.utils.SQLiteDataBaseUtils.SuggestionsDataSource;

import java.sql.SQLException;

public class SearchActivity extends AbstractActivity implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    private static String SCREEN_NAME = "Spash Activity";
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private ListView suggestionList;
    private SearchView searchView;
    private SegmentedRadioGroup segmentedRadioGroup;

    private boolean vinScanned = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);
        // Key presses the activity does not handle start a local search.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);

        searchView = (SearchView) findViewById(R.id.search_bar);
        suggestionList = (ListView)findViewById(R.id.list_suggestions);

        // Keeps the search field expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        segmentedRadioGroup = (SegmentedRadioGroup)findViewById(R.id.search_segment_control);
        segmentedRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    public String getScreenName(){
        return SCREEN_NAME;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        try {
            showResults(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returning false leaves the SearchView's default handling of the event in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            showResults(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void showResults(String query) throws SQLException{
        // An empty query is replaced by the junk_string resource before searching.
        String suggestion = (query.equals("") || query == null) ? getString(R.string.junk_string) : query;

        SuggestionsDataSource dataSource = new SuggestionsDataSource(this);
        dataSource.open();

        Cursor cursor = dataSource.searchSuggestion(suggestion);

        String[] fromAdapter = new String[]{ "suggestion" };
        int[] toAdapter = new int[]{ R.id.suggestion };

        SimpleCursorAdapter suggestionAdapter = new SimpleCursorAdapter(this,
                R.layout.search_suggestion_item, cursor, fromAdapter, toAdapter, 0);

        SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) suggestionList.getAdapter();
        // The new adapter is set before the old one gives up its cursor; changeCursor(null) closes
        // the previous cursor.
        suggestionList.setAdapter(suggestionAdapter);
        if (oldAdapter != null) {
            oldAdapter.changeCursor(null);
        }
        suggestionList.setOnItemClickListener(this);

        dataSource.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter)parent.getAdapter();
        Cursor cursor = adapter.getCursor();

        if(cursor != null){
            // List positions map straight to cursor rows because the list has no header views.
            cursor.moveToPosition(position);
            String suggestion = cursor.getString(cursor.getColumnIndexOrThrow("suggestion"));
            searchView.setQuery(suggestion, false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group == segmentedRadioGroup){
            if(checkedId == R.id.button_one){
                vinScanned = false;
            }

            // The scanner opens only when the second button is chosen and vinScanned is false.
            if(checkedId == R.id.button_two && !vinScanned){
                launchScanner();
            }
        }
    }

    public void launchScanner(){
        if(isCameraAvailable()){
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isCameraAvailable(){
        // FEATURE_CAMERA reports a rear-facing camera, which matches the toast text.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and moves the control back to the first button.
        vinScanned = true;
        segmentedRadioGroup.check(R.id.button_one);
        if(resultCode == RESULT_OK){
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode, data);
            String vin = formatScanResult(result.getContents());
            searchView.setQuery(vin, false);
         } else if(resultCode == RESULT_CANCELED){
             if(data != null) {
                 String error = data.getStringExtra("ERROR_INFO");
                 if(!TextUtils.isEmpty(error)){
                     Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                 }
                 segmentedRadioGroup.check(R.id.button_one);
             }
        }
    }

    private String formatScanResult(String uncleanScan){
        String clean = uncleanScan.trim();
        // Longer scans keep only characters 1 to 17, dropping the first character and anything
        // after the eighteenth. For example, a 20-character scan keeps 17 characters. Text after
        // the first hyphen is kept, so "AB-123" becomes "123".
        if(clean.length() > 17){
            clean = clean.substring(1,18);
        }
        if (clean.contains("-")){
            clean = clean.substring(clean.indexOf("-") + 1);
        }
        return clean;
    }
}
