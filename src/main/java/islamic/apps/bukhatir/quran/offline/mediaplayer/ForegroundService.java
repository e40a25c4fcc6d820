/*
 * Runs surah audio through PlayerController from a started, unbound service and keeps a foreground
 * notification with play/pause, next, previous and close buttons. Each button is a PendingIntent
 * back to this service that carries the surah id, name and position. onStartCommand copies those
 * extras into fields, hands the id to the controller and dispatches on the action string, and
 * updateForeground then rebuilds the notification. EventBus links the service to the rest of the
 * app: it posts sticky PlaybackStateEvents and listens for loading, stop-request and player-state
 * events, with the registration in onCreate undone in onDestroy.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.QuranActivity;
import islamic.apps.bukhatir.quran.offline.model.Surah;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForegroundService extends Service {

    private RemoteViews collapsedViews, expandedViews;
    /**
     * Read from each intent's PLAYBACK_KEY extra, defaulting to 0, and passed back out in every
     * intent the notification builds.
     */
    private int playbackPosition;

    /**
     * Built once and then reused, so its extras hold the surah id, name and position current at
     * the first buildNotification call.
     */
    private PendingIntent openAppIntent;

    PlayerController playbackController;
    List<Surah> surahs;

    private Notification notification;
    private NotificationManager notificationManager;

    private Bitmap icon;

    /**
     * Uses the default locale, so the "n / 114" counter shows that locale's digits.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    String surahName;
    String surahId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        playbackController = new PlayerController(this);

        collapsedViews = new RemoteViews(getPackageName(), R.layout.notif_small);
        expandedViews = new RemoteViews(getPackageName(), R.layout.notif_expanded);

        Intent closeIntent = new Intent(this, ForegroundService.class);
        closeIntent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.exit");
        // Binds the close button before any notification exists; buildNotification later rebinds
        // it to an exit intent that carries the surah extras.
        PendingIntent pcloseIntent =
                PendingIntent.getService(this, 0, closeIntent, 0);
        collapsedViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        expandedViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // Loads the playlist on the single-thread executor so onCreate does not block the main
            // thread.
            TaskExecutor.getInstance().getSingleThreadExecutor().execute(new PlaylistLoadTask(this));

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the controller on destroy, so ending the service also ends playback.
        playbackController.stop();
    }

    private PendingIntent buildOpenAppIntent() {
        if (openAppIntent == null) {
            Intent mainIntent = new Intent(this, QuranActivity.class);
            mainIntent.putExtra("SURAH_KEY", surahId);
            mainIntent.putExtra("DISPLAY_KEY", surahName);
            mainIntent.putExtra("PLAYBACK_KEY", playbackPosition);
            mainIntent.putExtra("START_PLAYBACK", false);
            mainIntent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.main");
            // REORDER_TO_FRONT with SINGLE_TOP brings an existing QuranActivity forward instead of
            // stacking a new copy.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            openAppIntent =  PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return openAppIntent;
    }

    private void startCurrentSurah() {
        TaskExecutor.runOnMain(new PlayPlaylistTask(this));
    }

    private PendingIntent buildPlayIntent() {
        Intent playIntent = new Intent(this, ForegroundService.class);

        playIntent.putExtra("SURAH_KEY", surahId);
        playIntent.putExtra("DISPLAY_KEY", surahName);
        playIntent.putExtra("PLAYBACK_KEY", playbackPosition);
        playIntent.putExtra("START_PLAYBACK", false);

        playIntent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.startforeground");

        // Every service PendingIntent uses request code 0, but each has its own action, so they
        // stay distinct. FLAG_UPDATE_CURRENT refreshes their extras on every rebuild.
        return PendingIntent.getService(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Surah ids run from 1 to 114, so "7" gives "8" and "114" gives null. A null or non-numeric
     * surahId makes parseInt throw.
     */
    private String nextSurahId() {
        int currentSurah = Integer.parseInt(surahId);
        if (currentSurah == 114)
            return null;
        return String.valueOf(currentSurah + 1);
    }

    /**
     * Mirror of nextSurahId: "8" gives "7" and "1" gives null.
     */
    private String prevSurahId() {
        int currentSurah = Integer.parseInt(surahId);
        if (currentSurah == 1)
            return null;
        return String.valueOf(currentSurah - 1);
    }

    private PendingIntent buildNextIntent() {
        Intent nextIntent = new Intent(this, ForegroundService.class);
        nextIntent.putExtra("SURAH_KEY", surahId);
        nextIntent.putExtra("DISPLAY_KEY", surahName);
        nextIntent.putExtra("PLAYBACK_KEY", playbackPosition);
        nextIntent.putExtra("START_PLAYBACK", false);

        nextIntent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.next");

        return PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildPrevIntent() {
        Intent previousIntent = new Intent(this, ForegroundService.class);
        previousIntent.putExtra("SURAH_KEY", surahId);
        previousIntent.putExtra("DISPLAY_KEY", surahName);
        previousIntent.putExtra("PLAYBACK_KEY", playbackPosition);
        previousIntent.putExtra("START_PLAYBACK", false);

        previousIntent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.prev");

        return PendingIntent.getService(this, 0, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildExitIntent() {
        Intent exitIntent = new Intent(this, ForegroundService.class);
        exitIntent.putExtra("SURAH_KEY", surahId);
        exitIntent.putExtra("DISPLAY_KEY", surahName);
        exitIntent.putExtra("PLAYBACK_KEY", playbackPosition);
        exitIntent.putExtra("START_PLAYBACK", false);

        exitIntent.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.exit");
        return PendingIntent.getService(this, 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent or no action there is nothing to dispatch. START_NOT_STICKY keeps the
        // system from recreating the service just to deliver a null intent.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }

        // Every action, exit included, overwrites the id, name and position with this intent's
        // extras before the switch runs.
        surahId = intent.getStringExtra("SURAH_KEY");
        surahName = intent.getStringExtra("DISPLAY_KEY");
        playbackPosition = intent.getIntExtra("PLAYBACK_KEY", 0);
        playbackController.setSurah(surahId);

        String action = intent.getAction();
        switch (action) {

            // Starts the current surah from the playlist on the main thread, whatever the player
            // state is.
            case "islamic.apps.salah.bukhatir.quran.offline.service.perform.startforegroundNew":
                startCurrentSurah();
                break;

            case "islamic.apps.salah.bukhatir.quran.offline.service.perform.startforeground":
                // Acts as a play/pause toggle. PAUSED resumes, shows the pause icon and posts code
                // 2. PLAYING pauses, shows the play icon and posts code 1. INITIALIZED shows the
                // notification and loads the asset off the main thread. Any other state does
                // nothing.
                switch (playbackController.getState()) {
                    case PAUSED:
                        playbackController.resume();
                        updateForeground(true);
                        EventBus.getDefault().postSticky(new PlaybackStateEvent(2, surahId));
                        break;
                    case PLAYING:
                        playbackController.pause();
                        updateForeground(false);
                        EventBus.getDefault().postSticky(new PlaybackStateEvent(1, surahId));
                        break;
                    case INITIALIZED:
                        updateForeground(true);
                        TaskExecutor.runOnSingleThread(new PlayAssetTask(this));
                        break;
                }
                break;

            case "islamic.apps.salah.bukhatir.quran.offline.service.perform.next":
                // At surah 114 this returns before any restart. Note that setSurah above already
                // received the old id; only the field is advanced here.
                String nextSurahId  = nextSurahId();
                if (nextSurahId == null)
                    return START_NOT_STICKY;
                surahId = nextSurahId;
                startCurrentSurah();
                break;

            case "islamic.apps.salah.bukhatir.quran.offline.service.perform.prev":
                String prevSurahId  = prevSurahId();
                if (prevSurahId == null)
                    return START_NOT_STICKY;
                surahId = prevSurahId;
                startCurrentSurah();
                break;

            case "islamic.apps.salah.bukhatir.quran.offline.service.perform.exit":
                // Posts code 0 first so sticky subscribers learn of the exit, then removes the
                // notification and stops the service.
                EventBus.getDefault().postSticky(new PlaybackStateEvent(0, surahId));
                stopForeground(true);
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent loadingEvent) {
        try {
            if (loadingEvent.loading) {
                expandedViews.setViewVisibility(R.id.play, View.INVISIBLE);
                expandedViews.setViewVisibility(R.id.progressBar, View.VISIBLE);
                collapsedViews.setViewVisibility(R.id.play, View.GONE);
                collapsedViews.setViewVisibility(R.id.progressBar, View.VISIBLE);
                startForeground(121, this.notification);
                return;
            }
            expandedViews.setViewVisibility(R.id.play, View.VISIBLE);
            expandedViews.setViewVisibility(R.id.progressBar, View.GONE);
            collapsedViews.setViewVisibility(R.id.play, View.VISIBLE);
            collapsedViews.setViewVisibility(R.id.progressBar, View.GONE);
            if (this.notification != null)
                startForeground(121, this.notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(StopRequestEvent stopRequestEvent) {
        // A stop request from elsewhere only takes effect when nothing is playing.
        stopIfIdle();
    }

    /**
     * Stops when there is no controller or it is not playing. If isPlaying throws, the service
     * still stops, but without posting the state event.
     */
    private void stopIfIdle() {
        try {
            if (playbackController == null || !playbackController.isPlaying()) {
                EventBus.getDefault().postSticky(new PlaybackStateEvent(0, surahId));
                stopForeground(true);
                stopSelf();
            }
        } catch (Exception ignore) {
            stopForeground(true);
            stopSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(PlayerStateChangeEvent stateChangeEvent) {
        // Only the COMPLETED transition can stop the service; other states are ignored here.
        if (stateChangeEvent.state == PlayerController.PlaybackState.COMPLETED) {
            stopIfIdle();
        }
    }

    /**
     * Sets the fields directly and also sends a startforeground intent to this service, whose
     * extras overwrite them again in onStartCommand. No START_PLAYBACK extra is added here.
     */
    public void startPlayback(String surahId, String surahTitle) {
        this.surahId = surahId;
        this.surahName = surahTitle;
        Intent intentAction = new Intent(this, ForegroundService.class);
        intentAction.setAction("islamic.apps.salah.bukhatir.quran.offline.service.perform.startforeground");
        intentAction.putExtra("SURAH_KEY", surahId);
        intentAction.putExtra("DISPLAY_KEY", surahTitle);
        intentAction.putExtra("PLAYBACK_KEY", playbackPosition);

        this.startService(intentAction);

    }


    /**
     * Rebuilds the whole notification and posts it under the fixed id 121, which both enters the
     * foreground and replaces the earlier notification.
     */
    public void updateForeground(boolean playing) {
        this.notification = buildNotification(playing);
        startForeground(121, this.notification);
    }

    /**
     * Rebinds all four buttons on each call so their extras match the current fields. It then sets
     * the play or pause icon and the texts, saves the surah to AppSettings, makes sure the channel
     * exists and builds the notification. The caller posts the result.
     */
    public Notification buildNotification(boolean playing) {
        PendingIntent pplayIntent = buildPlayIntent();
        collapsedViews.setOnClickPendingIntent(R.id.play, pplayIntent);
        expandedViews.setOnClickPendingIntent(R.id.play, pplayIntent);

        PendingIntent pnextIntent = buildNextIntent();
        collapsedViews.setOnClickPendingIntent(R.id.next, pnextIntent);
        expandedViews.setOnClickPendingIntent(R.id.next, pnextIntent);

        PendingIntent pprevIntent = buildPrevIntent();
        collapsedViews.setOnClickPendingIntent(R.id.prev, pprevIntent);
        expandedViews.setOnClickPendingIntent(R.id.prev, pprevIntent);

        PendingIntent pexitIntent = buildExitIntent();
        // Replaces the close binding made in onCreate with an exit intent that carries the surah
        // extras.
        collapsedViews.setOnClickPendingIntent(R.id.status_bar_collapse, pexitIntent);
        expandedViews.setOnClickPendingIntent(R.id.status_bar_collapse, pexitIntent);

        int playImageId = playing ? R.drawable.pause_notif : R.drawable.play_notif;
        expandedViews.setImageViewResource(R.id.play, playImageId);
        collapsedViews.setImageViewResource(R.id.play, playImageId);

        // Surah "2" gives "2 / 114" in locale digits. A null id skips the counter, and a
        // non-numeric id makes parseInt throw.
        if (surahId != null) {
            String readerText = numberFormat.format(Integer.parseInt(surahId)) + " / " +
                    numberFormat.format(114L);
            collapsedViews.setTextViewText(R.id.status_bar_reciter_name, readerText);
            expandedViews.setTextViewText(R.id.status_bar_reciter_name, readerText);
        }
        collapsedViews.setTextViewText(R.id.status_bar_surah_name, surahName);
        expandedViews.setTextViewText(R.id.status_bar_surah_name, surahName);

        // Checks the device's system locale rather than the app's; for Arabic, the expanded layout
        // gets larger title and app-name text.
        if (Resources.getSystem().getConfiguration().locale.getLanguage().equals("ar")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            expandedViews.setTextViewTextSize(R.id.status_bar_surah_name, TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen._20));

            expandedViews.setTextViewTextSize(R.id.status_bar_app_name, TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen._22));
        }

        // Runs on every rebuild, so each play, pause or skip also records the last surah.
        AppSettings.setLastSurahNumber(surahId);
        AppSettings.setLastSurahName(surahName);

        // One fixed channel id, so every build reuses the same channel on Android O and later.
        String CHANNEL_ID = "com.example.offline.mediaplayer";// The id and user-visible name of the channel.
        // IMPORTANCE_LOW lets the notification appear without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Made on every build with one constant string as both id and name; the system keeps
            // the channel that already exists under that id.
            NotificationChannel mChannel =  new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            // Configure the notification channel.
            mChannel.canShowBadge();
            mChannel.setShowBadge(true);
            if(notificationManager!=null)
                notificationManager.createNotificationChannel(mChannel);
        }

        // The large icon bitmap is decoded once and cached for later builds.
        if (icon == null) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
        }

        NotificationCompat.Builder noti = new NotificationCompat.Builder(this, CHANNEL_ID);
        noti.setContentTitle(surahName);
        noti.setTicker(surahName);
        noti.setContentText(surahName);
        noti.setCustomContentView(collapsedViews);
        noti.setCustomBigContentView(expandedViews);
        noti.setSmallIcon(R.mipmap.ic_launcher);
        noti.setLargeIcon(icon);
        noti.setContentIntent(buildOpenAppIntent());
        // Ongoing, so the user cannot swipe the notification away; the close button or a stop path
        // removes it.
        noti.setOngoing(true);

        return noti.build();
    }
}
