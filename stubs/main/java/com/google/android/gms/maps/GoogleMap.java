// Stand-in for the Google Maps SDK class GoogleMap: the real one needs Google Play services, which this
// host lacks. Draws nothing: it keeps the markers added, the camera position reached and the info window
// click listener, so a test can read them back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MAX_ZOOM = 21f;

    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnInfoWindowClickListener mInfoWindowClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        mMarkers.clear();
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera);
    }

    /** Nothing to animate: the camera reaches its end position at once and the callback finishes. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    /** The listener last set, for tests (a test calls it with a marker as a tap on its info window would). */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mInfoWindowClickListener;
    }

    /** The markers on the map, in the order added, for tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }
}
