package islamic.apps.bukhatir.quran.offline.rating;

import android.content.DialogInterface;

/**
 * Handles the prompt's Never button: the prompt is not shown again.
 */
class NeverClickListener implements DialogInterface.OnClickListener {

    final RatingDialogBuilder owner;

    NeverClickListener(RatingDialogBuilder ratingDialogBuilder) {
        owner = ratingDialogBuilder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Once this is set, show() returns before scheduling anything, unless a reset on update
        // clears the preferences.
        owner.preferences.edit().putBoolean(RatingDialogBuilder.NEVER, true).apply();
    }

}
