/*
 * Runnable for TaskExecutor's single-thread executor. It restarts playback through the activity's
 * playerController, using the click listener's surah id string and the surah's name.
 */
package islamic.apps.bukhatir.quran.offline.adapter;

import islamic.apps.bukhatir.quran.offline.model.Surah;

class PlaySurahRunnable implements Runnable {

    final SurahClickListener clickListener;
    final Surah surah;

    PlaySurahRunnable(SurahClickListener owner, Surah surah) {
        clickListener = owner;
        this.surah = surah;
    }

    @Override
    public void run() {
        clickListener.adapter.activity.playerController.restartPlayback(clickListener.surahId, surah.getName());
    }
}
