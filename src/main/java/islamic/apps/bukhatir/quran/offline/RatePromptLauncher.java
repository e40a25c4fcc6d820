/*
 * Runnable that posts a RatePromptRunnable to the activity's UI thread and swallows any exception
 * thrown while posting it.
 */
package islamic.apps.bukhatir.quran.offline;

class RatePromptLauncher implements Runnable {

    final QuranActivity activity;

    RatePromptLauncher(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void run() {

        try {
            activity.runOnUiThread(new RatePromptRunnable(this));
        } catch (Exception ignored) {}
    }
}
