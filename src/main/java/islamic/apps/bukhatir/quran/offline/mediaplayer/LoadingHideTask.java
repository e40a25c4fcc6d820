/*
 * When run, posts LoadingEvent(false) on the default EventBus, which makes the player bar hide its
 * mask and spinner and show the play button again.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import org.greenrobot.eventbus.EventBus;

class LoadingHideTask implements Runnable {
    final PlayerController controller;

    LoadingHideTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new LoadingEvent(false));
    }
}
