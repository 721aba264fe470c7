/*
 * Parses two "lat,lng" strings into LatLng corners and builds a LatLngBounds from them, turning
 * every parse or ordering failure into null rather than an exception.
 */
package com.weldetor.handyman.utility;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class StringUtil {

    /**
     * Reads two "latitude,longitude" corners; null when either cannot be read.
     */
    public static LatLngBounds convertToLatLngBounds(String northEast, String southWest) {
        LatLng northEastLatLng = convertToLatLng(northEast);
        LatLng southWestLatLng = convertToLatLng(southWest);
        if (northEastLatLng == null || southWestLatLng == null) {
            return null;
        }
        try {
            // LatLngBounds takes the south-west corner first and throws IllegalArgumentException
            // when the southern latitude is above the northern one; that case becomes null.
            return new LatLngBounds(southWestLatLng, northEastLatLng);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static LatLng convertToLatLng(String value) {
        String[] parts = value.split(",");
        // "12.5, 77.1" splits into two parts and parses after trimming; "12.5" or "1,2,3" gives
        // null.
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
