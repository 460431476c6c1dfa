// Working replacement of the Google Places client (served only as 6.x, whose API lacks the calls the app makes):
// the kinds of place a request asks for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
