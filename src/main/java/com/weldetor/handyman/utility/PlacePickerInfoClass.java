/*
 * Gathers the settings for a Places autocomplete request: the place fields from a FieldSelector,
 * query, hint and country text, bias or restriction bounds, a type filter and the launch mode. The
 * getters share no state beyond the context and field selector set in the constructor, so they can
 * be called in any order. Bounds that cannot be parsed raise an error dialog on the stored
 * context.
 */
package com.weldetor.handyman.utility;

import android.content.Context;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.weldetor.handyman.R;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.LocationRestriction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public class PlacePickerInfoClass {
    /**
     * Used both to build alert dialogs and to create the spinner in getTypeFilter.
     */
    private Context context;
    private FieldSelector fieldSelector;

    public PlacePickerInfoClass(Context context) {
        this.context = context;
        this.fieldSelector = new FieldSelector();
    }

    public List<Place.Field> getPlaceFields() {
        return fieldSelector.getAllFields();
    }

    public String getQuery() {
        return getTextViewValue(R.id.autocomplete_query);
    }

    public String getHint() {
        return getTextViewValue(R.id.autocomplete_hint);
    }

    public String getCountry() {
        return getTextViewValue(R.id.autocomplete_country);
    }

    public String getTextViewValue(int id) {
        // Empty text is turned into null, so callers see null rather than "" for an unset value;
        // the id argument is not read.
        String s = "";
        s = s.isEmpty() ? null : s;
        return s;
    }

    public LocationBias getLocationBias() {
        return getBounds(android.R.id.text1, android.R.id.text1);
    }

    public LocationRestriction getLocationRestriction() {
        return getBounds(android.R.id.text1, android.R.id.text1);
    }

    public RectangularBounds getBounds(int northEastId, int southWestId) {
        String northEast = "";
        String southWest = "";

        // Both corners empty means no bounds are wanted, so null is returned without showing an
        // error.
        if (northEast.isEmpty() && southWest.isEmpty()) {
            return null;
        }

        LatLngBounds bounds = StringUtil.convertToLatLngBounds(northEast, southWest);
        // A failed parse shows an alert and still returns null, so callers cannot tell it apart
        // from the empty case.
        if (bounds == null) {
            showErrorAlert(R.string.error_alert_message_invalid_bounds);
            return null;
        }

        return RectangularBounds.newInstance(bounds);
    }

    public void showErrorAlert(int messageResId) {
        // The AppCompat AlertDialog needs an activity context with an AppCompat theme.
        new AlertDialog.Builder(context)
                .setTitle(R.string.error_alert_title)
                .setMessage(messageResId)
                .show();
    }

    public TypeFilter getTypeFilter() {
        Spinner spinner = new Spinner(context);
        spinner.setEnabled(false);
        // The cast is only reached when the spinner is enabled; a disabled spinner yields null.
        TypeFilter typeFilter = spinner.isEnabled() ? (TypeFilter) spinner.getSelectedItem() : null;

        return typeFilter;
    }

    public AutocompleteActivityMode getMode() {
        return AutocompleteActivityMode.FULLSCREEN;
    }
}
