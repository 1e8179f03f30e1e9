/*
 * Shows branch locations from a web service either as a scrolling list or as map markers, with a
 * search box, a refresh menu item and a current-location button. Every load path (first start,
 * refresh, search submit, device location) calls WebCallManager.getBranchLocationList behind a
 * progress dialog, and the answer comes back through success or failure, which both dismiss it.
 * success stores the BranchLocationInfo that the adapter, the markers and the detail navigation
 * all read. Markers are redrawn only after the map has been obtained once. Tapping a row or a
 * marker's info window opens BranchDetails for that branch.
 */
package com.priralio.csatoday.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.Eva.VehicleFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.WebCallManager;
import com.priralio.csatoday.model.BranchLocation.BranchInfo;
import com.priralio.csatoday.model.BranchLocation.BranchLocationInfo;
import com.priralio.csatoday.segmented.SegmentedRadioGroup;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.LocationUtil;
import com.priralio.csatoday.utils.ui.ActivityHelper;

import java.util.ArrayList;

public class IAABranchLocationsMainFragment extends AbstractFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, WebCallManager.ResultStatus {


	/**
	 * Set by loadData and fetchCurrentLocation, and dismissed in success or failure. Each new load
	 * overwrites the reference.
	 */
	private ProgressDialog mProgressDialog;
	private WebCallManager webManager;

	private View rootView;
	/**
	 * Created in onViewCreated, which runs before onActivityCreated, so onActivityCreated can call
	 * it without a null check.
	 */
	public BranchLocationAdapter adapter;
    /**
     * Becomes true inside onMapReady after the first markers are drawn. success checks it so that
     * it never draws on a googleMap that is still null.
     */
    boolean isMapLoaded;


	/**
	 * searchView, locationList and br_current_location are filled by the generated ViewBinder on
	 * each ButterKnife.bind.
	 */
	SearchView searchView;
	/**
	 * Looked up by hand in onViewCreated. Their visibility is swapped by the segment control.
	 */
	RelativeLayout containerList;
	RelativeLayout containerMap;
	ListView locationList;
	ImageView br_current_location;
	/**
	 * Kept in a field, so a recreated view does not add a second map fragment to container_map.
	 */
	SupportMapFragment mapFragment;
	/**
	 * Null until the first switch to the map view completes getMapAsync.
	 */
	GoogleMap googleMap;
	/**
	 * Last successful response. It stays null until the first success, and onActivityCreated uses
	 * that to decide whether to fetch.
	 */
	public BranchLocationInfo branchLocationInfo;
	String phone_no="";


	@Override
	public String getScreenName() {
		return IAABranchLocationsMainFragment.class.getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Without this call onCreateOptionsMenu is never invoked and the refresh item does not
		// appear.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated only once; later calls return the same view, and onPause
		// refreshes the reference. ButterKnife still rebinds on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frgament_branch_locations_main_layout, null);
		}
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the current view so the next onCreateView reuses it instead of inflating again.
		rootView = getView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        mActionBar.setTitle(R.string.title_iaa_branch_locations);

        containerList = (RelativeLayout) view.findViewById(R.id.container_list);
        containerMap = (RelativeLayout) view.findViewById(R.id.container_map);

		// Starts with an empty list, so getCount is 0 until data arrives.
		adapter = new BranchLocationAdapter();
		locationList.setTextFilterEnabled(false);
		locationList.setAdapter(adapter);
		locationList.setOnItemClickListener(listClick);
        adapter.notifyDataSetChanged();

        ActivityHelper.closeSoftKeyboard(getActivity());


