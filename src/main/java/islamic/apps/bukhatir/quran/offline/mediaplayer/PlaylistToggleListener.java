/*
 * On click, marks AppSettings as extracted, starts the playback service, flips the local playing
 * flag and redraws the list row for the current surah, at position surahNumber minus one (surah 3
 * is row 2).
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.view.View;

import islamic.apps.bukhatir.quran.offline.AppSettings;

class PlaylistToggleListener implements View.OnClickListener {
    final PlayerBarController player;


    PlaylistToggleListener(PlayerBarController playerBarController) {
        player = playerBarController;
    }

    @Override
    public void onClick(View v) {
        AppSettings.setExtracted();
        player.startPlaybackService();
        player.playing = !player.playing;
        player.activity.adapter.notifyItemChanged(Integer.parseInt(player.surahNumber) - 1);
    }
}
