/*
 * Prepares and starts playback of the service's current surah. It loads the surah list if it is
 * absent, records the surah's name on the service, starts the controller on surahId and calls
 * updateForeground(true). It then posts a PlayEvent and a sticky PlaybackStateEvent with state 2.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;
import islamic.apps.bukhatir.quran.offline.model.Surah;

import org.greenrobot.eventbus.EventBus;

class PlayPlaylistTask implements Runnable {
    final ForegroundService service;

    PlayPlaylistTask(ForegroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The database is queried only when no list is cached, so later runs reuse the list
        // already on the service.
        if (service.surahs == null) {
            service.surahs = new QuranDatabase(service).getSurahs();
        }
        // surahId is 1-based: "1" maps to list index 0. A non-numeric id throws
        // NumberFormatException, and an id past the list end throws IndexOutOfBoundsException.
        Surah item = service.surahs.get(Integer.parseInt(service.surahId)-1);
        service.surahName = item.getName();
        service.playbackController.playSurah(service.surahId);
        service.updateForeground(true);
        EventBus.getDefault().post(new PlayEvent());
        EventBus.getDefault().postSticky(new PlaybackStateEvent(2, service.surahId));
    }
}
