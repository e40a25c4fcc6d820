/*
 * Plays one surah at a time from an in-memory audio buffer inside a foreground service, and
 * reports duration, progress, state and loading changes over EventBus. playSurah releases the
 * current player and calls play, which builds a fresh ExoPlayer, loads the bytes for a key and
 * prepares a media source over them. playRandom and playNext instead pick a surah number, rebuild
 * the player and hand the number and name to the service. The object registers with EventBus when
 * built, so seek, play and progress requests arrive through its subscriber methods, until stop
 * unregisters it. A one-thread scheduled executor drives progress ticks, and audio focus changes
 * pause, duck, resume or end playback and the service.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.adapter.SurahAdapter;
import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;
import islamic.apps.bukhatir.quran.offline.model.Surah;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerController implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Package-visible flag that pause, resume, seek and the release paths read to tell whether the
     * player is running.
     */
    boolean playing;
    /**
     * Duration for the current surah, looked up in SurahAdapter.durations by play and carried in
     * DurationEvent, ProgressMaxEvent and PositionEvent.
     */
    int duration;
    SimpleExoPlayer player;
    /**
     * 1-based surah number kept as a string; play and playNext parse it with Integer.parseInt, so
     * it must hold a number before they run.
     */
    String currentSurah;
    /**
     * Only INITIALIZED, PAUSED and PLAYING are stored here; NEXT and COMPLETED are only sent in
     * PlayerStateChangeEvent.
     */
    private PlaybackState state;
    private ForegroundService service;
    private List<Surah> surahs;
    private Runnable progressTask;
    /**
     * Key of the last audio passed to play, reused by reset and by focus regain to reload the same
     * audio.
     */
    private String sourceKey;
    private ScheduledExecutorService progressExecutor;
    /**
     * Set when a transient focus loss paused or ducked running playback, so the next focus gain
     * resumes it; cleared by any focus change that leaves the switch through break.
     */
    private boolean resumeAfterFocus;
    /**
     * Shared by all instances and created on first use by playRandom.
     */
    private static Random random;

    enum PlaybackState {
        PLAYING,
        PAUSED,
        COMPLETED,
        NEXT,
        PREV,
        INITIALIZED
    }

    /**
     * Registration comes first, so the subscriber methods are live from construction until stop
     * unregisters. The AppSettings instance is built only for what its constructor does and is not
     * kept. Focus is requested last, once a player exists for the focus callbacks to act on.
     */
    public PlayerController(ForegroundService service) {
        this.service = service;
        EventBus.getDefault().register(this);
        new AppSettings(this.service);
        this.createPlayer();
        this.state = PlaybackState.INITIALIZED;
        this.requestAudioFocus();
    }

    /**
     * shutdownNow attempts to interrupt a running tick and drops pending ones; clearing both
     * fields lets startProgress build a new executor and task. If no executor exists the first
     * call throws inside the try, so nothing is posted. With fromAudio true a sticky PositionEvent
     * carrying the duration, zero and the surah is posted, which EventBus also delivers to
     * subscribers registering later.
     */
    private void stopProgress(boolean fromAudio) {
        try {
            this.progressExecutor.shutdownNow();
            this.progressExecutor = null;
            this.progressTask = null;
            if (fromAudio) {
                EventBus.getDefault().postSticky(new PositionEvent(this.duration, 0, this.currentSurah));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for lasting focus on the music stream; later focus changes arrive in onAudioFocusChange
     * because this object is passed as the listener.
     */
    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) this.service.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * The executor and task are created lazily. The task runs at once and then every 1000 ms on a
     * single background thread, and is scheduled only once until stopProgress drops it.
     */
    private void startProgress() {
        if (this.progressExecutor == null) {
            this.progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (this.progressTask == null) {
            this.progressTask = new ProgressUpdateTask(this);
            this.progressExecutor.scheduleAtFixedRate(this.progressTask, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Each player built here gets a fresh PlayerEventListener bound to this controller, so code
     * that replaces player goes through this method.
     */
    private void createPlayer() {
        this.player = ExoPlayerFactory.newSimpleInstance(this.service);
        this.player.addListener(new PlayerEventListener(this));
    }

    public PlaybackState getState() {
        return this.state;
    }

    /**
     * Tears down any existing player, builds a new one, then wraps the bytes returned for key in a
     * ByteArrayDataSource that is opened before the factory hands it to ExtractorMediaSource.
     * Constant-bitrate seeking lets the extractor seek in streams that carry no seek index. A
     * failure anywhere after teardown is caught, logged, and the loading indicator is turned off.
     */
    public void play(String key) {
        this.sourceKey = key;
        EventBus.getDefault().post(new LoadingEvent(true));
        try {
            if (this.player != null) {
                if (this.playing) {
                    this.player.stop();
                }
                this.player.release();
                this.player = null;
            }
        } catch (Exception e) {
            // A failed stop or release still drops the reference, so createPlayer below starts
            // from a fresh player.
            this.player = null;
        }
        try {
            this.createPlayer();
            // The audio is loaded into memory and played through a byte array source
            byte[] audioData = com.arlib.floatingsearchview.a.b_2.c.a(this.service, key, FloatingSearchView.getSelectedColor());
            ByteArrayDataSource dataSource = new ByteArrayDataSource(audioData);
            Uri inputUri = new ByteArrayUriProvider().toUri(audioData);
            DataSpec dataSpec = new DataSpec(inputUri);
            try {
                // An open failure is only logged; preparation still goes ahead.
                dataSource.open(dataSpec);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ByteArraySourceFactory dataSourceFactory = new ByteArraySourceFactory(this, dataSource);
            ExtractorMediaSource audioSource = new ExtractorMediaSource(inputUri, dataSourceFactory,
                    new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true), null, null);
            this.player.prepare(audioSource);
            this.player.setPlayWhenReady(true);
            // currentSurah is 1-based and the list is zero-based, so surah "1" reads index 0 and
            // "114" reads index 113.
            this.duration = SurahAdapter.durations.get(Integer.parseInt(this.currentSurah) - 1);
            EventBus.getDefault().postSticky(new DurationEvent(this.duration));
            this.postPosition();
            EventBus.getDefault().post(new LoadingEvent(false));
            // Posted to the main Looper, since play also runs on threads that have none. The task
            // runs 1000 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new LoadingHideTask(this), 1000);
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoadingEvent(false));
        }
    }

    /**
     * Posts the duration and surah as a sticky ProgressMaxEvent so views registering later still
     * receive the maximum; skipped when no player exists, and a posting error is ignored.
     */
    public void postPosition() {
        if (this.player == null) {
            return;
        }
        try {
            EventBus.getDefault().postSticky(new ProgressMaxEvent(this.duration, this.currentSurah));
        } catch (Exception e) {
        }
    }

    /**
     * The old player is released and currentSurah set before play, because play reads currentSurah
     * to find the duration. The key is built from the surah number padded by
     * TimeUtils.padToThreeDigits. NEXT is posted even when play failed, since play catches its own
     * errors.
     */
    public void playSurah(String surah) {
        this.releaseQuietly();
        this.currentSurah = surah;
        this.play("mp3/" + TimeUtils.padToThreeDigits(surah) + ".mp3");
        EventBus.getDefault().post(new PlayerStateChangeEvent(PlaybackState.NEXT, surah));
    }

    public void setSurah(String surahNumber) {
        this.currentSurah = surahNumber;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * Only acts while playing; setPlayWhenReady(false) keeps the prepared media and position, and
     * a failure falls back to stop, which also unregisters from EventBus.
     */
    public void pause() {
        if (this.player == null) {
            return;
        }
        try {
            if (this.playing) {
                this.player.setPlayWhenReady(false);
                EventBus.getDefault().post(new PlayerStateChangeEvent(PlaybackState.PAUSED, this.currentSurah));
                this.state = PlaybackState.PAUSED;
            }
        } catch (Exception e) {
            this.stop();
        }
    }

    /**
     * Only acts when not playing. It seeks to position 0, starts playback and progress ticks, then
     * records PLAYING.
     */
    public void resume() {
        if (this.player == null) {
            return;
        }
        try {
            if (!this.playing) {
                this.player.seekTo(0);
                this.player.setPlayWhenReady(true);
                this.startProgress();
                EventBus.getDefault().post(new PlayerStateChangeEvent(PlaybackState.PLAYING, this.currentSurah));
                this.state = PlaybackState.PLAYING;
            }
        } catch (Exception e) {
        }
    }

    /**
     * In BACKGROUND mode EventBus delivers on a background thread when the post came from the main
     * thread, otherwise on the posting thread. Completion is forwarded as a PlaybackStateEvent
     * with code 2 and the current surah.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(PlaybackFinishedEvent event) {
        EventBus.getDefault().post(new PlaybackStateEvent(2, this.currentSurah));
    }

    /**
     * Releases the player and reloads sourceKey through play, then stops progress ticks with a
     * sticky position post and records INITIALIZED.
     */
    public void reset() {
        if (this.player == null) {
            return;
        }
        try {
            this.player.release();
        } catch (Exception e) {
        }
        this.play(this.sourceKey);
        this.stopProgress(true);
        EventBus.getDefault().post(new PlayerStateChangeEvent(PlaybackState.INITIALIZED, this.currentSurah));
        this.state = PlaybackState.INITIALIZED;
    }

    /**
     * Unlike releasePlayer, this leaves player null and state unchanged; a new player must be
     * created before use, as play does.
     */
    public void releaseQuietly() {
        if (this.player == null) {
            return;
        }
        try {
            if (this.playing) {
                this.player.stop();
            }
            this.player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.player = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                try {
                    // Only resume later if playback was running when focus was lost
                    if (!this.playing) {
                        break;
                    }
                    this.pause();
                } catch (Exception e) {
                    return;
                }
                this.resumeAfterFocus = true;
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                try {
                    if (!this.playing) {
                        break;
                    }
                    // Ducking lowers the volume to a tenth instead of pausing; a later focus gain
                    // restores full volume.
                    player.setVolume(0.1f);
                } catch (Exception e) {
                    return;
                }
                this.resumeAfterFocus = true;
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
                try {
                    if (this.resumeAfterFocus) {
                        // If the player was released meanwhile, it is rebuilt from the last key
                        // before resuming.
                        if (player == null) {
                            this.play(this.sourceKey);
                        }
                        this.resume();
                        player.setVolume(1f);
                    }
                } catch (Exception e) {
                }
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent loss ends playback and the service; with no player the release throws
                // inside the try, and the service is still stopped.
                try {
                    if (this.playing) {
                        this.player.stop();
                    }
                    this.player.release();
                    this.player = null;
                } catch (Exception e) {
                }
                this.service.stopForeground(true);
                this.service.stopSelf();
                return;
        }
        this.resumeAfterFocus = false;
    }

    /**
     * A new service connection pauses running playback.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ServiceConnectedEvent event) {
        this.pause();
    }

    /**
     * A service disconnection reloads the current key through reset and returns to INITIALIZED.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ServiceDisconnectedEvent event) {
        this.reset();
    }

    /**
     * Seeks only while playing; requests while paused or with no player are ignored. event.value
     * goes straight to seekTo, which takes milliseconds.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SeekRequestEvent event) {
        try {
            if (this.player != null) {
                if (this.playing) {
                    this.player.seekTo(event.value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(PlayEvent event) {
        this.resume();
    }

    /**
     * Stops ticks without the sticky position post that stopProgress(true) sends.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ProgressStopEvent event) {
        this.stopProgress(false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ProgressStartEvent event) {
        this.startProgress();
    }

    /**
     * Removes this listener, so no further focus changes reach onAudioFocusChange.
     */
    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) this.service.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Progress ticks stop, the player is released if there is one, focus is abandoned and
     * COMPLETED is reported.
     */
    public void stop() {
        this.stopProgress(false);
        try {
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }
        } catch (Exception e) {
        }
        this.abandonAudioFocus();
        EventBus.getDefault().post(new PlayerStateChangeEvent(PlaybackState.COMPLETED, this.currentSurah));
        // After this no subscriber method receives events, so this controller can no longer be
        // driven through EventBus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * nextInt(114) gives 0 to 113, so number runs from 1 to 114 and indexes surahs at number minus
     * one; 114 reads index 113. The surah list is loaded from the database once and cached. The
     * service starts playback with the number and name after the player is rebuilt.
     */
    public void playRandom() {
        if (random == null) {
            random = new Random();
        }
        int number = 1 + random.nextInt(114);
        this.currentSurah = String.valueOf(number);
        this.releasePlayer();
        if (this.surahs == null) {
            this.surahs = new QuranDatabase(this.service).getAllSurahs();
        }
        String surahName = this.surahs.get(number - 1).getName();
        this.service.startPlayback(this.currentSurah, surahName);
        EventBus.getDefault().post(new SurahSelectedEvent(this.currentSurah));
    }

    /**
     * Stops and releases the current player, then always builds a new one and records INITIALIZED;
     * with no player the release throws inside the try and only the reference is cleared.
     */
    private void releasePlayer() {
        try {
            if (this.playing) {
                this.player.stop();
            }
            this.player.release();
            this.player = null;
        } catch (Exception e) {
            this.player = null;
        }
        this.createPlayer();
        this.state = PlaybackState.INITIALIZED;
    }

    /**
     * Repeat is checked before shuffle: repeat resumes the same surah, shuffle picks a random one,
     * otherwise the next number plays. Surah 114 has no successor, so progress stops and COMPLETED
     * is posted. For current "5", currentSurah becomes "6" and surahs.get(5) is the sixth entry.
     * Any exception, such as a non-numeric currentSurah, is swallowed.
     */
    final void playNext() {
        try {
            if (AppSettings.isOnRepeat()) {
                this.resume();
            } else if (AppSettings.isOnShuffle()) {
                this.playRandom();
            } else {
                int number = Integer.parseInt(this.currentSurah);
                if (number == 114) {
                    this.stopProgress(true);
                    EventBus.getDefault().post(new PlayerStateChangeEvent(PlaybackState.COMPLETED, this.currentSurah));
                } else {
                    this.currentSurah = String.valueOf(number + 1);
                    this.releasePlayer();
                    if (this.surahs == null) {
                        this.surahs = new QuranDatabase(this.service).getAllSurahs();
                    }
                    String surahName = this.surahs.get(number).getName();
                    this.service.startPlayback(this.currentSurah, surahName);
                    EventBus.getDefault().post(new SurahSelectedEvent(this.currentSurah));
                }
            }
        } catch (Exception e) {
        }
    }
}
