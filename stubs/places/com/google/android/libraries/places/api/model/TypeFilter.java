// Stand-in for Google's Places SDK (com.google.android.libraries.places): only what the app calls.
package com.google.android.libraries.places.api.model;

public enum TypeFilter { ADDRESS }
