/*
 * Turns each captured photo-first image into a compressed JPEG copy plus a group of
 * DataPendingSync rows, then asks for a sync. doInBackground reads the shared vehicle fields from
 * the PhotoFirstField in params[0], the create time in params[1], the order-to-path map in
 * params[3], the context in params[4], the order-to-quality map in params[6] and the image type in
 * params[7]. For each image it calls compressImageOpenCV, which falls back to imageCompressRetry,
 * and it writes rows only when the compressed file exists. A pending-sync count broadcast follows
 * each stored image, and another follows the whole batch.
 */
package com.priralio.onyard.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.classes.PhotoFirstField;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.utility.BroadcastHelper;
import com.priralio.onyard.utility.DataHelper;
import com.priralio.onyard.utility.ImageDirHelper;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;

/**
 * Commits photo first images to the pending sync table asynchronously
 *
 */

public class CommitPhotoFirstImagesTask extends AsyncTask<Object, Void, Void> {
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
			// The create time arrives as a Unix UTC value and is stored after DataHelper's local
			// conversion, so every row of this batch carries the same PFCreateDateTime.
			long pfCreateDateTime = DataHelper
					.convertUnixUtcToLocal((Long) params[1]);

			// the image order, and the list of image full-path URLs paired with
			// image order
			HashMap<Integer, String> imageUrls = (HashMap<Integer, String>) params[3];
			Context context = (Context) params[4];

			// currently not using position
			int position = (Integer) params[5];
			// the image order, and the compression quality
			HashMap<Integer, Integer> imageQualities = (HashMap<Integer, Integer>) params[6];

			// the image type ID
			int imageTypeID = (Integer) params[7];

			for (Map.Entry<Integer, String> entry : imageUrls.entrySet()) {
				// A fresh UUID per image is the key shared by all eleven rows written for that
				// image, which is what ties the rows of one photo together.
				String originalImageUid = UUID.randomUUID().toString();
				int imageOrder = entry.getKey();
				String imageUrl = entry.getValue();
				// Quality is looked up by the same image order as the URL, so both maps need the
				// same keys; for example, order 2 with quality 70 is re-encoded as a JPEG at
				// quality 70.
				int imageQualityInPercentage = imageQualities.get(imageOrder);

				// image could come back as null, don't process any further if
				// so
				if (imageUrl != null) {
					// create datapendingsync with all needed info for a
					// photofirst insert
					DataPendingSync DpsControlID = new DataPendingSync(
							5,
							originalImageUid, "ControlId", controlID, null,
							null);
					DataPendingSync DpsControlIDVIN = new DataPendingSync(
							5,
							originalImageUid, "IsControlIdVIN", null,
							(long) controlIDVIN, null);
					DataPendingSync DpsModelYear = new DataPendingSync(
							5,
							originalImageUid, "ModelYear", null,
							(long) modelYear, null);
					DataPendingSync DpsModelName = new DataPendingSync(
							5,
							originalImageUid, "ModelName", modelName, null,
							null);
					DataPendingSync DpsMakeName = new DataPendingSync(
							5,
							originalImageUid, "MakeName", makeName, null, null);
					DataPendingSync DpsSalvageProviderID = new DataPendingSync(
							5,
							originalImageUid, "SalvageProviderId", null,
							(long) salvageProviderID, null);
					DataPendingSync DpsPFCreateUser = new DataPendingSync(
							5,
							originalImageUid, "PFCreateUser", pfCreateUser,
							null, null);
					DataPendingSync DpsPFCreateDateTime = new DataPendingSync(
							5,
							originalImageUid, "PFCreateDateTime", null,
							pfCreateDateTime, null);

					DataPendingSync DpsImageOrder = new DataPendingSync(
							5,
							originalImageUid, "ImageOrder", null,
							(long) imageOrder, null);
					DataPendingSync DpsImageTypeID = new DataPendingSync(
							5,
							originalImageUid, "ImageTypeId", null,
							(long) imageTypeID, null);

					// The compressed copy goes to a new random file name in the saved-image
					// directory, never over the original at imageUrl.
					File imageDir = ImageDirHelper.getSavedImageStorageDir(context);
					String fileName = ImageDirHelper.getRandomFileName();
					File imageFullPath = new File(imageDir, fileName);
					String savedImagePath  = imageFullPath.getPath();

					compressImageOpenCV(context,imageUrl,imageQualityInPercentage,savedImagePath, "", imageOrder);
					// If neither compression nor the fallback move produced the target file, the
					// image is skipped: no rows are inserted and the original is left in place.
					if (!imageFullPath.exists()) {
						continue;
					}



					// with savedImagePath, create Datapendingsync object for
					// PhotoFirstStaging Table
					DataPendingSync DpsImage = new DataPendingSync(
							5,
							originalImageUid, "Image", savedImagePath, null,
							null);


					// insert into DataPendingSync
					context.getContentResolver().bulkInsert(
							OnYardContract.DataPendingSync.CONTENT_URI,
							new ContentValues[] {
									DpsControlID.getContentValues(),
									DpsControlIDVIN.getContentValues(),
									DpsModelYear.getContentValues(),
									DpsModelName.getContentValues(),
									DpsMakeName.getContentValues(),
									DpsImageOrder.getContentValues(),
									DpsPFCreateDateTime.getContentValues(),
									DpsPFCreateUser.getContentValues(),
									DpsImage.getContentValues(),
									DpsImageTypeID.getContentValues(),
									DpsSalvageProviderID.getContentValues()});


					// The original is removed only after the rows pointing at the compressed copy
					// have been inserted, so a failure before this point keeps the source image.
					ImageDirHelper.deleteImage(imageUrl);

					// refresh the count as this is done
					BroadcastHelper
							.sendUpdatePendingSyncInfoBroadcast(context, false);

				}

			}

