/*
 * Shows the confirmation screen for a vehicle assignment. Values are pulled from the request
 * model's section collection into labelled header rows. The same values become an HTML page built
 * with ConfirmationPdfUtil, written to app-private storage and loaded into a WebView, which is
 * hidden and the loading dialog closed once it reaches full progress. On demand, that WebView is
 * captured to a bitmap, embedded as a JPEG in a one-page PDF on external storage, and offered
 * through a send chooser after a storage-permission check. onCreateView runs createViewWithDetails
 * before onViewCreated reads location, title_direct, vehicle_inspection and first_name, so that
 * order is required.
 */
package com.priralio.csatoday.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.priralio.csatoday.R;
import com.priralio.csatoday.model.EVA.EVAResponseModel;
import com.priralio.csatoday.model.EVA.SectionCollectionModel;
import com.priralio.csatoday.model.EVA.Value;
import com.priralio.csatoday.utils.CommonUtils;
import com.priralio.csatoday.utils.DateHelper;
import com.priralio.csatoday.utils.ui.ConfirmationPdfUtil;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.dialog.LinkImageDialogFragment;
import com.priralio.onyard.event.LinkingAssignmentRetrievedEvent;
import com.priralio.onyard.task.CheckPFLinkImageTask;
import com.priralio.onyard.task.CommitPFLinkImageTask;
import com.priralio.onyard.utility.DataHelper;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Jpeg;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for both the close button and the create-PDF button, telling them
 * apart by view id in onClick.
 */
