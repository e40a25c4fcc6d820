/*
 * Has no fields, so an instance signals by its type alone.
 */
package islamic.apps.bukhatir.quran.offline.mediaplayer;

public class ProgressStopEvent {
}
