/*
 * Builds and shows the rating dialog for the activity held by the owning RatePromptLauncher, which
 * posts this runnable to the UI thread. The reminder interval, launch threshold, initial delay,
 * title, button labels and update behaviour are all set before show() is called. Any failure is
 * printed and otherwise ignored.
 */
package islamic.apps.bukhatir.quran.offline;

import islamic.apps.bukhatir.quran.offline.rating.RatingDialogBuilder;
import islamic.apps.salah.bukhatir.quran.offline.R;

import java.util.concurrent.TimeUnit;

class RatePromptRunnable implements Runnable {

    final RatePromptLauncher owner;

    RatePromptRunnable(RatePromptLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {

            RatingDialogBuilder ratingDialogBuilder = new RatingDialogBuilder(owner.activity);
            ratingDialogBuilder.setRemindDays(3);
            ratingDialogBuilder.setFeedbackEmail("feedback@app.example");
            // The delay is given as a unit plus an amount, here two seconds.
            ratingDialogBuilder.setInitialDelay(TimeUnit.SECONDS, 2L);
            ratingDialogBuilder.setMinLaunches(3);
            ratingDialogBuilder.setTitle(owner.activity.getString(R.string.rate));
            ratingDialogBuilder.setNeverText(owner.activity.getString(R.string.never));
            ratingDialogBuilder.setLaterText(owner.activity.getString(R.string.not_now));
            ratingDialogBuilder.setResetOnUpdate(false);
            ratingDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
