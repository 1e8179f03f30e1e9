/*
 * Shows a searchable list of vehicle makes, or the models of one chosen make, and stores the row
 * the user taps in the application object before closing the activity. onActivityCreated reads the
 * mode and request parameters from the fragment arguments, then starts a request through
 * EvaWebManager while a progress dialog is shown. Both the success and failure callbacks dismiss
 * the dialog, and success passes the loaded rows to MakeAdapter. Each change to the query runs the
 * adapter's filter, which does a case-insensitive substring match against the full loaded list in
 * mData. The query and tap paths rely on the adapter and filter that onActivityCreated creates.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.VehicleMakeActivity;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.VehicleMakeModelData;

import java.util.ArrayList;

public class VehicleMakeFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, EvaWebManager.EvaWebStatus, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    CSATodayApplication csaApplication;
    SearchView searchView;
    ListView makeList;
    MakeAdapter mAdapter;
    /**
     * True lists makes and false lists the models of makeCode. It decides which name is shown and
     * filtered, and which setter a tap calls.
     */
    boolean isMakeScreen;
    EvaWebManager evaManager;
    ProgressDialog mProgressDialog;
    View rootView;
    /**
     * Holds the last successful response. Its Body is the unfiltered list that the filter
     * searches.
     */
    VehicleMakeModelData mData;
    String salvageType, modelYear, makeCode, makeName;
    /**
     * Taken from MakeAdapter once in onActivityCreated and reused for every query change.
     */
    Filter filter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the application is not a CSATodayApplication, the error is only printed and
        // csaApplication stays null.
        try {
            csaApplication = (CSATodayApplication) activity.getApplication();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is recreated, so the same hierarchy is returned each
        // time. It is bound again on every call so the fields point at it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_make_layout, container,
                    false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment arguments must be non-null here, because every mode and request value is
        // read from them.
        isMakeScreen = getArguments().getBoolean("is_make_string");
        salvageType = getArguments().getString("salvage_Type");
        modelYear = getArguments().getString("model_year");
        makeCode = getArguments().getString("make_code");
        makeName = getArguments().getString("make_name");
        evaManager = new EvaWebManager(VehicleMakeFragment.this);
        mAdapter = new MakeAdapter();
        makeList.setAdapter(mAdapter);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        makeList.setTextFilterEnabled(false);
        makeList.setOnScrollListener(this);
        makeList.setOnItemClickListener(this);

        // Starts the request for the current mode and sets the matching action bar title. The cast
        // requires the host to be a VehicleMakeActivity.
        if (isMakeScreen) {
            loadVehicleMake(salvageType, modelYear);
            ((VehicleMakeActivity) getActivity()).getSupportActionBar().setTitle(R.string.lbl_select_make);
        } else {
            loadVehicleModel(makeCode, makeName, salvageType);

            ((VehicleMakeActivity) getActivity()).getSupportActionBar().setTitle(R.string.lbl_select_model);
        }
        filter = mAdapter.getFilter();

        // The close button belongs to the platform SearchView, so its id is looked up by name at
        // runtime.
        int searchCloseButtonId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = searchView.findViewById(searchCloseButtonId);
        // Tapping close collapses the search view if it is expanded and then makes it
        // non-focusable.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchView != null) {
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchView.setFocusable(false);
                }
            }
        });


    }

    /**
     * Shows a progress dialog and asks the manager for the makes of this salvage type and year.
     * The result arrives through success or failure. An exception thrown during the call is routed
     * to failure, so the dialog is still dismissed.
     */
    private void loadVehicleMake(String salvageType, String modelYear) {
        mProgressDialog = ProgressDialog.show(getActivity(), "",
                getActivity().getString(R.string.eva_loading));

        try {
            evaManager.getVehcileMake(getActivity(), salvageType, modelYear);
        } catch (Exception e) {
            e.printStackTrace();
            failure(e.getMessage());
        }


    }

    /**
     * Works like loadVehicleMake but requests the models for the given make.
     */
    private void loadVehicleModel(String makeCode, String makeName, String salvageType) {
        mProgressDialog = ProgressDialog.show(getActivity(), "",
                getActivity().getString(R.string.eva_loading));

        try {
            evaManager.getVehicleModel(getActivity(), makeCode, makeName, salvageType);
        } catch (Exception e) {
            e.printStackTrace();
            failure(e.getMessage());
        }

    }

    @Override
    public void success(Object result) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // Only a VehicleMakeModelData result is used; any other object just dismisses the dialog.
        // The same Body list becomes both the filter source in mData and the list the adapter
        // shows.
        if (result instanceof VehicleMakeModelData) {
            mData = (VehicleMakeModelData) result;
            mAdapter.notifyDataSetChanged(mData.Body);

        }
    }

    /**
     * Only dismisses the dialog. The list stays as it was and the message is not displayed.
     */
    @Override
    public void failure(String errorMessage) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public boolean onClose() {

        hideSoftKeyboard();
        // Returning false leaves the SearchView's default close handling in place.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the adapter's current list, which may be filtered, so a tap after
        // filtering stores the row that is visible.
        if (isMakeScreen) {
            csaApplication.getEvaApplicationObject().setMakeData((VehicleMakeModelData.Body) mAdapter.getItem(position));
        } else {
            csaApplication.getEvaApplicationObject().setModeldata((VehicleMakeModelData.Body) mAdapter.getItem(position));
        }

        getActivity().finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        hideSoftKeyboard();
        // Returning true marks the submit as handled. Filtering has already happened as the user
        // typed.
        return true;
    }

    /**
     * Gets the window token from whichever view has focus. Does nothing if the fragment is
     * detached or no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on each keystroke. The Filter works off the main thread and delivers its result
        // through publishResults.
        filter.filter(newText);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Backs the list with dataList, which is either the full loaded list or a filtered copy of it.
     * getCount treats a null list as empty.
     */
    private class MakeAdapter extends BaseAdapter implements Filterable {

        ArrayList<VehicleMakeModelData.Body> dataList;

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
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MakeModelHolder holder;
            // A new row is inflated and tagged with its holder only when no recycled view is
            // passed in; otherwise the existing holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adjutser_row_layout, parent, false);
                holder = new MakeModelHolder();
                holder.makeModelName = convertView.findViewById(R.id.txt_adjuster);

                convertView.setTag(holder);
            } else {
                holder = (MakeModelHolder) convertView.getTag();
            }


            if (isMakeScreen) {
                holder.makeModelName.setText(dataList.get(position).MakeName);
            } else {
                holder.makeModelName.setText(dataList.get(position).ModelName);
            }


            return convertView;
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    ArrayList<VehicleMakeModelData.Body> body = new ArrayList<>();
                    // Always filter against the full loaded list
                    ArrayList<VehicleMakeModelData.Body> source = dataList;
                    // mData.Body is used because dataList may already be a filtered subset.
                    // dataList is the fallback before any data has loaded.
                    if (mData != null && mData.Body != null) {
                        source = mData.Body;
                    }

                    // An empty query returns the whole source. Example: with names Alpha, Beta and
                    // Alphabet, the query "AL" is lowercased to "al" and matches Alpha and
                    // Alphabet.
                    if (!TextUtils.isEmpty(constraint) && source != null) {

                        for (VehicleMakeModelData.Body body1 : source) {
                            if (isMakeScreen) {
                                // Both sides are lowercased, so the match is a case-insensitive
                                // substring check on the name for the current mode.
                                if (body1.MakeName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    {
                                        body.add(body1);
                                    }
                                }
                            } else {
                                if (body1.ModelName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    {
                                        body.add(body1);
                                    }
                                }
                            }
                        }


                        filterResults.values = body;
                    } else {
                        filterResults.values = source;
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // For an empty query the result is the same list object as mData.Body.
                    dataList = (ArrayList<VehicleMakeModelData.Body>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Only calls the base method. The overload below also swaps in a new list.
         */
        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }

        /**
         * Called from success to set the loaded rows and refresh the list.
         */
        public void notifyDataSetChanged(ArrayList<VehicleMakeModelData.Body> data) {
            this.dataList = data;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Stored in each row's tag so getView skips findViewById for recycled rows.
     */
    private static class MakeModelHolder {
        TextView makeModelName;
    }
}
