// Stand-in for the Google Maps SDK class Marker: the real one needs Google Play services, which this host
// lacks. A marker on a GoogleMap stand-in, with the options it was added with.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
