// Stand-in for the Google Maps SDK interface OnMapReadyCallback: the real SDK needs Google Play services,
// which this host lacks. Receives the map object from SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
