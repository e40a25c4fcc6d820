/*
 * Implements FloatingSearchView.d, and its a() closes search by calling closeSearch() on the
 * activity.
 */
package islamic.apps.bukhatir.quran.offline;

import com.arlib.floatingsearchview.FloatingSearchView;

class SearchNavigationListener implements FloatingSearchView.d {

    final QuranActivity activity;

    SearchNavigationListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void a() {
        activity.closeSearch();
    }

}
