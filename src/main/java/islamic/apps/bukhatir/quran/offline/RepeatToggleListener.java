/*
 * Click handler that flips the repeat flag stored in AppSettings. It gives feedback with a short
 * toast and tints the activity's repeat button white when repeat is now on and gray when it is now
 * off.
 */
package islamic.apps.bukhatir.quran.offline;

import android.view.View;
import android.widget.Toast;

import islamic.apps.salah.bukhatir.quran.offline.R;

class RepeatToggleListener implements View.OnClickListener {

    final QuranActivity activity;

    RepeatToggleListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void onClick(View v) {
        boolean oldValue = AppSettings.isOnRepeat();
        AppSettings.setOnRepeat(!oldValue);

        // Branches on the value from before the flip, so a false oldValue means repeat has just
        // been turned on.
        if(!oldValue){
            Toast.makeText(activity, activity.getResources().getString(R.string.repeat_on),
                    Toast.LENGTH_SHORT).show();
            activity.repeatButton.setColorFilter(QuranActivity.colorWhite);
        }else{
            Toast.makeText(activity, activity.getResources().getString(R.string.repeat_off),
                    Toast.LENGTH_SHORT).show();
            activity.repeatButton.setColorFilter(QuranActivity.colorGray);
        }
    }
}
