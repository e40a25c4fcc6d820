/*
 * ResultsCallback for SearchSuggestions.filterSuggestions that passes the filtered list to
 * searchView.a and then calls searchView.b(), in that order.
 */
package islamic.apps.bukhatir.quran.offline;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestion;
import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

import java.util.List;

class SuggestionsUpdateCallback implements SearchSuggestions.ResultsCallback {

    final SearchQueryListener owner;

    SuggestionsUpdateCallback(SearchQueryListener searchQueryListener) {
        owner = searchQueryListener;
    }


    @Override
    public void onResults(List<SearchSuggestion> results) {

        owner.activity.searchView.a(results);

        owner.activity.searchView.b();
    }

}
