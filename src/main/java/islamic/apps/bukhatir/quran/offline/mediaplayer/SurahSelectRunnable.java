/*
 * Looks up the surah at a one-based index in the loaded list (index 1 is element 0), saves it as
 * last played and asks the activity's controller to restart playback. The number saved and played
 * is player.surahNumber rather than index, so the two must already agree, and the list must be
 * loaded.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.model.Surah;

class SurahSelectRunnable implements Runnable {
    final PlayerBarController player;
    final int index;

    SurahSelectRunnable(PlayerBarController playerBarController, int index) {
        player = playerBarController;
        this.index = index;
    }

    @Override
    public void run() {
        Surah surah = player.surahs.get(index - 1);
        AppSettings.setLastSurahNumber(player.surahNumber);
        AppSettings.setLastSurahName(surah.getName());
        player.activity.playerController.restartPlayback(player.surahNumber, surah.getName());
    }
}