			// refresh the count
			BroadcastHelper.sendUpdatePendingSyncInfoBroadcast(context, true);

			// Reached only when no image threw; an exception anywhere above goes straight to the
			// log call and skips both the final broadcast and this sync request.
			SyncHelper.requestOnDemandSync(context);

		} catch (Exception ex) {
			LogHelper
					.logError((Context) params[4], ex, getClass()
							.getSimpleName());
		}

		return null;
	}

	/**
	 * Reads the source image with OpenCV and writes it to savedImagePath as a JPEG at the given
	 * quality, then releases both native matrices. Any exception releases whatever was created and
	 * hands over to imageCompressRetry.
	 */
	private void compressImageOpenCV(Context context, String imageUrl, int imageQualityInPercentage, String savedImagePath, String s, int imageOrder) {
		Mat originalFileMatrix = null;	// Mat : Matrix Type
		MatOfInt paramsMat = null;

		try{

			originalFileMatrix = Imgcodecs.imread(imageUrl);
			paramsMat = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, imageQualityInPercentage, 0);

			Imgcodecs.imwrite(savedImagePath, originalFileMatrix,paramsMat);

			// Release the temp data from memory
			paramsMat.release();
			originalFileMatrix.release();


		}catch (Exception ex){
			if(originalFileMatrix!=null){
				originalFileMatrix.release();
			}
			if(paramsMat!=null){
				paramsMat.release();
			}
			imageCompressRetry(context, originalFileMatrix, paramsMat, imageUrl, imageQualityInPercentage, savedImagePath, s, imageOrder);
		}


	}

	/**
	 * Makes one more read-and-write attempt with the same settings. If that also throws, it moves
	 * the original file to savedImagePath with renameTo, so when the move succeeds the target
	 * holds the uncompressed original and the caller's existence check passes.
	 */
	private void imageCompressRetry(Context context, Mat originalFileMatrix, MatOfInt paramsMat, String imageUrl, int imageQualityInPercentage, String savedImagePath, String s, int imageOrder) {

		try{
			originalFileMatrix = Imgcodecs.imread(imageUrl);
			paramsMat = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, imageQualityInPercentage, 0);

			Imgcodecs.imwrite(savedImagePath, originalFileMatrix, paramsMat);

			paramsMat.release();
			originalFileMatrix.release();

		}catch (Exception ex){

			if(originalFileMatrix!=null){
				originalFileMatrix.release();
			}
			if(paramsMat!=null){
				paramsMat.release();
			}

			// fall back to moving the original file to the target path
			File tempFile = new File(savedImagePath);
			File imageFile = new File(imageUrl);
			imageFile.renameTo(tempFile);
		}
	}




}
