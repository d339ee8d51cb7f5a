/*
 * Delivers a single place text and then stops listening. startLocation first offers the last known
 * fix of any enabled provider, then subscribes to network and GPS updates on the main looper. Each
 * fix is geocoded on a new thread and posted back. The first non-empty text wins: the posted
 * Runnable calls stopLocation, which clears callback and removes updates. Later fixes and lookups
 * still running are then dropped, so callback doubles as the "still wanted" flag.
 */
package com.raltevel.wishtree.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.media.AppUtils;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's place with the platform's LocationManager and turns it into an address text
 * with the Geocoder, in the "Province-City" form the region picker also gives.
 */
public class LocationHelper implements LocationListener {
    private final Context context;
    /**
     * Results are posted here so the callback runs on the main thread, whichever thread did the
     * geocoding.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private ResultCallback<String> callback;

    public LocationHelper(Context context) {
        // Keeps the application context, so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The callback gets the address text once, on the main thread. Without a location permission,
     * an enabled provider or a geocoder nothing is delivered.
     */
    @SuppressLint("MissingPermission")
    public void startLocation(ResultCallback<String> callback) {
        // Cancels any earlier request first. A second call therefore replaces the listener instead
        // of adding one, and the old callback gets nothing.
        stopLocation();
        if (!AppUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !AppUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        if (!Geocoder.isPresent()) {
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Set only after every check passes, so an early return leaves callback null and any stray
        // fix is ignored.
        this.callback = callback;
        try {
            // getProviders(true) lists only enabled providers. The first one with a cached fix
            // gives an immediate answer, and updates are still requested below.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    break;
                }
            }
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // At most one update every 5000 ms or 100 m. Updates arrive on the main
                    // looper, the same thread mainHandler posts to.
                    locationManager.requestLocationUpdates(provider, 5000, 100, this, Looper.getMainLooper());
                }
            }
        } catch (Exception e) {
            // A SecurityException from a revoked permission ends up here, and the callback then
            // never fires.
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        callback = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (callback == null) {
            return;
        }
        // The geocoder blocks, so the lookup runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = geocode(location);
                if (AppUtils.isEmpty(text)) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read again on the main thread. If stopLocation ran during geocoding, the
                        // result is dropped. If two lookups finish, only the first is delivered,
                        // because stopLocation clears callback before onResult runs.
                        ResultCallback<String> listener = callback;
                        if (listener == null) {
                            return;
                        }
                        stopLocation();
                        listener.onResult(text);
                    }
                });
            }
        }).start();
    }

    private String geocode(Location location) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (AppUtils.isEmpty(list)) {
                return null;
            }
            Address address = list.get(0);
            String province = address.getAdminArea();
            // When the locality is null, the sub-admin area stands in as the city.
            String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
            if (AppUtils.isEmpty(province) && AppUtils.isEmpty(city)) {
                // When neither part is known, the first full address line is used, or null if the
                // Address has none.
                return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            }
            // Avoids doubling a name when province and city are equal: "Beijing"/"Beijing" gives
            // "Beijing", while "Guangdong"/"Shenzhen" falls through and gives
            // "Guangdong-Shenzhen".
            if (AppUtils.isEmpty(province) || province.equals(city)) {
                return AppUtils.isEmpty(city) ? province : city;
            }
            return AppUtils.isEmpty(city) ? province : province + "-" + city;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
}
