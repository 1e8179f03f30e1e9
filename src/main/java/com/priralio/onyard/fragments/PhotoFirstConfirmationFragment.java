/*
 * Shows a confirmation page after an image is saved, built from the fragment's arguments bundle.
 * The header shows the vehicle's year, make and model when a year is given, and otherwise the
 * control ID. One link clears the application's selected provider and requests new session data.
 * When a SessionDataCreatedEvent arrives through the @Subscribe handler, the capture activity
 * starts. The other link empties the back stack and opens VehicleAssignmentFragment with the IDs
 * forwarded. A no-internet notice and its divider appear only when no network is available.
 */
package com.priralio.onyard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.onyard.activities.CreateNewPhotoFirstActivity;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.sync.HTTPHelper;
import com.squareup.otto.Subscribe;

public class PhotoFirstConfirmationFragment extends PageFragment {

	/**
	 * These are read from the arguments in onCreateView. changeFragment forwards the control ID,
	 * provider ID and control_id_vin, but not the make, model or year.
	 */
	private String controlID, make_name, model_name;
	private int provider_id, controlID_VIN,make_year;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_photo_first_confirmation, container, false);

		RelativeLayout mainLayout = (RelativeLayout) rootView
				.findViewById(R.id.confirmation_main_layout);
		TextView txt_confirm = (TextView) rootView
				.findViewById(R.id.txt_confirmation);
		TextView txt_stock = (TextView) rootView.findViewById(R.id.txt_stock);
		TextView txtInternet = (TextView) rootView
				.findViewById(R.id.txt_internet_available);
		View lineView = rootView.findViewById(R.id.line_view);
		TextView txtImaging_link = (TextView) rootView
				.findViewById(R.id.txt_imaging_link);
		TextView txtContinueLink = (TextView) rootView
				.findViewById(R.id.txt_continue_assignment_link);

		// getArguments must not be null. A missing int key reads as 0 and a missing string key
		// reads as null.
		Bundle bundle = this.getArguments();
		this.controlID = bundle.getString("control_id");
		this.provider_id = bundle.getInt("provider_id");
		this.controlID_VIN = bundle.getInt("control_id_vin");
		this.make_name =  bundle.getString("make_id");
		this.make_year=  bundle.getInt("year_id");
		this.model_name=  bundle.getString("model_id");

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				"Confirmation");

		// A year of 0, which is also the default when year_id is absent, selects the ID line. For
		// example, year 2015, make "Mk" and model "Md" give "2015 Mk Md".
		if (make_year != 0) {
			txt_stock.setText(make_year + " " + make_name + " "
					+ model_name);
		} else {
			txt_stock.setText(getActivity().getString(R.string.lbl_id,
					this.controlID));
		}
		txt_confirm.setText(getString(R.string.confirmation_image_saved));
		txtImaging_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				OnYardApplication application = ((OnYardApplication) getActivity()
						.getApplication());
				// The provider is reset to an empty name and ID 0 before session data is requested
				// with "0".
				application.setSelectedProvider("");
				application.setSelectedProviderID(0);
				createPFSessionData("0");
			}
		});

		txtContinueLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back
				// stack. The replace committed next is queued after this pop, so afterwards the
				// stack holds only that new entry.
				getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				changeFragment(new VehicleAssignmentFragment(),
						"vehicle_assignment_fragment");
			}
		});

		// The notice and the line are hidden together when online and shown together when offline.
		if (HTTPHelper.isNetworkAvailable(rootView.getContext())) {
			txtInternet.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			txtInternet.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	/**
	 * Replaces whatever is in content_pane with targetFragment under fragmentTag. It overwrites
	 * any arguments the target already had, and adds the change to the back stack so that Back
	 * reverses it.
	 */
	public void changeFragment(Fragment targetFragment, String fragmentTag) {

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// The four animations apply in this order: enter, exit, pop-enter, pop-exit.
		transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.scale_down,
				R.anim.scale_up, R.anim.slide_in_right);

		Bundle bundle = new Bundle();
		bundle.putString("control_id", this.controlID);
		bundle.putInt("provider_id", this.provider_id);
		bundle.putInt("control_id_vin", this.controlID_VIN);
		targetFragment.setArguments(bundle);
		transaction.replace(R.id.content_pane, targetFragment, fragmentTag)
				.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Subscribe
	public void onSessionDataCreated(SessionDataCreatedEvent event) {
		try {
			// This page is popped after the capture activity starts in mode 2 with request code
			// 30. Any exception shows an error dialog instead.
			Intent intent = new Intent(getActivity(),
					CreateNewPhotoFirstActivity.class);
			intent.putExtra("activity_mode", 2);
			getActivity().startActivityForResult(intent, 30);
			getFragmentManager().popBackStackImmediate();
		} catch (Exception e) {
			showFatalErrorDialog("There was an error loading vehicle data. Please try again.");
			logError(e);
		}

	}

	/**
	 * Returns null, so this page names no fragment to receive activity results.
	 */
	@Override
	public Fragment getOnActivityResultFragment() {
		return null;
	}

}
