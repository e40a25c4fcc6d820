/*
 * Carries a duration in milliseconds, which the player bar formats and shows as its end time.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class DurationEvent {
    public long durationMs;

    public DurationEvent(long durationMs) {
        this.durationMs = durationMs;
    }
}
