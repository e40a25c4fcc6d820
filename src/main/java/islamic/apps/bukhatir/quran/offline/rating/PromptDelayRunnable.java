package islamic.apps.bukhatir.quran.offline.rating;

/**
 * Shows the rating prompt once the initial delay posted by RatingDialogBuilder.show has passed,
 * unless the activity is finishing by then.
 */
class PromptDelayRunnable implements Runnable {

    final RatingDialogBuilder owner;

    PromptDelayRunnable(RatingDialogBuilder ratingDialogBuilder) {
        owner = ratingDialogBuilder;
    }

    @Override
    public void run() {
        // This is checked when the delay ends, because the activity may have been closed while it
        // was waiting.
        if (!owner.activity.isFinishing()) {
            owner.showDialog();
        }
    }

}
