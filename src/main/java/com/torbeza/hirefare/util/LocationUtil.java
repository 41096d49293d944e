/*
 * Turns Location.distanceTo metres into kilometres, so points 2500 m apart yield 2.5.
 */
package com.torbeza.hirefare.util;

import android.location.Location;

public class LocationUtil {

    public static double calculateDistanceInKm(Location startLocation, Location endLocation) {
        float meter = startLocation.distanceTo(endLocation);
        return meter / 1000F;
    }

}
