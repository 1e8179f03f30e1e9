/*
 * Top panel of a photo-first page where the user picks a provider and enters or scans a VIN. The
 * provider comes from one of three places: a single office cached in shared preferences,
 * ProviderActivity's result, or the application's current provider after a scan. It is kept in
 * step with the application instance. Typed or scanned text is looked up through EvaWebManager
 * when online, and the success and failure callbacks fill in the vehicle fields, the control ID
 * and the lookup status. Changes post SaveConditionsChangedEvent on the parent
 * CreateNewPhotoFirstFragment's bus, and the parent must be of that type for the casts to work.
 * isSavedAllowedTopPanel combines these fields.
 */
package com.priralio.onyard.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.EvaWebManager;
import com.priralio.csatoday.model.EVA.EvaSpoOfficeModel;
import com.priralio.csatoday.model.EVA.VehicleVinSearchModel;
import com.priralio.csatoday.utils.ui.ActivityHelper;
import com.priralio.onyard.activities.ProviderActivity;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.event.SaveConditionsChangedEvent;
import com.priralio.onyard.sync.HTTPHelper;

public class PhotoFirstTopPanelFragment extends BaseFragment implements
		EvaWebManager.EvaWebStatus {

	private ImageView clear_provider, clear_vin;
	private TextView provider_name, set_vin_text, scan_vin;

	private RelativeLayout provider_layout, select_provider, set_provider,
			vin_layout, set_vin_layout;
	private LinearLayout edit_vin_layout;

	private EditText enter_vin;

	private EvaWebManager evaManager;
	private ProgressDialog mProgressDialog;
	private VehicleVinSearchModel vinModel;

	/**
	 * Header status from the last lookup. It is set only in success(), so clearing the VIN leaves
	 * it as it was.
	 */
	private String isVinValid;

	public static final int ZBAR_SCANNER_REQUEST = 0;
	/**
	 * PROVIDER_REQUEST_CODE launches ProviderActivity, and its sp_id and sp_name extras are read
	 * only when it returns PROVIDER_RESULT_CODE. onActivityResult treats any other request code as
	 * a scan result.
	 */
	public static final int PROVIDER_REQUEST_CODE = 2, PROVIDER_RESULT_CODE = 3;

	/**
	 * A spid of 0 means no provider is selected. model_year, make_name and model_name are filled
	 * only by a lookup that returns vehicle data.
	 */
	public int spid, model_year;
	/**
	 * control_id holds the raw entered text when the app is offline, when the lookup fails or
	 * finds no vehicle, or when the text is over 17 characters. vin is set only from a lookup with
	 * vehicle data. Both start empty, so length() can be called on them.
	 */
	public String make_name, model_name, control_id = "", vin = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		// If inflating or wiring the views fails, an error dialog is shown and a null view is
		// returned.
		try {
			rootView = inflater.inflate(
					R.layout.fragment_photo_first_top_panel, container, false);
			// This fragment is the manager's callback target and receives success or failure.
			evaManager = new EvaWebManager(this);
			provider_layout = (RelativeLayout) rootView
					.findViewById(R.id.provider_layout);
			select_provider = (RelativeLayout) rootView
					.findViewById(R.id.select_provider);
			set_provider = (RelativeLayout) rootView
					.findViewById(R.id.set_provider);
			provider_name = (TextView) rootView.findViewById(R.id.provider_name);
			clear_provider = (ImageView) rootView
					.findViewById(R.id.clear_provider);

			// This must run after the provider views above are found, because it sets listeners on
			// them. setScanVINLayout below has the same need for the VIN views.
			setProviderLayout();

			vin_layout = (RelativeLayout) rootView
					.findViewById(R.id.vin_control_layout);
			edit_vin_layout = (LinearLayout) rootView
					.findViewById(R.id.edit_vin_layout);
			enter_vin = (EditText) rootView.findViewById(R.id.enter_vin);
			scan_vin = (TextView) rootView.findViewById(R.id.scan_vin);

			set_vin_layout = (RelativeLayout) rootView
					.findViewById(R.id.set_vin_layout);
			set_vin_text = (TextView) rootView.findViewById(R.id.set_vin_text);
			clear_vin = (ImageView) rootView.findViewById(R.id.clear_vin);

			setScanVINLayout();
		} catch (Exception e) {
			showFatalErrorDialog("There was an error loading the page.");
			logError(e);
			return null;
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		EvaSpoOfficeModel modal = getProviderList();
		// A provider is selected automatically only when the cached list holds exactly one office.
		if (modal != null && modal.EvaSPOffices.size() == 1) {
			this.spid = modal.EvaSPOffices.get(0).SPId;

			// update provider in the application instance
			OnYardApplication application = ((OnYardApplication) getActivity()
					.getApplication());
			application.setSelectedProvider(modal.EvaSPOffices.get(0).SPName);
			application.setSelectedProviderID(spid);

			// An office ID of 0 is still stored in the application, but the panel is not shown as
			// selected.
			if (spid != 0) {
				setProviderBackground(application);
			}
		}
	}

	private void setProviderLayout() {
		// This reopens the provider picker but keeps the current spid and application provider
		// until a result arrives.
		clear_provider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						ProviderActivity.class);
				startActivityForResult(intent, PROVIDER_REQUEST_CODE);
				((CreateNewPhotoFirstFragment) getParentFragment()).getEventBus().post(new SaveConditionsChangedEvent());
			}
		});
		select_provider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike clear_provider, this clears both spid and the application's provider
				// before the picker opens.
				PhotoFirstTopPanelFragment.this.spid = 0;

				// Clear the provider in the application instance
				OnYardApplication application = ((OnYardApplication) getActivity()
						.getApplication());
				application.setSelectedProvider("");
				application.setSelectedProviderID(0);

				Intent intent = new Intent(getActivity(),
						ProviderActivity.class);
				startActivityForResult(intent, PROVIDER_REQUEST_CODE);
			}
		});
	}

	/**
	 * Previous lookup data is cleared first. When offline, the text is accepted as a control ID
	 * without a lookup. When online, text over 17 characters (18 to 20, given the length filter)
	 * is shown as the control ID and also looked up, while shorter text is only looked up and the
	 * callbacks decide what to show.
	 */
	private void applyVIN(Context context) {
		resetVINData();
		if (HTTPHelper.isNetworkAvailable(context)) {
			if (enter_vin.getText().length() > 17) {
				resetVINbackground();
				control_id = enter_vin.getText().toString();
				set_vin_text.setText(control_id);
				loadVinScanResult(enter_vin.getText().toString());
			} else {
				loadVinScanResult(enter_vin.getText().toString());
			}
		} else {
			resetVINbackground();
			control_id = enter_vin.getText().toString();
			set_vin_text.setText(control_id);
		}
	}

	private void setScanVINLayout() {
		scan_vin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With an empty box the button launches the scanner; otherwise it applies the
				// typed text.
				if (android.text.TextUtils.isEmpty(enter_vin.getText()))
					launchScanner();
				else
					applyVIN(view.getContext());
			}

		});

		clear_vin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The VIN state is restored to empty editing, but the provider is left as it is.
				edit_vin_layout.setVisibility(View.VISIBLE);
				set_vin_layout.setVisibility(View.GONE);
				set_vin_text.setText("");
				enter_vin.setText("");
				resetVINData();
				scan_vin.setText(R.string.pf_vin_scan_text);
				vin_layout.setBackground(null);	
				((CreateNewPhotoFirstFragment) getParentFragment()).getEventBus().post(new SaveConditionsChangedEvent());	
			}
		});

		enter_vin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charsequence, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit switches the button to the apply label. afterTextChanged restores the
				// scan label once the box is empty, which matches the click handler's empty check.
				scan_vin.setText(R.string.pf_scan_apply);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0)
					scan_vin.setText(R.string.pf_vin_scan_text);
			}
		});

		enter_vin.setImeOptions(EditorInfo.IME_ACTION_DONE);
		enter_vin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					applyVIN(v.getContext());
				}
				// Returning false does not consume the action, so the default Done handling still
				// runs.
				return false;
			}
		});

		// If any inserted character is not a letter or digit, the empty replacement rejects the
		// whole insertion; null accepts it unchanged. For example, pasting "AB-12" inserts
		// nothing.
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))) {
						if (source == null) {
							continue;
						}
						return "";
					}
				}
				return null;
			}
		};
		// The filters run in order: upper-casing, then the character check, then a cap of 20
		// characters.
		enter_vin.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				filter, new InputFilter.LengthFilter(20) });
	}

	public void launchScanner() {
		if (isCameraAvailable()) {
			// The fragment-bound integrator sends the scan result to this fragment's
			// onActivityResult.
			FragmentIntentIntegrator integrator = new FragmentIntentIntegrator(
					this);
			integrator.initiateScan();
		} else {
			Toast.makeText(getActivity(), "Rear Facing Camera Unavailable",
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isCameraAvailable() {
		PackageManager pm = getActivity().getPackageManager();
		// FEATURE_CAMERA means a rear-facing camera, which matches the toast text.
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	private String formatScanResult(String contents) {
		contents = contents.trim();
		// Input longer than 17 characters drops its first character and keeps the next 17. For
		// example, 18 characters become characters 2 to 18.
		if (contents.length() > 17) {
			contents = contents.substring(1, 18);
		}
		/*
		 * Keep only the part of the VIN after the dash
		 */

		if (contents.contains("-")) {
			String[] array = contents.split("-");
			// Only the piece after the first dash is kept: "ABC-123" gives "123", "A-B-C" gives
			// "B", and "ABC-" splits into one piece and gives an empty string.
			contents = array.length > 1 ? array[1] : "";
		}
		return contents;
	}

	public void loadVinScanResult(String vinCode) {
		// The dialog is dismissed in success() or failure(), or here if the call throws, and in
		// that case the invalid-VIN alert is shown.
		mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
		try {
			evaManager.getVinResult(getActivity(), vinCode);
		} catch (Exception e) {
			e.printStackTrace();
			if(mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			showAlert();
		}
		// The keyboard is closed whether or not the call threw.
		ActivityHelper.closeSoftKeyboard(getActivity());
	}

	public void showAlert() {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.error_invalid_vin)
				.setNegativeButton(R.string.eva_date_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}
	
	private String getMakeYearModel(VehicleVinSearchModel model) {
		// Reads the vinModel field rather than the argument, which success() assigns first.
		// A blank or non-numeric year leaves model_year at 0.
		try {
			model_year = Integer.parseInt(vinModel.Body.get(0).Model_Year.trim());
		} catch (NumberFormatException e) {
			model_year = 0;
		}
		make_name = this.vinModel.Body.get(0).Make.trim();
		model_name = this.vinModel.Body.get(0).Model.trim();
		// vin is copied from the text box, not taken from the lookup data.
		vin = enter_vin.getText().toString();

		// For example, year " 2015", make "Mk " and model "Md" give "2015 Mk Md". A year of "N/A"
		// gives "0 Mk Md".
		return model_year + " " + make_name + " " + model_name;
	}

	/**
	 * This clears the vehicle fields and the entered IDs, but not spid or isVinValid.
	 */
	private void resetVINData() {
		model_year = 0;
		model_name = "";
		make_name = "";
		control_id = "";
		vin = "";
	}

	public boolean isSavedAllowedTopPanel() {
		// True only when a provider is set, a VIN or control ID is held, and the last lookup
		// status was "success" in any case.
		return (spid != 0
				&& (vin.length() != 0 || control_id.length() != 0) && "success"
				.equalsIgnoreCase(isVinValid)) ? true : false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PROVIDER_REQUEST_CODE)
		{
			if (resultCode == PROVIDER_RESULT_CODE) {	
				// A missing sp_id reads as 0. The name is then stored, but the panel is not shown
				// as selected.
				this.spid = data.getIntExtra("sp_id", 0);

				// Save the provider in the application instance
				OnYardApplication application = ((OnYardApplication) getActivity()
						.getApplication());
				application.setSelectedProvider(data.getStringExtra("sp_name"));
				application.setSelectedProviderID(spid);

				if (spid != 0) {
					setProviderBackground(application);
				}
			}
		} else {
			if (resultCode == Activity.RESULT_OK) {
				// parseActivityResult decodes the scanner's extras into the scanned contents.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(
						requestCode, resultCode, data);
				// Scan vin code
				String vinCode = formatScanResult(scanResult.getContents());

				if (!vinCode.trim().isEmpty()) {
					enter_vin.setText(vinCode);
					scan_vin.setText(R.string.pf_scan_apply);

					// If the provider has not been set yet, set the application's selected provider to it. 
					if (this.spid == 0) {
						// Take the provider from the application instance
						OnYardApplication application = ((OnYardApplication) getActivity()
								.getApplication());
						// The application's provider may still be empty. In that case
						// setProviderBackground changes nothing.
						this.spid = application.getSelectedProviderID();
						setProviderBackground(application);
					}
				}
			}
		}
	}

	/**
	 * Shows the provider's name on a dark background and notifies the parent. A null or empty name
	 * leaves the view alone and posts no event.
	 */
	private void setProviderBackground(OnYardApplication application) {		
		// Ensure the provider name is not blank, otherwise this 'shows' it as selected
		if (application.getSelectedProvider() != null && application.getSelectedProvider().length() > 0) {
			select_provider.setVisibility(View.GONE);
			provider_name.setText(application.getSelectedProvider());
			provider_name.setTextColor(getResources().getColor(
					R.color.iaa_pure_white));
			set_provider.setVisibility(View.VISIBLE);
			provider_layout.setBackgroundColor(getResources().getColor(
					R.color.csa_gray_dark));
			((CreateNewPhotoFirstFragment) getParentFragment()).getEventBus()
					.post(new SaveConditionsChangedEvent());
		}
	}

	/**
	 * Swaps the edit box for the read-only VIN line, darkens the panel and notifies the parent.
	 * Callers fill in set_vin_text afterwards.
	 */
	private void resetVINbackground() {
		edit_vin_layout.setVisibility(View.GONE);
		set_vin_layout.setVisibility(View.VISIBLE);
		vin_layout.setBackgroundColor(getResources().getColor(
				R.color.csa_gray_dark));
		set_vin_text.setTextColor(getResources().getColor(
				R.color.iaa_pure_white));
		((CreateNewPhotoFirstFragment) getParentFragment()).getEventBus()
				.post(new SaveConditionsChangedEvent());
	}

	private EvaSpoOfficeModel getProviderList() {
		SharedPreferences sharedpreferences = getActivity()
				.getSharedPreferences("office_id_list",
						Context.MODE_PRIVATE);
		String providers = sharedpreferences.getString(
				"office_id_data", "");

		// An absent preference yields "", and Gson parses that to null, so onViewCreated checks
		// for null.
		return new Gson().fromJson(providers, EvaSpoOfficeModel.class);
	}

	/**
	 * Sends the scanner intent through the fragment so that its onActivityResult receives the
	 * result. The base class still gets the activity.
	 */
	public final class FragmentIntentIntegrator extends IntentIntegrator {
		private final PhotoFirstTopPanelFragment fragment;

		public FragmentIntentIntegrator(PhotoFirstTopPanelFragment fragment) {
			super(fragment.getActivity());
			this.fragment = fragment;
		}

		@Override
		protected void startActivityForResult(Intent intent, int code) {
			fragment.startActivityForResult(intent, code);
		}
	}

	@Override
	public void success(Object object) {
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

		// Results of other types are ignored once the dialog is dismissed.
		if (object instanceof VehicleVinSearchModel) {
			resetVINbackground();
			vinModel = (VehicleVinSearchModel) object;
			// The model is stored before this reset, because getMakeYearModel reads the field. The
			// reset clears any control ID set by applyVIN, so a found vehicle shows its year, make
			// and model instead of the raw text.
			resetVINData();
			this.isVinValid = this.vinModel.HeaderInfo.Status;
			// A null or empty body keeps the entered text as the control ID and shows the alert,
			// even though isVinValid may already be "success".
			if (vinModel.Body != null && vinModel.Body.size() > 0) {
				set_vin_text.setText(getMakeYearModel(vinModel));
			} else {
				control_id = enter_vin.getText().toString();
				set_vin_text.setText(control_id);
				showAlert();
			}
			((CreateNewPhotoFirstFragment) getParentFragment()).getEventBus().post(new SaveConditionsChangedEvent());
		}
		
	}

	@Override
	public void failure(String errorString) {
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		
		resetVINbackground();
		// A failed lookup keeps the entered text as the control ID and alerts the user, leaving
		// isVinValid unchanged.
		control_id = enter_vin.getText().toString();
		set_vin_text.setText(control_id);
		showAlert();
	}
}
