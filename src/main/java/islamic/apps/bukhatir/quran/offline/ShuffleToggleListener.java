/*
 * Click handler that flips the shuffle flag stored in AppSettings. It shows a short toast and
 * tints the activity's shuffle button white when shuffle is now on and gray when it is now off.
 */
package islamic.apps.bukhatir.quran.offline;

import android.view.View;
import android.widget.Toast;

import islamic.apps.salah.bukhatir.quran.offline.R;

class ShuffleToggleListener implements View.OnClickListener {

    final QuranActivity activity;

    ShuffleToggleListener(QuranActivity quranActivity) {
        activity = quranActivity;
    }

    @Override
    public void onClick(View v) {
        boolean oldValue = AppSettings.isOnShuffle();
        AppSettings.setOnShuffle(!oldValue);

        // Branches on the value from before the flip, so a false oldValue means shuffle has just
        // been turned on.
        if(!oldValue){
            Toast.makeText(activity, activity.getResources()
                    .getString(R.string.shuffle_on), Toast.LENGTH_SHORT).show();
            activity.shuffleButton.setColorFilter(QuranActivity.colorWhite);
        }else{
            Toast.makeText(activity, activity.getResources()
                    .getString(R.string.shuffle_off), Toast.LENGTH_SHORT).show();
            activity.shuffleButton.setColorFilter(QuranActivity.colorGray);
        }
    }
}
