package islamic.apps.bukhatir.quran.offline.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import islamic.apps.bukhatir.quran.offline.AppHost;
import islamic.apps.bukhatir.quran.offline.AppSettings;
import islamic.apps.bukhatir.quran.offline.QuranActivity;
import islamic.apps.bukhatir.quran.offline.adapter.SurahAdapter;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private static final int WHITE = 0xFFFFFFFF, GRAY = 0xFF808080;

    private AppHost host;

    @Before
    public void startApp() throws Exception {
        host = new AppHost();
        AppHost.pauseFrames();
        host.start();
    }

    private View row(int position) {
        RecyclerView list = host.activity.findViewById(R.id.surah_list);
        list.scrollToPosition(position);
        host.advance(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int imageOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private PlayerController player() {
        return host.service.get().playbackController;
    }

    private static Object progressExecutor(PlayerController controller) throws Exception {
        Field executor = PlayerController.class.getDeclaredField("progressExecutor");
        executor.setAccessible(true);
        return executor.get(controller);
    }

    public static class PositionCounter {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onPosition(PositionEvent event) {
            count.incrementAndGet();
        }
    }

    private View notificationView() {
        Notification notification = shadowOf(host.service.get()).getLastForegroundNotification();
        return notification.contentView.apply(host.app, new FrameLayout(host.app));
    }

    @Test
    public void tappingARowPlaysItsSurah() {
        row(1).performClick();
        host.settle();

        assertEquals(0x59DEB651, ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals("2", AppSettings.getLastSurahNumber());
        assertEquals("2", player().currentSurah);
        assertTrue(player().playing);
        assertEquals(121, shadowOf(host.service.get()).getLastForegroundNotificationId());
        assertEquals("Al-Baqarah", AppHost.text(notificationView(), R.id.status_bar_surah_name));
        assertEquals("2 / 114", AppHost.text(notificationView(), R.id.status_bar_reciter_name));
        assertEquals(" 1:53:39", host.text(R.id.end_time));
        assertEquals(6819940, ((SeekBar) host.activity.findViewById(R.id.seekbar)).getMax());
        assertEquals(R.drawable.pause, imageOf(host.activity.findViewById(R.id.play)));
    }

    @Test
    public void barPlayButtonTogglesThroughTheService() {
        host.click(R.id.play);
        assertEquals("1", player().currentSurah);
        assertEquals("Al-Fatiha", host.text(R.id.sura_plaing_name));
        assertEquals("Al-Fatiha", AppHost.text(notificationView(), R.id.status_bar_surah_name));
        assertEquals(R.drawable.pause, imageOf(host.activity.findViewById(R.id.play)));
        assertEquals(R.drawable.pause_notif, imageOf(notificationView().findViewById(R.id.play)));

        host.advance(500);
        host.click(R.id.play);
        assertEquals(PlayerController.PlaybackState.PAUSED, player().getState());
        assertFalse(player().playing);
        assertEquals(R.drawable.play, imageOf(host.activity.findViewById(R.id.play)));
        assertEquals(R.drawable.play_notif, imageOf(notificationView().findViewById(R.id.play)));
        assertNotNull(host.activity.findViewById(R.id.start_time).getAnimation());

        host.click(R.id.play);
        assertTrue(player().playing);
        assertEquals(0, player().player.getCurrentPosition(), 20);
        assertEquals(R.drawable.pause, imageOf(host.activity.findViewById(R.id.play)));
        assertEquals(R.drawable.pause_notif, imageOf(notificationView().findViewById(R.id.play)));
        assertEquals(1, host.app.getSystemService(NotificationManager.class).getNotificationChannels().size());
    }

    @Test
    public void nextAndPreviousPlayTheNeighboursUpToTheEnds() {
        host.click(R.id.next);
        assertEquals("2", player().currentSurah);
        assertEquals("Al-Baqarah", host.text(R.id.sura_plaing_name));
        assertEquals(0x59DEB651, ((ColorDrawable) row(1).getBackground()).getColor());

        host.click(R.id.prev);
        assertEquals("1", player().currentSurah);
        assertEquals("Al-Fatiha", host.text(R.id.sura_plaing_name));

        host.click(R.id.prev);
        assertNull(shadowOf(host.app).peekNextStartedService());
        assertEquals("1", host.activity.playerController.surahNumber);

        host.activity.playerController.surahNumber = "114";
        host.click(R.id.next);
        assertNull(shadowOf(host.app).peekNextStartedService());
        assertEquals("114", host.activity.playerController.surahNumber);
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayer() throws Exception {
        host.click(R.id.play);
        SeekBar seekBar = host.activity.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        listener.onProgressChanged(seekBar, 700, true);
        listener.onStopTrackingTouch(seekBar);
        host.settle();
        assertEquals(700, player().player.getCurrentPosition(), 20);

        host.advance(200);
        Thread.sleep(1100);
        host.settle();
        int shown = seekBar.getProgress();
        assertTrue(shown > 850);
        listener.onStartTrackingTouch(seekBar);
        listener.onStopTrackingTouch(seekBar);
        host.settle();
        assertEquals(shown, player().player.getCurrentPosition(), 30);
    }

    @Test
    public void positionReachesTheBarEverySecond() throws Exception {
        host.click(R.id.play);
        SeekBar seekBar = host.activity.findViewById(R.id.seekbar);
        host.advance(300);
        Thread.sleep(1100);
        host.settle();
        assertEquals(player().player.getCurrentPosition(), seekBar.getProgress(), 20);
        host.advance(400);
        Thread.sleep(1100);
        host.settle();
        assertEquals(player().player.getCurrentPosition(), seekBar.getProgress(), 20);
        assertEquals("00:00", host.text(R.id.start_time));

        host.click(R.id.play);
        host.click(R.id.play);
        PositionCounter ticks = new PositionCounter();
        EventBus.getDefault().register(ticks);
        Thread.sleep(2100);
        assertTrue(ticks.count.get() <= 3);
    }

    @Test
    public void anEndedSurahIsFollowedByTheNextUntilTheLast() {
        host.click(R.id.play);
        host.advance(1100);
        assertEquals("2", player().currentSurah);
        assertTrue(player().playing);
        assertEquals("Al-Baqarah", host.text(R.id.sura_plaing_name));
        assertEquals("2", host.activity.adapter.playingId);

        row(113).performClick();
        host.settle();
        assertEquals("114", player().currentSurah);
        host.advance(1100);
        assertNull(host.service);
        assertEquals("00:00", host.text(R.id.start_time));
        assertEquals(0, ((SeekBar) host.activity.findViewById(R.id.seekbar)).getProgress());
        assertEquals(R.drawable.play, imageOf(host.activity.findViewById(R.id.play)));
    }

    @Test
    public void repeatTogglesAndReplaysTheEndedSurah() throws Exception {
        ImageView repeat = host.activity.findViewById(R.id.repeat_button);
        repeat.performClick();
        assertEquals("Repeat on", ShadowToast.getTextOfLatestToast());
        assertEquals(WHITE, ((PorterDuffColorFilter) repeat.getColorFilter()).getColor());

        host.start();
        assertEquals(WHITE, ((PorterDuffColorFilter) ((ImageView) host.activity.findViewById(R.id.repeat_button))
                .getColorFilter()).getColor());
        host.click(R.id.play);
        host.advance(1100);
        assertEquals("1", player().currentSurah);
        assertTrue(player().playing);

        host.click(R.id.repeat_button);
        assertEquals("Repeat off", ShadowToast.getTextOfLatestToast());
        assertEquals(GRAY, ((PorterDuffColorFilter) ((ImageView) host.activity.findViewById(R.id.repeat_button))
                .getColorFilter()).getColor());
        assertFalse(AppSettings.isOnRepeat());
    }

    @Test
    public void shuffleTogglesAndPlaysARandomSurah() {
        ImageView shuffle = host.activity.findViewById(R.id.shuffle_button);
        shuffle.performClick();
        assertEquals("Shuffle on", ShadowToast.getTextOfLatestToast());
        assertEquals(WHITE, ((PorterDuffColorFilter) shuffle.getColorFilter()).getColor());

        host.click(R.id.play);
        host.advance(1100);
        int number = Integer.parseInt(player().currentSurah);
        assertTrue(number >= 1 && number <= 114);
        assertTrue(player().playing);
        assertEquals(player().currentSurah, host.activity.adapter.playingId);
        assertEquals(SurahAdapter.surahList.get(number - 1).getName(), host.text(R.id.sura_plaing_name));

        shuffle.performClick();
        assertEquals("Shuffle off", ShadowToast.getTextOfLatestToast());
        assertEquals(GRAY, ((PorterDuffColorFilter) shuffle.getColorFilter()).getColor());
    }

    private void tapNotification(int id) {
        notificationView().findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void notificationButtonsControlTheServiceAndItOpensTheApp() {
        row(1).performClick();
        host.settle();
        tapNotification(R.id.next);
        assertEquals("3", player().currentSurah);
        assertEquals("Al-Imran", host.text(R.id.sura_plaing_name));
        assertEquals("3 / 114", AppHost.text(notificationView(), R.id.status_bar_reciter_name));
        tapNotification(R.id.prev);
        assertEquals("2", player().currentSurah);
        assertEquals("Al-Baqarah", host.text(R.id.sura_plaing_name));

        tapNotification(R.id.play);
        assertEquals(PlayerController.PlaybackState.PAUSED, player().getState());
        assertEquals(R.drawable.play, imageOf(host.activity.findViewById(R.id.play)));
        assertEquals(R.drawable.play_notif, imageOf(notificationView().findViewById(R.id.play)));
        tapNotification(R.id.play);
        assertEquals(PlayerController.PlaybackState.PLAYING, player().getState());

        Intent open = shadowOf(shadowOf(host.service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(QuranActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("SURAH_KEY"));
        host.start(open);
        assertEquals("Al-Baqarah", host.text(R.id.sura_plaing_name));

        tapNotification(R.id.status_bar_collapse);
        assertNull(host.service);
        assertEquals(R.drawable.play, imageOf(host.activity.findViewById(R.id.play)));
        assertEquals("00:00", host.text(R.id.start_time));

        row(113).performClick();
        host.settle();
        tapNotification(R.id.next);
        assertEquals("114", player().currentSurah);
        row(0).performClick();
        host.settle();
        tapNotification(R.id.prev);
        assertEquals("1", player().currentSurah);
    }

    @Test
    public void audioFocusPausesDucksAndReleases() throws Exception {
        host.click(R.id.play);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        host.settle();
        assertEquals(PlayerController.PlaybackState.PAUSED, player().getState());
        assertEquals(R.drawable.play, imageOf(host.activity.findViewById(R.id.play)));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        host.settle();
        assertEquals(PlayerController.PlaybackState.PLAYING, player().getState());
        assertTrue(player().playing);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, player().player.getVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, player().player.getVolume(), 0);

        PlayerController controller = player();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        host.settle();
        assertNull(controller.player);
        assertNull(host.service);
        assertNull(progressExecutor(controller));
    }

    @Test
    public void leavingTheAppStopsTheServiceOnlyWhenIdle() throws Exception {
        host.click(R.id.play);
        ActivityController<QuranActivity> first = host.screen;
        host.start();
        first.get().finish();
        first.pause().stop().destroy();
        host.settle();
        assertNotNull(host.service);

        host.click(R.id.play);
        PlayerController controller = player();
        host.activity.finish();
        host.screen.pause().stop().destroy();
        host.settle();
        assertNull(host.service);
        assertNull(progressExecutor(controller));
    }

    @Test
    public void busRequestsReachThePlayer() throws Exception {
        host.click(R.id.play);
        EventBus bus = EventBus.getDefault();
        bus.post(new SeekRequestEvent(300));
        host.settle();
        assertEquals(300, player().player.getCurrentPosition(), 20);

        bus.post(new ServiceConnectedEvent());
        host.settle();
        assertEquals(PlayerController.PlaybackState.PAUSED, player().getState());
        assertEquals(R.drawable.play, imageOf(host.activity.findViewById(R.id.play)));
        bus.post(new PlaybackFinishedEvent());
        host.settle();
        assertEquals(R.drawable.pause, imageOf(host.activity.findViewById(R.id.play)));
        bus.post(new PlayEvent());
        host.settle();
        assertEquals(PlayerController.PlaybackState.PLAYING, player().getState());

        bus.post(new ProgressStopEvent());
        host.settle();
        bus.removeStickyEvent(PositionEvent.class);
        Thread.sleep(1200);
        assertNull(bus.getStickyEvent(PositionEvent.class));
        bus.post(new ProgressStartEvent());
        Thread.sleep(1200);
        assertNotNull(bus.getStickyEvent(PositionEvent.class));

        bus.post(new ServiceDisconnectedEvent());
        host.settle();
        assertEquals(PlayerController.PlaybackState.INITIALIZED, player().getState());
    }
}
