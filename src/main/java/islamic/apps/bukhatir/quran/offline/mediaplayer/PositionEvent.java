/*
 * Snapshot of playback progress: total duration, current position narrowed to int, and the surah
 * key it belongs to, posted sticky by ProgressUpdateTask.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class PositionEvent {
    public final long duration;
    public final int position;
    public final String surahKey;

    public PositionEvent(long duration, int position, String surahKey) {
        this.duration = duration;
        this.position = position;
        this.surahKey = surahKey;
    }

}
