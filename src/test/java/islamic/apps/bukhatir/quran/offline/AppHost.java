package islamic.apps.bukhatir.quran.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import islamic.apps.bukhatir.quran.offline.mediaplayer.ForegroundService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part in the tests: starts QuranActivity as the launcher does, delivers the service
 * starts and stops that the app asks for, and runs what the app's threads queue on the main looper.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<QuranActivity> screen;
    public QuranActivity activity;
    public ServiceController<ForegroundService> service;
    private int startId;

    /**
     * The host of the previous test, kept so that its service can be stopped.
     */
    private static AppHost current;

    public AppHost() throws Exception {
        // A service left running by the test before would go on posting its positions.
        if (current != null) {
            current.stopService();
        }
        current = this;
        // Each test gets a fresh bus: the sandbox keeps statics from test to test.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Frames then come only when the clock moves, a millisecond after they are asked for: the clock,
     * and with it the player's position, moves only when the test moves it. View animations stop.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // A 1 ms frame delay means a frame comes one millisecond after it is asked for.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
    }

    public QuranActivity start() {
        // The launcher's intent has no extras, so the activity falls back to the saved surah.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public QuranActivity start(Intent intent) {
        screen = Robolectric.buildActivity(QuranActivity.class, intent).setup();
        activity = screen.get();
        // 20 ms of clock time lets the work posted during setup run.
        advance(20);
        return activity;
    }

    /**
     * Lets the app's threads, the main looper and the services run until they are quiet.
     */
    public void settle() {
        settle(8);
    }

    private void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            try {
                // Real sleep gives the app's background threads time to run. The main looper moves
                // only 1 ms per round.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            // Service starts and stops queued during the round are delivered right after it.
            host();
        }
    }

    /**
     * Moves the clock on by this much, in steps, settling after each.
     */
    public void advance(long millis) {
        // The clock moves in steps of at most 100 ms, so advance(250) moves 100, 100, then 50.
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - step)));
            settle(2);
        }
        settle();
    }

    private void host() {
        ShadowApplication shadowApp = shadowOf(app);
        // Stops are handled first, so a stop followed by a start builds a new service.
        while (shadowApp.getNextStoppedService() != null) {
            stopService();
        }
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            // Only the first start creates the service. Later starts reach the running one through
            // startCommand, as the platform does.
            if (service == null) {
                service = Robolectric.buildService(ForegroundService.class, intent).create();
                running(true);
            }
            // Start ids rise 1, 2, 3 across the whole test.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // A service that called stopSelf is destroyed here as well.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            stopService();
        }
    }

    private void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
            running(false);
        }
    }

    private void running(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, ForegroundService.class);
            services.add(info);
        }
        // The app's ActivityManager query sees the service only while this list holds it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
