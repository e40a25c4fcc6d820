/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2.extractor;

/**
 * The player reads MP3 at a constant bitrate whatever is set here.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
        return this;
    }
}
