/*
 * Lets the user pick an office and returns its id and name to the host activity with result code
 * 3. When the view's activity is created, it fetches offices through EvaWebManager if the network
 * is available, or reads a JSON copy from shared preferences otherwise. Both paths keep only
 * offices flagged for offsite sale before giving the list to the adapter. The fragment is the
 * manager's EvaWebStatus callback: success fills the list, and failure only closes the progress
 * dialog. The search view is bound but hidden.
 */
package com.priralio.onyard.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.EvaSpoOfficeModel;
import com.priralio.csatoday.model.EVA.SpoOffices;
import com.priralio.onyard.sync.HTTPHelper;

import java.util.ArrayList;

public class PFProviderFragment extends Fragment implements EvaWebManager.EvaWebStatus {

    private String SCREEN_NAME = "Vehicle Assignment Provider screen";

    SearchView searchView;
    ListView suggestionList;

    /**
     * Holds the last loaded model, with its office list already filtered to offsite offices.
     */
    public EvaSpoOfficeModel evaSpoOfficeModel;
    private SpoOfficeAdapter mAdapter;

    private View rootView;
    private CSATodayApplication csaApplication;
    private EvaWebManager evaManager;
    private ProgressDialog mProgressDialog;
    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts require an AppCompatActivity host and a CSATodayApplication application
        // object.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        csaApplication = (CSATodayApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a recreated view reuses the same tree while
        // binding runs again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_provider, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new SpoOfficeAdapter();
        // suggestionList and searchView are set because binding in onCreateView runs before
        // onActivityCreated.
        suggestionList.setAdapter(mAdapter);
        suggestionList.setOnItemClickListener(branchClickListener);
        searchView.setVisibility(View.GONE);
        // Passing this fragment makes success and failure below receive the manager's result.
        evaManager = new EvaWebManager(this);

/**
 * This code is added to show offline data if  network is not available.
 * */
        if (HTTPHelper.isNetworkAvailable(getActivity())) {
            try {
                // Credentials come from the application object; the dialog is created only after
                // the request call returns without throwing.
                evaManager.getEvaSpoOffice(getActivity(), csaApplication.getUserName(), csaApplication.getPassword());
                mProgressDialog = ProgressDialog.show(getActivity(), "",
                        "Loading");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The offline path shows the dialog and dismisses it within the same call, because
            // setOfflineProviderList ends with dismiss.
            mProgressDialog = ProgressDialog.show(getActivity(), "",
                    "Loading");
            setOfflineProviderList();
        }
    }

    AdapterView.OnItemClickListener branchClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The tapped row's office is read from the adapter, not from the id, since getItemId
            // returns 0 for all rows.
            int branch_id = ((SpoOffices) mAdapter.getItem(position)).SPId;
            String branch_name = ((SpoOffices) mAdapter.getItem(position)).SPName;
            Intent intent = new Intent();
            intent.putExtra("sp_id", branch_id);
            intent.putExtra("sp_name", branch_name);
            // Returns result code 3 with the sp_id and sp_name extras, then closes the activity at
            // once.
            getActivity().setResult(3, intent);
            getActivity().finish();
        }
    };

    /**
     * View holder stored in each row's tag so recycled rows skip the findViewById lookups.
     */
    private static class SpoOfficeHolder {
        TextView headerText;
        TextView officeName;
        TextView officeLocation;
    }

    private class SpoOfficeAdapter extends BaseAdapter {
        /**
         * Null until the first notifyDataSetChanged with a list; getCount treats null as empty, so
         * the list is blank before data arrives.
         */
        private ArrayList<SpoOffices> origOffice;

        @Override
        public int getCount() {
            return origOffice == null ? 0 : origOffice.size();
        }

        @Override
        public Object getItem(int position) {
            return origOffice.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpoOfficeHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.eva_spo_office_row, parent, false);
                holder = new SpoOfficeHolder();
                holder.headerText = (TextView) convertView.findViewById(R.id.txt_header);
                holder.officeName = (TextView) convertView.findViewById(R.id.txt_office_name);
                holder.officeLocation = (TextView) convertView.findViewById(R.id.txt_office_location);
            } else {
                // Recycled rows carry the holder set with setTag at the end of this method.
                holder = (SpoOfficeHolder) convertView.getTag();
            }

            final SpoOffices office = origOffice.get(position);
            // Only the first row shows the header; the else branch hides it on a recycled row that
            // was first before, for example when a row moves from position 0 to 7.
            if (position == 0) {
                holder.headerText.setVisibility(View.VISIBLE);
                holder.headerText.setText(R.string.lbl_available_office);
            } else {
                holder.headerText.setVisibility(View.GONE);
            }
            holder.officeName.setText(office.SPName);
            // The location text is SPCity, a spaced dash, then SPStcd.
            holder.officeLocation.setText(office.SPCity + " - " + office.SPStcd);
            convertView.setBackgroundColor(getResources().getColor(R.color.iaa_white));
            convertView.setBackgroundColor(getResources().getColor(R.color.iaa_white));
            convertView.setTag(holder);

            return convertView;
        }

        /**
         * Replaces the list reference with the given list, not a copy, then asks the list view to
         * redraw.
         */
        public void notifyDataSetChanged(ArrayList<SpoOffices> mOrigOffice) {
            origOffice = mOrigOffice;
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    @Override
    public void success(Object result) {
        // The dialog is null when getEvaSpoOffice threw before the dialog was created.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (result instanceof EvaSpoOfficeModel) {
            evaSpoOfficeModel = (EvaSpoOfficeModel) result;

            //Keep only offices that have the offsite sale indicator
            evaSpoOfficeModel.EvaSPOffices = getOffsiteOffices(evaSpoOfficeModel.EvaSPOffices);
            // Results of other types only close the dialog and leave the list as it was.
            mAdapter.notifyDataSetChanged(evaSpoOfficeModel.EvaSPOffices);
        }
    }

    /**
     * This is used to show the offline offices
     * this method filter out the Offsite indicators and shows them in the list view
     */
    private void setOfflineProviderList() {
        // Reads the office model stored as JSON under the office_id_data key in the office_id_list
        // preferences.
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("office_id_list", Context.MODE_PRIVATE);
        String json = mSharedPreferences.getString("office_id_data", "");
        Gson mGson = new Gson();
        evaSpoOfficeModel = mGson.fromJson(json, EvaSpoOfficeModel.class);
        // When nothing parses into a model, the list stays empty and only the dialog is dismissed.
        if (evaSpoOfficeModel != null) {
            evaSpoOfficeModel.EvaSPOffices = getOffsiteOffices(evaSpoOfficeModel.EvaSPOffices);
            mAdapter.notifyDataSetChanged(evaSpoOfficeModel.EvaSPOffices);
        }
        // Called only from the offline path right after the dialog is shown, so mProgressDialog is
        // set here.
        mProgressDialog.dismiss();
    }

    private ArrayList<SpoOffices> getOffsiteOffices(ArrayList<SpoOffices> spoOffices) {
        // Builds a new list in the input's order and leaves the input unchanged; for example,
        // offices flagged true, false, true give a list of the first and third.
        ArrayList<SpoOffices> offsiteOffices = new ArrayList<>();

        for (SpoOffices spoOffice : spoOffices) {
            if (spoOffice.Is_Offsite_Sale_Indicator) {
                offsiteOffices.add(spoOffice);
            }
        }

        return offsiteOffices;
    }

    @Override
    public void failure(String result) {
        // On failure no message is shown and any list already displayed stays as it was.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