public class AssignmentConfirmFragment extends AbstractFragment implements
		View.OnClickListener {
	public static final String SCREEN_NAME = AssignmentConfirmFragment.class
			.getSimpleName();

	/** Request code for the write external storage permission */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 3;

	/*** Layout components */
	ImageButton pdfCreateActivity;
	Button btn_close_confirm;

	View rootView;
	/**
	 * Taken from the "control_id" argument in onViewCreated. A non-empty value commits an image
	 * link; a null or empty one starts a lookup by VIN and claim number instead.
	 */
	private String controlID;

	WebView webView;
	ProgressDialog mProgressDialog;

	LinearLayout date_of_loss_layout;

	/**
	 * Replaced with a new builder on every createViewWithDetails call, so a recreated view does
	 * not append a second copy of the page.
	 */
	StringBuilder htmlString;
	ConfirmationPdfUtil pdfUtils;
	/**
	 * Assigned in createViewWithDetails from LocationName, or from the DeliverToIAABranch text
	 * when that is empty. It must be set before onViewCreated passes it to a header row.
	 */
	String location;

	/**
	 * These three are filled in createViewWithDetails. "Y" and "N" become the localized yes/no
	 * strings, and any other value passes through unchanged.
	 */
	String title_direct;
	String vehicle_inspection;
	String first_name;
	private int provider_id;
	/**
	 * Reset to false at the start of createPdf and set true only after the image is added to the
	 * document, so createPdfAndShare can tell whether the file was written.
	 */
	private boolean mPdfCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in a field and reused when the view is recreated, so
		// inflation happens once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.eva_confirm, container, false);
		}

		webView = (WebView) rootView.findViewById(R.id.wv_pdf_view);
		// This dialog stays up until PdfCromeClient sees the page reach 100% progress, or until
		// the view is destroyed.
		mProgressDialog = ProgressDialog.show(getActivity(), "", "Loading");

		// render the confirmation html
		createViewWithDetails();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		TextView txtImageLink = (TextView) view
				.findViewById(R.id.txt_imaging_link);
		View lineView = view.findViewById(R.id.line_view);

		date_of_loss_layout = (LinearLayout) view
				.findViewById(R.id.field_date_of_loss);
		TextView header = (TextView) view.findViewById(R.id.txt_stock);
		header.setText(getActivity().getString(R.string.lbl_stock, csaApplication.getEvaApplicationObject().getEvaResponseModel().StockNumber));

		// The imaging link and its divider show only when mobileAssignmentplus is on and the flow
		// came from sell-from-location; every other combination hides both.
		if (!csaApplication.getLoginModel().SecutityModel.mobileAssignmentplus) {
			txtImageLink.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			if(csaApplication.isFromSellFromLocation()) {
				txtImageLink.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
			} else {
				txtImageLink.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
		}

		pdfCreateActivity = (ImageButton) view.findViewById(R.id.btn_create_pdf);
		btn_close_confirm = (Button) view.findViewById(R.id.btn_close_confirm);

		pdfCreateActivity.setOnClickListener(this);
		btn_close_confirm.setOnClickListener(this);

		// Branch Name and address
		updateHeaderValues(view, R.id.field_processing_address,
				R.string.lbl_processing_branch, createAddressLine(true));

		// Year Make Model
		updateHeaderValues(view, R.id.field_year_make_model,
				R.string.lbl_year_make_model, createYearMakeModel());

		// VIN
		updateHeaderValues(view, R.id.field_vin, R.string.lbl_vin,
				getValueFromRequestObject("VehicleInformation",
						"VIN", true));

		// Loss Type
		if(csaApplication.getLoginModel() != null
				&& csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
			// With VRDAssignments the same LossType value is labelled as damage type. Both
			// branches pass the selected text, not the selected value.
			updateHeaderValues(view, R.id.field_loss_type,R.string.lbl_damage_type, getValueFromRequestObject("VehicleInformation","LossType", false));
		} else {
			updateHeaderValues(view, R.id.field_loss_type,R.string.lbl_loss_type, getValueFromRequestObject("VehicleInformation","LossType", false));
		}

		// Location
		updateHeaderValues(view, R.id.field_location,
				R.string.tab_location_text, location);

		// Date of pickup
		updateHeaderValues(view, R.id.field_date_of_pickup,
				R.string.eva_assignment_confirm_date_for_pickup,
				getValueFromRequestObject("PickupInformation",
						"DateForPickup", true));

		// Pickup instruction
		updateHeaderValues(view, R.id.field_pickup_instruction,
				R.string.eva_assignment_confirm_pickup_ins,
				getValueFromRequestObject("PickupInformation",
						"PickUpInstructions", true));

		// Under VRDAssignments the claim number is labelled as a reference number, and the
		// date-of-loss row below is hidden rather than filled.
		if(csaApplication.getLoginModel() != null
				&& csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
			updateHeaderValues(view, R.id.field_claim, R.string.lbl_reference_number,
					getValueFromRequestObject("SellerInformation", "ClaimNumber", true));
		} else {
			updateHeaderValues(view, R.id.field_claim, R.string.lbl_claim,
					getValueFromRequestObject("SellerInformation", "ClaimNumber", true));
		}

		// Date of loss
		if(csaApplication.getLoginModel() != null
				&& csaApplication.getLoginModel().SecutityModel != null && csaApplication.getLoginModel().SecutityModel.VRDAssignments) {
			date_of_loss_layout.setVisibility(View.GONE);
		} else {
			updateHeaderValues(view, R.id.field_date_of_loss, R.string.lbl_date_of_loss,
					getValueFromRequestObject("SellerInformation", "DateofLoss", true));
		}

		// Title direct
		updateHeaderValues(view, R.id.field_title_direct,
				R.string.lbl_title_direct, title_direct);

		// Vehicle Inspection
		updateHeaderValues(view, R.id.field_vehicle_inspection,
				R.string.lbl_vehicle_inspection, vehicle_inspection);

		// Owner Name
		updateHeaderValues(view, R.id.field_owner_name,
				R.string.eva_assignment_confirm_owner_name, first_name);

		// A non-empty control id commits the image link for this stock number, stamped with the
		// current local time. Otherwise a check by VIN and claim number starts, and its result
		// arrives as a LinkingAssignmentRetrievedEvent on the event bus.
		if (csaApplication.getLoginModel().SecutityModel.mobileAssignmentplus) {
			Bundle bundle = this.getArguments();
			if (bundle != null) {
				controlID = bundle.getString("control_id");
				if (controlID != null && controlID.length() > 0) {
					CommitPFLinkImageTask commitPFLinkImageTask = new CommitPFLinkImageTask();
					commitPFLinkImageTask.execute(getActivity(), controlID,
							csaApplication.getEvaApplicationObject().getEvaResponseModel().StockNumber,
							DataHelper.convertUnixUtcToLocal(DataHelper.getUnixUtcTimeStamp()),
							csaApplication.getUserName(),
							csaApplication.getSpID());
				} else {
					String vinNumber = getValueFromRequestObject("VehicleInformation","VIN", true);
					String claimNumber = getValueFromRequestObject("SellerInformation", "ClaimNumber", true);
					CheckPFLinkImageTask checkPFLinkImageTask = new CheckPFLinkImageTask();
					checkPFLinkImageTask
							.execute(getActivity(), vinNumber,
									((OnYardApplication) getActivity()
											.getApplicationContext()).getEventBus(), csaApplication.getSpID(), claimNumber);
				}

			}
		}
	}

	@Override
	public void onResume() {
		// The fragment is registered only between onResume and onPause, so Otto does not deliver
		// the link lookup result to it while it is paused.
		super.onResume();
		((OnYardApplication) getActivity().getApplicationContext()).getEventBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		((OnYardApplication) getActivity().getApplicationContext()).getEventBus().unregister(this);
	}

	@Override
	public void onDestroyView() {
		// The dialog otherwise closes only when the page reaches 100%. Dismissing it here keeps it
		// from outliving the view if loading never finishes.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Get the selected value or text from Request Assignment Model object
	 * based on Key and ControlName.
	 *
	 * @param key
	 *            The section key
	 * @param controlName
	 *            The control name within the section
	 * @param selectedValue
	 *            true for the selected value, false for the selected text
	 * @return The {@link String }, empty if not found
	 */
	private String getValueFromRequestObject(String key, String controlName,
			boolean selectedValue) {
		// Section keys match case-insensitively and the first matching section wins, while control
		// names match case-sensitively. For example, ("VehicleInformation", "VIN", true) returns
		// that control's SelectedValue. A missing section or control returns "".
		SectionCollectionModel sectionCollectionModel = null;
		for (SectionCollectionModel model : csaApplication.getEvaApplicationObject()
				.getRequestAssignmentsModel().sectionCollection_Model_array) {
			if (model.Key.equalsIgnoreCase(key)) {
				sectionCollectionModel = model;
				break;
			}
		}

		if (sectionCollectionModel != null) {
			for (Value value : sectionCollectionModel.values_array) {
				if (value.ControlName.equals(controlName)) {
					if (selectedValue)
						return value.SelectedValue;
					else
						return value.SelectedText;
				}
			}
		}
		return "";
	}

	/**
	 * Get the Year Make And Model value from Request Assignment Model object
	 *
	 * @return String value with year-make-model
	 */
	private String createYearMakeModel() {

		// Joins the year, make and model texts with "/", e.g. "2015/Make/Model". Missing parts
		// stay empty, so with all three missing the result is "//", which is not empty and so the
		// row is still shown.
		String model = getValueFromRequestObject(
				"VehicleInformation",
				"VehicleYear", false)
				+ "/"
				+ getValueFromRequestObject("VehicleInformation",
						"VehicleMake", false)
				+ "/"
				+ getValueFromRequestObject("VehicleInformation",
						"VehicleModel", false);
		return model;
	}

	/**
	 * Create the Address line as a string from Branch Details objects from
	 * Request Assignment Model object like BranchDetail Name,PhoneNumber etc
	 *
	 * @param androidAllowNewLines
	 *            boolean Value
	 * @return String value with Branch Address Details
	 */
	private String createAddressLine(boolean androidAllowNewLines) {
		// Builds name, phone and street, then "City, ST Zip". True separates lines with newlines
		// for a TextView; false uses two <br /> tags for the HTML page. With no EVA application
		// object it returns "", which hides the header row.
		StringBuilder addressLine = new StringBuilder();
		if (csaApplication.getEvaApplicationObject() != null) {
			EVAResponseModel evaResponseModel = csaApplication.getEvaApplicationObject().getEvaResponseModel();

			addressLine.append(evaResponseModel.ProcessingBranchDetail.branchDetail.BranchName + " ");
			if (androidAllowNewLines) {
				addressLine.append("\n");
			} else {
				addressLine.append("<br />");
				addressLine.append("<br />");
			}
			addressLine.append(evaResponseModel.ProcessingBranchDetail.branchDetail.BranchPhone + " ");
			if (androidAllowNewLines) {
				addressLine.append("\n");
			} else {
				addressLine.append("<br />");
				addressLine.append("<br />");
			}
			addressLine.append(evaResponseModel.ProcessingBranchDetail.branchDetail.BranchAddr1
					+ " ");
			if (androidAllowNewLines) {
				addressLine.append("\n");
			} else {
				addressLine.append("<br />");
				addressLine.append("<br />");
			}
			addressLine
					.append(evaResponseModel.ProcessingBranchDetail.branchDetail.BranchCity + ", ");
			addressLine
					.append(evaResponseModel.ProcessingBranchDetail.branchDetail.BranchStateAbbr
							+ " ");
			addressLine.append(evaResponseModel.ProcessingBranchDetail.branchDetail.BranchZip);
		}
		return addressLine.toString();
	}

	/**
	 * Fill the label and data in Confirmation UI view
	 *
	 * @param view
	 *            The view to bind the data
	 * @param id
	 *            The layout id of view(For Eg.R.id.field_damage_type)
	 * @param labelId
	 *            The layout label id of view(For
	 *            Eg.R.string.lbl_damage_type)
	 * @param data
	 *            The String value to set the data
	 */
	private void updateHeaderValues(View view, int id, int labelId,
			String data) {

		// Null or empty data hides the whole row so absent fields take no space. Otherwise the
		// label is set from the string resource id and the value as given.
		LinearLayout fieldLayout = (LinearLayout) view.findViewById(id);

		if (TextUtils.isEmpty(data)) {
			fieldLayout.setVisibility(View.GONE);
			return;
		}

		TextView key = (TextView) fieldLayout.findViewById(R.id.txt_key);
		key.setText(labelId);

		TextView value = (TextView) fieldLayout.findViewById(R.id.txt_value);
		value.setText(data);
	}

	@Override
	public String getScreenName() {
		return SCREEN_NAME;
	}

	@Override
	public void onClick(View v) {
		// Close returns to the vehicle assignment screen. Create-PDF goes through the permission
		// check first, which either builds and shares at once or waits for
		// onRequestPermissionsResult.
		if (v.getId() == R.id.btn_close_confirm) {
			mHomeActivity.openVehicleAssigmentFragment();
		} else if (v.getId() == R.id.btn_create_pdf) {
			// check the permission to save file in external device
			checkWriteStoragePermission(mHomeActivity);
		}
	}

	/**
	 * Checks the write storage permission.
	 *
	 * @param mActivity
	 *            The activity used for the permission check
	 */
	private void checkWriteStoragePermission
	(Activity mActivity) {
		// If the permission is already granted the PDF is built immediately. Otherwise the system
		// prompt is shown, and the answer comes back with request code 3.
		if (ContextCompat.checkSelfPermission(mActivity,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermissions(
					new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
		} else {
			createPdfAndShare();
		}
	}

	@Override
	public void onRequestPermissionsResult
	(int requestCode,
	 final String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
				// An empty grantResults array, as when the request is cancelled, counts as a
				// denial and shows the enable-permission message.
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					createPdfAndShare();
				} else {
					CommonUtils.showEnablePermissionMessage(false, getActivity(),
							this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
				}
				return;
			}
		}
	}

	/**
	 * Creates the pdf and share.
	 */
	private void createPdfAndShare() {

		// call method for create pdf
		createPdf();
		// createPdf reports failure through mPdfCreated rather than throwing, so nothing is shared
		// when the file could not be written.
		if (!mPdfCreated) {
			return;
		}

		Intent mIntent = new Intent(Intent.ACTION_SEND);
		mIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.email_subject_eva));
		mIntent.setType("application/pdf");

		// This directory and file name must match those used in createPdf, because the share only
		// points at the file written there. Each run overwrites that file.
		String filepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/csaToday";
		File dir = new File(filepath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File fl = new File(dir, "EvaConfirmationReport.pdf");

		// The URI comes from a FileProvider whose authority is the package name plus ".provider".
		// If the file lies outside that provider's configured paths, getUriForFile throws
		// IllegalArgumentException.
		mIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider" ,fl));

		// intent chooser start activity
		startActivity(Intent
				.createChooser(mIntent, "Send mail..."));
	}

	/**
	 * Create PDF
	 */
	private void createPdf() {

		mPdfCreated = false;
		// capturePicture records the WebView's whole content, so the bitmap and the PDF page take
		// the page's full width and height rather than the on-screen size.
		Picture picture = webView.capturePicture();
		Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		picture.draw(c);

		Document document = new Document(new Rectangle(picture.getWidth(),
				picture.getHeight()));

		try {
			String filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/csaToday";
			File dir = new File(filepath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File fl = new File(dir, "EvaConfirmationReport.pdf");

			PdfWriter.getInstance(document, new FileOutputStream(fl));
			document.open();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			// The bitmap is JPEG-compressed at quality 80 and declared 40 units shorter than the
			// page. For example, a 1000×2400 picture gives a 1000×2360 image on a 1000×2400 page.
			Jpeg jpg = new Jpeg(stream.toByteArray(), picture.getWidth(),
					picture.getHeight() - 40);


			document.add(jpg);
			mPdfCreated = true;

		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The document is closed and the bitmap recycled on every path. After a failure the
			// share does not go ahead.
			document.close();
			b.recycle();

		}
	}

	/**
	 * Create html tags for PDF and set data to View
	 */
	private void createViewWithDetails() {
		// get the formatted html content to use in PDF

		htmlString = new StringBuilder();

		// Each section of the page comes from a ConfirmationPdfUtil method, and the fragments are
		// appended in a fixed order: header, stock, branch, vehicle, loss/location, pickup,
		// title/owner, footer.
		pdfUtils = new ConfirmationPdfUtil(getActivity(), csaApplication);

		String displayUserName = csaApplication.getsecurityModel().userName;

		String loginUserName = csaApplication.getUserName();
		// The header records the current time and the display name followed by the login name in
		// parentheses, e.g. "Display Name (login)".
		htmlString.append(pdfUtils.setHtmlHeaderInfo(DateHelper.format(new Date(),
				"MM/dd/yyyy h:mm:ss a"), displayUserName+" ("+loginUserName+")"));

		htmlString.append(pdfUtils.setHeaderValues("" + csaApplication.getEvaApplicationObject().getEvaResponseModel().StockNumber));

		if(csaApplication.getEvaApplicationObject() != null) {
			String branchName = csaApplication.getEvaApplicationObject().getEvaResponseModel().ProcessingBranchDetail.branchDetail.BranchName;
		}

		// False selects the <br /> separators because this text goes into HTML rather than a
		// TextView.
		htmlString.append(pdfUtils.setProcessingBranch("",
				createAddressLine(false)));

		// fill year make model and vin number
		htmlString
				.append(pdfUtils.setYearMakeModelAndVin(createYearMakeModel(),
						getValueFromRequestObject(
								"VehicleInformation",
								"VIN", true)));

		// The selected value of LocationName is preferred. When it is null or empty, the selected
		// text of DeliverToIAABranch is used instead.
		location = getValueFromRequestObject(
				"LocationInformation",
				"LocationName", true);
		if (location == null || location.length() == 0) {
			location = getValueFromRequestObject(
					"LocationInformation",
					"DeliverToIAABranch", false);
		}

		// fill loss type, location name and date for pickup
		htmlString.append(pdfUtils.setLossTypeAndLocationName(
				getValueFromRequestObject("VehicleInformation",
						"LossType", false), location,
				getValueFromRequestObject("PickupInformation",
						"DateForPickup", true)));

		// fill pickup details,claim number and date of loss
		htmlString.append(pdfUtils.setPickupDetails(
				getValueFromRequestObject("PickupInformation",
						"PickUpInstructions", true),
				getValueFromRequestObject("SellerInformation",
						"ClaimNumber", true),
				getValueFromRequestObject("SellerInformation",
						"DateofLoss", true)));

		// get the title direct and check the state
		title_direct = getValueFromRequestObject(
				"SellerInformation", "TitleDirect",
				true);
		if (title_direct.equals("Y")) {
			title_direct = getActivity().getString(R.string.eva_yes);
		} else if (title_direct.equals("N")) {
			title_direct = getActivity().getString(R.string.eva_no);
		}

		// get the vehicle inspection and check the state
		vehicle_inspection = getValueFromRequestObject(
				"SellerInformation", "VICFIS", true);
		if (vehicle_inspection.equals("Y")) {
			vehicle_inspection = getActivity().getString(R.string.eva_yes);
		} else if (vehicle_inspection.equals("N")) {
			vehicle_inspection = getActivity().getString(R.string.eva_no);
		}

		// get the owner first name and last name
		first_name = getValueFromRequestObject(
				"OwnerInformation", "OwnerFirstName",
				true);
		// An empty first name yields only the last name, with no leading space. Otherwise the
		// result is "First Last". If both names are empty the result is "", which hides the owner
		// row.
		if (first_name.length() == 0) {
			first_name = getValueFromRequestObject(
					"OwnerInformation",
					"OwnerLastName", true);
		} else {
			first_name = first_name
					+ " "
					+ getValueFromRequestObject(
							"OwnerInformation",
							"OwnerLastName", true);
		}

		// fill the pdf with title ,vehicle inspection and owner
		htmlString.append(pdfUtils.setTitleFisOwnerName(title_direct,
				vehicle_inspection, first_name));

		// set footer
		htmlString.append(pdfUtils.setFooter());

		// The page is written to app-private storage and loaded by file URL. Any write exception
		// is swallowed, so the load below still runs.
		String filepath = getActivity().getFilesDir().getPath();
		File dir = new File(filepath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			File fl = new File(dir, "Assignment Confirmation.html");
			FileWriter fw = new FileWriter(fl);
			fw.write(htmlString.toString());
			fw.close();
		} catch (Exception e) {
		}
		// The client is set before loadUrl so the progress callback that closes the dialog is in
		// place for the first load.
		webView.setWebChromeClient(new PdfCromeClient());

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode fits the page's full width into the view on
		// load.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);

		webView.loadUrl("file://" + getActivity().getFilesDir().getPath()
				+ "/Assignment Confirmation.html");

	}

	/** Hides the web view and dismisses the progress dialog once the page has loaded */
	private class PdfCromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Once the page is fully loaded it is not shown on screen; createPdf later captures it
			// from this WebView.
			if (newProgress == 100) {
				webView.setVisibility(View.GONE);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}

	}

	@Subscribe
	public void onLinkingAssignmentRetrieved(final LinkingAssignmentRetrievedEvent pfLinkingRetrievedEvent) {

		// The handler acts only when exactly one candidate comes back and the fragment is still
		// attached to an activity. Zero or several matches, or an empty control id, show nothing.
		ArrayList<PhotoFirstStagingInfo> mPFLinkingStagingInfoList = pfLinkingRetrievedEvent.getmPFListForLinking();
		String imgInfo = "";
		if(mPFLinkingStagingInfoList != null && mPFLinkingStagingInfoList.size() == 1 && getActivity() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			if(mPFLinkingStagingInfoList != null && mPFLinkingStagingInfoList.size() == 1) {
				PhotoFirstStagingInfo pfInfo = mPFLinkingStagingInfoList.get(0);
				if(pfInfo.getmControlID().length() > 0) {
					Date date = null;
					try {
						// A null or empty date string leaves date null. sdf.format(null) then
						// throws inside the try below, so imgInfo stays "" and the dialog still
						// opens with empty text.
						date = (pfInfo.getmPFCdDateTime()== null || pfInfo.getmPFCdDateTime().equals("")) ? null : sdf.parse(pfInfo.getmPFCdDateTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					try {
						// A non-zero model year adds the vehicle line, e.g. "Year Make \n Model\n
						// ID#: id\nImaged: MM/dd/yyyy". A year of 0 gives only the ID and the
						// imaged date.
						if(pfInfo.getmModelYear() != 0) {
							imgInfo = "" + pfInfo.getmModelYear() + " " + pfInfo.getmMakeName()
									+ " \n "+ pfInfo
									.getmModelName() + "\n ID#: " + pfInfo.getmControlID() + "\nImaged: " + sdf.format(date);
						} else {
							imgInfo = "ID#: " + pfInfo.getmControlID() + "\n Imaged: " + sdf.format(date);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The control id and salvage provider id go to the dialog along with the text.
					// It is shown as a child fragment under the tag "pf_link_confirm_dialog".
					LinkImageDialogFragment alertDialog = LinkImageDialogFragment
							.newInstance(imgInfo, pfInfo.getmControlID(), pfInfo.getmSalvageProviderID());
					alertDialog.show(getChildFragmentManager(),
							"pf_link_confirm_dialog");
				}
			}
		}
	}
}
