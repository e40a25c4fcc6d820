/*
 * Fills the service's surah list from QuranDatabase on first run and does nothing if the list is
 * already set, so later tasks can index it without a new query.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;

class PlaylistLoadTask implements Runnable {
    final ForegroundService service;

    PlaylistLoadTask(ForegroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.surahs == null) {
            service.surahs = new QuranDatabase(service).getSurahs();
        }
    }
}
