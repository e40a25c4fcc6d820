/*
 * PositionCallback whose onPosition ignores the position. It is used for a submitted query string,
 * so that lookup has no effect on playback.
 */
package islamic.apps.bukhatir.quran.offline;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

class SuggestionIgnoreCallback implements SearchSuggestions.PositionCallback {

    final SearchActionListener owner;

    SuggestionIgnoreCallback(SearchActionListener searchActionListener) {
        owner = searchActionListener;
    }

    @Override
    public void onPosition(int position) {}

}
