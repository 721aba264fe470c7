// Stand-in for Google's Places SDK (com.google.android.libraries.places): only what the app calls.
// The picker screen itself is Google's and is not written here: whoever plays its part puts the
// picked Place in the result Intent under "place".
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public class Autocomplete {

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";

    public static Place getPlaceFromIntent(Intent data) {
        return data.getParcelableExtra("place");
    }

    /**
     * Gathers the picker's options into the Intent that starts it.
     */
    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_AUTOCOMPLETE);

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            intent.putExtra("mode", mode);
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            intent.putStringArrayListExtra("fields", names);
        }

        public IntentBuilder setInitialQuery(String query) {
            intent.putExtra("initial_query", query);
            return this;
        }

        public IntentBuilder setHint(String hint) {
            intent.putExtra("hint", hint);
            return this;
        }

        public IntentBuilder setCountry(String country) {
            intent.putExtra("country", country);
            return this;
        }

        public IntentBuilder setLocationBias(LocationBias locationBias) {
            // Only whether a bias was given is stored, and its bounds are dropped. The SDK applies
            // the bias to the picker's search.
            intent.putExtra("has_location_bias", locationBias != null);
            return this;
        }

        public IntentBuilder setLocationRestriction(LocationRestriction locationRestriction) {
            // Likewise, the restriction itself is dropped, unlike the SDK, which limits results to
            // it.
            intent.putExtra("has_location_restriction", locationRestriction != null);
            return this;
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            intent.putExtra("type_filter", typeFilter);
            return this;
        }

        public Intent build(Context context) {
            return new Intent(intent);
        }
    }
}