        if (mapFragment == null) {
			mapFragment = new SupportMapFragment();
			FragmentTransaction fragmentTransaction =
					mHomeActivity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.scale_down,
					R.anim.scale_up, R.anim.slide_in_right);
			fragmentTransaction.replace(R.id.container_map, mapFragment,
					SupportMapFragment.class.getSimpleName());
			fragmentTransaction.commit();
		}



		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(this);


		// SearchView has no public accessor for its inner text field, so it is found by its
		// framework id name. The dimension is already in pixels, hence COMPLEX_UNIT_PX.
		AutoCompleteTextView searchTextView = (AutoCompleteTextView)searchView.findViewById(
				searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		int textSize = getResources().getDimensionPixelSize(R.dimen.eva_search_field_value_text_size);
		searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        searchTextView.setInputType(4096);

		// Passing this as ResultStatus routes every branch request's outcome to success or
		// failure.
		webManager = new WebCallManager(this);
		br_current_location.setOnClickListener(currentLocationClickListener);


		// Switches between the list and the map view.
		final SegmentedRadioGroup rate_radio = (SegmentedRadioGroup) getView().findViewById(R.id.br_view_segment_control);
		// The listener is on the segment control only, so the radioGroup check below always
		// matches. It is kept as a guard.
		rate_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {


				if (radioGroup == rate_radio) {

					// Switching to the list re-feeds the adapter with the stored result, if there
					// is one.
					if (i == R.id.button_list_view) {
						if(containerList.getVisibility() != View.VISIBLE){

							containerList.setVisibility(View.VISIBLE);
							containerMap.setVisibility(View.GONE);
                            if(branchLocationInfo!=null && branchLocationInfo.branchInfo_array!=null){
                                adapter.notifyDataSetChanged( branchLocationInfo.branchInfo_array);
                            }

						}
					}if (i == R.id.button_map_view) {
						// This path runs only when the map is hidden, so repeated taps on the map
						// button do nothing.
						if (containerMap.getVisibility() != View.VISIBLE) {
                            // The map is requested only while googleMap is null. Once it is ready,
                            // the first markers are drawn and isMapLoaded is set. Later switches
                            // reuse the same map and its markers.
                            if(googleMap == null)
							mapFragment.getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(GoogleMap googleMap) {
                                    IAABranchLocationsMainFragment.this.googleMap = googleMap;
                                    loadMapMarkers();
                                    isMapLoaded = true;
                                }
                            });

							containerMap.setVisibility(View.VISIBLE);
                            containerList.setVisibility(View.GONE);
						}
					}

					// Clearing focus stops the search field keeping the keyboard up after the view
					// switches.
					searchView.clearFocus();
				}

			}
		});


	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.action_refresh, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Collapses the search box and reloads with an empty string, the same request the first
		// start sends.
		if (itemId == R.id.action_refresh) {
			resetSearchView();
			String input = "";
			loadData(input);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // A fresh instance fetches. An instance that already holds a result only hands that result
        // back to the new adapter.
        if (branchLocationInfo == null) {
            String input = "";
            loadData(input);
        }
        else{
            adapter.notifyDataSetChanged( branchLocationInfo.branchInfo_array);
        }
	}

	private void checkLocationPermission() {
		// Request code 2 links this request to the case 2 branch in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					2);
		} else {
			fetchCurrentLocation();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					fetchCurrentLocation();
				} else {
					// On denial the handling passes to CommonUtils with the same permission and
					// request code.
					CommonUtils.showEnablePermissionMessage(false, getActivity(), this,
							Manifest.permission.ACCESS_FINE_LOCATION, 2);
				}
			}
		}
	}

	private void fetchCurrentLocation() {
		// With GPS off nothing happens and no dialog is shown. Otherwise the dialog stays up until
		// the location-based request reports success or failure.
		if (LocationUtil.isGpsEnable(getActivity())) {
			mProgressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.eva_loading));
			LocationUtil.getCurrentLocation(getActivity(), new LocationUtil.LocationUpdates() {
				@Override
				public void onLocationChanged(Location location) {
					// The location can arrive after the fragment is detached, when getActivity
					// would be null, so the request is skipped then.
					if (IAABranchLocationsMainFragment.this.isAdded()) {
						// The literal "latlong" is sent as the search text together with the
						// Location, unlike loadData, which sends typed text and a null location.
						webManager.getBranchLocationList(IAABranchLocationsMainFragment.this.getActivity(), "latlong",location, csaApplication.getUserName(), csaApplication.getPassword());
					}
				}
			});
		}
	}

	/**
	 * data is the search text, with no location. It is an empty string for the first and refresh
	 * loads. The isAdded guard keeps getActivity non-null.
	 */
	private void loadData(String data) {

		if (isAdded()) {
			mProgressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.eva_loading));
			webManager.getBranchLocationList(getActivity(), data, null, csaApplication.getUserName(), csaApplication.getPassword());
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// Focus is cleared before loading so the keyboard closes on submit.
		searchView.clearFocus();
		loadData(query);
		// Returning true marks the query as handled, so SearchView takes no default action.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		// No filtering while typing; a search runs only on submit.
		return false;
	}

	@Override
	public boolean onClose() {
		// Returning false lets SearchView apply its default close behaviour.
		return false;
	}



	/**
	 * The position i equals the index into branchInfo_array, because the adapter shows that same
	 * list.
	 */
	AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			changeFragmentToDetails(i);
		}
	};

	View.OnClickListener currentLocationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			checkLocationPermission();
		}
	};

	/**
	 * Shared by list clicks and marker info windows. i must be a valid index into the current
	 * result. The branch code and image URL travel under the keys selected_branch and
	 * branch_image.
	 */
	public	void changeFragmentToDetails(int i){
        BranchDetails fragment = new BranchDetails();
        Bundle args = new Bundle();

        args.putString("selected_branch", branchLocationInfo.branchInfo_array.get(i).branchCode);
        args.putString("branch_image", branchLocationInfo.branchInfo_array.get(i).branchImage);
        fragment.setArguments(args);
        mHomeActivity.changeFragment(fragment);
	}



	@Override
	public void success(Object object) {
		// The dialog is dismissed before anything else, whatever the result type.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		// Other result types leave the stored data untouched.
		if (object instanceof BranchLocationInfo) {
			branchLocationInfo = (BranchLocationInfo) object;
			// Both branches reset the list and, once the map exists, the markers. Only a non-empty
			// result scrolls to the top. An empty one shows a dialog whose OK button centers the
			// map on the user.
			if (branchLocationInfo.branchInfo_array.size() > 0) {

				adapter.notifyDataSetChanged(branchLocationInfo.branchInfo_array);
				locationList.smoothScrollToPosition(0);
                if(isMapLoaded) {
                    loadMapMarkers();
                }
			} else {

				adapter.notifyDataSetChanged(branchLocationInfo.branchInfo_array);
                if(isMapLoaded) {
                    loadMapMarkers();
                }
				showDialog(mHomeActivity.getString(R.string.br_location_error_title), mHomeActivity.getString(R.string.br_location_error_msg), getActivity());
			}
		}

	}

	@Override
	public void failure(String message) {
		// Failure only closes the dialog, so the previous list and markers stay on screen.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}


	}

    /**
     * The dialog is cancelable, but only the OK button calls setCurrentLocation; dismissing it
     * with back does not.
     */
    public void showDialog(String title,String message, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
        .setCancelable(true)
                .setNegativeButton(activity.getString(R.string.claim_no_error_ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        dialog.cancel();
                        setCurrentLocation();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void setCurrentLocation() {
        // Returns early unless the map is showing and GPS is on.
        if (containerMap.getVisibility() != View.VISIBLE || !LocationUtil.isGpsEnable(getActivity())) {
            return;
        }

        LocationUtil.getCurrentLocation(getActivity(), new LocationUtil.LocationUpdates() {

            @Override
            public void onLocationChanged(Location location) {

                // Clearing removes every branch marker, so only the blue device marker remains.
                googleMap.clear();

                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                MarkerOptions marker = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                googleMap.addMarker(marker);
                // The camera jumps to maximum zoom on the device, then animates out to level 8
                // over 3000 ms. loadMapMarkers uses the same sequence.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, googleMap.getMaxZoomLevel()));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(8), 3000, null);
            }
        });

    }

	// to reset the view and clear the query
	private void resetSearchView()
	{
		searchView.setIconified(true);
		searchView.setFocusable(false);
		searchView.clearFocus();
	}

	/**
	 * Holds the response list by reference, so it always shows the array stored in
	 * branchLocationInfo.
	 */
	public class BranchLocationAdapter extends BaseAdapter {

		ArrayList<BranchInfo> dataList = new ArrayList<>();


		/**
		 * The overload swaps in a new list before notifying. The no-argument form only redraws the
		 * current one.
		 */
		public void notifyDataSetChanged(ArrayList<com.priralio.csatoday.model.BranchLocation.BranchInfo> locations) {
			this.dataList = locations;
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows as zero rows.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; click handling uses the position instead.
			return 0;
		}

		@Override
		public View getView(final int index, View view, ViewGroup viewGroup) {

			BranchLocationHolder holder;
			// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if (view == null) {

				view = LayoutInflater.from(getActivity()).inflate(R.layout.row_branch_location_layout, viewGroup, false);
				holder = new BranchLocationHolder();
				holder.branch_name = (TextView) view.findViewById(R.id.tv_branch_name);
				holder.branch_thumb_nail_url = (NetworkImageView) view.findViewById(R.id.branch_image);
				holder.branch_street_address = (TextView) view.findViewById(R.id.branch_street);
                holder.branch_city = (TextView) view.findViewById(R.id.city_zip);
                holder.branch_phone = (TextView) view.findViewById(R.id.tv_phone_number);
                holder.email_image = (ImageView) view.findViewById(R.id.email_icon);
                holder.phone_image = (ImageView) view.findViewById(R.id.mobile_icon);


				view.setTag(holder);
			} else {
				holder = (BranchLocationHolder) view.getTag();
			}

			holder.branch_name.setText(dataList.get(index).branchName);
			holder.branch_street_address.setText(dataList.get(index).branchStreet);
            // The city line joins two fields, for example branchCity "Springfield" and
            // branchState_Display "IL" give "Springfield, IL".
            holder.branch_city.setText(dataList.get(index).branchCity+", "+dataList.get(index).branchState_Display);
            holder.branch_phone.setText(dataList.get(index).branchPhone);

			// The same placeholder serves while loading and after a failed download.
			holder.branch_thumb_nail_url.setErrorImageResId(R.drawable.thumbnail_no_image_branch);
			holder.branch_thumb_nail_url.setDefaultImageResId(R.drawable.thumbnail_no_image_branch);
			holder.branch_thumb_nail_url.setImageUrl(dataList.get(index).branchImage, CSATodayApplication.mImageLoader);

			// Listeners are set again on every call because a recycled row must point at its new
			// index.
			holder.email_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendEmail(dataList.get(index).branchmanageremail);
				}
			});

            holder.phone_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone_no = dataList.get(index).branchPhone;
                    // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
                    // call permission.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + phone_no));
                    startActivity(phoneIntent);
                }
            });

            holder.branch_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone_no = dataList.get(index).branchPhone;
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + phone_no));
                    startActivity(phoneIntent);
                }
            });


			return view;
		}

	}

	/**
	 * Caches a row's child views so each rebind skips the lookups.
	 */
	private static class BranchLocationHolder {

		NetworkImageView branch_thumb_nail_url;
		TextView branch_name;
		TextView branch_street_address;
		TextView branch_city;
		TextView branch_phone;
		ImageView phone_image;
		ImageView email_image;
	}

	/**
	 * Needs googleMap to be non-null, so it is called only after onMapReady. The map is cleared
	 * first, so it shows only this result's branches. Empty coordinates fall back to 0.0, and
	 * non-numeric text throws NumberFormatException.
	 */
	public void loadMapMarkers(){
        LatLng latlng = null;
        // Clearing also removes any blue device marker placed by setCurrentLocation.
        googleMap.clear();
        if (branchLocationInfo != null && branchLocationInfo.branchInfo_array != null) {

            for (int i = 0; i < branchLocationInfo.branchInfo_array.size(); i++) {
                BranchInfo mapData = branchLocationInfo.branchInfo_array.get(i);
                Double latitude = 0.0;
                Double longitude = 0.0;

                if(mapData.branch_Lat_Value!=null && mapData.branch_Lat_Value.length()>0){
                    latitude = Double.parseDouble(mapData.branch_Lat_Value.trim());
                }

                if(mapData.branch_Long_Value!=null && mapData.branch_Long_Value.length()>0){
                    longitude = Double.parseDouble(mapData.branch_Long_Value.trim());
                }
                LatLng position = new LatLng(latitude, longitude);
                MarkerOptions marker = new MarkerOptions().position(position).title(mapData.branchName).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

                googleMap.addMarker(marker);
                // Each marker's title is its branch name, and getOfficeDetails maps that name back
                // to a list index.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        getOfficeDetails(marker.getTitle());
                    }
                });
                // The camera is centered on the first branch.
                if (i == 0) {
                    latlng = position;
                }
            }

        }
        // latlng stays null when the result is empty, so the camera is left where it is.
        if (latlng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, googleMap.getMaxZoomLevel()));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(8), 3000, null);
        }


    }
    private void getOfficeDetails(String office_branchname) {
        // Compares names exactly. Each branch whose name matches calls changeFragmentToDetails.
        for(int i=0;i<branchLocationInfo.branchInfo_array.size();i++){
            if(branchLocationInfo.branchInfo_array.get(i).branchName.equals(office_branchname)){
                changeFragmentToDetails(i);
            }
            }
    }
      private void sendEmail(String to) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        // EXTRA_EMAIL takes an array of recipients; here it has one, the branch manager's address.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});

        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    private void makeCall(String phoneNumber) {
         // The number is trimmed before building the tel: URI. ACTION_CALL places the call
         // directly and needs the CALL_PHONE permission, unlike ACTION_DIAL.
         String phoneUri = "tel:" + phoneNumber.trim();

        Intent callIntent = new Intent(Intent.ACTION_CALL);

        callIntent.setData(Uri.parse(phoneUri));
        startActivity(callIntent);
    }
}
