/*
 * Replaces the platform Geocoder under Robolectric and drives the shadowed LocationManager from
 * one static Address. set() records the spot and its names and pushes a matching GPS fix.
 * getFromLocation() answers that address only for the very same coordinates, and reset() clears it
 * between tests.
 */
package com.raltevel.wishtree;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's place: where its GPS says it is, and what the platform's geocoder answers for that spot. */
@Implements(Geocoder.class)
public class Place {
    /**
     * Shared static state: null until set(), and reset() returns it to null.
     */
    private static Address here;

    /** The device is (and moves) at this latitude and longitude, which the geocoder names province and city. */
    public static void set(double latitude, double longitude, String province, String city) {
        here = new Address(Locale.CHINA);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAdminArea(province);
        here.setLocality(city);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = Host.app().getSystemService(LocationManager.class);
        // GPS is enabled before the fix is simulated, so the provider the fix comes from reports
        // as on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
    }

    @Implementation
    protected static boolean isPresent() {
        // Always true, so the app treats a geocoder as available and goes on to call
        // getFromLocation.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Exact double comparison: asking for 22.54 after set(22.54, ...) gets the address, while
        // 22.5400001, or any call before set(), gets an empty list; maxResults is ignored.
        return here != null && here.getLatitude() == latitude && here.getLongitude() == longitude
                ? Collections.singletonList(here) : Collections.<Address>emptyList();
    }

    @Resetter
    public static void reset() {
        here = null;
    }
}
