/*
 * PositionCallback for a picked suggestion. It starts playback of the found surah position at once
 * and schedules the search to close 50 ms later.
 */
package islamic.apps.bukhatir.quran.offline;

import android.os.Handler;

import islamic.apps.bukhatir.quran.offline.search.SearchSuggestions;

class SuggestionSelectCallback implements SearchSuggestions.PositionCallback {

    final SearchActionListener owner;

    SuggestionSelectCallback(SearchActionListener searchActionListener) {
        owner = searchActionListener;
    }

    @Override
    public void onPosition(final int position) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new DelayedCloseRunnable(this), 50);

        //load item
        owner.activity.playSurah(position);
    }

}
