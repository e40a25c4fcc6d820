/*
 * Drives the on-screen player bar and keeps it in step with a playback service that runs
 * separately. User actions go out as Intents that start or stop ForegroundService, or through
 * listener classes bound to the buttons and seek bar. Playback news comes back on the default
 * EventBus, where sticky PlaybackStateEvent, ProgressMaxEvent and PositionEvent each carry a surah
 * key. Handlers record that key in currentKey and mostly ignore events whose key differs from
 * surahNumber, the surah this bar shows; NEXT and PREV state changes instead switch the bar to the
 * event's surah. The constructor registers the bar with the bus, and stopPlayback unregisters it.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.QuranActivity;
import islamic.apps.bukhatir.quran.offline.database.QuranDatabase;
import islamic.apps.bukhatir.quran.offline.model.Surah;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerBarController {
    public static final int WHITE_COLOR = Color.parseColor("#ffffff"), ORANGE_COLOR = Color.parseColor("#EE6630");
    /**
     * Shared by all instances: a full turn about the view's own centre, configured in the static
     * block to repeat endlessly at constant speed, once per second.
     */
    private final static Animation spinAnimation = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Blink for the elapsed-time label while paused: it fades in over 500 ms, then reverses, with
     * no end.
     */
    private final static Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);

    static {
        // The static block runs once per class load, so every PlayerBarController shares these two
        // Animation objects and their settings.
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(1000L);
        fadeAnimation.setDuration(500L);
        fadeAnimation.setStartOffset(20);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
    }

    final QuranActivity activity;
    final SeekBar seekBar;
    final TextView startTimeView, surahNameView;
    private final ProgressBar loadingBar;
    private final ImageView playButton;
    private final View maskView, nextButton, prevButton;
    private final TextView endTimeView;
    String surahNumber;
    /**
     * Surah key named by the most recent bus event. It is compared with surahNumber to decide
     * whether an event concerns this bar, and startPlaybackService uses it to spot a service
     * running for another surah.
     */
    private volatile String currentKey;
    /**
     * playing mirrors the service's state for the UI. While seeking is true, position events leave
     * the seek bar and elapsed-time label untouched.
     */
    boolean playing, seeking;
    String surahTitle;
    List<Surah> surahs;
    /**
     * Passed to the service as PLAYBACK_KEY in every start Intent.
     */
    private int playbackMode;

    /**
     * Finds the bar's views, queues the surah-list work, binds listeners, fills in the end time
     * and title, then registers on the bus. Sticky subscribers receive already-posted sticky
     * events during registration, so a bar created mid-playback picks up the current state at
     * once.
     */
    public PlayerBarController(final QuranActivity activity, final View playerView, String surahNumber, String surahTitle) {
        maskView = playerView.findViewById(R.id.mask);
        nextButton = playerView.findViewById(R.id.next);
        prevButton = playerView.findViewById(R.id.prev);
        seekBar = playerView.findViewById(R.id.seekbar);
        startTimeView = playerView.findViewById(R.id.start_time);
        startTimeView.setText(TimeUtils.formatTime(0));
        endTimeView = playerView.findViewById(R.id.end_time);
        surahNameView = playerView.findViewById(R.id.sura_plaing_name);
        playButton = playerView.findViewById(R.id.play);
        loadingBar = playerView.findViewById(R.id.progressBar);
        this.activity = activity;
        this.surahNumber = surahNumber;
        this.surahTitle = surahTitle;
        playing = false;
        // Queues InitSurahsRunnable on the shared single-thread executor, so that work runs off
        // the calling thread and after any tasks already queued there.
        TaskExecutor.getInstance().getSingleThreadExecutor().execute(new InitSurahsRunnable(this));
        bindClickListeners();
        // Before extraction, the bar shows a fixed end time. When no title was passed, it also
        // takes the first surah's name from the database and saves it as the last surah name.
        if (!AppSettings.isExtracted()) {
            endTimeView.setText(TimeUtils.formatTime(52020));
            if (surahTitle.equals("")) {
                surahTitle = this.surahTitle = new QuranDatabase(activity).getSurahs().get(0).getName();
                AppSettings.setLastSurahName(surahTitle);
            }
        }
        // Falls back to the end time that onDurationEvent saved earlier when nothing was set
        // above.
        if (TextUtils.isEmpty(endTimeView.getText()))
            endTimeView.setText(AppSettings.getLastSurahNameEndTime());
        surahNameView.setText(surahTitle);
        // Registration comes last so sticky handlers, which may run during register, find every
        // view and field already set.
        EventBus.getDefault().register(this);
    }

    /**
     * Ensures the surah list is loaded on the calling thread, then hands the switch to
     * SurahSelectRunnable on the pool. Without waiting for it, the method marks the current
     * surahNumber as playing in the list and scrolls there. index is 1-based: index 5 scrolls to
     * row 4.
     */
    final void playSurahIndex(int index) {
        if (surahs == null) {
            surahs = new QuranDatabase(activity).getSurahs();
        }
        TaskExecutor.runOnPool(new SurahSelectRunnable(this, index));
        activity.adapter.playingId = surahNumber;
        activity.adapter.notifyDataSetChanged();
        activity.scrollToPosition(index - 1);
    }

    final void startPlaybackService() {
        if (TimeUtils.isServiceRunning(activity)) {
            // If the running service belongs to another surah (currentKey differs), it is stopped
            // before the new start Intent. When the keys match, the running service simply
            // receives the new Intent.
            if (!surahNumber.equals(currentKey)) {
                Intent intent = new Intent(activity, ForegroundService.class);
                activity.stopService(intent);
            }
        }
        Intent intent = new Intent(activity, ForegroundService.class);
        intent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.startforeground");
        intent.putExtra("SURAH_KEY", surahNumber);
        intent.putExtra("DISPLAY_KEY", surahTitle);
        intent.putExtra("PLAYBACK_KEY", playbackMode);
        surahNameView.setText(surahTitle);
        activity.startService(intent);
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(new PlaylistToggleListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        prevButton.setOnClickListener(new PrevSurahClickListener(this));
        nextButton.setOnClickListener(new NextSurahClickListener(this));
    }

    /**
     * Unregisters before posting the stop request, so this bar receives no further events,
     * including any that the stop causes.
     */
    public void stopPlayback() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new StopRequestEvent());
    }

    /**
     * Switches to a new surah by stopping the service, queueing ResetPlaybackRunnable on the main
     * looper, and starting the service again with the same Intent. Because the reset is only
     * posted, it does not run between the stop and start calls when this method is called on the
     * main thread.
     */
    public void restartPlayback(String surahNumber, String surahTitle) {
        this.surahNumber = surahNumber;
        this.surahTitle = surahTitle;
        Intent intent = new Intent(activity, ForegroundService.class);
        intent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.startforeground");
        intent.putExtra("SURAH_KEY", this.surahNumber);
        intent.putExtra("DISPLAY_KEY", this.surahTitle);
        intent.putExtra("PLAYBACK_KEY", playbackMode);
        activity.stopService(intent);
        new Handler(Looper.getMainLooper()).post(new ResetPlaybackRunnable(this));
        activity.startService(intent);
    }

    public void setPlaying(boolean state) {
        playing = state;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Sticky, so a newly registered bar still learns the last state. currentKey is recorded before
     * the key filter, so it tracks the latest surah even when the event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaybackStateEvent(PlaybackStateEvent event) {
        currentKey = event.surahKey;
        if (!this.currentKey.equals(this.surahNumber)) return;
        // state 2 is posted by the service once playback has started
        if (TimeUtils.isServiceRunning(activity) && event.state == 2) {
            playing = true;
            playButton.setImageResource(R.drawable.pause);
            // Restores the seek maximum and position from the last sticky ProgressMaxEvent and
            // PositionEvent without waiting for the next update. Either event may be absent, and
            // any exception here is swallowed.
            try {
                ProgressMaxEvent progressMaxEvent = EventBus.getDefault().getStickyEvent(ProgressMaxEvent.class);
                if (progressMaxEvent != null) seekBar.setMax(progressMaxEvent.max);
                PositionEvent positionEvent = EventBus.getDefault().getStickyEvent(PositionEvent.class);
                if (positionEvent != null) {
                    // The animated setProgress overload exists only from Android N (API 24); older
                    // versions jump without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        seekBar.setProgress(positionEvent.position, true);
                    else
                        seekBar.setProgress(positionEvent.position);
                    startTimeView.setText(TimeUtils.formatTime(positionEvent.position));
                }
            } catch (Exception ignored) {
            }
        } else if (event.state == 0) {
            // State 0 schedules ResetProgressRunnable 200 ms later, clears playing, refreshes this
            // surah's row (surah "3" is row 2) and shows the play icon.
            new Handler(Looper.getMainLooper()).postDelayed(new ResetProgressRunnable(this), 200);
            playing = false;
            activity.adapter.notifyItemChanged(Integer.parseInt(surahNumber)-1);
            playButton.setImageResource(R.drawable.play);
        } else {
            // Any other state, or state 2 while the service is not running, only clears the
            // playing flag.
            playing = false;
        }
    }

    /**
     * Sticky, and not filtered by surah key. Shows the latest duration as the end time and saves
     * the text, so the constructor can show it before any duration arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDurationEvent(DurationEvent event) {
        String durationText = TimeUtils.formatTime(event.durationMs);
        endTimeView.setText(durationText);
        AppSettings.setLastSurahNameEndTime(durationText);
    }

    /**
     * Not sticky: only loading changes posted while the bar is registered reach it. True hides the
     * play button behind the mask and spinner; false restores the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        try {
            if (event.loading) {
                maskView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sticky maximum for the seek bar, applied only when it belongs to the surah this bar shows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressMaxEvent event) {
        this.currentKey = event.surahKey;
        if (!this.currentKey.equals(this.surahNumber)) return;
        seekBar.setMax(event.max);
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * frequent position posts never run inside the poster's call. While seeking is true, the
     * update is skipped so the thumb is not pulled away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(PositionEvent event) {
        try {
            this.currentKey = event.surahKey;
            if (!event.surahKey.equals(this.surahNumber)) return;
            if (!seeking) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    seekBar.setProgress(event.position, true);
                else
                    seekBar.setProgress(event.position);
                startTimeView.setText(TimeUtils.formatTime(event.position));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Not sticky. NEXT and PREV apply whatever surah they name: the bar switches to
     * event.surahNumber and shows pause. All other states act only on this bar's surah.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerStateChangeEvent event) {
        currentKey = event.surahNumber;
        if (event.state.equals(PlayerController.PlaybackState.NEXT) || event.state.equals(PlayerController.PlaybackState.PREV)) {
            playButton.setImageResource(R.drawable.pause);
            startTimeView.clearAnimation();
            // event.surahNumber must be numeric and 1-based, or parseInt or the list lookup in
            // selectSurah throws.
            selectSurah(Integer.parseInt(event.surahNumber));
            playing = true;
            return;
        }
        if (!event.surahNumber.equals(this.surahNumber)) return;
        switch (event.state) {
            case PLAYING:
                playButton.setImageResource(R.drawable.pause);
                startTimeView.clearAnimation();
                playing = true;
                break;
            case PAUSED:
                playButton.setImageResource(R.drawable.play);
                startTimeView.startAnimation(fadeAnimation);
                playing = false;
                break;
            // COMPLETED does its own row refresh and seek reset, then returns, skipping the
            // refresh after the switch.
            case COMPLETED:
                playButton.setImageResource(R.drawable.play);
                startTimeView.clearAnimation();
                startTimeView.setText(TimeUtils.formatTime(0));
                playing = false;
                activity.adapter.notifyItemChanged(Integer.parseInt(surahNumber)-1);
                seekBar.setProgress(0);
                return;
            // Remaining states only stop the blink and return without refreshing the row.
            default:
                startTimeView.clearAnimation();
                return;
        }
        // Reached only from PLAYING and PAUSED; refreshes this surah's row, e.g. surah "114" is
        // row 113.
        activity.adapter.notifyItemChanged(Integer.parseInt(surahNumber)-1);
    }

    /**
     * Makes the surah at 1-based index current. It updates surahNumber, saves the number and name
     * to AppSettings, shows the name, and marks and scrolls to its row. The list is loaded from
     * the database on the spot if surahs is still null. An index of 0 or one past the list size
     * throws IndexOutOfBoundsException.
     */
    private void selectSurah(int index) {
        if (surahs == null) {
            surahs = new QuranDatabase(activity).getSurahs();
        }
        this.surahNumber = String.valueOf(index);
        Surah item = surahs.get(index - 1);
        AppSettings.setLastSurahNumber(surahNumber);
        AppSettings.setLastSurahName(item.getName());
        surahNameView.setText(item.getName());
        activity.adapter.playingId = surahNumber;
        activity.adapter.notifyDataSetChanged();
        activity.scrollToPosition(index - 1);
    }

    /**
     * Unlike selectSurah, this handler reads a fresh SurahItem list from the database on every
     * call. It leaves the play button and the playing flag unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayShuffledEvent(SurahSelectedEvent event) {
        surahNumber = event.surahNumber;
        AppSettings.setLastSurahNumber(surahNumber);
        int index = Integer.parseInt(event.surahNumber);
        ArrayList<SurahItem> surahItems = new QuranDatabase(activity).getSurahItems();
        // 1-based: surah number "2" reads list item 1.
        SurahItem item = surahItems.get(index - 1);
        AppSettings.setLastSurahName(item.getName());
        activity.adapter.playingId = event.surahNumber;
        activity.adapter.notifyDataSetChanged();
        activity.scrollToPosition(index - 1);
        surahNameView.setText(item.getName());
    }
}
