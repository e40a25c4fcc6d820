/*
 * Implements FloatingSearchView.c for the activity's search view. a() asks for the soft keyboard
 * on searchView.l and passes SearchSuggestions.getSelectedSuggestions(activity, 3) to
 * searchView.a. b() sets the search bar title to an empty string.
 */
package islamic.apps.bukhatir.quran.offline;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.arlib.floatingsearchview.FloatingSearchView;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

class SearchFocusListener implements FloatingSearchView.c {

    final QuranActivity activity;

    SearchFocusListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void a() {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.
                INPUT_METHOD_SERVICE);

        // A flags value of 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        imm.showSoftInput(activity.searchView.l, 0);

        //Populate search with suggestions
        activity.searchView.a(SearchSuggestions.getSelectedSuggestions(activity, 3));
    }

    @Override
    public void b() {

        activity.searchView.setSearchBarTitle("");
    }

}
