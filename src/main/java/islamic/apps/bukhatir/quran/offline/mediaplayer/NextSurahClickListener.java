/*
 * Advances the controller's surahNumber by one and plays it, stopping at 114: "113" becomes "114"
 * and playSurahIndex(114) runs, while "114" does nothing.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.view.View;

class NextSurahClickListener implements View.OnClickListener {
    final PlayerBarController player;

    NextSurahClickListener(PlayerBarController playerBarController) {
        player = playerBarController;
    }

    @Override
    public void onClick(View v) {
        int index = Integer.parseInt(player.surahNumber);
        if (index == 114) {
            return;
        }
        index += 1;
        player.surahNumber = String.valueOf(index);
        player.playSurahIndex(index);
    }
}
