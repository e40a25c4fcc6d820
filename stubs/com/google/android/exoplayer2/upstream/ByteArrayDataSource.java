/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public final class ByteArrayDataSource implements DataSource {

    private final byte[] data;
    private Uri uri;
    private int readPosition;

    public ByteArrayDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        // Always reads from the start, unlike ExoPlayer, which starts at the spec's position.
        readPosition = 0;
        return data.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        if (readPosition == data.length) {
            return -1;
        }
        int length = Math.min(readLength, data.length - readPosition);
        System.arraycopy(data, readPosition, buffer, offset, length);
        readPosition += length;
        return length;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
    }
}
