// Stand-in for Google's Places SDK (com.google.android.libraries.places): only what the app calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A rectangle on the map that biases or restricts the place search.
 */
public class RectangularBounds implements LocationBias, LocationRestriction {

    private final LatLngBounds bounds;

    private RectangularBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public static RectangularBounds newInstance(LatLngBounds bounds) {
        return new RectangularBounds(bounds);
    }
}
