package com.weldetor.handyman.utility;

import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;
import java.util.List;

public class FieldSelector {

    /**
     * Every place field, so the picked place carries its name, address and position.
     */
    public List<Place.Field> getAllFields() {
        return Arrays.asList(Place.Field.values());
    }
}
