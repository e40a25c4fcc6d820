/*
 * Implements FloatingSearchView.h by handing text to SearchSuggestions.filterByPosition, with a
 * different position callback for each a overload.
 */
package islamic.apps.bukhatir.quran.offline;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

class SearchActionListener implements FloatingSearchView.h {

    final QuranActivity activity;

    SearchActionListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void a(SearchSuggestion searchSuggestion) {

        // The suggestion's body is the lookup text, and SuggestionSelectCallback plays the matched
        // surah and closes search.
        SearchSuggestions.filterByPosition(activity, searchSuggestion.getBody(), new SuggestionSelectCallback(this));
    }

    @Override
    public void a(String query) {

        // A plain query string gets SuggestionIgnoreCallback, whose onPosition does nothing, so no
        // playback follows.
        SearchSuggestions.filterByPosition(activity, query, new SuggestionIgnoreCallback(this));
    }

}
