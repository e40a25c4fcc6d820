package islamic.apps.bukhatir.quran.offline.rating;

import android.content.DialogInterface;

/**
 * Handles the prompt's Not now button: the time is kept so that the prompt waits the remind days.
 */
class LaterClickListener implements DialogInterface.OnClickListener {

    final RatingDialogBuilder owner;

    LaterClickListener(RatingDialogBuilder ratingDialogBuilder) {
        owner = ratingDialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // show() skips the prompt until remindDays have passed since this time.
        owner.preferences.edit().putLong(RatingDialogBuilder.LATER_AT, System.currentTimeMillis()).apply();
    }

}
