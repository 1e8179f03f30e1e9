package com.priralio.csatoday.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * Current-location helpers over the platform LocationManager. Callers check the location
 * permission and isGpsEnable first.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    /**
     * Receives the location, on the main thread.
     */
    public interface LocationUpdates {
        void onLocationChanged(Location location);
    }

    public static boolean isGpsEnable(FragmentActivity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Hands over the newest last known location of the GPS or network provider at once. When there
     * is none, it asks the GPS provider for one fix and hands that over when it arrives.
     */
    public static void getCurrentLocation(FragmentActivity activity, final LocationUpdates locationUpdates) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            Location lastKnown = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
            if (lastKnown != null) {
                locationUpdates.onLocationChanged(lastKnown);
                return;
            }
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationUpdates.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "Location permission not granted", e);
        }
    }
}
