/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * ExoPlayer's MediaSource has no read().
 */
public interface MediaSource {

    /**
     * The whole media, read through the source's data source.
     */
    byte[] read() throws IOException;
}
