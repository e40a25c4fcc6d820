/*
 * Plays the file under mp3/ named from service.surahId through TimeUtils.padToThreeDigits. It then
 * posts a PlayEvent and a sticky PlaybackStateEvent with state 2, which the player bar reads as
 * started.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import org.greenrobot.eventbus.EventBus;

class PlayAssetTask implements Runnable {
    final ForegroundService service;

    PlayAssetTask(ForegroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.playbackController.play("mp3/" + TimeUtils.padToThreeDigits(service.surahId) + ".mp3");
        EventBus.getDefault().post(new PlayEvent());
        EventBus.getDefault().postSticky(new PlaybackStateEvent(2, service.surahId));
    }
}
