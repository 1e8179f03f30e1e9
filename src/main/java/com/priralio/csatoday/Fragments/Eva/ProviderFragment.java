/*
 * Shows a searchable list of offices inside a parent VehicleAssignmentFragment's pager and lets
 * the user pick one before moving to later tabs. The office list is requested through
 * EvaWebManager when the activity is created. If the preferences hold a last office saved for the
 * current user, that office is put at the head of the list. Picking an office resets the sibling
 * fragments, stores the office's fields in the application, and requests that office's section
 * list. Both responses come back through success(). The section response builds a new application
 * object, unlocks paging and moves to page 1.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priralio.csatoday.Fragments.AbstractFragment;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.EVAApplicationObject;
import com.priralio.csatoday.model.EVA.EvaSectionModel;
import com.priralio.csatoday.model.EVA.EvaSpoOfficeModel;
import com.priralio.csatoday.model.EVA.LocationData;
import com.priralio.csatoday.model.EVA.SpoOffices;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.ui.EvaUiHelper;
import com.priralio.csatoday.utils.ui.tabpageindicator.NoSwappableViewPager;

import java.util.ArrayList;

public class ProviderFragment extends AbstractFragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, EvaWebManager.EvaWebStatus {

    /**
     * Full office list from the server, with the restored last office at its head when there is
     * one. The filter reads it as its unfiltered source.
     */
    public EvaSpoOfficeModel evaSpoOfficeModel;

    SearchView searchView;

    ListView suggestionList;

    private View rootView;
    Filter filter;
    SpoOfficeAdapter mAdapter;
    EvaWebManager evaManager;
    ProgressDialog mProgressDialog;
    VehicleAssignmentFragment vehicleAssignmentFragment;
    private NoSwappableViewPager viewPager;
    private String SCREEN_NAME = "Vehicle Assignment Provider screen";
    /**
     * Position, in the adapter's current and possibly filtered list, of the office whose sections
     * were last requested. -1 means none. downloadSellerAndOwnerData compares against it to decide
     * whether to fetch again.
     */
    int selected_index = -1;
    /**
     * Row highlighted by getView. updateSelectedIndex can set it without touching selected_index.
     */
    int selected_ui_index = -1;
    SpoOffices last_submitted_office;
    /**
     * Kept so publishResults can find the selected office again after the list is filtered.
     */
    private SpoOffices selected_office;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a VehicleAssignmentFragment whose viewPager already exists, or the
        // cast or the next line fails.
        vehicleAssignmentFragment = (VehicleAssignmentFragment) getParentFragment();
        viewPager = vehicleAssignmentFragment.viewPager;
        // Paging stays locked until an office's sections load, so the user cannot swipe past this
        // tab without choosing.
        viewPager.setPagingEnabled(false);
        vehicleAssignmentFragment.updateSlidingVisibility(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, but it is bound again
        // each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.eva_provider, container, false);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init view
        mAdapter = new SpoOfficeAdapter();
        // The adapter starts with no list, so it shows zero rows until the office list arrives.
        suggestionList.setAdapter(mAdapter);
        suggestionList.setOnItemClickListener(branchClickListener);

        // initialize search view to filter the office list
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        suggestionList.setTextFilterEnabled(false);
        // getFilter builds a new Filter on each call, so this single instance is kept and reused
        // for every query change.
        filter = mAdapter.getFilter();

        evaManager = new EvaWebManager(this);

        // make a network call to get list of offices
        try {
            // The result arrives later through success or failure. If this call throws, the
            // progress dialog is never shown.
            evaManager.getEvaSpoOffice(mHomeActivity, csaApplication.getUserName(),
                    csaApplication.getPassword());
            mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // updateEvaOffice only adds the last office if this has already set last_submitted_office
        // when the office list arrives.
        updateLastAssignmentForDifferentUser();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, paging is locked again. In both cases the parent's sliding visibility
        // follows this tab's visibility.
        if (isVisibleToUser) {
            if (viewPager != null) {
                viewPager.setPagingEnabled(false);
            }
            if (vehicleAssignmentFragment != null) {
                vehicleAssignmentFragment.updateSlidingVisibility(isVisibleToUser);
            }
        } else {
            if (vehicleAssignmentFragment != null) {
                vehicleAssignmentFragment.updateSlidingVisibility(isVisibleToUser);
            }
        }

    }

    /**
     * Reads a "~"-separated entry: user, city, SPIdAndEmpId, name, state code, then an optional
     * SPId and an optional offsite flag. With six parts only SPId is set; with exactly seven, for
     * example "...~12~true", SPId becomes 12 and the flag becomes true.
     */
    private void updateLastAssignmentForDifferentUser() {
        final SharedPreferences prefs = getActivity()
                .getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        String lastOffice = prefs.getString("remember_lastoffice", "");
        if (lastOffice.length() > 0) {
            String[] strArrOffice = lastOffice.split("~");
            // The user name is compared case-insensitively. On a mismatch the stored entry is
            // blanked, so another user's office is never restored.
            if (csaApplication.getUserName().equalsIgnoreCase(strArrOffice[0])) {
                last_submitted_office = new SpoOffices();
                last_submitted_office.SPCity = strArrOffice[1];
                last_submitted_office.SPIdAndEmpId = strArrOffice[2];
                last_submitted_office.SPName = strArrOffice[3];
                last_submitted_office.SPStcd = strArrOffice[4];
                if(strArrOffice.length >= 6)
                {
                    last_submitted_office.SPId = Integer.parseInt(strArrOffice[5]);
                }
                if(strArrOffice.length == 7)
                {
                    last_submitted_office.Is_Offsite_Sale_Indicator = Boolean.parseBoolean(strArrOffice[6]);
                }
            } else {
                SharedPreferences preference = getActivity()
                        .getSharedPreferences("prefrences", Context.MODE_PRIVATE);
                preference.edit().putString("remember_lastoffice", "").commit();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void success(Object result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // One callback serves both requests: the office list from onActivityCreated and the
        // section list from downloadSellerAndOwnerData.
        if (result instanceof EvaSpoOfficeModel) {
            evaSpoOfficeModel = (EvaSpoOfficeModel) result;
            // The last office is added before the index lookups, so positions count that extra
            // row.
            updateEvaOffice();
            if (vehicleAssignmentFragment.provider_id != 0) {
                updateSelectedIndex(vehicleAssignmentFragment.provider_id);
            }
            mAdapter.notifyDataSetChanged(evaSpoOfficeModel.EvaSPOffices);
            // When the parent already holds a control ID and a provider id, that office is
            // selected and its sections are fetched without a tap.
            if (vehicleAssignmentFragment.controlID != null && vehicleAssignmentFragment.provider_id != 0) {

                // pass the index here to select spo office
                int index = updateSelectedIndex(vehicleAssignmentFragment.provider_id);
                // -1 means no office has that SPId, so nothing is fetched.
                if (index != -1) {
                    downloadSellerAndOwnerData(index);
                }
            }
        } else if (result instanceof EvaSectionModel) {
            EvaSectionModel options = (EvaSectionModel) result;
            // A new application object drops data from any earlier office, and location data
            // starts empty.
            EVAApplicationObject evaApplicationObject = new EVAApplicationObject();
            csaApplication.setEvaApplicationObject(evaApplicationObject);
            csaApplication.getEvaApplicationObject().setLocationData(new LocationData());
            csaApplication.getEvaApplicationObject().setEvaSectionModel(options);

            EvaUiHelper.updateTabStatusIcon(0, R.drawable.ic_confirmalert, viewPager);
            EvaUiHelper.updateEvaRequestObjectModel(csaApplication, options);
            // Paging is unlocked only once sections exist, and the view moves to the next tab.
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(1);
            if (vehicleAssignmentFragment.locationFragment != null) {
                vehicleAssignmentFragment.locationFragment.checkSellFromLocation();
            }
            // preselected control ID and provider: continue to the seller and vehicle tabs
            if (vehicleAssignmentFragment.controlID != null && vehicleAssignmentFragment.provider_id != 0) {
                if(vehicleAssignmentFragment.sellerFragment != null) {
                    vehicleAssignmentFragment.sellerFragment.setUserVisibleHint(true);
                }
                if(vehicleAssignmentFragment.vehicleFragment != null) {
                    vehicleAssignmentFragment.vehicleFragment.setControlIDVIN();
                }
            }
        }
    }


    /**
     * Example: last office L with server list [A, B] gives [L, A, B]. L is the same instance held
     * in last_submitted_office, which getView checks by identity to show its header.
     */
    private void updateEvaOffice() {
        if (last_submitted_office != null) {
            ArrayList<SpoOffices> _spoOffices = new ArrayList<SpoOffices>();
            _spoOffices.add(last_submitted_office);
            _spoOffices.addAll(evaSpoOfficeModel.EvaSPOffices);
            evaSpoOfficeModel.EvaSPOffices = _spoOffices;
        }
    }

    /**
     * Linear search by SPId; the first match wins. Only the highlight index is set, so a later
     * downloadSellerAndOwnerData still treats the position as a new choice.
     */
    private int updateSelectedIndex(int providerId) {
        for (int i = 0; i < evaSpoOfficeModel.EvaSPOffices.size(); i++) {
            if (evaSpoOfficeModel.EvaSPOffices.get(i).SPId == providerId) {
                this.selected_ui_index = i;
                return i;
            }
        }
        return -1;
    }

    @Override
    public void failure(String error) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        selected_index = -1;
        selected_ui_index = -1;
        selected_office = null;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard, because filtering already runs on every text change.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Android's Filter runs performFiltering off the UI thread and publishResults on it.
        filter.filter(newText);
        return true;
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    android.widget.AdapterView.OnItemClickListener branchClickListener =
            new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(final AdapterView<?> parent, final View view,
                                        final int position, final long id) {
                    // Tapping a row other than the current one clears the preset control ID and
                    // provider. The section response then will not auto-advance to the seller and
                    // vehicle tabs.
                    if(selected_index != position) {
                        vehicleAssignmentFragment.controlID = null;
                        vehicleAssignmentFragment.provider_id = 0;
                    }
                    downloadSellerAndOwnerData(position);
                }
            };

    /**
     * Position indexes the adapter's current list, which may be filtered. Choosing the same
     * position again skips the fetch and only unlocks the pager and moves to page 1.
     */
    private void downloadSellerAndOwnerData(int position) {
        if (selected_index != position) {
            // Sibling fragments and the application object are cleared before the new office's
            // data replaces them.
            resetOfficeData();
            selected_index = position;
            selected_ui_index = position;
            selected_office = (SpoOffices) mAdapter.getItem(position);
            String empId =
                    ((SpoOffices) mAdapter.getItem(position)).SPIdAndEmpId;

            String city =
                    ((SpoOffices) mAdapter.getItem(position)).SPCity;

            String name =
                    ((SpoOffices) mAdapter.getItem(position)).SPName;

            String stcd =
                    ((SpoOffices) mAdapter.getItem(position)).SPStcd;

            int spid =
                    ((SpoOffices) mAdapter.getItem(position)).SPId;

            Boolean isOffsite =
                    ((SpoOffices) mAdapter.getItem(position)).Is_Offsite_Sale_Indicator;


            // make a network call to get the section list for the selected office
            try {
                evaManager.getEvaSectionList(mHomeActivity, csaApplication.getUserName(),
                        csaApplication.getPassword(), empId);

                // The office fields are stored only when starting the request did not throw.
                csaApplication.setEmpId(empId);
                csaApplication.setSpCity(city);
                csaApplication.setSpName(name);
                csaApplication.setSpStcd(stcd);
                csaApplication.setSpID(spid);
                csaApplication.setIsOffsiteOffice(isOffsite);
                mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Redraws the rows so the new selected_ui_index is highlighted.
            mAdapter.notifyDataSetChanged();
        } else {
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(1);
        }
    }

    private void resetOfficeData() {
        // Each child fragment is checked for null, since the pager may not have created it yet.
        VehicleAssignmentFragment parentFragment = (VehicleAssignmentFragment) getParentFragment();
        if (parentFragment.ownerFragment != null) {
            parentFragment.ownerFragment.resetOwnerData();
        }
        if (parentFragment.vehicleFragment != null) {
            parentFragment.vehicleFragment.resetValues(true);
        }
        if (parentFragment.locationFragment != null) {
            parentFragment.locationFragment.resetAllLocationData();
        }
        if(parentFragment.pickUpFragment!=null){
            parentFragment.pickUpFragment.resetPickUpData();
        }

        csaApplication.setEvaApplicationObject(null);
    }

    @Override
    public boolean onClose() {
        // Returning false leaves SearchView's default close handling in place.
        return false;
    }

    /**
     * Backed by origOffice, which is either the model's full list or a filtered copy made by the
     * filter.
     */
    private class SpoOfficeAdapter extends BaseAdapter implements Filterable {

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
            // Every id is 0, so clicks rely on position only.
            return 0;
        }

        @Override
        public View getView(int position, final View convertView, ViewGroup parent) {

            View v = convertView;
            SpoOfficeHolder holder = null;
            // New rows are inflated and get a holder. Recycled rows reuse the holder stored as
            // their tag at the end of this method.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                v = mInflater.inflate(R.layout.eva_spo_office_row, parent, false);
                holder = new SpoOfficeHolder();
                holder.headerText = (TextView) v.findViewById(R.id.txt_header);
                holder.officeName = (TextView) v.findViewById(R.id.txt_office_name);
                holder.officeLocation = (TextView) v.findViewById(R.id.txt_office_location);
            } else {
                holder = (SpoOfficeHolder) v.getTag();
            }
            SpoOffices officeModel = origOffice.get(position);
            // The "last assignment" header appears only when the first item is that exact
            // instance. Unfiltered [L, A, B] shows it on row 0, "available office" on row 1, and
            // no header on row 2.
            if (last_submitted_office != null && origOffice.get(0) == last_submitted_office) {
                if (position == 0) {
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.headerText.setText(R.string.lbl_last_assignment);
                } else if (position == 1) {
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.headerText.setText(R.string.lbl_available_office);
                } else {
                    holder.headerText.setVisibility(View.GONE);
                }
            } else {
                if (position == 0) {
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.headerText.setText(R.string.lbl_available_office);
                } else {
                    holder.headerText.setVisibility(View.GONE);
                }
            }

            holder.officeName.setText(officeModel.SPName);
            holder.officeLocation.setText(officeModel.SPCity + " - " + officeModel.SPStcd);
            if (selected_ui_index == position) {
                v.setBackgroundColor(getResources().getColor(R.color.csa_sec_blue));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.iaa_white));
            }
            v.setTag(holder);
            return v;
        }

        @Override
        public Filter getFilter() {

            return new Filter() {

                @Override
                protected FilterResults performFiltering(final CharSequence constraint) {

                    final FilterResults results = new FilterResults();
                    final ArrayList<SpoOffices> filtered = new ArrayList<>();
                    // The full model list is preferred, so each query filters all offices rather
                    // than the previous result. origOffice is used only before the model exists.
                    ArrayList<SpoOffices> source = origOffice;

                    if (evaSpoOfficeModel != null && evaSpoOfficeModel.EvaSPOffices != null) {
                        source = evaSpoOfficeModel.EvaSPOffices;
                    }

                    // Matching is a case-insensitive substring test on name or city, so "dal"
                    // matches the city "Dallas". An empty query returns the whole source.
                    if (!TextUtils.isEmpty(constraint) && source != null) {
                        for (int i = 0; i < source.size(); i++) {
                            SpoOffices officeModel = source.get(i);
                            if (officeModel.SPName.toLowerCase()
                                    .contains(constraint.toString().toLowerCase())
                                    || officeModel.SPCity.toLowerCase()
                                    .contains(constraint.toString().toLowerCase())) {
                                filtered.add(officeModel);
                            }
                        }
                        results.values = filtered;
                    } else {
                        results.values = source;
                    }
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(final CharSequence constraint,
                                              final FilterResults results) {
                    // Finds the selected office's new position with indexOf, giving -1 when it was
                    // filtered out, so the highlight and the same-row check follow the office
                    // rather than the old row.
                    origOffice = (ArrayList<SpoOffices>) results.values;
                    if (selected_office != null) {
                        selected_index = origOffice == null ? -1 : origOffice.indexOf(selected_office);
                        selected_ui_index = selected_index;
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Keeps the given list itself rather than a copy, so it is the same object as the model's
         * list.
         */
        public void notifyDataSetChanged(ArrayList<SpoOffices> spoOffices) {
            this.origOffice = spoOffices;
            super.notifyDataSetChanged();

        }
    }

    private static class SpoOfficeHolder {
        TextView headerText;
        TextView officeName;
        TextView officeLocation;
    }
}
