/*
 * Commits a set of captured vehicle images for upload. For each image order with a source path, a
 * fresh transaction ID groups ten DataPendingSync rows (first constructor argument 1) describing
 * the vehicle, branches, image set, order, session times and the path of a compressed copy.
 * compressImageOpenCV writes that copy into the saved-image directory under a random name. The
 * rows are bulk inserted, the source image is deleted and a pending-sync broadcast is sent with
 * false, and one final broadcast with true follows the loop. Compression retries once through
 * imageCompressRetry and then falls back to moving the original file.
 */
package com.priralio.onyard.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.utility.BroadcastHelper;
import com.priralio.onyard.utility.ImageDirHelper;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;

public class CommitImagesTask extends AsyncTask<Object, Void, Void>
{
    @Override
    protected Void doInBackground(Object... params)
    {
        try
        {
            // Extract parameters
            VehicleInfo vehicle = (VehicleInfo) params[0];
            // Parameters must arrive as VehicleInfo, start and end times as Long, image paths by
            // order, Context, user branch and image set as Integer, then image qualities by order.
            long startDateTime = (long) params[1];
            long endDateTime = (long) params[2];
            HashMap<Integer, String> imagePaths = (HashMap<Integer, String>) params[3];
            Context ctx = (Context) params[4];
            int userBranch = (int) params[5];
            int imageSet = (int) params[6];
            HashMap<Integer, Integer> imageQualities = (HashMap<Integer, Integer>) params[7];

            // Persist each compressed vehicle image path to pending sync table
            for (Map.Entry<Integer, String> entry : imagePaths.entrySet())
            {
                // Create a transaction ID
                String transactionId = UUID.randomUUID().toString();

                // Extract image order and source path
                int imageOrder = entry.getKey();
                String imageSourcePath = entry.getValue();
                // Every order in imagePaths needs a quality entry; a missing one unboxes null and
                // throws, which ends the whole loop and leaves the remaining images uncommitted.
                int quality = imageQualities.get(imageOrder);

                // Null paths are skipped without any rows, broadcast or file work.
                if (imageSourcePath != null)
                {
                    // Build a list of pending sync rows for this image
                    DataPendingSync adminBranchField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "AdminBranch",
                                    null,
                                    (long) vehicle.getAdminBranch(),
                                    null);

                    DataPendingSync userBranchField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "UserBranch",
                                    null,
                                    (long) userBranch,
                                    null);

                    DataPendingSync stockNumberField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "StockNumber",
                                    null,
                                    (long) vehicle.getStockNumberInt(),
                                    null);

                    DataPendingSync vinField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "VIN",
                                    vehicle.getVIN(),
                                    null,
                                    null);

