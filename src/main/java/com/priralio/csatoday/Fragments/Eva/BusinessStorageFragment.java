/*
 * Lists business storage locations from the branch search service and lets the user pick one.
 * Search criteria come from BSBranchSearchActivity (request 100, result code 1) or from the
 * device's GPS position. Either way they are written into the shared bsSearchRequestModel, turned
 * into JSON with Gson and sent through EvaWebManager, which answers through success() or
 * failure(). Scrolling to the end of the list raises page_no and requests the next page until
 * last_page is reached, and the loading flag holds back further page requests while one is
 * pending. onCreate must run before the view callbacks, because the click, result and scroll
 * handlers use the request model, manager and application object it creates.
 */
package com.priralio.csatoday.Fragments.Eva;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.BSBranchSearchActivity;
import com.priralio.csatoday.activities.ResidenceActivity;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.BSSearchRequestModel;
import com.priralio.csatoday.model.EVA.BSSearchResponseModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.LocationUtil;

import java.util.ArrayList;

//It shows a list of business storage locations returned by the branch search.
//It has a filter option.
//Choosing a location stores it on the application's location data and closes the activity.
public class BusinessStorageFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		EvaWebManager.EvaWebStatus,AbsListView.OnScrollListener  {

	//View of the list footer
	View listFooter;
	/**
	 * Bound in onCreateView by the ButterKnife binder. The near-me button is hidden when the
	 * fragment is opened for a sell-from location.
	 */
	ImageButton near_me;
	TextView search_text;
	ListView list_bs_faclility;

