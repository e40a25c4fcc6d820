/*
 * Runnable that resets the search view: it calls setSearchFocusedInternal_NEW(false), sets the
 * alpha of searchView.d to 0 and empties the text of searchView.l.
 */
package islamic.apps.bukhatir.quran.offline;

class SearchResetRunnable implements Runnable {

    final QuranActivity activity;

    SearchResetRunnable(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void run() {
        activity.searchView.setSearchFocusedInternal_NEW(false);
        activity.searchView.d.setAlpha(0);
        activity.searchView.l.setText("");
    }

}
