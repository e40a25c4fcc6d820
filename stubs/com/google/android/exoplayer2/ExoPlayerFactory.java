/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * The context goes unused here.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
