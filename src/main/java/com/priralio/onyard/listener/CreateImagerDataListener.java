package com.priralio.onyard.listener;

/**
 * Told when an ImagerData has loaded its image captions and is ready for use.
 */
public interface CreateImagerDataListener {
    void onImagerDataCreated();
}
