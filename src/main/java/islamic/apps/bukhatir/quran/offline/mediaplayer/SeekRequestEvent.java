/*
 * Carries a single seek bar progress value in its value field.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class SeekRequestEvent {
    public final int value;

    public SeekRequestEvent(int progress) {
        value = progress;
    }
}
