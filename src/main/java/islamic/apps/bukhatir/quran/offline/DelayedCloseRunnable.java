/*
 * Runnable that closes the search UI of the activity it reaches through the owning
 * SuggestionSelectCallback and its SearchActionListener.
 */
package islamic.apps.bukhatir.quran.offline;

class DelayedCloseRunnable implements Runnable {

    final SuggestionSelectCallback owner;

    DelayedCloseRunnable(SuggestionSelectCallback suggestionSelectCallback) {
        owner = suggestionSelectCallback;
    }

    @Override
    public void run() {
        owner.owner.activity.closeSearch();
    }

}
