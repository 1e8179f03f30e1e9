// Stand-in for the Google Maps SDK class CameraUpdate: the real one needs Google Play services, which this
// host lacks. A camera change: a new target (or null to keep the current one) and a new zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(mTarget != null ? mTarget : current.target, mZoom);
    }
}
