/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    /**
     * ExoPlayer's STATE_BUFFERING, 2, is absent.
     */
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
