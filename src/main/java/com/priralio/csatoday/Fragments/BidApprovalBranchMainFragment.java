/*
 * Lists bid approval branches and opens a pending-vehicle screen for the one tapped. getBranch
 * posts a JSON request built from stored preferences, and its handler either shows the empty
 * message or parses the branches into a fresh adapter, with an All row of number 0 at the head. A
 * 401 triggers one SSO token refresh and a rerun, guarded by tokenRetried. A local broadcast
 * registered in onCreate and removed in onDestroy reloads the list whenever the vehicle list
 * changes.
 */
package com.priralio.csatoday.Fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.BAVehiclePendingListActivity;
import com.priralio.csatoday.managers.BidApprovalManager;
import com.priralio.csatoday.model.bidapproval.BidApprovalBranchInfo;
import com.priralio.csatoday.model.bidapproval.BranchRequestModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BidApprovalBranchMainFragment extends Fragment {

    /**
     * Shared list the adapter reads directly; cleared on each successful load and refilled by
     * setBranchToAdapter.
     */
    ArrayList<BidApprovalBranchInfo> bidApprovalBranchLists;

    private BidApprovalManager bidApprovalManager;

    /**
     * Set on a first 401 and cleared by any later outcome, so a 401 from the rerun does not
     * refresh again, while a later load can.
     */
    private boolean tokenRetried;

    ProgressBar progressBar;


    /**
     * Sets the action bar title, so the host must be an AppCompatActivity with an action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_bid_approval_branch);
        super.onActivityCreated(savedInstanceState);
    }

    private View rootView;
    ListView branchListView;
    private ProgressDialog mProgressDialog;
    TextView no_branch_found;
    public BidApprovalAdapter bidApprovalAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Registered with the activity here and removed in onDestroy, so updates are received for
        // the fragment's whole life.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(vehicle_list_update, new IntentFilter("vehicle_list_update"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent, so the root's layout_ attributes are not applied; the view
            // is kept and reused on later calls.
            rootView = inflater.inflate(R.layout.fragment_bid_approval_branch_layout, null);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The manager and list are recreated each time the view is created, then the first load
        // starts.
        bidApprovalManager=new BidApprovalManager();
        bidApprovalBranchLists=new ArrayList<>();

        getBranch();
    }

    /**
     * Reloads the branch list when the vehicle list changes.
     */
    BroadcastReceiver vehicle_list_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("in Boardcast  ","vehicle_list_update");
            if (action.equalsIgnoreCase("vehicle_list_update")) {

                // Reloads from the server, replacing every row.
                getBranch();
            }
        }
    };



    /**
     * Unregister broadcast when fragment unloads
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(vehicle_list_update);
    }




    private void getBranch() {

        // The spinner stays visible until one of the callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);

        try {
            bidApprovalManager.getBidApprovalBranchResponse(getContext(), createJSONRequestForBranch(), CommonUtils.getBidApprovalAuthorization(getActivity()),new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A successful response ends any retry cycle, so a later 401 may refresh
                    // again.
                    tokenRetried = false;
                    progressBar.setVisibility(View.GONE);
                    if(bidApprovalBranchLists!=null){
                        // Old rows are removed and the current adapter told at once, so the list
                        // shows empty until parsing refills it.
                        bidApprovalBranchLists.clear();
                        if(bidApprovalAdapter!=null){
                            bidApprovalAdapter.notifyDataSetChanged();
                        }
                    }
                    String result = new String(responseBody);

                    // Only an empty JSON array counts as no branches; that case leaves the list
                    // empty, without the All row.
                    if (result.equalsIgnoreCase("[]")) {
                        no_branch_found.setVisibility(View.VISIBLE);
                    }else {
                        no_branch_found.setVisibility(View.GONE);

                        ///parse the string
                        setBranchToAdapter(result);

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a first 401 with an SSO session, the token is refreshed and the whole
                    // load reruns once on success; refresh errors are ignored. The spinner is hidden and the
                    // empty message shown straight away, before any retry result arrives.
                    if (statusCode == 401 && !tokenRetried) {
                        if (SSOLoginProvider.getInstance().isLoggedIn()) {
                            tokenRetried = true;
                            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                                @Override
                                public void onSuccess(String accessToken, String idToken) {

                                    try {
                                        getBranch();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String errorMessage, int errorCode) {
                                    tokenRetried = false;
                                }
                            });
                        }
                    } else {
                        // Any other failure, or a 401 from the rerun, clears the flag so a later
                        // load may try a refresh again.
                        tokenRetried = false;
                    }
                    progressBar.setVisibility(View.GONE);
                    no_branch_found.setVisibility(View.VISIBLE);
                    Log.e("ERROr-----------", "Failed to fetch");

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }



    /**
     * Appends to the list cleared in onSuccess: first the All row, then the parsed branches. For
     * example a body with two branches gives three rows, All at position 0. If parsing yields null
     * or an empty list, only the All row remains.
     */
    private void setBranchToAdapter(String result) {

        Gson gson = new Gson();
        Type listType = new TypeToken<List<BidApprovalBranchInfo>>() {
        }.getType();


        BidApprovalBranchInfo branchInfoAll = new BidApprovalBranchInfo();
        branchInfoAll.BranchName = "All";
        branchInfoAll.BranchNumber = 0;
        bidApprovalBranchLists.add(branchInfoAll);


        ArrayList<BidApprovalBranchInfo> infoArrayList = gson.fromJson(result, listType);
        if (infoArrayList != null && infoArrayList.size() > 0) {

            bidApprovalBranchLists.addAll(infoArrayList);
        }

        // A new adapter wraps the same list object, so later clears in onSuccess show through it.
        bidApprovalAdapter = new BidApprovalAdapter(bidApprovalBranchLists);
        branchListView.setAdapter(bidApprovalAdapter);
        branchListView.setOnItemClickListener(listClick);


    }


    /**
     * Passes the tapped row's name and number; tapping All sends 0 as the branch number.
     */
    AdapterView.OnItemClickListener listClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


            Intent intent=new Intent(getContext(), BAVehiclePendingListActivity.class);
            BidApprovalBranchInfo branchInfo = (BidApprovalBranchInfo) adapterView.getItemAtPosition(i);
            intent.putExtra("branch_name",branchInfo.BranchName);
            intent.putExtra("branch_number",branchInfo.BranchNumber);
            startActivity(intent);

        }
    };

    public class BidApprovalAdapter extends BaseAdapter {

        /**
         * Holds the fragment's own bidApprovalBranchLists, as assigned in the constructor.
         */
        private ArrayList<BidApprovalBranchInfo> branchLists;


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BidApprovalBranchHolder holder;

            if (convertView == null) {
                // get view object from layout
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bid_approval_branch_row_layout, parent, false);

                holder = new BidApprovalBranchHolder();
                holder.branch_name = (TextView) convertView
                        .findViewById(R.id.branch_name);
                holder.vehicle_count = (TextView) convertView.findViewById(R.id.vehicle_count);

            } else {
                holder = (BidApprovalBranchHolder) convertView.getTag();
            }

            // Any row with BranchNumber 0, as the All row has, hides its count; the count text is
            // still set below.
            if(branchLists.get(position).BranchNumber==0){
                holder.vehicle_count.setVisibility(View.GONE);

            }else {
                holder.vehicle_count.setVisibility(View.VISIBLE);
            }

            holder.branch_name.setText(branchLists.get(position).BranchName);
            holder.vehicle_count.setText(Integer.toString(branchLists.get(position).VehicleCount));
            convertView.setTag(holder);


            return convertView;

        }

        public BidApprovalAdapter(ArrayList<BidApprovalBranchInfo> bidApprovalBranchLists) {
            this.branchLists = bidApprovalBranchLists;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list reads as zero rows.
            return branchLists == null ? 0 : branchLists.size();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return branchLists.get(i);
        }
    }
    /**
     * Asks for every branch: branch, provider and second-offer filters are 0 and Status is All;
     * only the user id varies, read from the remembered username preference.
     */
    private String createJSONRequestForBranch() {
        Gson gson=new Gson();
        BranchRequestModel branchRequestModel=new BranchRequestModel();
        SharedPreferences sharedPref = getContext().getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        branchRequestModel.UserId= sharedPref.getString("remember_username","");
        branchRequestModel.BranchNumber=0;
        branchRequestModel.SalvageProviderId=0;
        branchRequestModel.Show2NdOfferStocks=0;
        branchRequestModel.Status="All";
        return gson.toJson(branchRequestModel).toString();
    }

    /**
     * Caches a row's two text views in its tag.
     */
    private static class BidApprovalBranchHolder {
        TextView branch_name;
        TextView vehicle_count;
    }

}
