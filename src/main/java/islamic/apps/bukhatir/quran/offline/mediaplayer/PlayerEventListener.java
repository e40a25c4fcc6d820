/*
 * Mirrors ExoPlayer state into the controller's playing flag and moves on to the next item when a
 * track ends.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import com.google.android.exoplayer2.Player;

class PlayerEventListener extends Player.DefaultEventListener {
    final PlayerController controller;

    PlayerEventListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Playing only when the player wants to play and is ready; buffering, idle, ended or
        // paused all count as not playing.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            controller.playing = true;
        } else {
            controller.playing = false;
        }
        // STATE_ENDED calls playNext after playing has already been cleared above.
        if (playbackState == Player.STATE_ENDED) {
            controller.playNext();
        }
    }
}
