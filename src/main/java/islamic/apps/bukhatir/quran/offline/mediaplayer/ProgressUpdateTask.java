/*
 * Posts one sticky PositionEvent with the player's current position, but only when the controller
 * has a player and is playing. Each run takes a single sample, so a moving progress display needs
 * the task run repeatedly.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import org.greenrobot.eventbus.EventBus;

class ProgressUpdateTask implements Runnable {
    final PlayerController controller;

    ProgressUpdateTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (controller.player != null && controller.playing) {
                // The long position in milliseconds is narrowed to int, which covers about 24.8
                // days before overflowing.
                int position = (int) controller.player.getCurrentPosition();
                EventBus.getDefault().postSticky(new PositionEvent(controller.duration, position, controller.currentSurah));
            }
        } catch (Exception ignored) {
        }
    }
}
