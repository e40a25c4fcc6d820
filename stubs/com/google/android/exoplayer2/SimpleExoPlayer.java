/*
 * Stand-in for ExoPlayer 2.9's API, written for this project (see README.md): only the members the
 * app calls. It makes no sound.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a prepared MP3 silently: the duration comes from the first frame header's bitrate and the
 * byte count, and the position advances with SystemClock while playing. As the real player does,
 * it tells its listeners of each state change later, on the main looper.
 */
public class SimpleExoPlayer {

    /** Kilobits per second by bitrate index: MPEG-1 layers I, II, III, then MPEG-2 layers I and II/III. */
    private static final int[][] BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs, positionMs, positionSetAt;
    private float volume = 1f;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ExoPlayer, which loads on its own thread, passes through buffering and reports load
     * errors to listeners, this reads everything here, goes straight to ready and throws.
     */
    public synchronized void prepare(MediaSource mediaSource) {
        try {
            durationMs = durationOf(mediaSource.read());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        setPosition(0);
        changeState(Player.STATE_READY);
    }

    static long durationOf(byte[] media) {
        for (int i = 0; i + 2 < media.length; i++) {
            if ((media[i] & 0xFF) == 0xFF && (media[i + 1] & 0xE0) == 0xE0) {
                boolean mpeg1 = (media[i + 1] & 0x18) == 0x18;
                int layer = 4 - ((media[i + 1] >> 1) & 3);
                int bitrateIndex = (media[i + 2] >> 4) & 0xF;
                if (layer == 4 || bitrateIndex == 0 || bitrateIndex == 15) {
                    continue;
                }
                int table = mpeg1 ? layer - 1 : (layer == 1 ? 3 : 4);
                return (media.length - i) * 8L / BITRATES[table][bitrateIndex];
            }
        }
        return 0;
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        notifyListeners();
    }

    public synchronized long getCurrentPosition() {
        if (!isAdvancing()) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - positionSetAt);
    }

    /**
     * A seek after the end plays again.
     */
    public synchronized void seekTo(long positionMs) {
        setPosition(Math.min(Math.max(0, positionMs), durationMs));
        if (state == Player.STATE_ENDED) {
            changeState(Player.STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public synchronized void stop() {
        setPosition(getCurrentPosition());
        changeState(Player.STATE_IDLE);
    }

    /**
     * A released player tells no one of anything more.
     */
    public synchronized void release() {
        listeners.clear();
        stop();
    }

    private boolean isAdvancing() {
        return playWhenReady && state == Player.STATE_READY;
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        positionSetAt = SystemClock.uptimeMillis();
    }

    private void changeState(int state) {
        this.state = state;
        notifyListeners();
    }

    private void notifyListeners() {
        scheduleEnd();
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void scheduleEnd() {
        mainHandler.removeCallbacks(endTask);
        if (isAdvancing()) {
            mainHandler.postDelayed(endTask, durationMs - getCurrentPosition());
        }
    }

    private synchronized void end() {
        if (isAdvancing() && getCurrentPosition() >= durationMs) {
            setPosition(durationMs);
            changeState(Player.STATE_ENDED);
        } else {
            scheduleEnd();
        }
    }
}
