/*
 * Shows a searchable list of IAA branches fetched through EvaWebManager and saves the tapped
 * branch as the delivery location. onActivityCreated wires the adapter, search bar and click
 * listener, then starts the fetch under a progress dialog. On success, the full list goes into
 * iaaBranchModel and is shown through dataList. Typing runs the adapter's filter, which narrows
 * from iaaBranchModel once loaded and replaces dataList with the matches. A tap reads dataList at
 * that position, writes its text, value and a formatted address into the application's location
 * data, and then finishes the host activity.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.DeliverToIAABranchActivity;
import com.priralio.csatoday.managers.EvaWebManager;

import java.util.ArrayList;

public class DeliverToIAABranchFragment extends EvaAbstractFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, EvaWebManager.EvaWebStatus, AdapterView.OnItemClickListener {


    // Bound by DeliverToIAABranchFragment$$ViewBinder
    SearchView searchView;
    ListView iaa_branchList;

    private DeliverToIAABranchActivity mHomeActivity;
    private View rootView;
    private IAABranchAdapter mAdapter;
    private Filter filter;
    private ProgressDialog mProgressDialog;
    private CSATodayApplication csaApplication;
    private EvaWebManager evaManager;
    /**
     * Full list from the last successful fetch; filtering reads from it, so each query searches
     * every branch and not just the previous matches.
     */
    private ArrayList<IAABranchModel> iaaBranchModel;
    /**
     * Rows currently on screen; getCount, getView, the filter output and onItemClick all use this
     * list, so click positions match the visible rows.
     */
    private ArrayList<IAABranchModel> dataList;

    public DeliverToIAABranchFragment() {
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On a ClassCastException the trace is printed and both fields stay null, so this fragment
        // needs DeliverToIAABranchActivity as its host.
        try {
            mHomeActivity = (DeliverToIAABranchActivity) activity;
            csaApplication = (CSATodayApplication) mHomeActivity.getApplication();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept and reused if the view is created again, and binding runs each
        // time against that same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_iaa_branch_layout, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager gets this fragment as its callback, so the fetch result comes back through
        // success or failure.
        evaManager = new EvaWebManager(this);

        mAdapter = new IAABranchAdapter();
        iaa_branchList.setAdapter(mAdapter);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The list's built-in text filter is off; filtering goes through the search bar listener
        // and the adapter's Filter instead.
        iaa_branchList.setTextFilterEnabled(false);
        iaa_branchList.setOnItemClickListener(this);
        filter = mAdapter.getFilter();

        // The fetch starts only after the adapter and filter exist, since success and
        // onQueryTextChange use them.
        loadIAABranch();

        // Finds the platform's close button inside SearchView by its resource name, so a tap on it
        // can be handled here.
        int searchCloseButtonId = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeBtn = (ImageView) searchView.findViewById(searchCloseButtonId);
        // This listener replaces the close button's own click handler, so tapping it runs only
        // resetList.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetList();
            }
        });

    }

    @Override
    public void validateUI() {

    }

    private void loadIAABranch() {
        // The dialog opens before the request; success and failure each dismiss it.
        mProgressDialog = ProgressDialog.show(mHomeActivity, "", DeliverToIAABranchFragment.this.getActivity().getString(R.string.eva_loading));
        // The request sends the user name and password stored on the application object.
        evaManager.getIAABranchList(getActivity(), csaApplication.getUserName(), csaApplication.getPassword());
    }

    @Override
    public void success(Object data) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Only an ArrayList result replaces the data; any other result leaves the list unchanged,
        // and the cast takes its elements to be IAABranchModel.
        if (data instanceof ArrayList) {
            iaaBranchModel = (ArrayList<IAABranchModel>) data;
            // The full list also becomes dataList, so both fields refer to the same list until a
            // filter publishes a new one.
            mAdapter.notifyDataSetChanged(iaaBranchModel);
        }
    }

    @Override
    public void failure(String errorMessage) {
        // Only the dialog is closed here; the list keeps whatever it showed before.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes dataList, the filtered rows on screen, not the full iaaBranchModel.
        csaApplication.getEvaApplicationObject().getLocationData().setCity_state(dataList.get(position).Text);
        csaApplication.getEvaApplicationObject().getLocationData().setDeliver_to_branch_address(dataList.get(position).Value);
        // Value holds "||"-separated fields; fields 3..7 make up the displayed address
        String[] address = dataList.get(position).Value.toString().split("\\|\\|");
        String branchName,city,state,zip;
        // With fewer than eight fields, the raw Value is stored as the address. For example,
        // "a||b||c||Main||Austin||TX||78701||5550100" splits into eight parts and gives "Main
        // Austin, TX 78701", then a newline and "5550100".
        if(address.length <8) {
            csaApplication.getEvaApplicationObject().getLocationData().setAddress(dataList.get(position).Value);
        }
        else {
            branchName = address[3];
            city = address[4];
            state = address[5];
            zip = address[6];
            String phone = address[7];
            csaApplication.getEvaApplicationObject().getLocationData().setAddress(branchName + " " + city + ", " + state + " " + zip + "\n" + phone);
        }
        // The location type is set last, just before the host activity is closed.
        csaApplication.getEvaApplicationObject().getLocationData().setLocationType(LocationFragment.LocationType.SELECTED_IAA_BRANCH);
        getActivity().finish();



    }

    @Override
    public boolean onClose() {
        // Returning false lets SearchView carry out its default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default action; the filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs asynchronously; the matches arrive later through publishResults, which
        // swaps dataList.
        filter.filter(newText);
        return true;
    }

    private void resetList() {
        if (iaa_branchList != null) {
            // Scrolls back to the first row of whatever list is currently shown.
            iaa_branchList.setSelection(0);
        }
        if (searchView != null) {
            //Clear query
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
            // Turning focusability off keeps the search bar from taking focus back after the
            // reset.
            searchView.setFocusable(false);
        }
    }



    /**
     * The adapter keeps no list of its own; it reads and replaces the fragment's dataList.
     */
    private class IAABranchAdapter extends BaseAdapter implements Filterable {


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<IAABranchModel> filteredList = new ArrayList<>();
                    // dataList is the fallback only before the fetch has stored iaaBranchModel.
                    ArrayList<IAABranchModel> source = dataList;
                    if(iaaBranchModel != null) {
                        source = iaaBranchModel;
                    }
                    if (!TextUtils.isEmpty(constraint) && source != null) {

                        for (IAABranchModel data : source) {
                            // Match Condition
                            if ((data.Text.toLowerCase()).contains(constraint.toString().toLowerCase())) {
                                filteredList.add(data);
                            }
                        }
                        results.values = filteredList;
                    } else {
                        results.values = source;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The published values become the visible list, replacing dataList rather than
                    // iaaBranchModel, so the full list survives for the next query.
                    dataList = (ArrayList<IAABranchModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks here are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            IAABranchDataHolder holder;
            // New rows inflate the row layout and get a fresh holder; recycled rows take the
            // holder back from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adjutser_row_layout, parent, false);

                holder = new IAABranchDataHolder();
                holder.iaa_branch_txt = (TextView) convertView.findViewById(R.id.txt_adjuster);

            } else {
                holder = (IAABranchDataHolder) convertView.getTag();
            }


            holder.iaa_branch_txt.setText(dataList.get(position).Text);
            // The tag is set on every call, so a recycled view always carries its holder.
            convertView.setTag(holder);


            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Called by success to install a new list; the no-argument overload only refreshes the
         * current rows.
         */
        public void notifyDataSetChanged(ArrayList<IAABranchModel> dataList) {
            DeliverToIAABranchFragment.this.dataList = dataList;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's TextView, so recycled rows skip findViewById.
     */
    private static class IAABranchDataHolder {
        TextView iaa_branch_txt;
    }
}
