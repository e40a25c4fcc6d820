/*
 * Lazily created, process-wide holder of four executors. One is a single background thread for
 * work that must run in order, and one is a fixed pool of three threads. One posts to the main
 * looper, and one posts to the looper of the thread that first calls getInstance. Static helpers
 * send a Runnable to the single thread, the pool or the main thread; the current-looper executor
 * has no getter or helper.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TaskExecutor instance;
    private final Executor singleThreadExecutor, mainExecutor, poolExecutor, currentLooperExecutor;

    private TaskExecutor() {
        // CurrentLooperExecutor binds to the looper of the thread running this constructor.
        // Looper.myLooper() returns null on a thread without a looper, so the first getInstance
        // call should come from a looper thread such as the main thread.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainLooperExecutor(), new CurrentLooperExecutor());
    }

    private TaskExecutor(Executor singleThreadExecutor, Executor poolExecutor, Executor mainExecutor, Executor currentLooperExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
        this.poolExecutor = poolExecutor;
        this.mainExecutor = mainExecutor;
        this.currentLooperExecutor = currentLooperExecutor;
    }

    public static void runOnSingleThread(Runnable runnable) {
        getInstance().getSingleThreadExecutor().execute(runnable);
    }

    /**
     * The first check skips the lock once the instance exists. The second check, made under the
     * class lock, stops two racing threads from each building an instance.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public static void runOnMain(Runnable runnable) {
        getInstance().getMainExecutor().execute(runnable);
    }

    public static void runOnPool(Runnable runnable) {
        getInstance().getPoolExecutor().execute(runnable);
    }

    public Executor getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public Executor getPoolExecutor() {
        return poolExecutor;
    }

    private static class MainLooperExecutor implements Executor {
        /**
         * Handler.post only queues the runnable, so it never runs inline, even when execute is
         * called on the main thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }

    private static class CurrentLooperExecutor implements Executor {
        private Handler handler = new Handler(Looper.myLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
