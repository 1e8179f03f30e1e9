/*
 * Lets the user pick an adjuster from a paged, searchable list fetched through EvaWebManager, then
 * stores the choice on the application's Eva object and closes the activity. onActivityCreated
 * wires the adapter, listeners and loading footer, then requests page 1. EvaWebManager answers
 * through success or failure, which dismiss the progress dialog and replace the adapter's rows
 * with the returned page. Scrolling to the bottom requests the next page while the model reports
 * HasMore; typing filters the loaded rows locally; submitting re-queries the server. The
 * pageNumber, loading and isSearchStart fields coordinate scroll paging with searches and
 * refreshes.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.AdjusterActivity;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.AdjusterListModel;
import com.priralio.csatoday.utils.CommonUtils;

import java.util.ArrayList;

/**
 * The fragment is its own listener for search, web callbacks, scrolling and clicks, so every
 * callback below reads and writes the same fields.
 */
public class AdjusterFragment extends Fragment implements SearchView.OnQueryTextListener,
        SearchView.OnCloseListener, EvaWebManager.EvaWebStatus,AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    AdjusterListModel adjusterListModel;
    @BindView(R.id.search_bar)
    SearchView searchView;

    @BindView(R.id.list_adjuster)
    ListView adjusterList;

    AdjusterActivity mHomeActivity;

    String empId;

    EvaWebManager evaManager;

    ProgressDialog mProgressDialog;
    /**
     * loading is true while a scroll-triggered page request is outstanding, and isSearchStart is
     * true from a text change until filtering or a response finishes; either flag stops onScroll
     * from paging.
     */
    boolean loading, isSearchStart;
    private View rootView;
    CSATodayApplication csaApplication;
    private String SCREEN_NAME = getClass().getSimpleName();
    /**
     * pageNumber is 1-based, so with 30 records per page, page 3 starts at record 61.
     */
    int pageNumber = 1, no_of_record_to_fetch = 30;
    Filter filter;


    View listFooter;

    AdjusterAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called and add the refresh action.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast requires the host to be AdjusterActivity; otherwise the exception is
            // printed and both fields stay null.
            mHomeActivity = (AdjusterActivity) activity;
            csaApplication = (CSATodayApplication) mHomeActivity.getApplication();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is kept across view recreation, so the layout is inflated once, but binding
        // runs every time so the fields point at that root's views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_adjuster_layout, container, false);
        }
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        empId = csaApplication.getEmpId();
        evaManager = new EvaWebManager(this);

        mAdapter = new AdjusterAdapter();
        adjusterList.setAdapter(mAdapter);

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        searchView.setOnCloseListener(this);

        adjusterList.setTextFilterEnabled(false);
        adjusterList.setOnScrollListener(this);
        adjusterList.setOnItemClickListener(this);

        // The footer is shown only while a next page is loading.
        listFooter = LayoutInflater.from(mHomeActivity).inflate(R.layout.list_loading_row, null, false);
        adjusterList.addFooterView(listFooter);
        listFooter.setVisibility(View.GONE);

        // getFilter builds a new Filter on each call, so one instance is kept for all query
        // changes.
        filter = mAdapter.getFilter();

        // First load: empty search, page 1, with a progress dialog and refresh false.
        loadAdjuster("", pageNumber, true, false);

        // The SearchView's built-in clear button also resets and reloads the full list
        int searchCloseButtonId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchView.findViewById(searchCloseButtonId);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetList();
                // resetList has set pageNumber to 1, so this reloads the first page with refresh
                // true.
                loadAdjuster("", pageNumber, true, true);
            }
        });
    }


    /**
     * isShow opens a blocking progress dialog and refresh is passed on to the manager; the result
     * arrives later through success or failure.
     */
    private void loadAdjuster(String searchStr, int pagenumber, boolean isShow, boolean refresh) {
        if (isShow) {
            mProgressDialog = ProgressDialog.show(mHomeActivity, "", getActivity().getString(R.string.eva_loading));
        }

        // 1-based index of the first record of the requested page
        int offset = (pagenumber - 1) * no_of_record_to_fetch + 1;

        // Page 2 with 30 per page gives offset 31; credentials and employee id come from the
        // application object.
        evaManager.getAdjusterList(getActivity(), csaApplication.getUserName(), csaApplication.getPassword(), empId, searchStr, offset, no_of_record_to_fetch, refresh);

    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting restarts paging at page 1 and scrolls to the top; the server's search result
        // replaces the locally filtered rows when success arrives.
        this.pageNumber = 1;
        if (adjusterList != null) {
            adjusterList.setSelection(0);
        }

        loadAdjuster(s, pageNumber, true, true);
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Set before filtering so onScroll does not page while the filtered list is shorter;
        // performFiltering clears it again.
        isSearchStart = true;
        listFooter.setVisibility(View.GONE);
        filter.filter(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView apply its default close behaviour.
        return false;
    }

    @Override
    public void success(Object obj) {

        // A dialog exists only if some request was made with isShow true.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (obj instanceof AdjusterListModel) {
            adjusterListModel = (AdjusterListModel) obj;
            // Replaces the adapter's rows with this page's DataList, which is also the source list
            // that later local filtering reads.
            mAdapter.notifyDataSetChanged(adjusterListModel.DataList);
        }
        loading = false;
        isSearchStart = false;

    }

    @Override
    public void failure(String obj) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // loading is true only for scroll page requests, so the counter returns to the last loaded
        // page and the next scroll retries the same page.
        if (loading) {
            pageNumber--;
        }
        loading = false;
        isSearchStart = false;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCounts) {

        // Every row, including the footer, is already on screen, so there is nothing to page.
        if (visibleItemCount == totalItemCounts) {
            return;
        }

        if (adjusterListModel != null && !adjusterListModel.HasMore) {
            listFooter.setVisibility(View.GONE);
            return;
        }

        // For example, first 20, visible 11 and total 31 gives 31 >= 31, so the last row is
        // visible.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCounts;
        if (!isSearchStart && !loading && loadMore) {
            if (adjusterListModel != null && adjusterListModel.HasMore) {

                loading = true;
                listFooter.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(searchView.getQuery().toString())) {
                    // Pre-increment requests the next page; failure decrements it back.
                    loadAdjuster("", ++pageNumber, false, false);
                } else {
                    loadAdjuster(searchView.getQuery().toString(), ++pageNumber, false, false);
                }

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
    }

    private class AdjusterAdapter extends BaseAdapter implements Filterable {

        private ArrayList<AdjusterListModel.DataList> dataList;

        @Override

        public int getCount() {
            // dataList stays null until the first success or filter result, so the count is 0
            // until then.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; onItemClick works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AdjusterDataHolder holder;

            // New rows get a fresh holder, and recycled rows reuse the holder in their tag; setTag
            // below covers both cases.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adjutser_row_layout, parent, false);
                holder = new AdjusterDataHolder();
                holder.adjuster_txt = (TextView) convertView.findViewById(R.id.txt_adjuster);

            } else
                holder = (AdjusterDataHolder) convertView.getTag();

            holder.adjuster_txt.setText(dataList.get(position).Text);

            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    ArrayList<AdjusterListModel.DataList> filterList = new ArrayList<>();
                    ArrayList<AdjusterListModel.DataList> sourceList = dataList;
                    // Filtering always runs over the last server page rather than the current
                    // filtered rows, so deleting characters can bring rows back.
                    if (adjusterListModel != null && adjusterListModel.DataList != null) {
                        sourceList = adjusterListModel.DataList;
                    }

                    if (!TextUtils.isEmpty(constraint) && sourceList != null) {

                        for (AdjusterListModel.DataList departmentData : sourceList) {

                            // Case-insensitive substring match on Text; an empty constraint
                            // returns the whole source list.
                            if (departmentData.Text.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filterList.add(departmentData);
                            }
                        }
                        results.values = filterList;
                    } else {
                        results.values = sourceList;
                    }
                    // Clearing the flag once filtering is done lets scroll paging resume.
                    isSearchStart = false;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // publishResults runs on the UI thread and swaps in the filtered list.
                    dataList = (ArrayList<AdjusterListModel.DataList>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Used by success to install a freshly fetched list.
         */
        public void notifyDataSetChanged(ArrayList<AdjusterListModel.DataList> dataList) {
            this.dataList = dataList;
            super.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

        // Positions at or beyond the adapter count belong to the footer row and are ignored.
        if (position >= mAdapter.getCount()) {
            return;
        }
        AdjusterListModel.DataList selectedAdjuster = (AdjusterListModel.DataList) mAdapter.getItem(position);
        // The selection is handed back through the application object before the activity
        // finishes.
        this.csaApplication.getEvaApplicationObject().setAdjuster_selected(selectedAdjuster);
        getActivity().finish();

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.action_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            resetList();
            loadAdjuster("", pageNumber, true, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Scrolls to the top, collapses the search view and resets paging state; callers then reload
     * page 1.
     */
    private void resetList() {
        if (adjusterList != null) {
            adjusterList.setSelection(0);
        }

        if (searchView != null) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            searchView.setFocusable(false);
        }

        pageNumber = 1;
        loading = false;
        isSearchStart = false;
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    private static class AdjusterDataHolder {
        TextView adjuster_txt;
    }
}
