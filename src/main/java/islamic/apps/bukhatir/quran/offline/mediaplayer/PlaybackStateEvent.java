/*
 * Reports a numeric playback state for a surah key; the player bar treats 2 as started and resets
 * on 0.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class PlaybackStateEvent {
    public int state;
    public String surahKey;
    public PlaybackStateEvent(int state, String surahKey) {
        this.state = state;
        this.surahKey = surahKey;
    }
}
