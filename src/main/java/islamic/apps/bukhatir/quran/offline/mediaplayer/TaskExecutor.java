package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A lazily created process-wide holder of four executors: one background thread, a pool of three,
 * the main looper, and the looper of the thread that first built it.
 */
public class TaskExecutor {
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile TaskExecutor singleThreadExecutor;
    private final Executor singleThreadExecutorField, mainExecutor, poolExecutor, currentLooperExecutor;

    private TaskExecutor() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainLooperExecutor(), new CurrentLooperExecutor());
    }

    private TaskExecutor(Executor singleThreadExecutorField, Executor poolExecutor, Executor mainExecutor, Executor currentLooperExecutor) {
        this.singleThreadExecutorField = singleThreadExecutorField;
        this.poolExecutor = poolExecutor;
        this.mainExecutor = mainExecutor;
        this.currentLooperExecutor = currentLooperExecutor;
    }

    /**
     * Tasks given here run one at a time in submission order.
     */
    public static void runOnSingleThread(Runnable runnable) {
        TaskExecutor executor = getInstance();
        executor.getSingleThreadExecutor().execute(runnable);
    }

    public static TaskExecutor getInstance() {
        if (singleThreadExecutor == null) {
            synchronized (TaskExecutor.class) {
                if (singleThreadExecutor == null) {
                    singleThreadExecutor = new TaskExecutor();
                }
            }
        }
        return singleThreadExecutor;
    }

    public static void runOnMain(Runnable runnable) {
        TaskExecutor executor = getInstance();
        executor.getMainExecutor().execute(runnable);
    }

    public static void runOnPool(Runnable runnable) {
        TaskExecutor executor = getInstance();
        executor.getPoolExecutor().execute(runnable);
    }

    public Executor getSingleThreadExecutor() {
        return singleThreadExecutorField;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public Executor getPoolExecutor() {
        return poolExecutor;
    }

    private static class MainLooperExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }

    private static class CurrentLooperExecutor implements Executor {
        /**
         * Looper.myLooper() is read once, on the thread that first calls getInstance. That thread
         * must have a looper for the Handler constructor to succeed.
         */
        private Handler handler = new Handler(Looper.myLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
