// Stand-in for the Google Maps SDK class BitmapDescriptorFactory: the real one needs Google Play services,
// which this host lacks. Makes the default pin icon in a given hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0f;
    public static final float HUE_BLUE = 240f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
