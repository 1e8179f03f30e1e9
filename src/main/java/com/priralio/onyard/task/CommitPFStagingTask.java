package com.priralio.onyard.task;

import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.classes.PhotoFirstField;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Asynchronously inserts photos into the photo first staging table.
 */

public class CommitPFStagingTask extends AsyncTask<Object, Void, Void> {

	/**
	 * Reads params[0] as the PhotoFirstField, params[3] as the URL map keyed by image order and
	 * params[4] as the Context; params[6] is cast but never read. One staging row is inserted per
	 * non-null URL. An exception stops the loop, and rows already inserted stay.
	 */
	@Override
	protected Void doInBackground(Object... params) {

		try {
			// get values needed to populate each insert
			PhotoFirstField field = (PhotoFirstField) params[0];
			String controlID = field.getControl_id();
			int controlIDVIN = field.getControl_id_vin();
			int modelYear = field.getModel_year();
			String modelName = field.getModel_name();
			String makeName = field.getMake_name();
			int salvageProviderID = field.getSalvage_provider_id();
			String pfCreateUser = field.getPfcreateuser();
			// the image order, and the list of image full-path URLs paired with
			// image order
			HashMap<Integer, String> imageUrls = (HashMap<Integer, String>) params[3];
			Context context = (Context) params[4];
			// not used here
			HashMap<Integer, String> imageUrlsFromCloud = (HashMap<Integer, String>) params[6];

			// loop through every image URL
			for (Map.Entry<Integer, String> entry : imageUrls.entrySet()) {
				int imageOrder = entry.getKey();
				String imageUrl = entry.getValue();

				// A null URL leaves its image order without a staging row.
				if (imageUrl != null) {
					PhotoFirstStagingInfo staging = new PhotoFirstStagingInfo();

					// populate fields
					staging.setmPFID(0);
					staging.setmModelYear(modelYear);
					staging.setmModelName(modelName);
					staging.setmImageOrder(imageOrder);
					staging.setmSalvageProviderID(salvageProviderID);
					staging.setmStockNumber(0);
					staging.setmControlID(controlID);
					staging.setmMakeName(makeName);
					staging.setmImage("");
					staging.setmImageURL(imageUrl);
					// set the image created datetime based on the current date
					Date imageCreatedDate = Calendar.getInstance().getTime();
					// Created per image in 12-hour form with an AM/PM marker and an hour that is
					// not zero-padded, for example 2:05:09 PM.
					String pfCdDateTime = new SimpleDateFormat(
							"MM/dd/yyyy h:mm:ss a").format(imageCreatedDate);
					staging.setmPFCdDateTime(pfCdDateTime);

					staging.setmPFCreateUser(pfCreateUser);
					// the assignment user is the create user
					staging.setmAssignmentUser(pfCreateUser);
					// all other values are left at their defaults
					staging.setmAssignmentCDDateTime("");
					staging.setmMDDateTime("");
					staging.setmCDDateTime("");
					// Only the value 1 counts as a VIN control ID.
					staging.setmIsControlIDVIN(controlIDVIN == 1);
					staging.setmIsReadyForAssignment(false);
					staging.setmAssignedFlag(false);
					staging.setmIsQualifyForDelete(false);

					// insert into the photo first staging table
					context.getContentResolver().insert(
							OnYardContract.PhotoFirstStaging.CONTENT_URI,
							staging.getContentValues());
				}

			}
		} catch (Exception ex) {
			LogHelper
					.logError((Context) params[4], ex, getClass()
							.getSimpleName());
		}

		return null;
	}
}
