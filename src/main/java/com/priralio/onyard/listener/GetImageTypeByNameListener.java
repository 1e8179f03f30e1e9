package com.priralio.onyard.listener;

import android.content.Context;

import com.priralio.onyardproviderapi.classes.ImageTypeInfo;

/**
 * Receives the image type found by GetImageTypeTask (null when no type matched).
 */
public interface GetImageTypeByNameListener {
    void onImageTypeRetrieved(ImageTypeInfo imageTypeInfo, Context context);
}
