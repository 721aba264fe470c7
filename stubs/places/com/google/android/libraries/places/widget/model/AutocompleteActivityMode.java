// Stand-in for Google's Places SDK (com.google.android.libraries.places): only what the app calls.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
