package com.lorberio.datingapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the newest last known location of the enabled providers; callers hold the permission.
 */
public class EasyLocationMod {
    private final Context context;

    public EasyLocationMod(Context context) {
        this.context = context;
    }

    /**
     * Returns {latitude, longitude}, or {0, 0} when no location is known.
     */
    @SuppressLint("MissingPermission")
    public double[] getLatLong() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return new double[]{0, 0};
        }
        return new double[]{best.getLatitude(), best.getLongitude()};
    }
}
