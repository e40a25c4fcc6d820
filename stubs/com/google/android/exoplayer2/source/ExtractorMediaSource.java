/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads the whole URI into memory at once; unlike ExoPlayer, which streams through extractors,
 * this stub ignores the extractors factory, handler and listener.
 */
public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public byte[] read() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            dataSource.open(new DataSpec(uri));
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                media.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        return media.toByteArray();
    }
}
