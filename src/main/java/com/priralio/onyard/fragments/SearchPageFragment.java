package com.priralio.onyard.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priralio.csatoday.R;
import com.priralio.onyard.activities.StockActivity;
import com.priralio.onyard.adapters.ImagerSearchArrayAdapter;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.event.ConnectivityCheckedEvent;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.session.SessionData;
import com.priralio.onyard.task.CheckConnectivityTask;
import com.priralio.onyardproviderapi.classes.CommonImagingListInfo;
import com.priralio.onyardproviderapi.classes.VehicleInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of the check-in and imaging lists: a search box above a list of stocks. Tapping a stock
 * loads its session and then opens StockActivity for it. (Otto only finds the @Subscribe methods
 * a class declares itself, so the subclasses subscribe and hand the events on to this class.)
 */
public abstract class SearchPageFragment extends PageFragment {

    protected static final int TYPE_VEHICLE = 1;

    private TextView mOfflineBanner;
    private SearchView mSearchView;
    private ListView mListView;
    private final ArrayList<CommonImagingListInfo> mItems = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    private String mPendingStockNo;
    private int mPendingMode;
    private int mPendingComeFrom;
    private int mPendingRequestCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eva_provider, container, false);
        mSearchView = (SearchView) rootView.findViewById(R.id.search_bar);
        mListView = (ListView) rootView.findViewById(R.id.list_suggestions);
        // Shown while the network or the OnYard server cannot be reached: what is saved waits for the sync.
        mOfflineBanner = new TextView(inflater.getContext());
        mOfflineBanner.setText(R.string.no_internet_connection_msg);
        mOfflineBanner.setTextColor(getResources().getColor(R.color.iaa_white));
        mOfflineBanner.setBackgroundResource(R.color.error_message_text);
        mOfflineBanner.setPadding(16, 8, 16, 8);
        mOfflineBanner.setVisibility(View.GONE);
        ((LinearLayout) rootView).addView(mOfflineBanner, 0);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint("Stock # or VIN");
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideSoftKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshList();
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    onItemClicked(mItems.get(position));
                } catch (Exception ex) {
                    showErrorDialog("There was an error loading vehicle data. Please try again.");
                    logError(ex);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        new CheckConnectivityTask().execute(getActivity().getApplicationContext(), getEventBus());
    }

    /**
     * Shows or hides the offline banner (the subclasses' subscribers hand the event on).
     */
    protected void onConnectivityChecked(ConnectivityCheckedEvent event) {
        if (mOfflineBanner != null) {
            mOfflineBanner.setVisibility(Boolean.TRUE.equals(event.isConnectivityOK()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * Rebuilds the list from the loaded data and the search text.
     */
    protected abstract void refreshList();

    protected abstract void onItemClicked(CommonImagingListInfo item);

    /**
     * True when the search box is empty or one of the texts contains its text (ignoring case).
     */
    protected boolean matchesQuery(String... texts) {
        String query = mSearchView == null ? "" : mSearchView.getQuery().toString().trim().toUpperCase(Locale.US);
        if (query.length() == 0) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.toUpperCase(Locale.US).contains(query)) {
                return true;
            }
        }
        return false;
    }

    protected boolean matchesQuery(VehicleInfo vehicle) {
        return matchesQuery(OnYardApplication.removeZeroFromStock(vehicle.getStockNumber()), vehicle.getVIN());
    }

    protected static CommonImagingListInfo toListInfo(VehicleInfo vehicle) {
        return new CommonImagingListInfo(vehicle.getStockNumber(), vehicle.getVIN(), vehicle.isSyncProgress(),
                vehicle.hasImages(), vehicle.getYear(), vehicle.getMake(), vehicle.getModel(), "", 0, "", "", "", "",
                TYPE_VEHICLE, vehicle.getSalvageProviderId());
    }

    /**
     * Shows the items; the first vehicleCount are stocks, the rest photo-first captures.
     */
    protected void showItems(ArrayList<CommonImagingListInfo> items, int statusFrom, int vehicleCount) {
        if (getActivity() == null || mListView == null) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        mListView.setAdapter(new ImagerSearchArrayAdapter(getActivity(), mItems, statusFrom, vehicleCount));
    }

    /**
     * Loads the session of the stock; StockActivity opens in the given mode when it is ready.
     */
    protected void openStock(String stockNo, int activityMode, int comeFrom, int requestCode) {
        mPendingStockNo = stockNo;
        mPendingMode = activityMode;
        mPendingComeFrom = comeFrom;
        mPendingRequestCode = requestCode;
        showProgress();
        SessionData.create(stockNo, getActivity(), getEventBus());
    }

    protected void onSessionCreated(SessionDataCreatedEvent event) {
        if (mPendingStockNo == null || !mPendingStockNo.equals(event.stockno) || getActivity() == null) {
            return;
        }
        mPendingStockNo = null;
        dismissProgress();
        Intent intent = new Intent(getActivity(), StockActivity.class);
        intent.putExtra("activity_mode", mPendingMode);
        intent.putExtra("come_from", mPendingComeFrom);
        // Started from the activity, so the result reaches HomeActivity with this request code.
        getActivity().startActivityForResult(intent, mPendingRequestCode);
    }

    protected void showProgress() {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
        }
    }

    protected void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public Fragment getOnActivityResultFragment() {
        return null;
    }
}
