package islamic.apps.bukhatir.quran.offline.mediaplayer;

import android.widget.SeekBar;

import org.greenrobot.eventbus.EventBus;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerBarController player;
    int progress;

    SeekBarProgressListener(PlayerBarController playerBarController) {
        player = playerBarController;
        progress = 0;
    }

    /**
     * A touch starts from the bar's own progress. Only user drags are recorded, and the seeking
     * flag stops player updates from moving the thumb meanwhile.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.progress = progress;
            player.seeking = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.progress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        player.seeking = false;
        EventBus.getDefault().post(new SeekRequestEvent(progress));
    }
}