	/**
	 * Kept across view recreation so the layout is inflated only once per fragment instance.
	 * ButterKnife still rebinds the fields on every onCreateView.
	 */
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);

		// Every later search changes this one request object rather than building a new one, so
		// its fields carry over between searches unless they are set again.
		bsSearchRequestModel = new BSSearchRequestModel();

		evaManager = new EvaWebManager(this);
		// The cast requires the app's Application class to be CSATodayApplication.
		csaApplication = (CSATodayApplication) getActivity().getApplication();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.eva_location_bs_faclility_layout, container,
					false);
		}
		ButterKnife.bind(this, rootView);

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list_bs_faclility.setOnItemClickListener(this);

		mAdapter = new BSFacilityAdapter();
		list_bs_faclility.setAdapter(mAdapter);
		list_bs_faclility.setOnScrollListener(this);

		//create footer view and add it to list
		listFooter = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading_row, null, false);
		// Passing false as isSelectable keeps the loading row from being clicked. The footer still
		// takes a list position after the data rows, so onScroll's totalItemCount is one more than
		// the row count, for example 21 for 20 rows.
		list_bs_faclility.addFooterView(listFooter, null, false);
		listFooter.setVisibility(View.GONE);
		search_text.setOnClickListener(this);
		near_me.setOnClickListener(this);
		// The fragment needs an arguments Bundle. A missing key reads as false, which gives
		// business-storage mode.
		isSellFromLocation = getArguments().getBoolean("sell_from_location");
		if (isSellFromLocation) {
			near_me.setVisibility(View.GONE);
		}

	}

	private void updateLastSelectedLocation() {
		SharedPreferences preferences = getActivity().getSharedPreferences("prefrences", 0);
		String remember_lastlocation = preferences.getString("remember_lastlocation", "");

		if (remember_lastlocation.length() > 0) {
			String arr[] = remember_lastlocation.split("~");
			BSSearchResponseModel bsSearchResponseModel = new BSSearchResponseModel();
			try {
				bsSearchResponseModel.LocationName = arr[0];
				bsSearchResponseModel.AddressLine1 = arr[1];
				bsSearchResponseModel.AddressLine2 = arr[2];
				bsSearchResponseModel.City = arr[3];
				bsSearchResponseModel.State = arr[4];
				bsSearchResponseModel.Zip = arr[5];
				bsSearchResponseModel.Country = arr[6];
				bsSearchResponseModel.LocationId = arr[7];
				// With fewer than nine parts the copying stops at the first missing index and the
				// later fields stay null. split also drops trailing empty parts, so an empty phone
				// at the end ends up here too.
				bsSearchResponseModel.PhoneNumber = arr[8];
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			} finally {
				// The finally block runs whether or not the copy stopped early, so the phone is at
				// least an empty string.
				if (TextUtils.isEmpty(bsSearchResponseModel.PhoneNumber)) {

					bsSearchResponseModel.PhoneNumber = "";
				}
			}
			// The list is replaced by this one row, so position 0 in onItemClick maps to it.
			bsSearchResponseMainModel = new BSSearchResponseMainModel();
			bsSearchResponseMainModel.bsSearchResponseModelArrayList = new ArrayList<BSSearchResponseModel>();
			bsSearchResponseMainModel.bsSearchResponseModelArrayList.add(bsSearchResponseModel);
			mAdapter.notifyDataSetChanged(bsSearchResponseMainModel.bsSearchResponseModelArrayList);
		} else {
			preferences.edit().putString("remember_lastoffice", "").commit();
		}

	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.action_plus, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_plus) {
			// The plus action leaves this list for ResidenceActivity.
			startResidenceActivity();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 'nogps' is always sent as true, and sell_from_location is added only when it is set. The
	 * host activity then finishes, so going back does not return to this list.
	 */
	private void startResidenceActivity() {
		// Residence activity is called
		Intent intent = new Intent(getActivity(), ResidenceActivity.class);
		intent.putExtra("nogps", true);
		if (isSellFromLocation) {
			intent.putExtra("sell_from_location", isSellFromLocation);
		}
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	/**
	 * position indexes the latest response's list, which after success() is the same list the
	 * adapter shows. The footer is not selectable, so clicks come only from data rows. The choice
	 * reaches the rest of the app through the shared application object, not through an activity
	 * result.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		setLocationDataOnLocationObject(bsSearchResponseMainModel.bsSearchResponseModelArrayList
				.get(position));
		// city_state receives the location name, and address receives the multi-line text from
		// getAddressString.
		csaApplication
				.getEvaApplicationObject()
				.getLocationData()
				.setCity_state(
						bsSearchResponseMainModel.bsSearchResponseModelArrayList
								.get(position).LocationName);
		csaApplication
				.getEvaApplicationObject()
				.getLocationData()
				.setAddress(
						getAddressString(bsSearchResponseMainModel.bsSearchResponseModelArrayList
								.get(position)));

		if (isSellFromLocation) {
			// In sell-from mode the row is also copied to the application's sb and s fields.
			// saveSelectedLocation reads it from the adapter at the same position.
			saveSelectedLocation(position);
			csaApplication.getEvaApplicationObject().getLocationData().setLocationType(LocationFragment.LocationType.SELECTED_SELL_FROM_LOCATION);
		} else {

			csaApplication.getEvaApplicationObject().getLocationData()
					.setLocationType(LocationFragment.LocationType.SELECTED_BUSINESS_STORAGE);

		}

		getActivity().finish();
	}

	/**
	 * Copies the row's fields one by one onto the application's location data. The location
	 * address joins the two address lines with a bare comma, so '12 Main St' and 'Unit 4' give '12
	 * Main St,Unit 4'.
	 */
	private void setLocationDataOnLocationObject(BSSearchResponseModel data) {

		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationName(data.LocationName);
		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationState(data.State);
		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationCity(data.City);
		csaApplication
				.getEvaApplicationObject()
				.getLocationData()
				.setLocationAddress(data.AddressLine1 + "," + data.AddressLine2);

		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationPhone(data.PhoneNumber);
		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationZip(data.Zip);
		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationCountry(data.Country);

		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationID(data.LocationId);

		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationName(data.LocationName);

		csaApplication.getEvaApplicationObject().getLocationData()
				.setLocationName(data.LocationName);
	}

	/**
	 * The search field opens BSBranchSearchActivity pre-filled with the current criteria under
	 * request code 100, the code that onActivityResult matches. The near-me button goes through
	 * the permission check instead.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.search_text) {
			Intent searchIntent = new Intent(getActivity(),
					BSBranchSearchActivity.class);
			if (bsSearchRequestModel != null) {
				searchIntent.putExtra("loc_name",
						bsSearchRequestModel.LocationName);
				searchIntent.putExtra("state_ab", bsSearchRequestModel.State);
				searchIntent.putExtra("zip_code", bsSearchRequestModel.Zip);
				searchIntent.putExtra("ph_no", bsSearchRequestModel.PhoneNumber);
			}

			startActivityForResult(searchIntent, 100);

		} else if (view.getId() == R.id.search_near_me) {

			checkLocationPermission();

		}

	}

	private void checkLocationPermission() {

		//Check for location permission
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Request code 2 is the value that onRequestPermissionsResult switches on.
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					2);

		} else {
			//call get location service

			fetchCurrentLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only code 2 is handled. A denial or an empty result array shows a message through
		// CommonUtils instead of searching.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					fetchCurrentLocation();

				} else {
					CommonUtils.showEnablePermissionMessage(false, getActivity(), this, Manifest.permission.ACCESS_FINE_LOCATION, 2);
				}
				break;
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from request 100 counts as a new search. Any other result, such as a
		// cancel, leaves the list and criteria unchanged.
		if (requestCode == 100 && resultCode == 1) {
			// The returned extras replace the four text criteria, paging restarts at page 1, and
			// the sort is set to field 'Name' with order 'A'.
			page_no = 1;
			bsSearchRequestModel.LocationName = data
					.getStringExtra("loc_name");
			bsSearchRequestModel.State = data
					.getStringExtra("state_ab");
			bsSearchRequestModel.Zip = data
					.getStringExtra("zip_code");
			bsSearchRequestModel.PhoneNumber = data
					.getStringExtra("ph_no");
			bsSearchRequestModel.Page = page_no;
			bsSearchRequestModel.SortField = "Name";
			bsSearchRequestModel.SortOrder = "A";


			// Off-site results are requested only when the login's security model has
			// mobileAssignmentplus and the app is in off-site office mode.
			if (csaApplication.getLoginModel().SecutityModel.mobileAssignmentplus && csaApplication.getIsOffsiteOffice()) {
				bsSearchRequestModel.OffSiteInd = true;
			} else {
				bsSearchRequestModel.OffSiteInd = false;
			}

			// The label is set before the request, so it shows the criteria whatever the request's
			// outcome.
			setSearchText();
			try {
				// Exceptions from building or sending the request are only logged.
				loadSearchData(true);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	//set search text according to search fields
	private void setSearchText() {

		// Pieces are appended in the order phone, zip, location, with no separator between them.
		// For example, phone 5550100 and zip 12345 give '<phone label>: 5550100<zip label>:12345'.
		// State appears only inside the location-name piece, and empty criteria leave the text
		// blank but still red.
		StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(bsSearchRequestModel.PhoneNumber)) {


				sb.append(getActivity().getString(R.string.lbl_residence_phone_number)).append(": ").append(bsSearchRequestModel.PhoneNumber);
			}if (!TextUtils.isEmpty(bsSearchRequestModel.Zip)) {
				sb.append(getActivity().getString(R.string.lbl_residence_zip)).append(":").append(bsSearchRequestModel.Zip);
			} if (!TextUtils.isEmpty(bsSearchRequestModel.LocationName)) {

				sb.append(getActivity().getString(R.string.lbl_state)).append(":").append(bsSearchRequestModel.State).append(":").append(getActivity().getString(R.string.eva_location_bs_search_option_location_name_hint)).append(":").append(bsSearchRequestModel.LocationName);
		}
		search_text.setText(sb.toString());
		search_text.setTextColor(getActivity().getResources().getColor(R.color.iaa_red));
	}

	/**
	 * Nothing happens while GPS is off. Otherwise a progress dialog is shown before the location
	 * fix arrives, and success() or failure() dismisses it.
	 */
	private void fetchCurrentLocation() {
		//Check for gps is on or off
		if (LocationUtil.isGpsEnable(getActivity())) {
			// fetch location

			mProgressDialog = ProgressDialog.show(getActivity(), "", getActivity()
					.getString(R.string.eva_loading));

			LocationUtil.getCurrentLocation(getActivity(), new LocationUtil.LocationUpdates() {

				@Override
				public void onLocationChanged(Location location) {


					// isAdded skips a fix that arrives after the fragment has left its activity.
					// The text criteria and sort are cleared so that LatLong, formatted like
					// '40.7,-74.0', drives this search, and paging restarts at 1.
					if (isAdded()) {
						page_no = 1;
						bsSearchRequestModel.LocationName = "";
						bsSearchRequestModel.State = "";
						bsSearchRequestModel.Zip ="";
						bsSearchRequestModel.PhoneNumber = "";
						bsSearchRequestModel.Page = 1;
						bsSearchRequestModel.SortField = "";
						bsSearchRequestModel.SortOrder ="";
						bsSearchRequestModel.LatLong = location.getLatitude()+","+location.getLongitude();
						try {
							String searchRequestString = new Gson().toJson(bsSearchRequestModel);
							evaManager.getBSBranchSearchList(getActivity(), csaApplication
									.getUserName(), csaApplication.getPassword(),
									searchRequestString, true);
						} catch (Exception e) {
							if (mProgressDialog != null && mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							e.printStackTrace();
						}
						search_text.setText(csaApplication.getString(R.string.eva_location_bs_search_near_me_text));
						search_text.setTextColor(getActivity().getResources().getColor(R.color.iaa_red));
					}
				}
			});

		}

	}

	/**
	 * Last requested page. It starts at 1, each new search resets it to 1, onScroll raises it and
	 * failure() lowers it.
	 */
	int page_no = 1;

	/**
	 * Sends the whole shared request model, so callers must set Page and the criteria first. The
	 * flag both shows the blocking dialog and is passed to EvaWebManager. Paging passes false, so
	 * the footer row is then the only progress sign.
	 */
	private void loadSearchData(boolean showCircularProgressBar) throws Exception {
		if (showCircularProgressBar) {
			mProgressDialog = ProgressDialog.show(getActivity(), "", getActivity()
					.getString(R.string.eva_loading));
		}
		String searchRequestString = new Gson().toJson(bsSearchRequestModel);
		evaManager.getBSBranchSearchList(getActivity(), csaApplication
				.getUserName(), csaApplication.getPassword(),
				searchRequestString, showCircularProgressBar);

	}

	/**
	 * Latest response. Its list drives onItemClick positions and its last_page bounds paging, and
	 * it stays null until the first successful search.
	 */
	BSSearchResponseMainModel bsSearchResponseMainModel;
	/**
	 * True while a page request started by onScroll is pending. success() and failure() both clear
	 * it.
	 */
	boolean loading;

	@Override
	public void success(Object response) {
		// Dismisses the dialog of whichever request just finished.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (response instanceof BSSearchResponseMainModel) {
			bsSearchResponseMainModel = (BSSearchResponseMainModel) response;
			// EvaWebManager puts the earlier pages in front of a later one, so this list holds
			// every row loaded so far.
			mAdapter.notifyDataSetChanged(bsSearchResponseMainModel.bsSearchResponseModelArrayList);
			if (bsSearchResponseMainModel.bsSearchResponseModelArrayList.size() == 0) {
				CommonUtils.showDialog("", csaApplication.getString(R.string.eva_location_bs_search_error_msg), getActivity());
			}
		} else if (response == null) {
			// Passing null sets the adapter's dataList to null, which getCount reports as 0 rows,
			// and then the no-results message is shown.
			mAdapter.notifyDataSetChanged(null);
			CommonUtils.showDialog("", csaApplication.getString(R.string.eva_location_bs_search_error_msg), getActivity());
		}

		loading = false;
	}


	@Override
	public void failure(String result) {


		// The failure text is not shown to the user. Only the dialog and the paging state are
		// reset.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// A failed next page request steps the page number back so that page is requested again.
		if (loading && page_no > 1) {
			page_no = page_no - 1;
		}
		loading = false;

	}

	/**
	 * Holds a row's two text views. It is stored as the row's tag so a recycled row skips
	 * findViewById.
	 */
	class BSFacilityViewHolder {
		TextView city_tv;
		TextView address_tv;
	}

	ProgressDialog mProgressDialog;
	BSFacilityAdapter mAdapter;
	/**
	 * Rows shown by the adapter. notifyDataSetChanged(list) replaces this reference with the given
	 * list instead of copying into it.
	 */
	private ArrayList<BSSearchResponseModel> dataList = new ArrayList<BSSearchResponseModel>();

	private class BSFacilityAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null list counts as empty.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Item ids are not used here, so every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BSFacilityViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.eva_bsfacility_row_layout, parent, false);
				holder = new BSFacilityViewHolder();
				holder.city_tv = (TextView) convertView
						.findViewById(R.id.city_row);

				holder.address_tv = (TextView) convertView
						.findViewById(R.id.address_row);

			} else {
				// A recycled row brings back the holder that was set as its tag on an earlier
				// call.
				holder = (BSFacilityViewHolder) convertView.getTag();
			}
			holder.city_tv.setText(dataList.get(position).LocationName);
			holder.address_tv.setText(getAddressString(dataList.get(position)));
			convertView.setTag(holder);
			return convertView;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Swaps the outer fragment's list reference and redraws. Passing null empties the list.
		 */
		public void notifyDataSetChanged(
				ArrayList<BSSearchResponseModel> dataList) {
			BusinessStorageFragment.this.dataList = dataList;
			super.notifyDataSetChanged();
		}
	}

	CSATodayApplication csaApplication;
	BSSearchRequestModel bsSearchRequestModel;
	EvaWebManager evaManager;
	boolean isSellFromLocation;

	// builds the address text of a location
	public String getAddressString(BSSearchResponseModel data) {
		StringBuilder addressSB = new StringBuilder();
		addressSB.append(data.AddressLine1).append(", ");
		if (!TextUtils.isEmpty(data.AddressLine2)) {
			addressSB.append(data.AddressLine2).append(", ");
		}
		addressSB.append(data.City).append(", ").append(data.State).append(", ")
				.append(data.Zip).append("\n").append(data.PhoneNumber);
		return addressSB.toString();
	}

	// save the selected location on clicking item of bs facility list
	public void saveSelectedLocation(int position) {

		// Reads the row from the adapter, which onItemClick calls with the same list position, and
		// writes each field to application-wide setters.
		String LocationName = ((BSSearchResponseModel) mAdapter.getItem(position)).LocationName;
		String AddressLine1 = ((BSSearchResponseModel) mAdapter
				.getItem(position)).AddressLine1;
		String AddressLine2 = ((BSSearchResponseModel) mAdapter
				.getItem(position)).AddressLine2;
		String Country = ((BSSearchResponseModel) mAdapter.getItem(position)).Country;
		String LocationId = ((BSSearchResponseModel) mAdapter
				.getItem(position)).LocationId;
		String City = ((BSSearchResponseModel) mAdapter.getItem(position)).City;
		String State = ((BSSearchResponseModel) mAdapter.getItem(position)).State;
		String Zip = ((BSSearchResponseModel) mAdapter.getItem(position)).Zip;
		String PhoneNumber = ((BSSearchResponseModel) mAdapter
				.getItem(position)).PhoneNumber;

		csaApplication.setSbLocationName(LocationName);
		csaApplication.setSbAddress1(AddressLine1);
		csaApplication.setSbAddress2(AddressLine2);
		csaApplication.setSbPhone(PhoneNumber);
		csaApplication.setSbCity(City);
		csaApplication.setSbState(State);
		csaApplication.setSbZip(Zip);
		csaApplication.setsLocationID(LocationId);
		csaApplication.setsCountry(Country);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// When every row fits on screen nothing is requested. For example, 5 rows plus the footer
		// give visibleItemCount == totalItemCount == 6.
		if (visibleItemCount == totalItemCount) {
			return;
		}

		if (bsSearchResponseMainModel != null) {
			// page_no starts at 1 and grows below. Once it reaches last_page of the latest
			// response, the footer is hidden and paging stops.
			if (page_no >= bsSearchResponseMainModel.last_page) {
				//hide footer when all pages are loaded
				listFooter.setVisibility(View.GONE);
				return;
			}
		}


		// True once the last position, the footer, is on screen. For example, 12 + 9 >= 21 for 20
		// rows plus the footer.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

		// The loading flag stops repeated scroll callbacks from requesting the same page again
		// while a request is pending.
		if (!loading && loadMore) {
			if (page_no < bsSearchResponseMainModel.last_page) {
				loading = true;
				//show footer when next page is being loaded
				listFooter.setVisibility(View.VISIBLE);
				try {
					// The page number moves forward before the request is sent, so the request
					// carries the next page. failure() steps it back.
					page_no = page_no + 1;
					bsSearchRequestModel.Page = page_no;
					loadSearchData(false);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Scroll state is not used; paging depends only on the positions passed to onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
