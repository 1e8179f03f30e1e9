// Stand-in for the Google Maps SDK class SupportMapFragment: the real one needs Google Play services,
// which this host lacks. An androidx Fragment whose view is a plain FrameLayout and which hands its one
// GoogleMap (a store of markers, camera and listeners) to getMapAsync callers on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Delivers the map to the callback on the main thread, as a later message (like the real one). */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /** The map this fragment hands out, for tests. */
    public GoogleMap getMap() {
        return mMap;
    }
}
