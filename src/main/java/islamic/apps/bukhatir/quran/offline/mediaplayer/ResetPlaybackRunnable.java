/*
 * Returns the player bar to zero. It posts a sticky zero DurationEvent that later subscribers
 * still receive, sets the seek bar and elapsed time to 0 ("00:00"), stops the time view's
 * animation and shows the surah title. It touches views, so it must run on the UI thread.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import org.greenrobot.eventbus.EventBus;

class ResetPlaybackRunnable implements Runnable {

    final PlayerBarController player;

    ResetPlaybackRunnable(PlayerBarController playerBarController) {
        player = playerBarController;
    }

    @Override
    public void run() {
        EventBus.getDefault().postSticky(new DurationEvent(0L));
        player.seekBar.setProgress(0);
        player.startTimeView.setText(TimeUtils.formatTime(0));
        player.startTimeView.clearAnimation();
        player.surahNameView.setText(player.surahTitle);
    }
}
