/*
 * Shows why an assignment submission was rejected, reading the last response kept in the
 * application's EVA object. The isError argument picks one of two modes: validation errors as
 * label and message rows with one edit button, or duplicate rows comparing current and existing
 * values with complete, edit and cancel buttons. Complete asks for confirmation, then resubmits
 * the stored request with the duplicate check off through EvaWebManager. Its success callback
 * stores the new response and opens either the confirmation screen or a fresh instance of this
 * fragment in the matching mode.
 */
package com.priralio.csatoday.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.EVAResponseModel;
import com.priralio.csatoday.model.EVA.EVAResponseValidationFailureModel;
import com.priralio.csatoday.model.EVA.EVAResponseValueModel;
import com.priralio.csatoday.model.EVA.RequestAssignmentsModel;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.ui.EvaUiHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class AssignmentErrorFragment extends AbstractFragment implements
		View.OnClickListener, EvaWebManager.EvaWebStatus {
	public static final String SCREEN_NAME = AssignmentErrorFragment.class
			.getSimpleName();
	/**
	 * Kept across view recreation, so the layout is inflated only once per fragment instance,
	 * while ButterKnife still rebinds the fields on every onCreateView call.
	 */
	View rootView;
	ListView error_list;
	LinearLayout duplicate_button_layout;
	Button btn_complete;
	Button btn_edit;
	Button duplicate_btn_cancel;
	Button btn_error_edit;
	TextView duplicate_error_text;
	ProgressDialog mProgressDialog;
	/**
	 * Set only in duplicate mode, from the stored response, and read by DuplicateAdapter.
	 */
	ArrayList<EVAResponseModel.DuplicateAssignment> array_duplicateAssignment;
	boolean isError;
	/**
	 * Filled only in error mode by createControlErrorList, and read by ErrorAdapter.
	 */
	ArrayList<ControlErrorModel> error_array;
	/**
	 * Created only in duplicate mode; the complete button, the only path to sendRequestData, also
	 * gets its listener only in that mode.
	 */
	EvaWebManager evaManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.eva_assigment_error, container,
					false);
		}
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A missing isError key reads as false, which selects duplicate mode.
		isError = getArguments().getBoolean("isError");
		if (isError) {
			// Fill List With Error
			createControlErrorList();
			ErrorAdapter errorAdapter = new ErrorAdapter();
			error_list.setAdapter(errorAdapter);
			errorAdapter.notifyDataSetChanged();
			btn_error_edit.setOnClickListener(this);

		} else {
			// Duplicate mode hides the single edit button and shows the three-button bar and the
			// duplicate message text instead.
			btn_error_edit.setVisibility(View.GONE);
			duplicate_button_layout.setVisibility(View.VISIBLE);

			duplicate_error_text.setVisibility(View.VISIBLE);

			EVAResponseModel mEvaResponseModel = csaApplication
					.getEvaApplicationObject().getEvaResponseModel();
			array_duplicateAssignment = new ArrayList<EVAResponseModel.DuplicateAssignment>();
			array_duplicateAssignment = mEvaResponseModel.array_duplicateAssignment;
			DuplicateAdapter duplicateAdapter = new DuplicateAdapter();
			error_list.setAdapter(duplicateAdapter);
			error_list.setBackgroundColor(getActivity().getResources().getColor(
					R.color.iaa_bg_gray));
			duplicateAdapter.notifyDataSetChanged();
			btn_complete.setOnClickListener(this);
			btn_edit.setOnClickListener(this);
			duplicate_btn_cancel.setOnClickListener(this);
			evaManager = new EvaWebManager(this);
		}

	}

	/**
	 * Method used to create list of controls which returns error.
	 */
	private void createControlErrorList() {
		// Rebuilt from scratch on each call. With a section collection, each value carrying a
		// non-empty ErrorMessage becomes one row; for example sections holding three values (one
		// with a message) and two values (none) yield a single row. A collection with no messages
		// leaves the list empty.
		error_array = new ArrayList<ControlErrorModel>();
		EVAResponseModel mEvaResponseModel = csaApplication
				.getEvaApplicationObject().getEvaResponseModel();
		if (mEvaResponseModel.errorDetail.array_SectionCollection != null) {
			Iterator<EVAResponseValidationFailureModel> array_iterator = mEvaResponseModel.errorDetail.array_SectionCollection
					.iterator();
			EVAResponseValidationFailureModel failureModel = null;
			while (array_iterator.hasNext()) {
				failureModel = array_iterator.next();
				Iterator<EVAResponseValueModel> control_iterator = failureModel.values_array
						.iterator();
				EVAResponseValueModel value_model = null;
				while (control_iterator.hasNext()) {
					value_model = control_iterator.next();
					ControlErrorModel error_model;
					if (value_model.ErrorMessage != null
							&& value_model.ErrorMessage.length() > 0) {
						error_model = new ControlErrorModel();
						error_model.control_label = value_model.ControlLabel;
						error_model.error_msg = value_model.ErrorMessage;
						error_array.add(error_model);
					}
				}
			}

		} else {
			// Without sections, the custom error source and message form the only row.
			ControlErrorModel error_model = new ControlErrorModel();
			error_model.control_label = mEvaResponseModel.errorDetail.CustomEvaErrorSource;
			error_model.error_msg = mEvaResponseModel.errorDetail.CustomEvaError;
			error_array.add(error_model);
		}
	}
	@Override
	public String getScreenName() {
		return SCREEN_NAME;

	}

	@Override
	public void onClick(View v) {
		// The view id decides the action, since three buttons share this listener in duplicate
		// mode and one in error mode.
		if (v.getId() == R.id.duplicate_btn_cancel) {
			mHomeActivity.openVehicleAssigmentFragment();
		} else if (v.getId() == R.id.btn_error_edit
				|| v.getId() == R.id.btn_edit) {
			((VehicleAssignmentFragment) getParentFragment())
					.changeCurrentView();
			// Runs after the parent, which must be a VehicleAssignmentFragment or the cast above
			// throws, has switched its view; the immediate pop removes this screen from the child
			// back stack before the click returns.
			getChildFragmentManager().popBackStackImmediate();

		} else if (v.getId() == R.id.btn_complete) {
			// Nothing is sent until the dialog's positive button is pressed.
			showDialogWithButton("",
					mHomeActivity.getString(R.string.eva_resubmit_assignment_alert), getActivity());
		}

	}

	public void showDialogWithButton(String heading, String message,
			final Activity context) {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);

		builder.setTitle(heading);
		// Cancelable, so the back key closes the dialog without resubmitting, just as the negative
		// button does.
		builder.setMessage(message).setCancelable(true)
				.setPositiveButton(context.getString(R.string.claim_no_error_ok),	new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
									sendRequestData();									}
						})
				.setNegativeButton(
						context.getString(R.string.cancel_button_text),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Method Resubmit Assignment
	 */
	public void sendRequestData() {
		RequestAssignmentsModel mRequestAssignmentsModel = csaApplication
				.getEvaApplicationObject().getRequestAssignmentsModel();

		// Marks the stored request so the resubmission asks for no duplicate check; writing it
		// back keeps the shared copy and the JSON built below in step.
		mRequestAssignmentsModel.NoDuplicateCheck = true;
		csaApplication.getEvaApplicationObject().setRequestAssignmentsModel(
				mRequestAssignmentsModel);
		// Closed again in success or failure once the server answers.
		mProgressDialog = ProgressDialog.show(mHomeActivity, "", getActivity()
				.getString(R.string.eva_loading));
		Gson gson= new Gson();
		String jsonString=gson.toJson(csaApplication
				.getEvaApplicationObject().getRequestAssignmentsModel());
		try {
			// Credentials come from the application object; the answer arrives through success or
			// failure on this fragment.
			evaManager.getEvaSubmissionResponse(getActivity(), csaApplication.getUserName(), csaApplication.getPassword(), jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * View holders are stored in each row's tag so recycled rows skip the findViewById lookups.
	 */
	class DuplicateRowHolder {
		TextView tv_control_label;
		TextView tv_existing;
		TextView tv_current;
	}

	class ErrorRowHolder {
		TextView tv_control_label;
		TextView tv_error_msg;
	}

	/**
	 * One row of error mode: the control's label and its message.
	 */
	class ControlErrorModel {
		String control_label;
		String error_msg;
	}

	class ErrorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return error_array.size();
		}

		@Override
		public Object getItem(int position) {
			return error_array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ErrorRowHolder holder;
			if (v == null) {
				// get view object from layout
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getLayoutInflater();
				v = vi.inflate(R.layout.eva_assignment_error_row, parent, false);
				holder = new ErrorRowHolder();
				holder.tv_control_label = (TextView) v
						.findViewById(R.id.error_header);
				holder.tv_error_msg = (TextView) v.findViewById(R.id.error_text);
			} else {
				// A recycled row already carries its holder, tagged at the end of an earlier call.
				holder = (ErrorRowHolder) v.getTag();
			}
			holder.tv_control_label.setText(error_array.get(position).control_label);
			holder.tv_error_msg.setText(error_array.get(position).error_msg);
			v.setTag(holder);
			return v;
		}

	}

	class DuplicateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return array_duplicateAssignment.size();
		}

		@Override
		public Object getItem(int position) {
			return array_duplicateAssignment.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			DuplicateRowHolder holder;
			if (v == null) {
				// get view object from layout
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getLayoutInflater();
				v = vi.inflate(R.layout.eva_assignment_duplicate_row, parent, false);
				holder = new DuplicateRowHolder();
				holder.tv_control_label = (TextView) v
						.findViewById(R.id.error_header);
				holder.tv_current = (TextView) v.findViewById(R.id.current_value);
				holder.tv_existing = (TextView) v
						.findViewById(R.id.existing_value);
			} else {
				holder = (DuplicateRowHolder) v.getTag();
			}
			// Each row shows the control label with its current and existing values side by side.
			holder.tv_control_label
					.setText(array_duplicateAssignment.get(position).ControlLabel);
			holder.tv_current.setText(array_duplicateAssignment.get(position).CurrentVal);
			holder.tv_existing
					.setText(array_duplicateAssignment.get(position).ExistingVal);
			v.setTag(holder);
			return v;
		}

	}

	@Override
	public void success(Object object) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Callbacks carrying any other object type are ignored once the dialog is closed.
		if (object instanceof EVAResponseModel) {
			EVAResponseModel responseModel = (EVAResponseModel) object;
			// Stored before navigating, because the next fragment reads the response from the
			// application object when its view is created.
			csaApplication.getEvaApplicationObject().setEvaResponseModel(
					responseModel);
			if (responseModel.IsSuccess) {
				
				// On success the office is recorded through EvaUiHelper before the confirmation
				// screen opens.
				EvaUiHelper.saveLastOfficeSubmitted(csaApplication,getActivity());
				AssignmentConfirmFragment newFragment = new AssignmentConfirmFragment();
				mHomeActivity.changeFragment(newFragment, newFragment.getClass()
						.getSimpleName());
			} else {
				// A duplicate result wins: even with errorDetail present, IsDuplicate selects
				// duplicate mode. If neither holds, the screen stays as it is.
				if (responseModel.IsDuplicate
						|| responseModel.errorDetail != null) {
					AssignmentErrorFragment newFragment = new AssignmentErrorFragment();
					Bundle args = new Bundle();
					if (responseModel.IsDuplicate) {
						args.putBoolean("isError", false);
					} else {
						args.putBoolean("isError", true);
					}
					// Tell the new error fragment whether to show errors or duplicates.
					newFragment.setArguments(args);
					mHomeActivity.changeFragment(newFragment);
				}
			}
		}
	}

	@Override
	public void failure(String error) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Every failure shows the same timeout message, whatever the error text passed in.
		CommonUtils.showDialog("", mHomeActivity.getString(R.string.eva_submit_timeout_error), getActivity());
	}
}
