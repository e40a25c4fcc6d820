/*
 * Sets the seek bar to zero and the elapsed time to "00:00", leaving the duration, animation and
 * title unchanged.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

class ResetProgressRunnable implements Runnable {
    final PlayerBarController player;


    ResetProgressRunnable(PlayerBarController playerBarController) {
        player = playerBarController;
    }

    @Override
    public void run() {
        player.seekBar.setProgress(0);
        player.startTimeView.setText(TimeUtils.formatTime(0));
    }

}
