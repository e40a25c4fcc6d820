/*
 * Stand-in for the modified floating search view library that the app was built with, written for
 * this project from its callers (see README.md): only the members the app calls.
 */
package com.arlib.floatingsearchview.suggestions.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {

    String getBody();
}
