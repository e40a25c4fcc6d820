/*
 * Configures the rating prompt through setters that must be called before show; unset counts
 * default to zero, which lets the prompt show on every launch. show records the launch in the
 * "rating" preferences and applies the gates. If they pass, it posts PromptDelayRunnable on the
 * main looper, which calls showDialog. The dialog's listeners write NEVER or LATER_AT back into
 * the same preferences, and a star rating ends in rate.
 */
package islamic.apps.bukhatir.quran.offline.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import islamic.apps.salah.bukhatir.quran.offline.R;

import java.util.concurrent.TimeUnit;

/**
 * Counts the app's launches and, once they reach the minimum, asks for a rating after the initial
 * delay: never again after Never or a rating, and not again before the remind days have passed
 * after Later. A high rating opens the store page, a low one a mail to the feedback address.
 */
public class RatingDialogBuilder {

    /**
     * Package-private so that the click and rating listeners can write these keys.
     */
    static final String LATER_AT = "later_at", NEVER = "never";
    private static final String LAUNCHES = "launches", VERSION = "version";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.quran.offline";
    /**
     * Inclusive: 4 or 5 stars open the store, 3.5 or less the mail.
     */
    private static final float HIGH_RATING = 4;

    final Activity activity;
    final SharedPreferences preferences;
    /**
     * Set by showDialog; RatingChangeListener dismisses it.
     */
    AlertDialog dialog;
    private int remindDays, minLaunches;
    private long initialDelayMs;
    private String feedbackEmail, title, neverText, laterText;
    private boolean resetOnUpdate;

    public RatingDialogBuilder(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("rating", Context.MODE_PRIVATE);
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public void setInitialDelay(TimeUnit unit, long delay) {
        initialDelayMs = unit.toMillis(delay);
    }

    public void setMinLaunches(int minLaunches) {
        this.minLaunches = minLaunches;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNeverText(String neverText) {
        this.neverText = neverText;
    }

    public void setLaterText(String laterText) {
        this.laterText = laterText;
    }

    /**
     * With true, the counts restart when the app's version changes.
     */
    public void setResetOnUpdate(boolean resetOnUpdate) {
        this.resetOnUpdate = resetOnUpdate;
    }

    /**
     * Counts this launch, then schedules the prompt if it is due.
     */
    public void show() {
        long version = versionCode();
        // The default is the current version, so a first run with nothing stored is not taken as
        // an update. With stored 1 and current 2, and resetOnUpdate on, reset is true.
        boolean reset = resetOnUpdate && preferences.getLong(VERSION, version) != version;
        SharedPreferences.Editor editor = preferences.edit();
        // Editor.clear is applied before the puts in the same editor, so the new version and count
        // survive the clear.
        if (reset) {
            editor.clear();
        }
        // The stored count is read before the apply below, so a reset has to supply the 0 itself.
        // Example: stored 2 gives a launch count of 3, which meets a minimum of 3.
        int launches = (reset ? 0 : preferences.getInt(LAUNCHES, 0)) + 1;
        editor.putLong(VERSION, version).putInt(LAUNCHES, launches).apply();

        long laterAt = reset ? 0 : preferences.getLong(LATER_AT, 0);
        boolean never = !reset && preferences.getBoolean(NEVER, false);
        // A laterAt of 0 means Later was never pressed, so the elapsed time is huge and passes.
        // With 3 remind days, Later pressed 2 days ago returns here, while exactly 3 days passes,
        // because the test is a strict less-than.
        if (never || launches < minLaunches
                || System.currentTimeMillis() - laterAt < TimeUnit.DAYS.toMillis(remindDays)) {
            return;
        }
        // Posted to the main looper so that the dialog is built on the UI thread after
        // initialDelayMs.
        new Handler(Looper.getMainLooper()).postDelayed(new PromptDelayRunnable(this), initialDelayMs);
    }

    private long versionCode() {
        try {
            // If the package lookup fails, the version is 0, which the reset check then compares
            // like any other code.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    void showDialog() {
        // Inflated with no parent, because the dialog takes the view through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.rating_dialog, null);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(neverText, new NeverClickListener(this))
                .setNeutralButton(laterText, new LaterClickListener(this))
                .create();
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        // The listener is attached after create, so owner.dialog is already set when a rating
        // arrives.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        dialog.show();
    }

    void rate(float rating) {
        Intent intent = rating >= HIGH_RATING
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL))
                : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
        try {
            // If no app can handle the intent, nothing happens; the rating listener has already
            // stored NEVER.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
