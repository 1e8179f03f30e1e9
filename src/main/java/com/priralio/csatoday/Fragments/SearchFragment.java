/*
 * Runs a search screen: typed text lists matching suggestions from a local SQLite source, and a
 * submitted query, clicked suggestion or scanned code is sent through WebCallManager to fetch
 * refiners. Choosing the segment control's second button checks the camera permission and starts a
 * ZXing barcode scan, whose trimmed result fills the search bar and is submitted. getFreshRefiners
 * stores the request JSON in refinerString and shows a progress dialog, and success() or failure()
 * dismiss it; success() hands the JSON and the returned model to a RefinerFragment.
 * onActivityCreated sets every listener and creates webManager, so it must run before any of the
 * callbacks.
 */
package com.priralio.csatoday.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.google.zxing.integration.android.IntentIntegrator;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.Refiners.RefinersModel;
import com.priralio.csatoday.segmented.SegmentedRadioGroup;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.SQLiteDataBaseUtils.SuggestionsDataSource;
import com.priralio.csatoday.utils.ui.ActivityHelper;

import java.sql.SQLException;

public class SearchFragment extends AbstractFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, WebCallManager.ResultStatus {
    public static final String TAG = "search_fragment";
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static String SCREEN_NAME = "Search Activity";
    SearchView searchView;
    ListView suggestionList;
    SegmentedRadioGroup segmentedRadioGroup;
    /**
     * Request JSON from the latest getFreshRefiners call; success() reads it, so it has to be set
     * before a response arrives.
     */
    String refinerString;
    WebCallManager webManager;
    ProgressDialog mProgressDialog;
    /**
     * While true, selecting button_two does not start the scanner; selecting button_one clears it.
     */
    private boolean vinScanned = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_view_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setTitle(R.string.search_activity_lable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Key presses the activity does not handle start a local search.
        getActivity().setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        segmentedRadioGroup.setOnCheckedChangeListener(this);
        // The fragment is the ResultStatus callback, so webManager answers through success() or
        // failure().
        webManager = new WebCallManager(this);
        searchView.requestFocusFromTouch();
        searchView.requestFocus();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentedRadioGroup) {
            if (checkedId == R.id.button_one) {
                vinScanned = false;
            }
            if (checkedId == R.id.button_two && !vinScanned) {
                checkCameraPermission();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        // The click listener is only attached in showResults, right after a SimpleCursorAdapter is
        // installed, so the cast holds; the row at the clicked position supplies the "suggestion"
        // column.
        Cursor cursor = ((SimpleCursorAdapter) adapter.getAdapter()).getCursor();
        if (cursor != null) {
            cursor.moveToPosition(position);
            String clickedText = cursor.getString(cursor.getColumnIndexOrThrow("suggestion"));
            // Passing false keeps onQueryTextSubmit from firing; the text change still refreshes
            // the suggestions through onQueryTextChange, and the fetch is started directly below.
            searchView.setQuery(clickedText, false);
            getFreshRefiners(clickedText);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        try {
            showResults(query);
            getFreshRefiners(searchView.getQuery().toString());
        } catch (SQLException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    private void getFreshRefiners(String query) {
        try {
            // String.replace fills every "_carSearched_" in the template, and the query goes in
            // escaped as JSON string content. The field is kept because success() passes it on as "search_query".
            refinerString = mHomeActivity.getString(R.string.advanced_search_json).replace("_carSearched_", escapeJson(query));
            Log.d("Refiner String", refinerString);
            ActivityHelper.closeSoftKeyboard(getActivity());
            // The dialog stays up until success() or failure() dismisses it.
            mProgressDialog = ProgressDialog.show(mHomeActivity, "", "Loading...");
            webManager.getFreshRefiners(mHomeActivity, csaApplication.getUserName(), csaApplication.getPassword(), refinerString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gson serializes the string as a quoted JSON literal, and the outer quotes are cut off. For
     * example, a"b becomes "a\"b" and then a\"b.
     */
    private static String escapeJson(String value) {
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launchScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, from an interrupted request, is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchScanner();
            } else {
                vinScanned = true;
                // Moving the control back to button_one fires onCheckedChanged, which clears
                // vinScanned again.
                segmentedRadioGroup.check(R.id.button_one);
                // Ask the user to enable the camera permission
                CommonUtils.showEnablePermissionMessage(false, getActivity(), this, Manifest.permission.CAMERA, 1);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            showResults(newText);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    private void showResults(String query) throws SQLException {
        Cursor cursor;
        // An empty query is looked up as the junk_string resource instead.
        query = query.equals("") || query == null ? getString(R.string.junk_string) : query;
        SuggestionsDataSource dbManager = new SuggestionsDataSource(getActivity());
        dbManager.open();
        cursor = dbManager.searchSuggestion(query);
        String[] from = new String[]{"suggestion"};
        int[] to = new int[]{R.id.suggestion};
        SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter
                (getActivity(), R.layout.search_suggestion_item, cursor, from, to, 0);
        // The old cursor is taken before the adapter is swapped and closed only afterwards, so the
        // list never shows a closed cursor; it is left open when the same cursor object comes
        // back.
        Cursor oldCursor = suggestionList.getAdapter() instanceof SimpleCursorAdapter
                ? ((SimpleCursorAdapter) suggestionList.getAdapter()).getCursor() : null;
        suggestionList.setAdapter(cursorAdapter);
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
        suggestionList.setOnItemClickListener(this);
        dbManager.close();
    }

    public void launchScanner() {
        if (isCameraAvailable()) {
            // The subclass routes the scan through this fragment, so the result arrives in
            // onActivityResult below.
            IntentIntegrator scanIntegrator = new FragmentIntentIntegrator(this);
            scanIntegrator.initiateScan();
        } else {
            Toast.makeText(getActivity(), "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getActivity().getPackageManager();
        // FEATURE_CAMERA reports a camera facing away from the screen, which is what the toast
        // refers to.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is handled. The control always returns to button_one first, whether
        // the scan succeeded or was cancelled.
        vinScanned = true;
        segmentedRadioGroup.check(R.id.button_one);
        String scanContent = null;

        if (resultCode == Activity.RESULT_OK) {
            scanContent = formatScanResult(IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents()); // This is the value to display in the search bar.
            searchView.setQuery(scanContent, false);
            // A blank scan only fills the bar; no request is sent.
            if (!scanContent.trim().isEmpty()) {
                getFreshRefiners(scanContent);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null) {
                TextUtils.isEmpty(data.getStringExtra("ERROR_INFO"));
                segmentedRadioGroup.check(R.id.button_one);
            }
        }
    }

    /**
     * Trims the scan, then cuts it to 17 characters and to one dash-separated part. Example: "
     * X12345678901234567Z " trims to 19 characters, and substring(1, 18) keeps
     * "12345678901234567". "AB-CD-EF" yields "CD", the part between the first and second dash.
     * "AB-" yields "" because the limit -1 keeps the trailing empty part, and that empty text
     * skips the request in onActivityResult.
     */
    private String formatScanResult(String message) {
        message = message.trim();
        // Longer than 17 characters: drop the first character and keep the next 17.
        if (message.length() > 17) {
            // A message of exactly 17 characters is left untouched.
            message = message.substring(1, 18);
        }
        // Keep the part after the first "-".
        if (message.contains("-")) {
            String[] splitArray = message.split("-", -1);
            message = splitArray[1];
        }
        return message;
    }

    @Override
    public void success(Object object) {
        // The dialog is closed before anything else, whatever type of object arrives.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        RefinerFragment refinerFragment = new RefinerFragment();
        Bundle bundle = new Bundle();
        // The request JSON is always passed on; the model JSON is added only for a RefinersModel.
        bundle.putString("search_query", refinerString);
        if (object instanceof RefinersModel) {
            RefinersModel refinerModel = (RefinersModel) object;
            bundle.putString("refiner_text", new Gson().toJson(refinerModel));
            // An empty errorMessage opens the refiner screen; otherwise the message is shown in an
            // alert and the screen stays.
            if (TextUtils.isEmpty(refinerModel.asvAppStaticModel.errorMessage)) {
                refinerFragment.setArguments(bundle);
                mHomeActivity.changeFragment(refinerFragment);
            } else {
                ActivityHelper.showAlert(mHomeActivity, "Search Error", refinerModel.asvAppStaticModel.errorMessage, null);
                ActivityHelper.closeSoftKeyboard(getActivity());
            }
        }
    }

    @Override
    public void failure(String errorMessage) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(mHomeActivity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the activity to IntentIntegrator but starts the scan from the fragment, so the
     * fragment's onActivityResult receives the result.
     */
    public final class FragmentIntentIntegrator extends IntentIntegrator {
        private final SearchFragment fragment;

        public FragmentIntentIntegrator(SearchFragment fragment) {
            super(fragment.getActivity());
            this.fragment = fragment;
        }

        @Override
        protected void startActivityForResult(Intent intent, int code) {
            fragment.startActivityForResult(intent, code);
        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close behaviour.
        return false;
    }
}
