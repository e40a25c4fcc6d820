/*
 * Implements FloatingSearchView.b_2. Its a() passes
 * SearchSuggestions.getSelectedSuggestions(activity, 3) to searchView.a, the same list that
 * SearchFocusListener and SearchQueryListener supply.
 */
package islamic.apps.bukhatir.quran.offline;

import com.arlib.floatingsearchview.FloatingSearchView;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

class SearchOpenListener implements FloatingSearchView.b_2 {

    final QuranActivity activity;

    SearchOpenListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void a() {

        //Populate search with suggestions
        activity.searchView.a(SearchSuggestions.getSelectedSuggestions(activity, 3));
    }

}
