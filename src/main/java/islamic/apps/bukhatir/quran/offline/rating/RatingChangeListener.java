package islamic.apps.bukhatir.quran.offline.rating;

import android.widget.RatingBar;

/**
 * Handles a rating given on the prompt's stars: the prompt is closed for good and the rating is
 * passed on to the store page or the feedback mail.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final RatingDialogBuilder owner;

    RatingChangeListener(RatingDialogBuilder ratingDialogBuilder) {
        owner = ratingDialogBuilder;
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        // Only a rating set by the user counts.
        if (!fromUser) {
            return;
        }
        // Never is stored before the intent starts, so no later launch prompts again, even if no
        // app can handle the intent.
        owner.preferences.edit().putBoolean(RatingDialogBuilder.NEVER, true).apply();
        owner.dialog.dismiss();
        owner.rate(rating);
    }

}
