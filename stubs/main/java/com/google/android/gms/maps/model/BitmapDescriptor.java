// Stand-in for the Google Maps SDK class BitmapDescriptor: the real one needs Google Play services, which
// this host lacks. A marker icon; here only the default pin in a colour hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    /** The pin's hue (0-360), for tests. */
    public float getHue() {
        return mHue;
    }
}
