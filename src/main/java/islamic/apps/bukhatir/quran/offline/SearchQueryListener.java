/*
 * Query-change handler for the search view. Clearing a non-empty query restores the
 * getSelectedSuggestions(activity, 3) list. Any other change calls searchView.d() and starts
 * SearchSuggestions.filterSuggestions, and its SuggestionsUpdateCallback pushes the results back.
 */
package islamic.apps.bukhatir.quran.offline;

import com.arlib.floatingsearchview.FloatingSearchView;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

class SearchQueryListener implements FloatingSearchView.g {

    final QuranActivity activity;

    SearchQueryListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void a(String oldQuery, final String newQuery) {

        // For example, "al" to "" takes the first branch, while "" to "" or "a" to "al" goes to
        // filtering.
        if(!oldQuery.equals("") && newQuery.equals("")){

            activity.searchView.a(SearchSuggestions.getSelectedSuggestions(activity, 3));

        } else {

            activity.searchView.d();

            //Filter the suggestions for the new query
            SearchSuggestions.filterSuggestions(activity, newQuery, -1, new SuggestionsUpdateCallback(this));
        }
    }

}
