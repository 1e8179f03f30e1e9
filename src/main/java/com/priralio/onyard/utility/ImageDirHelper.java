package com.priralio.onyard.utility;

import android.content.Context;
import android.database.Cursor;

import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.io.File;
import java.util.UUID;

/**
 * Where the OnYard images live. Images taken but not saved yet go to the unsaved directory;
 * saving copies each into the saved directory, where it waits for the upload.
 */
public final class ImageDirHelper {

    private static final String UNSAVED_IMAGE_DIR = "onyard_unsaved_images";
    private static final String SAVED_IMAGE_DIR = "onyard_saved_images";

    /**
     * The imaging list shows at most this many vehicles.
     */
    private static final int MAX_IMAGING_VEHICLES = 250;

    private ImageDirHelper() {
    }

    /**
     * Directory of the images taken for the current stock and not saved yet.
     */
    public static File getUnsavedImageStorageDir(Context context) {
        return getDir(context, UNSAVED_IMAGE_DIR);
    }

    /**
     * Directory of the saved images waiting for the upload.
     */
    public static File getSavedImageStorageDir(Context context) {
        return getDir(context, SAVED_IMAGE_DIR);
    }

    public static String getRandomFileName() {
        return UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Deletes the file at the path; a missing file counts as deleted.
     */
    public static boolean deleteImage(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Deletes every image that was taken and not saved.
     */
    public static void deleteAllUnsavedImages(Context context) {
        File[] files = getUnsavedImageStorageDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Number of vehicles to image: those without images or with reshoots requested (the imaging
     * list's vehicles, at most as many as it shows).
     */
    public static int getImagingVehicleCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(OnYardContract.Vehicles.RESHOOT_URI, null, null, null, null);
            if (cursor == null) {
                return 0;
            }
            return Math.min(cursor.getCount(), MAX_IMAGING_VEHICLES);
        } catch (Exception e) {
            LogHelper.logError(context, e, ImageDirHelper.class.getSimpleName());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
