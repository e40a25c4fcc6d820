/*
 * Loads all surahs from QuranDatabase into the controller's shared surahs list once; a list that
 * is already loaded is left as is, so later runs make no new query.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;

class InitSurahsRunnable implements Runnable {
    final PlayerBarController player;

    InitSurahsRunnable(PlayerBarController playerBarController) {
        player = playerBarController;
    }

    @Override
    public void run() {
        if (player.surahs == null)
            player.surahs = new QuranDatabase(player.activity).getAllSurahs();
    }
}
