/*
 * Click handler that opens the system chooser to share plain text, with the app name as subject
 * and a store link followed by two newlines as body. Any exception is swallowed, so a failed share
 * does nothing.
 */
package islamic.apps.bukhatir.quran.offline;

import android.content.Intent;
import android.view.View;

import islamic.apps.salah.bukhatir.quran.offline.R;

class ShareClickListener implements View.OnClickListener {

    final QuranActivity activity;

    ShareClickListener(QuranActivity quranActivity) {

        activity = quranActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, ""
                    + "https://play.google.com/store/apps/details?id=com.example.quran.offline" + "\n\n");

            // createChooser makes the user pick a target each time, rather than using a remembered
            // default.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share)));
        } catch (Exception ignored) {}
    }
}
