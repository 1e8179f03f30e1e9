package com.priralio.onyard.listener;

import com.priralio.onyardproviderapi.classes.ImageReshootInfo;

import java.util.ArrayList;

/**
 * Receives the reshoot rows of one stock loaded by GetReshootsInfoTask.
 */
public interface GetReshootsInfoListener {
    void onReshootsInfoRetrieved(ArrayList<ImageReshootInfo> reshoots);
}
