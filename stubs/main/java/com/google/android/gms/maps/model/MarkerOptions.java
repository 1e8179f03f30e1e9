// Stand-in for the Google Maps SDK class MarkerOptions: the real one needs Google Play services, which
// this host lacks. The position, title and icon of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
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