                    DataPendingSync imageSetField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "ImageSet",
                                    null,
                                    (long) imageSet,
                                    null);

                    DataPendingSync imageOrderField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "ImageOrder",
                                    null,
                                    (long) imageOrder,
                                    null);

                    DataPendingSync startDateTimeField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "StartDateTime",
                                    null,
                                    startDateTime,
                                    null);

                    DataPendingSync endDateTimeField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "EndDateTime",
                                    null,
                                    endDateTime,
                                    null);

                    // Get unique temp image name
                    File imagesDir = ImageDirHelper.getSavedImageStorageDir(ctx);
                    File imageFile = new File(imagesDir, ImageDirHelper.getRandomFileName());
                    File dstFile = imageFile;
                    // dstFilename is both the compression target and the text stored in the
                    // FileContents row.
                    String dstFilename = dstFile.getPath();

                    //Compressing picture through Open CV
                    compressImageOpenCV(ctx, imageSourcePath, quality, dstFilename, vehicle.getStockNumber(), imageOrder);
                    // When both compression attempts fail and the fallback move fails too, no
                    // destination file exists; the image is then skipped, no rows are inserted and
                    // its source file is kept.
                    if (!dstFile.exists())
                        continue;

                    // Stores the destination path as text in the string slot.
                    DataPendingSync fileContentsField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "FileContents",
                                    dstFilename,
                                    null,
                                    null);

                    DataPendingSync salvageProviderIdField =
                            new DataPendingSync(
                                    1,
                                    transactionId,
                                    "SalvageProviderId",
                                    null,
                                    (long) vehicle.getSalvageProviderId(),
                                    null);

                    // Most rows are built before compression, but nothing is inserted until the
                    // compressed file is known to exist.
                    ContentValues[] imagePendingSyncs = new ContentValues[]{
                            adminBranchField.getContentValues(),
                            userBranchField.getContentValues(),
                            stockNumberField.getContentValues(),
                            vinField.getContentValues(),
                            imageSetField.getContentValues(),
                            imageOrderField.getContentValues(),
                            startDateTimeField.getContentValues(),
                            endDateTimeField.getContentValues(),
                            fileContentsField.getContentValues(),
                            salvageProviderIdField.getContentValues()};
                    // The insert comes before the source is deleted, so a failed insert throws
                    // past the delete and the original stays on disk. The broadcast after each
                    // image passes false, while the final one after the loop passes true.
                    ctx
                            .getContentResolver()
                            .bulkInsert(OnYardContract.DataPendingSync.CONTENT_URI,
                                    imagePendingSyncs);

                    //Delete image from vehicle picture folder
                    ImageDirHelper.deleteImage(imageSourcePath);
                    // Update the pending sync info mini-fragment
                    BroadcastHelper.sendUpdatePendingSyncInfoBroadcast(ctx, false);
                }
            }

            // Update the pending sync info mini-fragment
            BroadcastHelper.sendUpdatePendingSyncInfoBroadcast(ctx, true);

        } catch (Exception ex)
        {
            // Any exception ends the loop; images already committed stay committed.
            LogHelper.logError((Context) params[4], ex, this.getClass().getSimpleName());
        }

        return null;
    }

    /**
     * Decodes the source with OpenCV and writes it to dstFilename as JPEG at the given quality. A
     * false return from imwrite is turned into an exception, so the catch path treats it like any
     * other failure: it releases native memory and hands over to imageCompressRetry. ctx,
     * stockNumber and imageOrder are only passed on, not used.
     */
    private void compressImageOpenCV(Context ctx, String imageSourcePath, int quality, String dstFilename, String stockNumber, int imageOrder)
    {
        Mat currentActionImage = null;
        MatOfInt matQualityInt = null;
        try
        {
            currentActionImage = Imgcodecs.imread(imageSourcePath);
            matQualityInt = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality, 0);
            if (!Imgcodecs.imwrite(dstFilename, currentActionImage, matQualityInt))
                throw new IllegalStateException("JPEG write failed");
            // Mat buffers live in native memory, so they are released as soon as the write is
            // done.
            matQualityInt.release();
            currentActionImage.release();

        } catch (Exception ex)
        {
            if (currentActionImage != null)
                currentActionImage.release();
            if (matQualityInt != null)
                matQualityInt.release();

            // The retry receives the already released objects but assigns fresh ones before using
            // them.
            imageCompressRetry(ctx, currentActionImage, matQualityInt, imageSourcePath, quality, dstFilename, stockNumber, imageOrder);
        }

    }

    /**
     * Makes one more identical compression attempt. If it also fails, the source file is renamed
     * to dstFilename, so the uncompressed original is committed in its place. If the rename fails,
     * the destination is deleted so the caller sees no file and skips the image.
     */
    private void imageCompressRetry(Context ctx, Mat currentActionImage, MatOfInt matQualityInt, String imageSourcePath, int quality, String dstFilename, String stockNumber, int imageOrder)
    {
        try
        {
            currentActionImage = Imgcodecs.imread(imageSourcePath);
            matQualityInt = new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality, 0);
            if (!Imgcodecs.imwrite(dstFilename, currentActionImage, matQualityInt))
                throw new IllegalStateException("JPEG write failed");
            matQualityInt.release();
            currentActionImage.release();
        } catch (Exception ex)
        {
            if (currentActionImage != null)
                currentActionImage.release();
            if (matQualityInt != null)
                matQualityInt.release();

            // Fall back to moving the uncompressed source image to the destination
            File destFile = new File(dstFilename);
            File sourceFile = new File(imageSourcePath);
            if (!sourceFile.renameTo(destFile))
                destFile.delete();
        }
    }
}
